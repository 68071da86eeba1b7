/*
 * Wraps the iMin printer library in one process-wide instance. connectPrinterService must run
 * first: it creates the preferences reader and initialises the printer over SPI. After that,
 * isConnect turns true once the library reports status 0, and EscPosManager prints only then.
 * printBitmap sends the page and a partial cut through the library. For an invoice it then sends
 * the drawer command as raw ESC/POS.
 */
package vn.lordarel.cashiers.print.imin;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;

import com.imin.printerlib.IminPrintUtils;

import vn.lordarel.cashiers.data.local.PreferencesHelper;
import vn.lordarel.cashiers.print.sunmi.utils.ESCUtil;

/**
 * The built-in printer of iMin devices (the device is told by its maker), reached through the iMin
 * printer library: connected once the library has initialised the printer and it reports ready.
 */
public class IminPrintManager {
    public static final IminPrintManager instance = new IminPrintManager();

    private static final IminPrintUtils.PrintConnectType CONNECT_TYPE = IminPrintUtils.PrintConnectType.SPI;

    private IminPrintUtils printUtils;

    private PreferencesHelper mPreferencesHelper;

    public static IminPrintManager getInstance() {
        return instance;
    }

    public boolean isIminDevice() {
        // Either the manufacturer or the brand reading imin, in any letter case, counts.
        return "imin".equalsIgnoreCase(Build.MANUFACTURER) || "imin".equalsIgnoreCase(Build.BRAND);
    }

    public void connectPrinterService(Context context) {
        mPreferencesHelper =
                new PreferencesHelper(context.getSharedPreferences("android_boilerplate_pref_file",
                        Context.MODE_PRIVATE));
        // Uses the application context, so the library holds no reference to a screen.
        printUtils = IminPrintUtils.getInstance(context.getApplicationContext());
        printUtils.initPrinter(CONNECT_TYPE);
    }

    public boolean isConnect() {
        // Before connectPrinterService has run, printUtils is null and this gives false.
        return printUtils != null && printUtils.getPrinterStatus(CONNECT_TYPE) == 0;
    }

    /** The page and the cut; an invoice (type 10) then opens the cash drawer when set. */
    public void printBitmap(Bitmap bitmap, int typePrint) {
        // Needs connectPrinterService to have run; EscPosManager calls this only after isConnect
        // is true.
        printUtils.printSingleBitmap(bitmap);
        printUtils.partialCut();
        if (typePrint == 10 && mPreferencesHelper.getOpenCashBoxAfterPay()) {
            printUtils.sendRAWData(ESCUtil.cashBox());
        }
    }
}
