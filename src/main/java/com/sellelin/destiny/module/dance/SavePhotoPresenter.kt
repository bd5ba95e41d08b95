/*
 * Saves a chosen photo by its ID through the photo reserve API. If the reply carries a URL, that
 * URL and the ID as a string are added to the booking activity's selection. Request errors are
 * passed to SavePhotoCallback, which keeps the base error toast.
 */
package com.sellelin.destiny.module.dance

import app.ext.request
import app.net.ApiClient
import app.net.ApiErrorHandler
import app.net.ApiPresenter
import com.sellelin.destiny.module.dance.api.PhotoReserveApi
import com.sellelin.destiny.module.dance.bean.PhotoBO

class SavePhotoPresenter : ApiPresenter<BookFriendActivity>() {

    fun savePhoto(photoId : Int) {
        var map = HashMap<String, Any>()
        // The service reads the ID under the key imageID, so photoId 42 is sent as imageID 42.
        map["imageID"] = photoId
        request({
            ApiClient
                    .createService(PhotoReserveApi::class.java)
                    .savePhoto(ApiClient.buildRequestBody(map))
        },
                { photoBO: PhotoBO? ->
                    photoBO?.url?.let { url ->
                        activityOf()?.addSelectedPhoto(url, photoId.toString())
                    }
                },
                SavePhotoCallback())
    }



    class SavePhotoCallback : ApiErrorHandler() {

        override fun showErrorToast(code: Int, msg: String?, data: Any?) {
            super.showErrorToast(code, msg, data)
        }
    }
}
