/*
 * Binds to an external printer service and sends it bitmaps, raw ESC bytes and cash-drawer
 * commands through the remote handle in extprinterservice. connectPrinterService must be called
 * first. It stores the context and the preferences helper that the print paths read, then starts
 * an asynchronous bind. The handle is set only when onServiceConnected fires and cleared on
 * disconnect or unbind. Until then, printBitmap and sendRawData show a toast and return, while
 * openCashBox does nothing. getInstance returns the single shared object.
 */
package vn.lordarel.cashiers.print.sunmi.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.os.IBinder;
import android.os.RemoteException;
import android.widget.Toast;

import com.sunmi.extprinterservice.ExtPrinterService;

import java.util.List;

import vn.lordarel.cashiers.R;
import vn.lordarel.cashiers.data.local.PreferencesHelper;

import woyou.aidlservice.jiuiv5.ICallback;

public class K1AidlUtil extends AidlUtil {
    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static K1AidlUtil mK1AidlUtil = new K1AidlUtil();

    private static final String SERVICE＿PACKAGE = "com.sunmi.extprinterservice";
    private static final String SERVICE＿ACTION = "com.sunmi.extprinterservice.PrinterService";

    /**
     * Null until onServiceConnected runs and null again after a disconnect, which is why every
     * print path checks it first.
     */
    private ExtPrinterService extprinterservice;

    private Context context;

    private PreferencesHelper mPreferencesHelper;

    public static K1AidlUtil getInstance() {
        return mK1AidlUtil;
    }

    @Override
    public void connectPrinterService(Context context) {
        // The application context outlives any activity and is used later for the disconnected
        // toasts.
        this.context = context.getApplicationContext();
        mPreferencesHelper =
                new PreferencesHelper(context.getSharedPreferences("android_boilerplate_pref_file",
                        Context.MODE_PRIVATE));
        Intent intent = new Intent();
        intent.setPackage(SERVICE＿PACKAGE);
        intent.setAction(SERVICE＿ACTION);
        // bindService returns before the connection exists, so isConnect stays false until the
        // ServiceConnection callback runs.
        context.getApplicationContext().bindService(intent, connService, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void disconnectPrinterService(Context context) {
        // Clearing the field here matters because an explicit unbind does not trigger
        // onServiceDisconnected, and isConnect would otherwise stay true.
        if (extprinterservice != null) {
            context.getApplicationContext().unbindService(connService);
            extprinterservice = null;
        }
    }

    @Override
    public boolean isConnect() {
        return extprinterservice != null;
    }

    @Override
    public ICallback generateCB(final PrinterCallback printerCallback) {
        return new ICallback.Stub() {
            @Override
            public void onRunResult(boolean isSuccess, int code, String msg) throws RemoteException {
            }
        };
    }

    /**
     * Reads the three preference flags on every call. Orientation 0 and any other value issue the
     * same sequence. Example: with typePrint 10, print-two on and cut on, the output is bitmap,
     * newline, cut, bitmap, newline, cut, then the cash box if that preference is set.
     */
    private void printBitmap(Bitmap bitmap, int orientation, int typePrint) {
        try {
            // type 10 is an invoice print
            boolean isPrintInvoice = typePrint == 10;
            // Only invoices can be printed twice, whatever the preference says.
            boolean printPrintTwo = mPreferencesHelper.getPrintTwoForInvoice() && isPrintInvoice;
            boolean printIsOpenCashBox = isPrintInvoice && mPreferencesHelper.getOpenCashBoxAfterPay();
            boolean printIsCut = mPreferencesHelper.getPrintIsCut();
            if (orientation == 0) {
                extprinterservice.printBitmap(bitmap, 0);
                extprinterservice.printText("\n");
                if (printIsCut){
                    sendRawData(ESCUtil.cutter());
                }
                if (printPrintTwo) {
                    extprinterservice.printBitmap(bitmap, 0);
                    extprinterservice.printText("\n");
                    if (printIsCut){
                        sendRawData(ESCUtil.cutter());
                    }
                }
            } else {
                extprinterservice.printBitmap(bitmap, 0);
                extprinterservice.printText("\n");
                if (printIsCut){
                    sendRawData(ESCUtil.cutter());
                }
                if (printPrintTwo) {
                    extprinterservice.printBitmap(bitmap, 0);
                    extprinterservice.printText("\n");
                    if (printIsCut){
                        sendRawData(ESCUtil.cutter());
                    }
                }
            }
            // The cash box opens once, after every copy and cut of this bitmap.
            if (printIsOpenCashBox) {
                openCashBox();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks the connection once, then prints each bitmap in list order with orientation 0. An
     * empty list prints nothing.
     */
    public void printBitmap(List<Bitmap> bitmaps, int typePrint) {
        if (extprinterservice == null) {
            Toast.makeText(context,
                    R.string.thong_bao_dich_vu_bi_ngat_ket_noi,
                    Toast.LENGTH_LONG).show();
            return;
        }
        for (Bitmap bitmap : bitmaps) {
            printBitmap(bitmap, 0, typePrint);
        }
    }

    @Override
    public void sendRawData(byte[] data) {
        if (null == extprinterservice) {
            Toast.makeText(context,
                    R.string.thong_bao_dich_vu_bi_ngat_ket_noi,
                    Toast.LENGTH_LONG).show();
            return;
        }
        try {
            extprinterservice.sendRawData(data);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void openCashBox() {
        // Returns silently when disconnected, unlike sendRawData, which shows a toast.
        if (null == extprinterservice) {
            return;
        }
        try {
            extprinterservice.sendRawData(ESCUtil.cashBox());
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    private ServiceConnection connService = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            extprinterservice = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // asInterface turns the raw binder into the typed printer interface used by every
            // print call.
            extprinterservice = ExtPrinterService.Stub.asInterface(service);
        }
    };
}
