/*
 * Defines the calls the app makes on the compression service across processes, and the Binder
 * plumbing behind them. A client turns the service's IBinder into an ICompressVideo with
 * Stub.asInterface: in the same process it gets the Stub object itself, otherwise a Proxy. Each
 * Proxy method packs the interface token and at most one argument into a Parcel and makes a
 * synchronous transact. The Stub's onTransact checks the token, reads the argument in the same
 * order and calls the real method on the service side. Listener binders arriving there are wrapped
 * back into ICompressVideoState.
 */
package com.melnodex.oldboy;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface (as the aidl tool makes it) of CompressService: compress a video with an ffmpeg
 * command, cancel it, and register the listener that hears the end.
 */
public interface ICompressVideo extends IInterface {

    void registerListener(ICompressVideoState callback) throws RemoteException;

    void unregisterListener(ICompressVideoState callback) throws RemoteException;

    void compressVideo(String command) throws RemoteException;

    void cancel() throws RemoteException;

    abstract class Stub extends Binder implements ICompressVideo {
        /**
         * Written as the token and checked by enforceInterface on every call; queryLocalInterface
         * also uses it to find a same-process object, so both sides must hold the same string.
         */
        private static final String DESCRIPTOR = "com.melnodex.oldboy.ICompressVideo";
        /**
         * Proxy and Stub pick the method by these codes, so each must stay distinct and the same
         * on both sides; a code the Stub does not know falls to Binder's default handling.
         */
        static final int TRANSACTION_registerListener = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_unregisterListener = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_compressVideo = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_cancel = IBinder.FIRST_CALL_TRANSACTION + 3;

        public Stub() {
            // Registers this object under DESCRIPTOR so that asInterface in the same process
            // returns it directly instead of a Proxy.
            attachInterface(this, DESCRIPTOR);
        }

        public static ICompressVideo asInterface(IBinder obj) {
            // No binder gives no interface, rather than a Proxy around null.
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof ICompressVideo) {
                return (ICompressVideo) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_registerListener:
                    data.enforceInterface(DESCRIPTOR);
                    // The binder read here may be null; Stub.asInterface then hands null on to
                    // registerListener.
                    registerListener(ICompressVideoState.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_unregisterListener:
                    data.enforceInterface(DESCRIPTOR);
                    unregisterListener(ICompressVideoState.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_compressVideo:
                    data.enforceInterface(DESCRIPTOR);
                    compressVideo(data.readString());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_cancel:
                    data.enforceInterface(DESCRIPTOR);
                    cancel();
                    reply.writeNoException();
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements ICompressVideo {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            /**
             * With hasArg false only the token is sent, as for cancel. With an argument,
             * compressVideo always writes a string, even for a null command, so the Stub's
             * readString stays aligned. The listener calls pass a null command and write the
             * callback's binder instead, or null for no callback.
             */
            private void call(int code, ICompressVideoState callback, String command, boolean hasArg) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (hasArg) {
                        if (command != null || code == TRANSACTION_compressVideo) {
                            data.writeString(command);
                        } else {
                            data.writeStrongBinder(callback == null ? null : callback.asBinder());
                        }
                    }
                    // Flags 0 make a two-way call that blocks until the service replies;
                    // readException then rethrows any exception the Stub wrote into the reply.
                    remote.transact(code, data, reply, 0);
                    reply.readException();
                } finally {
                    // Recycled in finally so both parcels return to the pool even when transact
                    // throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void registerListener(ICompressVideoState callback) throws RemoteException {
                call(TRANSACTION_registerListener, callback, null, true);
            }

            @Override
            public void unregisterListener(ICompressVideoState callback) throws RemoteException {
                call(TRANSACTION_unregisterListener, callback, null, true);
            }

            @Override
            public void compressVideo(String command) throws RemoteException {
                call(TRANSACTION_compressVideo, null, command, true);
            }

            @Override
            public void cancel() throws RemoteException {
                call(TRANSACTION_cancel, null, null, false);
            }
        }
    }
}
