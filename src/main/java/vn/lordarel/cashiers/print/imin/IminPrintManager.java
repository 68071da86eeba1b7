package vn.lordarel.cashiers.print.imin;

import android.graphics.Bitmap;
import android.os.Build;

/**
 * Stand-in for the built-in printer of iMin devices. The vendor's printer SDK is not available
 * here, so this only tells whether the device is an iMin one (by its maker); it has no printer to
 * reach: it is never connected and printing does nothing.
 */
public class IminPrintManager {
    public static final IminPrintManager instance = new IminPrintManager();

    public static IminPrintManager getInstance() {
        return instance;
    }

    public boolean isIminDevice() {
        return "imin".equalsIgnoreCase(Build.MANUFACTURER) || "imin".equalsIgnoreCase(Build.BRAND);
    }

    public boolean isConnect() {
        return false;
    }

    public void printBitmap(Bitmap bitmap, int typePrint) {
    }
}
