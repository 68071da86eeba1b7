/*
 * Keeps one shared binding to the built-in printer service. connectPrinterService creates the
 * preferences reader and binds through the application context. The ServiceConnection sets
 * woyouService when the service arrives and clears it when the service goes away. Every print call
 * goes through sendRawData, which drops the data while unbound. printBitmap turns each bitmap into
 * an ESC/POS page with ESCUtil and sends each page separately. For invoices it then opens the cash
 * drawer, once.
 */
package vn.lordarel.cashiers.print.sunmi.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.os.IBinder;
import android.os.RemoteException;

import java.io.ByteArrayOutputStream;
import java.util.Collections;
import java.util.List;

import vn.lordarel.cashiers.data.local.PreferencesHelper;
import woyou.aidlservice.jiuiv5.ICallback;
import woyou.aidlservice.jiuiv5.IWoyouService;

/**
 * The device's built-in printer, reached through its printer service. This base holds what every
 * built-in printer shares: one instance, the connection state, and printing bitmaps as ESC/POS raw
 * data. The base binds the Sunmi built-in printer service (IWoyouService); the subclass for the
 * device binds its own (K1AidlUtil binds the K1's external printer service).
 */
public class AidlUtil {
    public static final AidlUtil instance = new AidlUtil();

    public static AidlUtil getInstance() {
        return instance;
    }

    private static final String SERVICE_PACKAGE = "woyou.aidlservice.jiuiv5";
    private static final String SERVICE_ACTION = "woyou.aidlservice.jiuiv5.IWoyouService";

    /**
     * Set only by the connection callbacks and disconnectPrinterService; null means not yet bound
     * or the service has gone away.
     */
    private IWoyouService woyouService;

    private PreferencesHelper mPreferencesHelper;

    /**
     * Binding is asynchronous: isConnect stays false after bindService until onServiceConnected
     * has run.
     */
    private final ServiceConnection connService = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            woyouService = IWoyouService.Stub.asInterface(service);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            woyouService = null;
        }
    };

    public void connectPrinterService(Context context) {
        mPreferencesHelper =
                new PreferencesHelper(context.getSharedPreferences("android_boilerplate_pref_file",
                        Context.MODE_PRIVATE));
        Intent intent = new Intent();
        intent.setPackage(SERVICE_PACKAGE);
        intent.setAction(SERVICE_ACTION);
        // The explicit package limits the intent to that service. Binding through the application
        // context keeps the binding from being tied to the calling screen.
        context.getApplicationContext().bindService(intent, connService, Context.BIND_AUTO_CREATE);
    }

    public void disconnectPrinterService(Context context) {
        // Unbinds only while connected, so a second call, or a call before the service arrived,
        // does nothing.
        if (woyouService != null) {
            context.getApplicationContext().unbindService(connService);
            woyouService = null;
        }
    }

    public boolean isConnect() {
        return woyouService != null;
    }

    /** A service callback that hands the result message to printerCallback. */
    public ICallback generateCB(final PrinterCallback printerCallback) {
        // The success flag and the code are dropped; only the message reaches printerCallback.
        return new ICallback.Stub() {
            @Override
            public void onRunResult(boolean isSuccess, int code, String msg) throws RemoteException {
                printerCallback.onReturnString(msg);
            }
        };
    }

    public void sendRawData(byte[] data) {
        if (woyouService == null) return;
        try {
            // With a null callback, no result comes back. A RemoteException is printed and that
            // data is not sent.
            woyouService.sendRAWData(data, null);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void openCashBox() {
        sendRawData(ESCUtil.cashBox());
    }

    /**
     * Each bitmap is one page: the raster image, a few blank lines and the cut; an invoice (type 10)
     * then opens the cash drawer when set, as the K1's printer does.
     */
    public void printBitmap(List<Bitmap> bitmaps, int typePrint) {
        for (Bitmap bitmap : bitmaps) {
            ByteArrayOutputStream page = new ByteArrayOutputStream();
            // The fixed lengths must match ESCUtil's commands (2 bytes for init, 3 for feed, 4 for
            // cut), or the commands are cut short. The raster is written whole.
            page.write(ESCUtil.init(), 0, 2);
            byte[] raster = ESCUtil.rasterBitmap(bitmap);
            page.write(raster, 0, raster.length);
            page.write(ESCUtil.feed(3), 0, 3);
            page.write(ESCUtil.cutter(), 0, 4);
            // Each page is one raw send, so a list of bitmaps prints as separate cut pages.
            sendRawData(page.toByteArray());
        }
        // Skipped when connectPrinterService never ran and there are no preferences; otherwise the
        // drawer opens once, after all pages.
        if (typePrint == 10 && mPreferencesHelper != null && mPreferencesHelper.getOpenCashBoxAfterPay()) {
            openCashBox();
        }
    }

    /**
     * A single page goes through the list version, so it follows the same cut and drawer rules.
     */
    public void printBitmap(Bitmap bitmap, int typePrint) {
        printBitmap(Collections.singletonList(bitmap), typePrint);
    }
}
