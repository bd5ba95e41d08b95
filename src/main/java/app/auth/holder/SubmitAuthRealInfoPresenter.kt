/*
 * Submits a real-person photo for audit. submitAuth checks the network connection and the photo
 * path, then shows loading. If the view's photoStatus holds no server id yet, it uploads the photo
 * and writes the returned id back into photoStatus. submitRealInfo then reads photoStatus as the
 * image id, so a value above 0 means the photo is already uploaded.
 */
package app.auth.holder

import android.text.TextUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.BusUtils
import com.sellelin.destiny.R
import com.sellelin.destiny.module.authentication.activity.SubmitAuthRealInfoActivity
import com.sellelin.destiny.module.authentication.bean.ApplyPartnerReturnBean
import com.sellelin.destiny.oss.bean.OssUploadBean
import app.auth.api.AuthApi
import app.ext.request
import app.net.ApiClient
import app.net.ApiErrorHandler
import app.net.ApiPresenter
import app.oss.OssUploadListener
import app.oss.OssUploader

class SubmitAuthRealInfoPresenter : ApiPresenter<SubmitAuthRealInfoActivity>() {
    private fun submitRealInfo() {
        // Skips the request when no view is attached, for example if the upload finishes after the
        // screen has gone.
        view ?: return
        
        val param = HashMap<String, Any>()
        param["imageID"] = view?.photoStatus ?: 0
        // Type 1 is sent for a partner application and 0 otherwise.
        param["type"] = if (view?.isApplyPartnerFlag == true) 1 else 0
        
        request(
            action = {
                ApiClient.instance.createService(AuthApi::class.java)
                    .updateMachineAudit(ApiClient.instance.buildRequestBody(param))
            },
            onSuccess = { bean: ApplyPartnerReturnBean? ->
                BusUtils.post("EVENT_APPLY_AUTH_SUCCESS", 1)
                bean?.let { view?.onApplySuccess(it) }
            },
            errorHandler = object : ApiErrorHandler() {
                override fun showErrorToast(code: Int, message: String?, data: Any?) {
                    super.showErrorToast(code, message, data)
                    // After the default toast, the view is told about the failure, because this
                    // request shows no loading of its own.
                    view?.showError()
                }
            },
            isShowLoading = false,
            isCancelable = false,
            isToastError = true
        )
    }
    
    fun submitAuth() {
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort(view?.getString(R.string.str_tips_not_net))
            return
        }
        
        val status = view?.photoStatus ?: 0
        val path = view?.photoPath ?: ""
        // With an empty path it returns quietly, with no toast and no loading.
        if (path.isEmpty()) return
        view?.showLoading()
        
        // With status 42, the request sends imageID 42 without uploading; with status 0, the photo
        // is uploaded first.
        if (status > 0) {
            submitRealInfo()
        } else {
            val list = ArrayList(listOf(OssUploadBean(path, 1, "", 0, 0, 0, true, 0, false)))
            OssUploader("image/report", object : OssUploadListener {
                override fun onUploadSuccess(serverFileIdS: List<Int>, uploadBean: List<OssUploadBean>) {
                    // Only one file is uploaded, so the first returned id is the photo's id.
                    view?.photoStatus = serverFileIdS[0]
                    submitRealInfo()
                }
                
                override fun onUploadError(code: Int, message: String?) {
                    // Hides the loading shown in submitAuth, because no request follows a failed
                    // upload.
                    view?.hideLoading2()
                    if (TextUtils.isEmpty(message)) {
                        ToastUtils.showShort(R.string.str_load_picture_fail)
                    } else {
                        ToastUtils.showShort(message)
                    }
                }
            }).upload(list)
        }
    }
}
