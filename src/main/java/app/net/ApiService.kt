package app.net

import com.ixveno.baselibrary.net.bean.BaseResponseBean
import com.sellelin.destiny.helper.bean.ConfigInfoBean
import com.sellelin.destiny.helper.bean.GiftInfoBean
import com.sellelin.destiny.helper.bean.TraceBean
import com.sellelin.destiny.helper.bean.VersionInfoBean
import com.sellelin.destiny.module.login.bean.LoginByCaptchaBean
import com.sellelin.destiny.module.main.bean.AllDecorationBean
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * The app-wide endpoints behind ApiClient.apiService. Like the other services: POST, a JSON body,
 * a BaseResponseBean answer; getOssSts is a plain Call, as the OSS credential provider runs it
 * synchronously on its own thread.
 */
interface ApiService {
    @POST("system/config-info")
    suspend fun getSystemConfig(@Body requestBody: RequestBody): BaseResponseBean<ConfigInfoBean>

    @POST("system/gift-list")
    suspend fun getGiftList(@Body requestBody: RequestBody): BaseResponseBean<GiftInfoBean>

    @POST("system-info/all-decoration")
    suspend fun getAllDecoration(@Body requestBody: RequestBody): BaseResponseBean<AllDecorationBean>

    @POST("system/oss-sts")
    fun getOssSts(@Body requestBody: RequestBody): Call<BaseResponseBean<Map<String, Any>>>

    @POST("system/trace-log-token")
    suspend fun getTraceLogToken(@Body requestBody: RequestBody): BaseResponseBean<TraceBean>

    /** The newest published version of the app (null data: none). */
    @POST("system/version-info")
    suspend fun getVersionInfo(@Body requestBody: RequestBody): BaseResponseBean<VersionInfoBean?>

    @POST("user-info/report-active-record")
    suspend fun reportActiveRecord(@Body requestBody: RequestBody): BaseResponseBean<Any>

    @POST("user-info/bind-alias")
    suspend fun bindAlias(@Body requestBody: RequestBody): BaseResponseBean<Any>

    @POST("user-account/common-account-login")
    suspend fun login(@Body requestBody: RequestBody): BaseResponseBean<LoginByCaptchaBean>
}
