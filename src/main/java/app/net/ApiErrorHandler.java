package app.net;

import android.text.TextUtils;

import com.blankj.utilcode.util.ToastUtils;

import app.net2.ApiException2;
import app.net2.ErrorHandler;

/**
 * API 错误回调: splits the exception NetRequestHelper delivers (an ApiException2 for a server
 * failure or one of the local -1000x codes) into code, message and data. By default the message is
 * shown as a toast; subclasses override showErrorToast or onError to add to or replace that.
 */
public class ApiErrorHandler extends ErrorHandler {
    /** Whether the default showErrorToast shows the message; the request helpers switch it off. */
    private boolean showToast = true;

    public ApiErrorHandler() {
    }

    @Override
    public void onError(Exception exception) {
        if (exception instanceof ApiException2) {
            ApiException2 apiException = (ApiException2) exception;
            onError(apiException.getErrorCode(), apiException.getErrorMsg(), apiException.getErrorData());
        } else {
            onError(-1, exception == null ? null : exception.getMessage(), null);
        }
    }

    /**
     * 错误回调; the default hands the error to showErrorToast.
     */
    public void onError(int code, String msg, Object data) {
        showErrorToast(code, msg, data);
    }

    /**
     * Shows the error message as a short toast; an empty message shows nothing.
     */
    public void showErrorToast(int code, String msg, Object data) {
        if (showToast && !TextUtils.isEmpty(msg)) {
            ToastUtils.showShort(msg);
        }
    }

    public boolean isShowToast() {
        return showToast;
    }

    public void setShowToast(boolean showToast) {
        this.showToast = showToast;
    }
}
