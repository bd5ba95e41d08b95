// Stand-in for the OpenInstall SDK (com.fm.openinstall), shipped by its vendor as a downloaded jar
// and not served by any registry. The install-attribution service is not reached: an install has
// no attribution data, and a wake-up reads only the parameters of the link that opened the app.
package com.fm.openinstall.model;

public class Error {
    private final int errorCode;
    private final String errorMsg;

    public Error(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    @Override
    public String toString() {
        return "Error{errorCode=" + errorCode + ", errorMsg=" + errorMsg + "}";
    }
}
