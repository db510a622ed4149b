/*
 * Binds three native methods that encrypt or decrypt strings and byte arrays to the url_encode
 * library, which the static initializer tries to load once and records in loaded.
 */
package com.melnodex.oldboy.utils;

import com.melnodex.oldboy.base.log.Logger;

public class NativeDES {
    private static String TAG = "NativeDES";
    ////////////////加载动态库////////////////////////////////////////
    private static boolean loaded = false;

    static {
        try {
            System.loadLibrary("url_encode");
            loaded = true;
        } catch (Exception | UnsatisfiedLinkError e) {
            e.printStackTrace();
            loaded = false;
        }
        Logger.log(TAG, "load url_encode lib, res:" + loaded);
    }
    public static boolean isLoaded() {
        return loaded;
    }

    public native String EncryptByteArray(byte[] data);

    public native String Encrypt(String data);

    public native String Decrypt(String data);
}
