package app.net2;

/**
 * API 异常处理回调
 */
public class ErrorHandler {
    /**
     * 异常回调
     * @param exception Exception
     */
    public void onError(Exception exception)  {

    }
}
