/*
 * Drives an identity certification request: it loads saved form data from MMKV, uploads any images
 * that lack a server id, then submits one applyAuth call. startAuth records authType and picks the
 * path: type 1 uses stored ID-card images, type 5 stored platform screenshots, and type 4 submits
 * directly. postInfo, platformInfo and authType are shared state read by the upload callback and
 * submitAuth. clearAuthState resets them after the request succeeds or fails. The avatar id sent
 * with type 1 is derived from the list AvatarPresenter caches under MMKV_USER_AVATAR_LIST.
 */
package app.auth.holder

import android.text.TextUtils
import app.auth.api.AuthApi
import app.helper.UserRepository
import app.net.ApiClient
import app.net.ApiErrorHandler
import app.net.ApiPresenter
import app.oss.OssUploadListener
import app.oss.OssUploader
import com.blankj.utilcode.util.BusUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.ToastUtils
import com.sellelin.destiny.R
import com.sellelin.destiny.module.authentication.activity.AuthCertificationActivity
import com.sellelin.destiny.module.authentication.bean.UserAuthOtherPlatformFanBO
import com.sellelin.destiny.module.authentication.bean.UserAuthPostInfoBO
import com.sellelin.destiny.oss.bean.OssUploadBean
import com.sellelin.destiny.utils.MmkvStore

class CertificationPresenter : ApiPresenter<AuthCertificationActivity>() {

    /**
     * Set by startAuth, sent as the request's type, and reset to 0 after each submission.
     */
    private var authType: Int = 0
    private var postInfo: UserAuthPostInfoBO? = null
    private var platformInfo: UserAuthOtherPlatformFanBO? = null


    fun getAuthType(): Int {
        return authType
    }

    /**
     * Any other type is still stored in authType but starts no work.
     */
    fun startAuth(type: Int) {
        if (!NetworkUtils.isConnected()){
            ToastUtils.showShort(mView?.getString(R.string.str_tips_not_net) ?: "")
            return
        }
        authType = type
        when (type) {
            1 -> {
                prepareAuthPostData()
            }
            4 -> {
                submitAuth()
            }
            5 -> {
                prepareThirdPartyAuth()
            }
        }
    }

    private fun uploadImages(uploadimgs: ArrayList<OssUploadBean>, type: Int) {
        mView?.showLoading(false, null, false)
        // Files go to the image/auth folder; the loading indicator shown above is hidden on both
        // outcomes.
        OssUploader("image/auth", object : OssUploadListener {
            override fun onUploadError(index: Int, message: String?) {
                mView?.hideLoading()
                if (TextUtils.isEmpty(message)) {
                    ToastUtils.showShort(R.string.str_load_picture_fail)
                } else {
                    ToastUtils.showShort(message)
                }
            }

            override fun onUploadSuccess(
                serverFileIdS: List<Int>, uploadBean: List<OssUploadBean>
            ) {
                mView?.hideLoading()
                // The type decides which stored object receives the returned ids before submitAuth
                // sends them.
                if (type == 1){
                    savePostImageIds(serverFileIdS)
                }
                if (type == 5){
                    savePlatformCaptureIds(serverFileIdS)
                }
                submitAuth()
            }


        }).upload(ArrayList<OssUploadBean>().apply { addAll(uploadimgs) })
    }
    private fun prepareAuthPostData() {
        postInfo = MmkvStore.getObject(UserRepository.getUserId(), "MMKV_USER_AUTH_POST_INFO_BO") as? UserAuthPostInfoBO
        val uploadimgs = ArrayList<OssUploadBean>()
        postInfo?.apply {
            // An id of 0 marks an image not yet uploaded, so only those are sent; if all three
            // already have ids the request is submitted at once.
            if (backImg?.id == 0){
                uploadimgs.add(OssUploadBean(backImg?.url, 1, "", 0, 0, 0, true, 0, false))
            }
            if (positiveImg?.id == 0){
                uploadimgs.add(OssUploadBean(positiveImg?.url, 1, "", 0, 0, 0, true, 0, false))
            }
            if (holdingCertificateImg?.id == 0){
                uploadimgs.add(OssUploadBean(holdingCertificateImg?.url, 1, "", 0, 0, 0, true, 0, false))
            }
        }
        if (uploadimgs.size > 0){
            uploadImages(uploadimgs,1)
        }else{
            submitAuth()
        }

    }
    private fun prepareThirdPartyAuth(){
        platformInfo = MmkvStore.getObject(UserRepository.getUserId(), "MMKV_USER_AUTH_PLATFORM_FAN_INFO_BO") as? UserAuthOtherPlatformFanBO
        val uploadimgs = ArrayList<OssUploadBean>()
        platformInfo?.apply {
            // Screenshots are re-uploaded as a whole when the saved ids no longer pair one to one
            // with the paths or isUpdate is set; the old ids are cleared first so
            // savePlatformCaptureIds can replace them.
            if (captureIDList?.size != capturePathList?.size || isUpdate){
                getPlatformInfo()?.captureIDList?.clear()
                capturePathList?.forEach {
                    uploadimgs.add(OssUploadBean(it, 1, "", 0, 0, 0, true, 0, false))
                }
            }
        }
        if (uploadimgs.size > 0){
            uploadImages(uploadimgs,5)
        }else{
            submitAuth()
        }

    }
    // Each uploaded id goes to the first image that still has id 0
    private fun savePostImageIds(imageinfos: List<Int>) {
        imageinfos.forEach {
            getPostInfo()?.apply {
                // Example: back 0, positive 12, holding 0 queues back then holding; ids [101, 102]
                // set back to 101, then holding to 102, since back and positive no longer match 0.
                // An image whose object is null never matches, because its id reads as null.
                when (0) {
                    this.backImg?.id -> {
                        this.backImg?.id = it
                    }
                    this.positiveImg?.id -> {
                        this.positiveImg?.id = it
                    }
                    this.holdingCertificateImg?.id -> {
                        this.holdingCertificateImg?.id = it
                    }
                }
            }
        }
        // The ids are persisted so a later attempt skips images that are already uploaded.
        MmkvStore.putObject(UserRepository.getUserId(), "MMKV_USER_AUTH_POST_INFO_BO", postInfo)
    }
    private fun savePlatformCaptureIds(imageinfos: List<Int>) {
        platformInfo?.apply {
            // The list is replaced wholesale, in the order the uploader returned the ids.
            captureIDList = ArrayList(imageinfos)
        }
        MmkvStore.putObject(UserRepository.getUserId(), "MMKV_USER_AUTH_PLATFORM_FAN_INFO_BO", platformInfo)
    }

    private fun submitAuth(){
        val params: HashMap<String, Any> = hashMapOf()
        params["type"] = authType
        // Each branch adds its fields only when authType matches its type.
        postInfo?.apply {

            val imageList = MmkvStore.getObject(UserRepository.getUserId(), "MMKV_USER_AVATAR_LIST") as? ArrayList<*>
            if (authType == 1){
                params["holdingCertificateID"] = holdingCertificateImg?.id?:0
                params["positiveImgID"] = positiveImg?.id?:0
                params["backImgID"] = backImg?.id?:0
                params["name"] = name?:""
                params["idCardNumber"] = idCardNumber?:""
                // Uses the avatar list cached by AvatarPresenter after an avatar upload.
                params["authAvatarID"] = UserAuthPostInfoBO.companion.getAvatar(imageList)
            }
        }
        platformInfo?.apply {
            if (authType == 5){
                params["thirdContent"] = platformName?:""
                params["thirdImageIDList"] = UserAuthOtherPlatformFanBO.companion.getCapture(platformInfo?.captureIDList)
            }
        }
        request(
            {
                ApiClient.run {
                    createService(AuthApi::class.java).applyAuth(buildRequestBody(params))
                }
            },
            {
                // The event carries authType, which is read here before clearAuthState resets it
                // to 0.
                BusUtils.post("EVENT_APPLY_AUTH_SUCCESS",getAuthType())
                mView?.finish()
                clearAuthState()

            },
            object : ApiErrorHandler(){
                override fun showErrorToast(requestId: Int, errorMsg: String?, response: Any?) {
                    super.showErrorToast(requestId, errorMsg, response)
                    clearAuthState()
                }
            }, null, true, null, false, cancelable = true
        )

    }
    /**
     * Runs after both success and failure, so a retry reloads its data from MMKV. Only the
     * platform object is written back, with isUpdate cleared, so its screenshots are re-uploaded
     * only if the ids and paths stop matching.
     */
    private fun clearAuthState(){
        postInfo = null
        platformInfo?.apply {
            isUpdate = false
        }
        MmkvStore.putObject(UserRepository.getUserId(), "MMKV_USER_AUTH_PLATFORM_FAN_INFO_BO", platformInfo)

        platformInfo = null
        authType = 0
    }


    fun getPostInfo(): UserAuthPostInfoBO?{
        return postInfo
    }
    fun getPlatformInfo(): UserAuthOtherPlatformFanBO?{
        return platformInfo
    }


}
