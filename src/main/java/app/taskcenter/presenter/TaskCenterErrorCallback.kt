/*
 * Error handler for task-center calls that adds nothing beyond ApiErrorHandler's own toast
 * handling.
 */
package app.taskcenter.presenter

import app.net.ApiErrorHandler

class TaskCenterErrorCallback : ApiErrorHandler() {

    override fun showErrorToast(errorCode: Int, message: String, extra: Any?) {
        super.showErrorToast(errorCode, message, extra)
    }

}
