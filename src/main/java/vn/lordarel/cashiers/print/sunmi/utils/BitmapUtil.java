/*
 * Renders text as a barcode or QR code bitmap with ZXing: a numeric type picks the format, the
 * writer encodes the content into a bit matrix, and each module becomes a black or white pixel in
 * an RGB_565 bitmap. Failures return null instead of throwing.
 */
package vn.lordarel.cashiers.print.sunmi.utils;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.HashMap;
import java.util.Map;

public class BitmapUtil {

    public static Bitmap generateBitmap(String content, int type, int width, int height) {
        // Null or empty content yields null before any encoding.
        if (content == null || content.equals("")) {
            return null;
        }
        BarcodeFormat format = BarcodeFormat.QR_CODE;
        // Codes 0 to 9 map to fixed formats at the requested size; for example, type 2 gives
        // EAN_13.
        switch (type) {
            case 0:
                format = BarcodeFormat.UPC_A;
                break;
            case 1:
                format = BarcodeFormat.UPC_E;
                break;
            case 2:
                format = BarcodeFormat.EAN_13;
                break;
            case 3:
                format = BarcodeFormat.EAN_8;
                break;
            case 4:
                format = BarcodeFormat.CODE_39;
                break;
            case 5:
                format = BarcodeFormat.ITF;
                break;
            case 6:
                format = BarcodeFormat.CODABAR;
                break;
            case 7:
                format = BarcodeFormat.CODE_93;
                break;
            case 8:
                format = BarcodeFormat.CODE_128;
                break;
            case 9:
                format = BarcodeFormat.QR_CODE;
                break;
            default:
                // Unknown types fall back to a square QR code
                format = BarcodeFormat.QR_CODE;
                height = width;
                break;
        }
        MultiFormatWriter multiFormatWriter = new MultiFormatWriter();
        Map<EncodeHintType, Object> hst = new HashMap<>();
        // UTF-8 lets non-ASCII text encode; level H applies to QR codes.
        hst.put(EncodeHintType.CHARACTER_SET, "utf-8");
        hst.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        try {
            BitMatrix matrix = multiFormatWriter.encode(content, format, width, height, hst);
            // Row-major layout: with width 200, pixel x=3, y=2 lands at index 2*200+3 = 403.
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if (matrix.get(x, y)) {
                        // Set modules become black and the rest white; RGB_565 drops the alpha
                        // byte, so the zero alpha has no effect.
                        pixels[y * width + x] = 0x00000000;
                    } else pixels[y * width + x] = 0xffffffff;
                }
            }
            return Bitmap.createBitmap(pixels, 0, width, width, height, Bitmap.Config.RGB_565);
        } catch (WriterException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        }
        return null;
    }
}
