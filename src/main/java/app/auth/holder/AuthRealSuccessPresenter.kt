/*
 * Sends a WeChat number to the server as the form field weChatNumber, then runs the caller's
 * callback once the request succeeds.
 */
package app.auth.holder

import app.auth.api.AuthApi
import app.net.ApiClient
import app.net.ApiPresenter
import base.lib.net.request
import com.sellelin.destiny.module.authentication.activity.ApplyPartnerSuccessActivity

class AuthRealSuccessPresenter : ApiPresenter<ApplyPartnerSuccessActivity>() {
    fun submitMyWeChat(myWeChat:String,success:()-> Unit){
        val form = hashMapOf<String,Any>()
        form["weChatNumber"] =  myWeChat
        request(
            {
                ApiClient.instance.createService(AuthApi::class.java).addUserExclusive(ApiClient.instance.buildRequestBody(form))
            },{
                // The response body is ignored, and the callback takes no arguments.
                success.invoke()
            }
        )
    }
}
