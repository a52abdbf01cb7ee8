/*
 * Decides at startup whether the game can be played: it checks that every picture named by the
 * static level tables is in app storage. If any picture is missing, it opens the download screen
 * for a result and waits. It shows the level list once all pictures are present, or once that
 * screen returns RESULT_OK. Any other download result closes the app. Tests replace the non-final
 * level tables to change which pictures are needed.
 */
package vn.renlelio.games.videopuzzles;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ListView;

import vn.renlelio.games.mylib.FILE;
import vn.renlelio.games.mylib.ImageListAdapter;

public class MainActivity extends Activity {
    /* bảng level: ảnh của level p là header[p] + chỉ số từ lStartIndex[p] đến rStartIndex[p]
       (đủ indexLen[p] chữ số) + ".jpg" */
    static int nLevel = 2;
    static String[] header = {"level1_", "level2_"};
    static int[] lStartIndex = {1, 1};
    static int[] rStartIndex = {3, 3};
    static int[] indexLen = {3, 3};
    static final int DOWNLOAD_REQUEST = 1;
    static final int PUBLISH_REQUEST = 2;

    /**
     * The digit width comes from indexLen, so level 0, index 2 gives "%s%03d.jpg" and then
     * "level1_002.jpg". An index longer than the width is printed in full, not cut.
     */
    static String fileName(int level, int index) {
        return String.format("%s%0" + indexLen[level] + "d.jpg", header[level], index);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // FILE must get a context before the lookups below.
        FILE.setContext(getApplicationContext());
        /* thiếu ảnh nào thì mở màn hình download */
        for (int p = 0; p < nLevel; p++)
            for (int q = lStartIndex[p]; q <= rStartIndex[p]; q++)
                if (!FILE.fileExist(fileName(p, q))) {
                    // One missing picture is enough to send the whole set to the download screen.
                    startActivityForResult(new Intent(this, DownloadActivity.class), DOWNLOAD_REQUEST);
                    // Returning here keeps the list from showing until onActivityResult has the
                    // download's outcome.
                    return;
                }
        showLevels();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for other codes, such as PUBLISH_REQUEST, are ignored.
        if (requestCode != DOWNLOAD_REQUEST) return;
        /* không đủ ảnh thì không chơi được */
        if (resultCode == RESULT_OK) showLevels();
        else finish();
    }

    private void showLevels() {
        final String[] name = new String[nLevel];
        final Bitmap[] image = new Bitmap[nLevel];
        for (int p = 0; p < nLevel; p++) {
            name[p] = "Level " + (p + 1);
            // Each row's thumbnail is the level's first picture. decodeFile gives null if the file
            // can't be decoded.
            image[p] = BitmapFactory.decodeFile(getFileStreamPath(fileName(p, lStartIndex[p])).getPath());
        }
        ((ListView) findViewById(R.id.listView1)).setAdapter(new ImageListAdapter(this, name, image) {
            @Override
            public void selectedIndexChanged(int index) {
                // The arrays are final so this anonymous adapter can read them. In the share test,
                // an empty text in the level name's place leaves the picture with no header.
                FacebookPublishActivity.submit(MainActivity.this, PUBLISH_REQUEST, name[index],
                        getString(R.string.app_name), image[index], true);
            }
        });
    }
}
