/*
 * Fetches the user's verification list and passes it to the attached AuthenticationActivity
 * through bindAuthList, or shows a failure toast when the response body is null.
 */
package app.auth.holder

import app.auth.api.AuthApi
import app.net.ApiClient
import app.net.ApiPresenter
import base.lib.net.request
import com.blankj.utilcode.util.ToastUtils
import com.sellelin.destiny.R
import com.sellelin.destiny.base.MainApplication
import com.sellelin.destiny.module.authentication.activity.AuthenticationActivity

class AuthenticationPresenter : ApiPresenter<AuthenticationActivity>() {
    fun getUserAuthStatus(){
        request(
            {
                ApiClient.instance.createService(AuthApi::class.java).getAuthList(ApiClient.instance.createRequestBody())
            },{
                if (it == null){
                    // The activity's own string is used first; with no attached activity, the
                    // application context supplies a different fallback message, so a toast still
                    // appears.
                    ToastUtils.showShort(attachedActivity()?.getString(R.string.err_get_data) ?: MainApplication.context.getString(R.string.str_failed_to_fetch_verification_list_data))
                }else {
                    attachedActivity()?.bindAuthList(it)
                }
            },showLoading = true,cancelable = false,isPreviewData = true
        )
    }
}
