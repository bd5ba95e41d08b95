/*
 * A checked exception carrying an error code, a message and an arbitrary data payload, each fixed
 * once in the constructor.
 */
package app.net2;

public final class ApiException2 extends Exception {
    private final int errorCode;
    private final Object errorData;
    private final String errorMsg;


    public ApiException2(
            int errorCode,
            String errorMsg,
            Object errorData
    ) {
        // errorMsg is not passed to Exception, so getMessage() returns null; read getErrorMsg
        // instead.
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
        this.errorData = errorData;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public Object getErrorData() {
        return errorData;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
