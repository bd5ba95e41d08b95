package app.net

import app.config.AppConfig
import app.config.ServerUrls
import app.helper.UserRepository
import com.google.gson.Gson
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * The app's REST client: the one Retrofit of app.net2.ApiClient on the server ServerUrls names,
 * every request carrying the signed-in user's userID and userKey as headers, and every body the
 * JSON object of a parameter map. Reached as ApiClient.instance or through the companion, under the
 * several names the callers use.
 */
class ApiClient private constructor() : app.net2.ApiClient() {

    /** The app-wide endpoints (config, gifts, decorations, OSS credentials, push alias...). */
    val apiService: ApiService by lazy { createService(ApiService::class.java) }

    override fun getBaseUrl(): String = ServerUrls.getBaseUrl()

    override fun getHeaders(): HashMap<String, Any> = baseParams()

    /** The signed-in user's identity: userID and userKey (empty when signed out). */
    fun baseParams(): HashMap<String, Any> = hashMapOf(
        "userID" to UserRepository.getUserId(),
        "userKey" to (UserRepository.getUser()?.userKey ?: "")
    )

    inline fun <reified T : Any> createService(): T = createService(T::class.java)

    fun <T> getService(service: Class<T>): T = createService(service)

    fun <T> create(service: Class<T>): T = createService(service)

    fun <T> request(service: Class<T>): T = createService(service)

    operator fun <T> invoke(service: Class<T>): T = createService(service)

    /** The JSON object of params as the body of a POST ({} for none). */
    @JvmOverloads
    fun buildRequestBody(params: Map<*, *>? = null): RequestBody =
        gson.toJson(params ?: emptyMap<String, Any>()).toRequestBody(JSON)

    fun createRequestBody(params: Map<*, *>? = null): RequestBody = buildRequestBody(params)

    fun toRequestBody(params: Map<*, *>? = null): RequestBody = buildRequestBody(params)

    fun requestBody(params: Map<*, *>? = null): RequestBody = buildRequestBody(params)

    fun buildEmptyRequestBody(): RequestBody = buildRequestBody(null)

    fun buildDefaultRequestBody(): RequestBody = buildRequestBody(null)

    fun isRtlLayout(): Boolean = AppConfig.isRtlLayout()

    fun getUserId() = UserRepository.getUserId()

    fun getUser() = UserRepository.getUser()

    fun getUserCopy() = UserRepository.getUserCopy()

    fun redirectToLogin() = UserRepository.redirectToLogin()

    /** The IM account of a user id. */
    fun toImAccount(userId: String) = UserRepository.prefixUserId(userId)

    companion object {
        private val JSON = "application/json; charset=utf-8".toMediaType()
        private val gson = Gson()

        @JvmField
        val instance = ApiClient()

        @JvmStatic
        fun getInstance(): ApiClient = instance

        val apiService: ApiService
            get() = instance.apiService

        fun <T> createService(service: Class<T>): T = instance.createService(service)

        fun <T> getService(service: Class<T>): T = instance.createService(service)

        fun <T> create(service: Class<T>): T = instance.createService(service)

        fun <T> service(service: Class<T>): T = instance.createService(service)

        fun <T> get(service: Class<T>): T = instance.createService(service)

        fun buildRequestBody(params: Map<*, *>? = null): RequestBody = instance.buildRequestBody(params)

        fun createRequestBody(params: Map<*, *>? = null): RequestBody = instance.buildRequestBody(params)

        fun toRequestBody(params: Map<*, *>? = null): RequestBody = instance.buildRequestBody(params)

        fun requestBody(params: Map<*, *>? = null): RequestBody = instance.buildRequestBody(params)

        fun buildDefaultRequestBody(): RequestBody = instance.buildRequestBody(null)

        fun baseParams(): HashMap<String, Any> = instance.baseParams()

        fun isRtlLayout(): Boolean = AppConfig.isRtlLayout()
    }
}
