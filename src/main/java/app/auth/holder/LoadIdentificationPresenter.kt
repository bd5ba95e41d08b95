/*
 * Sends an identity verification request built from the caller's auth info. submitAuthInfo stores
 * the info and queues every back, positive and holding image whose id is 0 for upload. After the
 * upload succeeds, the returned ids are filled into those images and saved, and then applyAuth
 * posts the form. With nothing to upload, applyAuth runs straight away. authInfo carries the data
 * across these async steps, and it is cleared once the request succeeds or its error toast is
 * shown.
 */
package app.auth.holder

import android.text.TextUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.BusUtils
import com.sellelin.destiny.R
import com.sellelin.destiny.module.authentication.activity.AuthLoadIdentificationActivity
import com.sellelin.destiny.module.authentication.bean.UserAuthPostInfoBO
import com.sellelin.destiny.oss.bean.OssUploadBean
import com.sellelin.destiny.utils.MmkvStore
import app.auth.api.AuthApi
import app.ext.request
import app.helper.UserRepository
import app.net.ApiClient
import app.net.ApiErrorHandler
import app.net.ApiPresenter
import app.oss.OssUploadListener
import app.oss.OssUploader

class LoadIdentificationPresenter : ApiPresenter<AuthLoadIdentificationActivity>() {
    /**
     * Pending info shared by the upload and request callbacks; while it is null, applyAuth sends
     * only the type field.
     */
    private var authInfo: UserAuthPostInfoBO? = null
    
    private fun clearAuthInfo() {
        authInfo = null
    }
    
    /**
     * On success this hides loading, fills in the ids and submits. On error it only toasts, so
     * authInfo stays set and nothing is sent.
     */
    private fun uploadImages(list: ArrayList<OssUploadBean>) {
        view?.showLoading(false, null, false)
        OssUploader("image/auth", object : OssUploadListener {
            override fun onUploadSuccess(serverFileIdS: List<Int>, uploadBean: List<OssUploadBean>) {
                view?.hideLoading()
                assignImageIds(serverFileIdS)
                applyAuth()
            }
            
            override fun onUploadError(code: Int, message: String?) {
                view?.hideLoading()
                if (TextUtils.isEmpty(message)) {
                    ToastUtils.showShort(R.string.str_load_picture_fail)
                } else {
                    ToastUtils.showShort(message)
                }
            }
        }).upload(ArrayList<OssUploadBean>().apply { addAll(list) })
    }
    
    private fun assignImageIds(list: List<Int>) {
        // Each uploaded id goes to the first image that has no id yet, in upload order
        for (id in list) {
            authInfo?.let {
                // This checks the same order in which submitAuthInfo queues uploads. For example,
                // if back already has id 7 and ids [11, 12] come back, positive gets 11 and
                // holding gets 12.
                if (it.backImg?.id == 0) {
                    it.backImg?.id = id
                } else if (it.positiveImg?.id == 0) {
                    it.positiveImg?.id = id
                } else if (it.holdingCertificateImg?.id == 0) {
                    it.holdingCertificateImg?.id = id
                }
            }
        }
        // Saves the info with its new ids under the current user's key.
        MmkvStore.putObject(UserRepository.userId, "MMKV_USER_AUTH_POST_INFO_BO", authInfo)
    }
    
    private fun applyAuth() {
        val map = HashMap<String, Any>()
        // Type 6 is the same value posted with the success event below.
        map["type"] = 6
        authInfo?.let { info ->
            val list = MmkvStore.getObject(UserRepository.userId, "MMKV_USER_AVATAR_LIST") as? ArrayList<String>
            // A missing image is sent as id 0.
            map["holdingCertificateID"] = info.holdingCertificateImg?.id ?: 0
            map["positiveImgID"] = info.positiveImg?.id ?: 0
            map["backImgID"] = info.backImg?.id ?: 0
            map["name"] = info.name ?: ""
            map["idCardNumber"] = info.idCardNumber ?: ""
            // getAvatar receives the avatar list stored for the user; that list is null when it is
            // absent or not an ArrayList.
            map["authAvatarID"] = UserAuthPostInfoBO.companion.getAvatar(list)
        }
        
        request(
            action = {
                ApiClient.instance.createService(AuthApi::class.java)
                    .applyAuth(ApiClient.instance.buildRequestBody(map))
            },
            onSuccess = {
                BusUtils.post("EVENT_APPLY_AUTH_SUCCESS", 6)
                view?.showIdentificationDialog()
                clearAuthInfo()
            },
            errorHandler = object : ApiErrorHandler() {
                // After the default toast, authInfo is dropped, so a retry needs a fresh
                // submitAuthInfo call.
                override fun showErrorToast(code: Int, message: String?, data: Any?) {
                    super.showErrorToast(code, message, data)
                    clearAuthInfo()
                }
            },
            isShowLoading = true,
            isCancelable = false,
            isToastError = true
        )
    }
    
    /**
     * Entry point; it replaces any pending info before deciding whether to upload.
     */
    fun submitAuthInfo(info: UserAuthPostInfoBO?) {
        authInfo = info
        val list = ArrayList<OssUploadBean>()
        authInfo?.let {
            it.backImg?.let { img ->
                if (img.id == 0) {
                    list.add(OssUploadBean(img.url, 1, "", 0, 0, 0, true, 0, false))
                }
            }
            it.positiveImg?.let { img ->
                if (img.id == 0) {
                    list.add(OssUploadBean(img.url, 1, "", 0, 0, 0, true, 0, false))
                }
            }
            it.holdingCertificateImg?.let { img ->
                if (img.id == 0) {
                    list.add(OssUploadBean(img.url, 1, "", 0, 0, 0, true, 0, false))
                }
            }
        }
        
        // Only images without a server id are uploaded; when every image already has one, the form
        // is sent at once.
        if (list.size > 0) {
            uploadImages(list)
        } else {
            applyAuth()
        }
    }
}
