package vn.renlelio.games.mylib;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.ViewGroup;
import android.widget.ImageButton;

import java.nio.ByteBuffer;
import java.nio.IntBuffer;

/**
 * Static helpers that draw text onto bitmaps, add a text band above or below a bitmap, and render
 * a capsule-shaped ImageButton image.
 */
public class BitmapEditor {
    /**
     * Returns the number of '\n' characters plus one, so an empty string still counts as one line.
     */
    private static int countLine(String s) {
        int l = s.length();
        char[] v = s.toCharArray();
        int r = 1;
        for (int i = 0; i < l; i++) {
            if (v[i] == '\n') r++;
        }
        return r;
    }

    public static void drawText( // Viết chữ lên Bitmap
                                 Bitmap bmOverlay, // Bitmap cần viết
                                 int color, // màu chữ, chú ý: a - r - g - b
                                 int x, int y, // vị trí chữ X,Y
                                 int size, // kích thước tính theo px
                                 String text, // nội dung chữ
                                 int alignment // 0-căn trái; 1-căn phải; 2-gióng trung tâm; còn số khác giả định là 0
    ) {
        // Each line after a '\n' is drawn one size lower than the line before it.
        int nl = text.indexOf('\n');
        if (nl >= 0) {
            drawText(bmOverlay, color, x, y, size, text.substring(0, nl), alignment);
            drawText(bmOverlay, color, x, y + size, size, text.substring(nl + 1), alignment);
            return;
        }
        Canvas canvas = new Canvas(bmOverlay);
        Paint paint = new Paint();
        Rect bounds = new Rect();
        // An empty string draws nothing.
        if (text.length() >= 1) {
            paint.setTextSize(size);
            paint.getTextBounds(text, 0, text.length(), bounds);
            paint.setTextSize(size);
            paint.setColor(color);
            // màu không có kênh alpha thì hiển thị đục hoàn toàn
            if (color >= 0 && color < 16777216) paint.setAlpha(255);
            paint.setFlags(Paint.ANTI_ALIAS_FLAG);
            int w = bounds.right - bounds.left;
            switch (alignment) {
                case 1: // Right
                    // bounds.top is negative (it is measured up from the baseline), so subtracting
                    // it makes y the top edge of the text rather than its baseline.
                    canvas.drawText(text, x - w, y - bounds.top, paint);
                    break;
                case 2: // Center
                    canvas.drawText(text, x - w / 2, y - bounds.top, paint);
                    break;
                default:
                    canvas.drawText(text, x, y - bounds.top, paint);
            }
        }

    }

    public static Bitmap insertHeader(// gắn chữ vào đầu bitmap
                                      Bitmap srcBmp, // bitmap cần viết
                                      int color, // chú ý, màu là a-r-g-b
                                      int size,
                                      String text) {
        // 65536 * 65536 - 1 = 4294967295, so all four background bytes become 255.
        long t = 65536L;
        t = t * t - 1;
        return insertHeader(srcBmp, color, size, 0, text, t, 0);
    }

    public static Bitmap insertHeader(// gắn chữ vào đầu bitmap
                                      Bitmap srcBmp, // bitmap cần viết
                                      int color, // chú ý, màu là a-r-g-b
                                      int size,
                                      int margin, // độ lệch lề trên
                                      String text) {
        long t = 65536L;
        t = t * t - 1;
        return insertHeader(srcBmp, color, size, margin, text, t, 0);
    }
    public static Bitmap insertHeader(// gắn chữ vào đầu bitmap
                                      Bitmap srcBmp, // bitmap cần viết
                                      int color, // chú ý, màu là a-r-g-b
                                      int size,
                                      int margin, // độ lệch lề trên
                                      String text,
                                      long backgroundColor,// 0 thì trong suốt
                                      int alignment // 0-căn trái; 1-căn phải; 2-gióng trung tâm; còn số khác giả định là 0
                                      ) {
        // The band height is (lines * size + 2 * margin) rows. For example, width 100, 2 lines,
        // size 20 and margin 5 give 50 rows, which is 20000 bytes.
        int nLine = countLine(text);
        int s = srcBmp.getWidth() * srcBmp.getHeight() * 4;
        byte[] t = new byte[s + (nLine * size + 2 * margin) * srcBmp.getWidth() * 4];
        byte[] tt = new byte[s];
        ByteBuffer ts = ByteBuffer.wrap(tt);
        srcBmp.copyPixelsToBuffer(ts); // Lấy thông tin của Bitmap từ chip nhớ vào bộ đệm
        int i = 0;
        // The source pixels go after the band, so the band ends up on top.
        int j = (nLine * size + 2 * margin) * srcBmp.getWidth() * 4;
        while (i < s) {
            t[j++] = tt[i++];
        }
        Bitmap bmOverlay = Bitmap.createBitmap(srcBmp.getWidth(), srcBmp.getHeight() + nLine * size + 2 * margin, Bitmap
                .Config.ARGB_8888);
        // A negative value, such as an int color widened to long, gets 2^32 added. For example, -1
        // becomes 4294967295.
        if(backgroundColor<0) backgroundColor+=1073741824L * 4;
        // c0 is the lowest byte (blue) and c3 the highest (alpha); the buffer holds each pixel as
        // red, green, blue, alpha, so c2 is written first.
        int c0 = (int) (backgroundColor % 256);
        backgroundColor /= 256;
        int c1 = (int) (backgroundColor % 256);
        backgroundColor /= 256;
        int c2 = (int) (backgroundColor % 256);
        int c3 = (int) ((backgroundColor / 256) % 256);
        // Maps 0..255 to -128..127, which is the same bit pattern the byte cast stores.
        if (c0 > 127) c0 -= 256;
        if (c1 > 127) c1 -= 256;
        if (c2 > 127) c2 -= 256;
        if (c3 > 127) c3 -= 256; // phan bu 2 cua so am
        // Fills the band one 4-byte pixel at a time, from its last pixel down to offset 0.
        i = (nLine * size + 2 * margin) * srcBmp.getWidth() * 4 - 4;
        while (i >= 0) {
            t[i] = (byte) c2;
            t[i + 1] = (byte) c1;
            t[i + 2] = (byte) c0;
            t[i + 3] = (byte) c3;
            i -= 4;
        }

        ts = ByteBuffer.wrap(t);
        bmOverlay.copyPixelsFromBuffer(ts); // Đưa thông tin từ bộ đệm lên chip nhớ của Bitmap
        switch (alignment) {
            case 1:
                // drawText subtracts the full text width for right alignment and half of it for
                // center, so these x values are anchor points.
                drawText(bmOverlay, color, srcBmp.getWidth() - 1, margin, size, text, alignment);
                break;
            case 2:
                drawText(bmOverlay, color, srcBmp.getWidth() / 2, margin, size, text, alignment);
                break;
            default:
                drawText(bmOverlay, color, 0, margin, size, text, alignment);
        }
        return bmOverlay;
    }

    public static Bitmap insertFooter(// gắn chữ vào cuối bitmap
                                      Bitmap srcBmp, // bitmap cần viết
                                      int color, // chú ý, màu là a-r-g-b
                                      int size,
                                      String text) {

        long t = 65536L;
        t = t * t - 1;
        return insertFooter(srcBmp, color, size, 0, text, t, 0);
    }

    public static Bitmap insertFooter(// gắn chữ vào cuối bitmap
                                      Bitmap srcBmp, // bitmap cần viết
                                      int color, // chú ý, màu là a-r-g-b
                                      int size,
                                      int margin, // độ lệch lề trên
                                      String text) {
        long t = 65536L;
        t = t * t - 1;
        return insertFooter(srcBmp, color, size, margin, text, t, 0);
    }

    public static Bitmap insertFooter(// gắn chữ vào cuối bitmap
                                      Bitmap srcBmp, // bitmap cần viết
                                      int color, // chú ý, màu là a-r-g-b
                                      int size,
                                      int margin, // độ lệch lề trên
                                      String text,
                                      long  backgroundColor, // mã số màu 0 là trong suốt
                                      int alignment // 0-căn trái; 1-căn phải; 2-gióng trung tâm; còn số khác giả định là 0
    ) {
        int nLine = countLine(text);
        int s = srcBmp.getWidth() * srcBmp.getHeight() * 4;
        byte[] t = new byte[s + (nLine * size + 2 * margin) * srcBmp.getWidth() * 4];
        byte[] tt = new byte[s];
        ByteBuffer ts = ByteBuffer.wrap(tt);
        srcBmp.copyPixelsToBuffer(ts); // Lấy thông tin của Bitmap từ chip nhớ vào bộ đệm
        int i = 0;
        // The source pixels stay at the start of the buffer, so the band ends up below them.
        while (i < s) {
            t[i] = tt[i];
            i++;
        }
        Bitmap bmOverlay = Bitmap.createBitmap(srcBmp.getWidth(), srcBmp.getHeight() + nLine * size + 2 * margin, Bitmap
                .Config.ARGB_8888);
        if(backgroundColor<0) backgroundColor+=1073741824L * 4;
        int c0 = (int) (backgroundColor % 256);
        backgroundColor /= 256;
        int c1 = (int) (backgroundColor % 256);
        backgroundColor /= 256;
        int c2 = (int) (backgroundColor % 256);
        int c3 = (int) ((backgroundColor / 256) % 256);
        if (c0 > 127) c0 -= 256;
        if (c1 > 127) c1 -= 256;
        if (c2 > 127) c2 -= 256;
        if (c3 > 127) c3 -= 256; // phan bu 2 cua so am
        // Fills only the bytes from s onward, which is the band after the source pixels.
        i = s + (nLine * size + 2 * margin) * srcBmp.getWidth() * 4 - 4;
        while (i >= s) {
            t[i] = (byte) c2;
            t[i + 1] = (byte) c1;
            t[i + 2] = (byte) c0;
            t[i + 3] = (byte) c3;
            i -= 4;
        }

        ts = ByteBuffer.wrap(t);
        bmOverlay.copyPixelsFromBuffer(ts); // Đưa thông tin từ bộ đệm lên chip nhớ của Bitmap
        switch (alignment) {
            case 1:
                drawText(bmOverlay, color, srcBmp.getWidth() - 1, srcBmp.getHeight() + margin, size, text, alignment);
                break;
            case 2:
                drawText(bmOverlay, color, srcBmp.getWidth() / 2, srcBmp.getHeight() + margin, size, text, alignment);
                break;
            default:
                drawText(bmOverlay, color, 0, srcBmp.getHeight() + margin, size, text, alignment);
        }
        return bmOverlay;
    }

    public static int rgb(int r, int g, int b) {
        return Color.rgb(r, g, b);
    }

    public static int argb(int a, int r, int g, int b) {
        return Color.argb(a, r, g, b);
    }

    /**
     * 0 until the shared 256x256 template has been built, then 1; the template is built only once.
     */
    static private int setCapsuleImageButton_inited = 0;
    static private Bitmap setCapsuleImageButton_bitmap; // mẫu nút 256x256 dùng chung

    public static void setCapsuleImageButton(Object imageButton, int width, int height, int textSize, int textColor,
                                             String text, long  backGroundColor) { // hàm tạo nút elip
        ImageButton ib = (ImageButton) imageButton;
        if (ib != null) {
            if (setCapsuleImageButton_inited == 0) {
                // tạo mẫu hình tròn có bóng sáng, bên ngoài hình tròn là màu trắng
                int[] fbm = new int[256 * 256];
                double l1, l2, d;
                int i, j, k;
                for (i = 0; i < 256; i++)
                    for (j = 0; j < 256; j++) {
                        // Points inside the radius-128 circle get a gray level in 0..127, and
                        // points outside get 255. The threshold at 128 in the luminance step
                        // relies on this gap.
                        l1 = (i - 128) * (i - 128) + (j - 128) * (j - 128);
                        if (l1 < 128 * 128) {
                            l2 = 128 * 128 - l1;
                            l1 = (i - 64) * (i - 64) + (j - 64) * (j - 64);
                            // These guards avoid division by zero at the highlight point (64,64).
                            if (l1 == 0) l1 = 0.1;
                            if (l2 == 0) l2 = 0.1;
                            l1 = 1.0 / l1;
                            l2 = 16.0 / l2;
                            // d = 128 * l1 / (l1 + l2). At the center, l1 = 1/8192 and l2 =
                            // 1/1024, so k = 14. At (64,64), k = 127.
                            d = 128 * l1 / (l1 + l2);
                            k = (int) d;
                            fbm[i * 256 + j] = Color.rgb(k, k, k);
                        } else fbm[i * 256 + j] = Color.rgb(255, 255, 255);
                    }
                setCapsuleImageButton_bitmap = Bitmap.createBitmap(256, 256, Bitmap.Config.ARGB_8888);
                setCapsuleImageButton_bitmap.copyPixelsFromBuffer(IntBuffer.wrap(fbm));
                setCapsuleImageButton_inited = 1;
            }
            // Only the three lowest bytes are used; any alpha byte is ignored.
            int[] bColor = new int[3]; {
                if(backGroundColor<0) backGroundColor+= 1073741824L * 4;
                bColor[2] = (int) (backGroundColor % 256);
                backGroundColor /= 256;
                bColor[1] = (int) (backGroundColor % 256);
                bColor[0] = (int) ((backGroundColor / 256) % 256);
            }
            int s = width * height;
            byte[] imageBuffer = new byte[s * 4];
            Bitmap m1;
            ByteBuffer ts;
            // The template is scaled to height x height. In each row, k advances only over the
            // left height/2 and the right (height+1)/2 columns, so the middle template column
            // repeats across the extra width and each output row consumes exactly one template row.
            if (width > height) {
                // kéo giãn phần giữa theo chiều ngang
                m1 = Bitmap.createScaledBitmap(setCapsuleImageButton_bitmap, height, height, false);
                byte[] tempBuf = new byte[height * height * 4];
                ByteBuffer ts1 = ByteBuffer.wrap(tempBuf);
                m1.copyPixelsToBuffer(ts1);
                int m, i, j, k;
                i = k = m = 0;
                while (i < height) {
                    j = 0;
                    while (j < width) {
                        imageBuffer[m] = tempBuf[k];
                        imageBuffer[m + 1] = tempBuf[k + 1];
                        imageBuffer[m + 2] = tempBuf[k + 2];
                        imageBuffer[m + 3] = tempBuf[k + 3];
                        if ((j < height / 2) || (j >= width - (height + 1) / 2)) k += 4;

                        m += 4;
                        j++;
                    }
                    i++;
                }
                // The stretched pixels are in imageBuffer, so m1 only needs to be a blank bitmap
                // of the final size.
                m1 = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            } else if (width < height) {
                // kéo giãn phần giữa theo chiều dọc
                m1 = Bitmap.createScaledBitmap(setCapsuleImageButton_bitmap, width, width, false);
                byte[] tempBuf = new byte[width * width * 4];
                ByteBuffer ts1 = ByteBuffer.wrap(tempBuf);
                m1.copyPixelsToBuffer(ts1);
                int i, j, k, m, rowBytes;
                rowBytes = width * 4;
                i = k = m = 0;
                while (i < height) {
                    j = 0;
                    while (j < rowBytes) {
                        imageBuffer[m++] = tempBuf[k++];
                        j++;
                    }
                    // Rows in the middle rewind k by one template row, so the same row repeats to
                    // fill the extra height.
                    if ((i >= width / 2) && (i < height - width / 2)) k -= rowBytes;

                    i++;
                }
                m1 = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            } else {
                // Scaling uses no filtering, so template values keep the 127/255 split instead of
                // blending across it.
                m1 = Bitmap.createScaledBitmap(setCapsuleImageButton_bitmap, width, height, false);
                ts = ByteBuffer.wrap(imageBuffer);
                m1.copyPixelsToBuffer(ts); // Lấy thông tin của Bitmap từ chip nhớ vào bộ đệm
            }
            int i, k;
            double d;
            int h;
            i = k = 0;
            while (i < s) {
                // độ sáng của điểm ảnh
                h = imageBuffer[k + 2];
                if (h < 0) h += 256;
                // Luminance uses the 299/587/114 weights, giving d in 0..255.
                d = h * 299;
                h = imageBuffer[k + 1];
                if (h < 0) h += 256;
                d += h * 587;
                h = imageBuffer[k];
                if (h < 0) h += 256;
                d += h * 114;
                d /= 1000;
                h = (int) d;
                // Luminance above 128 is treated as outside the capsule and becomes fully
                // transparent.
                if (h > 128) h = 255;
                if (h == 255) {
                    imageBuffer[k] = 0;
                    imageBuffer[k + 1] = 0;
                    imageBuffer[k + 2] = 0;
                    imageBuffer[k + 3] = 0;
                } else {
                    // d/128 blends the background color toward white, so brighter template pixels
                    // end up lighter.
                    d = d / 128.0;
                    int m;
                    for (m = 0; m < 3; m++) {
                        h = (int) (bColor[m] * (1.0 - d) + 255 * d);
                        if (h > 255) h = 255;
                        if (h > 127) h -= 256;
                        imageBuffer[k + m] = (byte) h;
                    }
                    // -128 is the byte 0x80, so alpha is 128 for every pixel inside the capsule.
                    imageBuffer[k + 3] = -128;
                }
                k += 4;
                i++;
            }
            ts = ByteBuffer.wrap(imageBuffer);
            m1.copyPixelsFromBuffer(ts);
            if (text.length() > 0) {
                Canvas canvas = new Canvas(m1);
                Paint paint = new Paint();
                Rect bounds = new Rect();
                paint.setTextSize(textSize);
                paint.getTextBounds(text, 0, text.length(), bounds);
                paint.setTextSize(textSize);
                paint.setColor(textColor);
                paint.setAlpha(255);
                int tw = bounds.right - bounds.left;
                int th = bounds.bottom - bounds.top;
                // Subtracting bounds.top puts the text's top edge at (height - th) / 2, which
                // centers the text vertically.
                canvas.drawText(text, (width - tw) / 2, (height - th) / 2 - bounds.top, paint);
            }
            ViewGroup.LayoutParams params = ib.getLayoutParams();
            params.height = height;
            params.width = width;
            ib.setLayoutParams(params);
            // Removes the default button background so only the capsule image shows.
            ib.setBackgroundResource(0);
            ib.setImageBitmap(m1);
        }
    }

}
