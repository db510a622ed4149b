/*
 * Defines the single callback the compression service uses to report the end of a compression back
 * to the app across processes. The app passes a Stub subclass as its listener, and
 * ICompressVideo's registerListener turns the received binder back into this interface. Across
 * processes that yields a Proxy, whose end writes the result int after the token. onTransact on
 * the app side reads that int back and calls the app's own end with it.
 */
package com.melnodex.oldboy;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface (as the aidl tool makes it) by which CompressService, in its own process, tells
 * the app that a compression ended, with the result code of the native compressor (0 = done).
 */
public interface ICompressVideoState extends IInterface {

    void end(int result) throws RemoteException;

    abstract class Stub extends Binder implements ICompressVideoState {
        private static final String DESCRIPTOR = "com.melnodex.oldboy.ICompressVideoState";
        static final int TRANSACTION_end = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            // Lets asInterface return this object itself when the listener lives in the same
            // process as its caller.
            attachInterface(this, DESCRIPTOR);
        }

        public static ICompressVideoState asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof ICompressVideoState) {
                return (ICompressVideoState) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            if (code == TRANSACTION_end) {
                data.enforceInterface(DESCRIPTOR);
                // Reads the single int that the Proxy's end wrote after the token; the read order
                // must match the write order.
                end(data.readInt());
                reply.writeNoException();
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements ICompressVideoState {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void end(int result) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(result);
                    // Synchronous call (flags 0): the caller waits until the app's end has
                    // returned or thrown.
                    remote.transact(TRANSACTION_end, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
