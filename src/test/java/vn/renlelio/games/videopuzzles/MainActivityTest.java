/*
 * Robolectric tests that drive the app's screens through two user paths: a first start that
 * downloads the pictures before levels are listed, and a start with pictures already stored that
 * lists the levels and shares a solved one. Robolectric records each activity started for result
 * without running it, so each test builds the next activity from the captured intent and feeds its
 * result back to the caller by hand. DownloadServer and the stubbed ShareApi keep static state
 * that all tests share, and tearDown resets it.
 */
package vn.renlelio.games.videopuzzles;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.share.ShareApi;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;

/** The app as a user starts it: the launcher, its download, its level list and a share. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Download state and ShareApi.shared are static, so both are cleared after every test so that
     * files or shares from one test cannot reach the next.
     */
    @After
    public void tearDown() throws InterruptedException {
        DownloadServer.resetDownload();
        ShareApi.shared.clear();
    }

    @Test
    public void newInstallDownloadsEveryPictureThenListsLevels() throws Exception {
        // Try-with-resources closes the server when the test ends, even when an assertion fails.
        try (DownloadServer server = new DownloadServer(false)) {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            // With nothing stored yet, MainActivity must ask for a download first; the test reads
            // that request instead of letting it run.
            Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
            assertEquals(DownloadActivity.class.getName(), intent.getComponent().getClassName());

            DownloadActivity download = Robolectric.buildActivity(DownloadActivity.class, intent).setup().get();
            download.findViewById(R.id.imageButton1).performClick();
            // Reading the results before the activity has called finish would test a half-done
            // download.
            DownloadServer.idleUntil(download::isFinishing);

            assertEquals(Activity.RESULT_OK, shadowOf(download).getResultCode());
            // The folder is expected to hold 6 files, and each must arrive byte for byte among the
            // app's private files under the same name.
            String[] pictures = DownloadServer.FOLDER.toFile().list();
            assertEquals(6, pictures.length);
            for (String name : pictures)
                assertArrayEquals(name, Files.readAllBytes(DownloadServer.FOLDER.resolve(name)),
                        Files.readAllBytes(main.getFileStreamPath(name).toPath()));
            ProgressBar bar = download.findViewById(R.id.progressBar1);
            assertEquals(View.VISIBLE, bar.getVisibility());
            // A finished download leaves the bar visible and full, with a matching "100%" label.
            assertEquals(bar.getMax(), bar.getProgress());
            assertEquals("100%", ((TextView) download.findViewById(R.id.textView2)).getText().toString());

            // Without this hand-off MainActivity never learns that the download ended, and its
            // list would not fill.
            shadowOf(main).receiveResult(intent, shadowOf(download).getResultCode(), shadowOf(download).getResultIntent());
            assertEquals(2, ((ListView) main.findViewById(R.id.listView1)).getAdapter().getCount());
        }
    }

    @Test
    public void withEveryPictureListsLevelsAndSharesOne() throws Exception {
        // Placing every picture up front skips the download, so MainActivity starts no other
        // activity.
        DownloadServer.store(RuntimeEnvironment.getApplication(), DownloadServer.FOLDER.toFile().list());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNull(shadowOf(main).getNextStartedActivityForResult());
        ListView list = main.findViewById(R.id.listView1);
        assertEquals(2, list.getAdapter().getCount());
        // Index 1 is the second row, which is why its label reads "Level 2".
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("Level 2", ((TextView) row.findViewById(R.id.imagelistlayout_textView1)).getText().toString());

        row.performClick();
        Intent publishIntent = shadowOf(main).getNextStartedActivityForResult().intent;
        FacebookPublishActivity publish = Robolectric.buildActivity(FacebookPublishActivity.class, publishIntent).setup().get();
        Bitmap picture = BitmapFactory.decodeFile(main.getFileStreamPath("level2_001.jpg").getPath());
        Bitmap preview = ((BitmapDrawable) ((ImageView) publish.findViewById(R.id.imageView3)).getDrawable()).getBitmap();
        assertEquals(picture.getWidth(), preview.getWidth());
        // a header band and a footer band, each of one line of 20 px and two margins of 5 px
        assertEquals(picture.getHeight() + 2 * (20 + 2 * 5), preview.getHeight());
        ((EditText) publish.findViewById(R.id.editText1)).setText("Solved it!");

        publish.findViewById(R.id.button1).performClick();
        Intent submitIntent = shadowOf(publish).getNextStartedActivityForResult().intent;
        FacebookSubmitActivity submit = Robolectric.buildActivity(FacebookSubmitActivity.class, submitIntent).setup().get();
        Intent signIn = shadowOf(submit).getNextStartedActivityForResult().intent;
        // In the stubbed LoginManager, RESULT_OK counts as a successful sign-in, and that lets the
        // submit screen go on to share.
        shadowOf(submit).receiveResult(signIn, Activity.RESULT_OK, null);

        // The stubbed ShareApi posts nothing and records each shared content, so exactly one entry
        // means the photo was shared once.
        assertEquals(1, ShareApi.shared.size());
        SharePhoto photo = ((SharePhotoContent) ShareApi.shared.get(0)).getPhotos().get(0);
        // The check uses assertSame, so the shared bitmap must be the preview object itself, with
        // its bands, and not a new decode of the file.
        assertSame(preview, photo.getBitmap());
        assertEquals("Solved it!", photo.getCaption());
        assertTrue(submit.isFinishing());
        // The default of 99 tells a missing "retval" extra apart from the 0 that marks success.
        assertEquals(0, shadowOf(submit).getResultIntent().getIntExtra("retval", 99));
        // Passing the submit screen's result back is what makes the publish screen finish with
        // RESULT_OK.
        shadowOf(publish).receiveResult(submitIntent, shadowOf(submit).getResultCode(), shadowOf(submit).getResultIntent());
        assertTrue(publish.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(publish).getResultCode());
    }
}
