package app.chat.event

import app.net.ApiErrorHandler

/**
 * Empty callback for chat config loading
 */
class EmptyChatCallback : ApiErrorHandler() {
    /**
     * Does not call super, so config load errors never show a toast.
     */
    override fun showErrorToast(code: Int, msg: String?, data: Any?) {
        // Silent - don't show errors for chat config
    }
}
