/*
 * Checks BitmapEditor under Robolectric. Header and footer bands must add rows, keep every source
 * pixel and draw each text line in its own rows. Capsule buttons must get the asked size and an
 * image that is transparent outside the capsule. A wide capsule must be the round one with its
 * middle column stretched.
 */
package vn.renlelio.games.mylib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.ImageButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class BitmapEditorTest {
    private static Bitmap source() {
        // Every pixel of the 4x3 source differs in x or y, so any shift or lost row in the copied
        // source fails the comparison.
        Bitmap b = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 3; y++)
            for (int x = 0; x < 4; x++) b.setPixel(x, y, BitmapEditor.argb(255, 10 * x, 20 * y, 200));
        return b;
    }

    /** Rows from..to of b are white, and rows below them hold src from its top. */
    private static void assertBandThenSource(Bitmap b, int bandFrom, int bandTo, Bitmap src, int srcTop) {
        for (int x = 0; x < b.getWidth(); x++) {
            for (int y = bandFrom; y < bandTo; y++) assertEquals(Color.WHITE, b.getPixel(x, y));
            // The source is compared at offset srcTop. For a header that offset is the band
            // height, and for a footer it is 0.
            for (int y = 0; y < src.getHeight(); y++) assertEquals(src.getPixel(x, y), b.getPixel(x, y + srcTop));
        }
    }

    @Test
    public void headerAndFooterBandsGrowTheBitmapAndKeepItsPixels() {
        Bitmap src = source();
        // two lines of 10 px and two margins of 2 px: 24 rows
        Bitmap header = BitmapEditor.insertHeader(src, BitmapEditor.rgb(0, 0, 0), 10, 2, "top\nline");
        assertEquals(4, header.getWidth());
        assertEquals(3 + 24, header.getHeight());
        assertBandThenSource(header, 0, 24, src, 24);

        // A footer of one 10 px line adds exactly 10 rows with no margin argument, so its band is
        // rows 3 to 13, under the 3 source rows.
        Bitmap footer = BitmapEditor.insertFooter(src, Color.BLACK, 10, "end");
        assertEquals(3 + 10, footer.getHeight());
        assertBandThenSource(footer, 3, 13, src, 0);
    }

    /** True when a pixel of rows from..to of b is not the colour c. */
    private static boolean drawnIn(Bitmap b, int from, int to, int c) {
        for (int y = from; y < to; y++)
            for (int x = 0; x < b.getWidth(); x++) if (b.getPixel(x, y) != c) return true;
        return false;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void bandsDrawEachLineOfTheirTextInItsOwnRows() {
        // native graphics, as the legacy canvas draws no text
        Bitmap src = Bitmap.createBitmap(60, 10, Bitmap.Config.ARGB_8888);
        // The header has two 20 px lines over 10 source rows, so the second line lies in rows 20
        // to 40. For the footer, the source is rows 0 to 10, the first line rows 10 to 30 and the
        // second rows 30 to 50.
        assertTrue(drawnIn(BitmapEditor.insertHeader(src, Color.BLACK, 20, "TOP\nEND"), 20, 40, Color.WHITE));
        assertTrue(drawnIn(BitmapEditor.insertFooter(src, Color.BLACK, 20, "TOP\nEND"), 30, 50, Color.WHITE));
    }

    @Test
    public void capsuleButtonGetsItsSizeAndAnImageClearOutsideTheCapsule() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ImageButton button = new ImageButton(activity);
        // A 1x1 size is set first, so the asserts below show that the call replaced it.
        button.setLayoutParams(new ViewGroup.LayoutParams(1, 1));
        BitmapEditor.setCapsuleImageButton(button, 120, 40, 12, Color.WHITE, "Go", 0xFF2E7D32L);

        assertEquals(120, button.getLayoutParams().width);
        assertEquals(40, button.getLayoutParams().height);
        Bitmap image = ((BitmapDrawable) button.getDrawable()).getBitmap();
        assertEquals(120, image.getWidth());
        assertEquals(40, image.getHeight());
        // Both corners must be fully transparent (0), while the centre pixel (60, 20) must be
        // painted.
        assertEquals(0, image.getPixel(0, 0));
        assertEquals(0, image.getPixel(119, 39));
        assertNotEquals(0, image.getPixel(60, 20));
    }

    @Test
    public void wideCapsuleOfOddHeightIsTheRoundCapsuleWithItsMiddleColumnRepeated() {
        ImageButton button = new ImageButton(Robolectric.buildActivity(Activity.class).setup().get());
        button.setLayoutParams(new ViewGroup.LayoutParams(1, 1));
        // The empty label keeps text out of the pixel comparison.
        BitmapEditor.setCapsuleImageButton(button, 21, 21, 12, Color.WHITE, "", 0xFF2E7D32L);
        Bitmap round = ((BitmapDrawable) button.getDrawable()).getBitmap();
        BitmapEditor.setCapsuleImageButton(button, 41, 21, 12, Color.WHITE, "", 0xFF2E7D32L);
        Bitmap wide = ((BitmapDrawable) button.getDrawable()).getBitmap();

        for (int y = 0; y < 21; y++)
            for (int x = 0; x < 21; x++) assertEquals(round.getPixel(x, y), wide.getPixel(x < 10 ? x : x + 20, y));
    }
}
