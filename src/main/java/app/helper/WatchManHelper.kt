package app.helper

/**
 * Stands in for the NetEase Yidun WatchMan anti-cheat SDK, which is not served by any registry.
 * The SDK would hand each request a device-risk token for the server to check; without it no token
 * exists, so every caller gets "" at once and sends its request without one (the callers only add
 * the token when it is not empty).
 */
object WatchManHelper {

    @JvmField
    val instance: WatchManHelper = this

    fun getToken(onToken: (String) -> Unit) {
        onToken("")
    }

    fun register(onToken: (String) -> Unit) {
        getToken(onToken)
    }

    fun verify(onToken: (String) -> Unit) {
        getToken(onToken)
    }

    fun requestYiDunToken(onToken: (String) -> Unit) {
        getToken(onToken)
    }
}
