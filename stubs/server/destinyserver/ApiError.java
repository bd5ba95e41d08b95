// Stand-in for the app's REST server (written from the app's calls): a refusal that the server
// answers as {result:false, errorCode, errorMsg, errorData}.
package destinyserver;

public final class ApiError extends Exception {
    public final int code;
    public final Object data;

    public ApiError(int code, String message) {
        this(code, message, null);
    }

    public ApiError(int code, String message, Object data) {
        super(message);
        this.code = code;
        this.data = data;
    }
}
