package app.config

/**
 * Address of the app's server. The one setting is the Java system property `destiny.server`
 * (e.g. http://127.0.0.1:8080/), read on every call; without it the placeholder http://localhost/
 * is used. The API (ApiClient), the OSS upload callback and the H5 pages (WebUrls) are all built
 * on it, whatever build type (AppConfig.getBuildType) is chosen. The OSS endpoint and bucket that
 * uploads use before the first STS answer names them are the settings `destiny.oss.endpoint` and
 * `destiny.oss.bucket`, falling back to the values the app names.
 */
object ServerUrls {
    const val SERVER_PROPERTY = "destiny.server"
    private const val PLACEHOLDER_BASE_URL = "http://localhost/"

    /** The server's base URL, always ending in "/" (Retrofit's baseUrl requires it). */
    fun getBaseUrl(): String {
        val url = System.getProperty(SERVER_PROPERTY)?.trim()
        if (url.isNullOrEmpty()) {
            return PLACEHOLDER_BASE_URL
        }
        return if (url.endsWith("/")) url else "$url/"
    }

    fun getOssEndpoint(fallback: String): String = System.getProperty("destiny.oss.endpoint") ?: fallback

    fun getOssBucket(fallback: String): String = System.getProperty("destiny.oss.bucket") ?: fallback

    /** Where OSS posts the upload callback after a file is stored. */
    fun getCallbackUrl(): String = getBaseUrl() + "oss/upload-callback"
}
