/*
 * Asks the server to make the current user a partner through AuthApi, and passes any non-null
 * result to the attached ApplyPartnerActivity through onApplySuccess. Errors go through a custom
 * handler that reacts to one code by opening the real-name verification screen instead of showing
 * a toast.
 */
package app.auth.holder

import app.auth.api.AuthApi
import app.net.ApiClient
import app.net.ApiErrorHandler
import app.net.ApiPresenter
import base.lib.net.request
import com.sellelin.destiny.module.authentication.activity.ApplyPartnerActivity
import com.sellelin.destiny.module.authentication.activity.AuthRealActivity

class ApplyPartnerPresenter : ApiPresenter<ApplyPartnerActivity>() {
    fun applyPartner(){
        request(
            {
                ApiClient.instance.createService(AuthApi::class.java).agreePubPartner(ApiClient.instance.createRequestBody())
            },{
                it?.let {
                    attachedActivity()?.onApplySuccess(it)
                }
            },errorInterceptor = object : ApiErrorHandler() {
                override fun showErrorToast(
                    errorCode: Int,
                    desc: String?,
                    result: Any?
                ) {
                    // Only code 110 is redirected; every other code falls back to the parent's
                    // showErrorToast.
                    if (errorCode == 110){//未认证
                        attachedActivity()?.let { AuthRealActivity.navigator.start(it,true) }
                    }else {
                        super.showErrorToast(errorCode, desc, result)
                    }
                }
            }
        )
    }
}
