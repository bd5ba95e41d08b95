/*
 * Sends a school search and a profile field update to the user API for SearchSchoolActivity. Each
 * method checks connectivity, builds a string-keyed map, turns it into a body with
 * ApiClient.buildRequestBody, and hands request three things: a service call, a success lambda
 * that reports to the activity through the nullable getView(), and its own ApiErrorHandler
 * subclass.
 */
package app.userhome.presenter

import app.net.ApiClient
import app.net.ApiErrorHandler
import app.net.ApiPresenter
import app.userhome.api.UserApi
import base.net.request
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.ToastUtils
import com.sellelin.destiny.R
import com.sellelin.destiny.module.userhome.activity.SearchSchoolActivity

class SearchSchoolPresenter : ApiPresenter<SearchSchoolActivity>() {

    /**
     * Only defers to the base handler's toast, so a failed search leaves the shown results as they
     * were.
     */
    private class SearchSchoolListErrorCallback : ApiErrorHandler() {
        override fun showErrorToast(code: Int, message: String?, data: Any?) {
            super.showErrorToast(code, message, data)
        }
    }

    private class CompleteEditInfoErrorCallback : ApiErrorHandler(){


        override fun showErrorToast(code: Int, message: String?, data: Any?) {
            super.showErrorToast(code, message, data)
        }
    }

    fun getSchoolList(keyword: String) {

        // Stops before any request when offline; the message text is read through the view, so it
        // depends on a view still being attached.
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort(getView()?.getString(R.string.str_tips_not_net))
            return
        }

        val args = hashMapOf<String, Any>()
        args["keyword"] = keyword
        request({
            ApiClient.createService(UserApi::class.java).searchSchool(ApiClient.buildRequestBody(args))
        }, {

            // A null result changes nothing on screen rather than clearing the earlier results.
            if(it != null){

                getView()?.showSearchResult(it)
            }

        }, SearchSchoolListErrorCallback())
    }


   fun completeEditInfo(key: Any, value: Any) {

       if (!NetworkUtils.isConnected()) {
           ToastUtils.showShort(getView()?.getString(R.string.str_tips_not_net))
           return
       }

       val args = hashMapOf<String, Any>()
       // The update is generic: whatever key and value the caller passes go into the body as they
       // are, and success only tells the view to save the school edit.
       args["key"] = key
       args["value"] = value
       request({
           ApiClient.createService(UserApi::class.java).modifyUserInfo(ApiClient.buildRequestBody(args))
       },{
           getView()?.saveEditSchool()


       }, CompleteEditInfoErrorCallback())

   }


}
