package vn.lordarel.cashiers.print.sunmi.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.RemoteException;

import java.io.ByteArrayOutputStream;
import java.util.Collections;
import java.util.List;

import woyou.aidlservice.jiuiv5.ICallback;

/**
 * The device's built-in printer, reached through its printer service. This base holds what every
 * built-in printer shares: one instance, the connection state, and printing bitmaps as ESC/POS raw
 * data. The service itself is bound by the subclass for the device (K1AidlUtil binds the K1's
 * external printer service); the base binds none, so on other devices it is never connected.
 */
public class AidlUtil {
    public static final AidlUtil instance = new AidlUtil();

    public static AidlUtil getInstance() {
        return instance;
    }

    public void connectPrinterService(Context context) {
    }

    public void disconnectPrinterService(Context context) {
    }

    public boolean isConnect() {
        return false;
    }

    /** A service callback that hands the result message to printerCallback. */
    public ICallback generateCB(final PrinterCallback printerCallback) {
        return new ICallback.Stub() {
            @Override
            public void onRunResult(boolean isSuccess, int code, String msg) throws RemoteException {
                printerCallback.onReturnString(msg);
            }
        };
    }

    public void sendRawData(byte[] data) {
    }

    public void openCashBox() {
        sendRawData(ESCUtil.cashBox());
    }

    /** Each bitmap is one page: the raster image, a few blank lines and the cut. */
    public void printBitmap(List<Bitmap> bitmaps, int typePrint) {
        for (Bitmap bitmap : bitmaps) {
            ByteArrayOutputStream page = new ByteArrayOutputStream();
            page.write(ESCUtil.init(), 0, 2);
            byte[] raster = ESCUtil.rasterBitmap(bitmap);
            page.write(raster, 0, raster.length);
            page.write(ESCUtil.feed(3), 0, 3);
            page.write(ESCUtil.cutter(), 0, 4);
            sendRawData(page.toByteArray());
        }
    }

    public void printBitmap(Bitmap bitmap, int typePrint) {
        printBitmap(Collections.singletonList(bitmap), typePrint);
    }
}
