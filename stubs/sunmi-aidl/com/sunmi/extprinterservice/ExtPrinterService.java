// Stand-in for the Sunmi external printer service's AIDL interface com.sunmi.extprinterservice.ExtPrinterService (a device service), as aidl would generate it.
package com.sunmi.extprinterservice;

import android.graphics.Bitmap;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ExtPrinterService extends IInterface {

    int printBitmap(Bitmap bitmap, int mode) throws RemoteException;

    int printText(String text) throws RemoteException;

    int sendRawData(byte[] data) throws RemoteException;

    abstract class Stub extends Binder implements ExtPrinterService {
        private static final String DESCRIPTOR = "com.sunmi.extprinterservice.ExtPrinterService";
        /**
         * aidl numbers transaction codes in the order the .aidl file declares its methods, so a
         * service built from a file that declares other methods first answers these codes with
         * those methods.
         */
        static final int TRANSACTION_printBitmap = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_printText = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_sendRawData = IBinder.FIRST_CALL_TRANSACTION + 2;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ExtPrinterService asInterface(IBinder obj) {
            if (obj == null) return null;
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof ExtPrinterService) return (ExtPrinterService) local;
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            int result;
            switch (code) {
                case TRANSACTION_printBitmap:
                    data.enforceInterface(DESCRIPTOR);
                    Bitmap bitmap = data.readInt() != 0 ? Bitmap.CREATOR.createFromParcel(data) : null;
                    result = printBitmap(bitmap, data.readInt());
                    break;
                case TRANSACTION_printText:
                    data.enforceInterface(DESCRIPTOR);
                    result = printText(data.readString());
                    break;
                case TRANSACTION_sendRawData:
                    data.enforceInterface(DESCRIPTOR);
                    result = sendRawData(data.createByteArray());
                    break;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
            reply.writeNoException();
            reply.writeInt(result);
            return true;
        }

        private static final class Proxy implements ExtPrinterService {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public int printBitmap(Bitmap bitmap, int mode) throws RemoteException {
                Parcel data = start();
                if (bitmap != null) {
                    data.writeInt(1);
                    bitmap.writeToParcel(data, 0);
                } else {
                    data.writeInt(0);
                }
                data.writeInt(mode);
                return call(TRANSACTION_printBitmap, data);
            }

            @Override
            public int printText(String text) throws RemoteException {
                Parcel data = start();
                data.writeString(text);
                return call(TRANSACTION_printText, data);
            }

            @Override
            public int sendRawData(byte[] bytes) throws RemoteException {
                Parcel data = start();
                data.writeByteArray(bytes);
                return call(TRANSACTION_sendRawData, data);
            }

            private static Parcel start() {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                return data;
            }

            private int call(int code, Parcel data) throws RemoteException {
                Parcel reply = Parcel.obtain();
                try {
                    remote.transact(code, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
