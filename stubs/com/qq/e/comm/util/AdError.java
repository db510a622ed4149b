/* Plain stand-in for the GDT ad SDK (com.qq.e): only the members the app calls; loads hand back one plain ad for the slot id asked, or no-fill for an empty id. */
package com.qq.e.comm.util;

public class AdError {
    private final int errorCode;
    private final String errorMsg;

    public AdError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
