// Stand-in for the iMin printer library's com.imin.printerlib.IminPrintUtils (the built-in printer of an iMin
// device): the members the app calls. The printer is ready once initialised, and keeps what it receives: the
// bitmaps printed and the raw bytes sent (the cut and the cash drawer's pulse).
package com.imin.printerlib;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

public class IminPrintUtils {

    public enum PrintConnectType { USB, SPI, BLUETOOTH }

    private static IminPrintUtils instance;

    private boolean ready;
    private final List<Bitmap> bitmaps = new ArrayList<>();
    private final ByteArrayOutputStream raw = new ByteArrayOutputStream();

    private IminPrintUtils() {
    }

    public static synchronized IminPrintUtils getInstance(Context context) {
        if (instance == null) instance = new IminPrintUtils();
        return instance;
    }

    /**
     * The connect type is ignored, and what is sent only gets recorded.
     */
    public void initPrinter(PrintConnectType type) {
        ready = true;
    }

    /** 0 when the printer is ready; -1 before it is initialised. */
    public int getPrinterStatus(PrintConnectType type) {
        // Only 0 or -1 here, while the library also reports other codes for printer faults.
        return ready ? 0 : -1;
    }

    public synchronized void printSingleBitmap(Bitmap bitmap) {
        bitmaps.add(bitmap);
    }

    public synchronized void partialCut() {
        raw.write(0x1D);
        raw.write(0x56);
        raw.write(1);
    }

    public synchronized void sendRAWData(byte[] data) {
        raw.write(data, 0, data.length);
    }

    /** The bitmaps printed so far. */
    public synchronized List<Bitmap> printedBitmaps() {
        return new ArrayList<>(bitmaps);
    }

    /** Every raw byte received so far. */
    public synchronized byte[] received() {
        return raw.toByteArray();
    }
}
