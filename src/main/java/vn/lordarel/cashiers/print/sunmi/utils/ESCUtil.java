/*
 * Builds ESC/POS command byte arrays for a receipt printer: a reset, line feeds, a paper cut, a
 * cash drawer pulse and a raster image. The methods share no state and each returns a new array,
 * so callers join the arrays in the order they want them run. rasterBitmap reads the bitmap one
 * row at a time and packs dark pixels into bits. Tall images are split into several GS v 0
 * commands.
 */
package vn.lordarel.cashiers.print.sunmi.utils;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.ByteArrayOutputStream;

/**
 * ESC/POS commands as bytes, for the built-in printers and for the LAN, Bluetooth and USB ones.
 */
public class ESCUtil {
    public static final byte ESC = 0x1B;
    public static final byte GS = 0x1D;

    /** ESC @: resets the printer. */
    public static byte[] init() {
        return new byte[]{ESC, '@'};
    }

    /** ESC d n: feeds n lines. */
    public static byte[] feed(int lines) {
        // The cast keeps only the low 8 bits, so a count above 255 wraps: 256 sends 0.
        return new byte[]{ESC, 'd', (byte) lines};
    }

    /** GS V 66 0: feeds to the cutter and cuts the paper. */
    public static byte[] cutter() {
        return new byte[]{GS, 'V', 66, 0};
    }

    /** ESC p 0 25 250: pulse on drawer pin 2, opens the cash drawer. */
    public static byte[] cashBox() {
        return new byte[]{ESC, 'p', 0, 25, (byte) 250};
    }

    /**
     * GS v 0: the bitmap as a raster bit image, one bit a dot (dark pixels print), in bands of
     * at most 255 rows.
     */
    public static byte[] rasterBitmap(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Rounds up to whole bytes: a width of 384 gives 48 bytes, and a width of 385 gives 49,
        // whose last byte holds one dot.
        int bytesPerRow = (width + 7) / 8;
        int[] pixels = new int[width];
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Each band is its own GS v 0 command with its own header; a 600-row image gives bands of
        // 255, 255 and 90 rows.
        for (int top = 0; top < height; top += 255) {
            int rows = Math.min(255, height - top);
            out.write(GS);
            out.write('v');
            out.write('0');
            // Mode 0 is normal size; the width in bytes and the row count follow, each low byte
            // first.
            out.write(0);
            out.write(bytesPerRow % 256);
            out.write(bytesPerRow / 256);
            out.write(rows % 256);
            out.write(rows / 256);
            for (int y = top; y < top + rows; y++) {
                // pixels is reused for every row, so only one row of the bitmap is held at a time.
                bitmap.getPixels(pixels, 0, width, 0, y, width, 1);
                // A new zeroed row each time, so bits set for one row never carry into the next;
                // bits past the width stay 0 and print nothing.
                byte[] row = new byte[bytesPerRow];
                for (int x = 0; x < width; x++) {
                    if (isDark(pixels[x])) {
                        // The most significant bit is the leftmost dot: x = 10 sets 0x20 in byte
                        // 1.
                        row[x / 8] |= (byte) (0x80 >> (x % 8));
                    }
                }
                out.write(row, 0, bytesPerRow);
            }
        }
        return out.toByteArray();
    }

    private static boolean isDark(int color) {
        // Weighted luminance from 0 to 255 with weights per thousand; pure red (255, 0, 0) gives
        // 76, so it prints as dark.
        int luminance = (Color.red(color) * 299 + Color.green(color) * 587 + Color.blue(color) * 114) / 1000;
        // Pixels with alpha 127 or less stay blank whatever their colour.
        return Color.alpha(color) > 127 && luminance < 128;
    }
}
