/*
 * Checks ImageListAdapter through an anonymous subclass that records each reported click. A row
 * must show the title, subtitle and image of its position, and a click must report the position
 * the row shows at that moment, also after the view is recycled. setImageSize must resize every
 * image.
 */
package vn.renlelio.games.mylib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ImageListAdapterTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final Bitmap[] images = {
            Bitmap.createBitmap(10, 20, Bitmap.Config.ARGB_8888), Bitmap.createBitmap(30, 5, Bitmap.Config.ARGB_8888)};
    private final List<Integer> selected = new ArrayList<>();
    /**
     * This constructor takes titles, subtitles and images as parallel arrays, one entry per row.
     */
    private final ImageListAdapter adapter =
            new ImageListAdapter(activity, new String[] {"One", "Two"}, new String[] {"first", "second"}, images) {
                @Override
                public void selectedIndexChanged(int index) {
                    selected.add(index);
                }
            };

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static Bitmap image(View row) {
        return ((BitmapDrawable) ((ImageView) row.findViewById(R.id.imagelistlayout_imageView1)).getDrawable()).getBitmap();
    }

    @Test
    public void rowsShowTheirItemsAndAClickReportsTheRowShown() {
        assertEquals(2, adapter.getCount());
        // A null convertView makes the adapter create a new row. No parent is needed here.
        View row = adapter.getView(1, null, null);
        assertEquals("Two", text(row, R.id.imagelistlayout_textView1));
        assertEquals("second", text(row, R.id.imagelistlayout_textView2));
        // With no size set, the row shows the same Bitmap instance it was given.
        assertSame(images[1], image(row));
        row.performClick();

        // a recycled row reports the row it shows now
        assertSame(row, adapter.getView(0, row, null));
        assertEquals("One", text(row, R.id.imagelistlayout_textView1));
        row.performClick();
        // Clicks arrive in order: row 1 first, then the recycled row now showing 0.
        assertEquals(Arrays.asList(1, 0), selected);
    }

    @Test
    public void setImageSizeScalesEveryImage() {
        // The 10x20 and 30x5 images both become 16x16, so their aspect is not kept.
        adapter.setImageSize(16);
        for (int i = 0; i < 2; i++) {
            Bitmap b = image(adapter.getView(i, null, null));
            assertEquals(16, b.getWidth());
            assertEquals(16, b.getHeight());
        }
    }
}
