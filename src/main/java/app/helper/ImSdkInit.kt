package app.helper

/**
 * What the IM start leaves for the message code: the earliest message time the app deals with.
 * New-message handling skips anything older, and a history query backwards stops there. 0 (the
 * start value) means no bound.
 */
class ImSdkInit {
    companion object {
        @JvmStatic
        var time: Long = 0L

        val loginTime: Long
            get() = time
    }
}
