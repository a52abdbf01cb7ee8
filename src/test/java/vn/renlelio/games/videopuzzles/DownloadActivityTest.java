/*
 * Drives MainActivity into DownloadActivity under Robolectric, against the local DownloadServer.
 * It checks that only missing pictures are requested, that back before the start cancels and ends
 * the app, and that back during a download waits for open links. It also checks that a picture
 * missing on the server ends the download with no success. The level tables and download state are
 * static, so tearDown restores them after every test.
 */
package vn.renlelio.games.videopuzzles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class DownloadActivityTest {
    /**
     * The original table references are kept here, since some tests assign new arrays.
     */
    private final int nLevel = MainActivity.nLevel;
    private final String[] header = MainActivity.header;
    private final int[] lStartIndex = MainActivity.lStartIndex;
    private final int[] rStartIndex = MainActivity.rStartIndex;
    private final int[] indexLen = MainActivity.indexLen;
    private MainActivity main;
    private Intent intent;

    @After
    public void tearDown() throws InterruptedException {
        DownloadServer.resetDownload();
        MainActivity.nLevel = nLevel;
        MainActivity.header = header;
        MainActivity.lStartIndex = lStartIndex;
        MainActivity.rStartIndex = rStartIndex;
        MainActivity.indexLen = indexLen;
    }

    private DownloadActivity openDownload() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With pictures missing, MainActivity starts the download screen for a result. Its intent
        // is kept so results can go back to main and the screen can be opened again.
        intent = shadowOf(main).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(DownloadActivity.class, intent).setup().get();
    }

    @Test
    public void picturesAlreadyStoredAreNotAskedFor() throws Exception {
        // Levels 1 and 2, each with indexes 1 to 3, need six pictures. With two already stored,
        // the other four must be the only ones asked for.
        DownloadServer.store(RuntimeEnvironment.getApplication(), "level1_001.jpg", "level2_003.jpg");
        try (DownloadServer server = new DownloadServer(false)) {
            DownloadActivity download = openDownload();
            download.findViewById(R.id.imageButton1).performClick();
            DownloadServer.idleUntil(download::isFinishing);

            assertEquals(Activity.RESULT_OK, shadowOf(download).getResultCode());
            String[] asked = server.requested.toArray(new String[0]);
            // Sorting is needed because link threads send their requests in any order.
            Arrays.sort(asked);
            assertEquals(Arrays.asList("level1_002.jpg", "level1_003.jpg", "level2_001.jpg", "level2_002.jpg"),
                    Arrays.asList(asked));
        }
    }

    @Test
    public void backBeforeStartClosesAtOnceAndTheAppWithIt() throws Exception {
        try (DownloadServer server = new DownloadServer(false)) {
            DownloadActivity download = openDownload();
            download.onBackPressed();

            assertTrue(download.isFinishing());
            assertEquals(Activity.RESULT_CANCELED, shadowOf(download).getResultCode());
            assertTrue(server.requested.isEmpty());
            // Passing the cancel result back to main must make main finish too.
            shadowOf(main).receiveResult(intent, shadowOf(download).getResultCode(), shadowOf(download).getResultIntent());
            assertTrue(main.isFinishing());
        }
    }

    @Test
    public void backDuringDownloadClosesOnceTheOpenLinksEnd() throws Exception {
        // 15 pictures, more than the 12 links, so that some still wait when back is pressed
        MainActivity.nLevel = 5;
        // Levels 3 and 5 reuse level 1's names, and level 4 reuses level 2's, so the server has
        // every file.
        MainActivity.header = new String[] {"level1_", "level2_", "level1_", "level2_", "level1_"};
        MainActivity.lStartIndex = new int[] {1, 1, 1, 1, 1};
        MainActivity.rStartIndex = new int[] {3, 3, 3, 3, 3};
        MainActivity.indexLen = new int[] {3, 3, 3, 3, 3};
        // A held server answers nothing until release, which keeps all 12 links open.
        try (DownloadServer server = new DownloadServer(true)) {
            DownloadActivity download = openDownload();
            download.findViewById(R.id.imageButton1).performClick();
            DownloadServer.idleUntil(() -> server.requested.size() == 12);
            download.onBackPressed();
            // After 500 ms of looper time, with the links still blocked, the screen must still be
            // open.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            assertFalse(download.isFinishing());

            server.release.countDown();
            DownloadServer.idleUntil(download::isFinishing);
            assertTrue(download.isFinishing());
            assertEquals(Activity.RESULT_CANCELED, shadowOf(download).getResultCode());
            // The three pictures waiting behind the links are never asked for after back.
            assertEquals(12, server.requested.size());
            assertLinksEnded();

            // opened again, the screen starts anew and downloads the rest
            DownloadActivity again = Robolectric.buildActivity(DownloadActivity.class, intent).setup().get();
            // The new screen shows its start button again and can finish the rest.
            assertEquals(View.VISIBLE, again.findViewById(R.id.imageButton1).getVisibility());
            again.findViewById(R.id.imageButton1).performClick();
            DownloadServer.idleUntil(again::isFinishing);
            assertEquals(Activity.RESULT_OK, shadowOf(again).getResultCode());
        }
    }

    @Test
    public void aPictureMissingOnTheServerEndsTheDownloadWithNoSuccess() throws Exception {
        // No "level9_" pictures exist on the server, so those requests get 404.
        MainActivity.header = new String[] {"level1_", "level9_"};
        try (DownloadServer server = new DownloadServer(false)) {
            DownloadActivity download = openDownload();
            download.findViewById(R.id.imageButton1).performClick();
            DownloadServer.idleUntil(download::isFinishing);

            assertTrue(download.isFinishing());
            assertEquals(Activity.RESULT_CANCELED, shadowOf(download).getResultCode());
            assertLinksEnded();
        }
    }

    private static void assertLinksEnded() throws InterruptedException {
        for (Thread t : DownloadActivity.linkThread) {
            // Each link thread gets up to 5 s to end.
            t.join(5000);
            assertFalse(t.isAlive());
        }
    }
}
