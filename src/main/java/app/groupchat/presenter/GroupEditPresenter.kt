/*
 * Lets the group page change a group's name, notice and avatar. An avatar change runs as a chain.
 * openAvatarPicker opens a single-image gallery with camera and square crop. The chosen local path
 * goes to uploadAvatar, which uploads it to object storage. The first returned server file ID is
 * then passed to editGroupInfo. editGroupInfo sends the group ID taken from the view's page key
 * plus only the fields it was given. On success it posts one bus event per changed field, each
 * carrying the group ID paired with the new value.
 */
package app.groupchat.presenter

import android.app.Activity
import android.text.TextUtils
import app.groupchat.api.SisterGroupApi
import app.net.ApiClient
import app.net.ApiPresenter
import app.oss.OssUploadListener
import app.oss.OssUploader
import base.net.request
import com.blankj.utilcode.util.BusUtils
import com.blankj.utilcode.util.ToastUtils
import com.sellelin.destiny.R
import com.sellelin.destiny.oss.bean.OssUploadBean
import com.sellelin.destiny.utils.GlideImageEngine
import com.sellelin.destiny.utils.PictureStyles
import com.luck.picture.lib.PictureSelectionModel
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.listener.OnResultCallbackListener
import com.luck.picture.lib.style.PictureWindowAnimationStyle

class GroupEditPresenter : ApiPresenter<GroupChatView>() {

    /**
     * Built on the first picker request and reused afterwards; it stays null while the view is not
     * an Activity, so the build is retried on each call.
     */
    private var selectionModel: PictureSelectionModel? = null

    /**
     * 编辑群资料，groupName 和 groupAvatarID 传什么就更新什么
     */
    fun editGroupInfo(
            groupName: String? = null,
            groupAvatarID: Int? = null,
            groupNotice: String? = null,
            onSuccess: (() -> Unit)? = null
    ) {
        // With no attached view there is no group ID, so nothing is sent and onSuccess never runs.
        val groupID = view?.getPageKey() ?: return
        val params = HashMap<String, Any>().apply {
            this["sistersGroupID"] = groupID
            // Null means leave unchanged, but an empty string is still sent; for example,
            // editGroupInfo(groupNotice = "") sends the ID plus an empty notice and posts the
            // notice event.
            if (groupName != null) {
                this["sistersGroupName"] = groupName
            }
            if (groupAvatarID != null) {
                this["sistersGroupAvatarFile"] = groupAvatarID
            }
            if (groupNotice != null) {
                this["sistersGroupAnnouce"] = groupNotice
            }
        }
        request({
            ApiClient.instance.createService(SisterGroupApi::class.java)
                    .editInformation(ApiClient.instance.buildRequestBody(params))
        }, {
            // The caller's callback runs before any bus event is posted.
            onSuccess?.invoke()
            if (groupName != null) {
                // 群聊改名成功
                BusUtils.post("event_edit_group_name", groupID to groupName)
            }
            val picUrl = it?.sistersGroupAvatarUrl
            // The avatar event needs both a sent file ID and a non-empty URL in the response; a
            // reply without a URL posts no avatar event.
            if (groupAvatarID != null && !picUrl.isNullOrEmpty()) {
                // 群聊头像修改成功
                BusUtils.post("event_edit_group_avatar", groupID to picUrl)
            }
            if (groupNotice != null) {
                // 群公告更新
                BusUtils.post("event_edit_group_notice", groupID to groupNotice)
            }
        })
    }

    /**
     * 编辑群头像
     */
    fun openAvatarPicker() {
        if (selectionModel == null) {
            selectionModel = buildPictureSelector()
        }
        selectionModel?.forResult(object : OnResultCallbackListener<LocalMedia?> {
            override fun onResult(result: MutableList<LocalMedia?>?) {
                // Only the first selected item is used; a null or empty result ends here without
                // uploading.
                val media = result?.getOrNull(0) ?: return
                // Path preference is compressed, then cropped, then the Android Q copy, then the
                // real path; a cropped and compressed pick therefore uploads the compressed file.
                val picture = if (!TextUtils.isEmpty(media.compressPath)) {
                    media.compressPath
                } else if (!TextUtils.isEmpty(media.cutPath)) {
                    media.cutPath
                } else if (!TextUtils.isEmpty(media.androidQToPath)) {
                    media.androidQToPath
                } else {
                    media.realPath
                }
                uploadAvatar(picture)
            }

            override fun onCancel() {
                // 什么也不做
            }

        })
    }

    private fun buildPictureSelector(): PictureSelectionModel? {
        // Returns null when the view is not an Activity, which makes openAvatarPicker do nothing.
        val activity = view as? Activity ?: return null
        // Configured for one image returned right after selection, a crop fixed at a 420:420 ratio
        // with rotation off, and compression on.
        return PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())
                .imageEngine(GlideImageEngine.getInstance())
                .isPreviewImage(false)
                .isWeChatStyle(true)
                .isCamera(true)
                .setPictureUIStyle(PictureStyles.Companion.createCancelStyle())
                .showCropFrame(true)
                .selectionMode(PictureConfig.SINGLE)
                .isSingleDirectReturn(true)
                .maxSelectNum(1)
                .isEnableCrop(true)
                .showCropGrid(false)
                .withAspectRatio(420, 420)
                .rotateEnabled(false)
                .isCompress(true)
                .cutOutQuality(100)
                .setPictureWindowAnimationStyle(
                        PictureWindowAnimationStyle(
                                R.anim.bottom_in,
                                R.anim.bottom_out
                        )
                )
                .basicUCropConfig(PictureStyles.Companion.createCropOptions())
    }

    private fun uploadAvatar(url: String?) {
        // A null or empty path skips the upload before any loading indicator is shown.
        if (url.isNullOrEmpty()) {
            return
        }
        // The loading indicator shown here is hidden in both the error and success callbacks.
        view?.showLoading(false, null, false)
        val uploader = OssUploader("image/group", object : OssUploadListener {
            override fun onUploadError(errorCode: Int, errorMsg: String?) {
                // 上传失败回调
                view?.hideLoading()
                // Falls back to a generic failure string when the uploader gives no message.
                if (TextUtils.isEmpty(errorMsg)) {
                    ToastUtils.showShort(R.string.str_load_picture_fail)
                } else {
                    ToastUtils.showShort(errorMsg)
                }
            }

            override fun onUploadSuccess(
                    serverFileIdS: MutableList<Int>,
                    uploadBean: MutableList<OssUploadBean>
            ) {
                // 上传成功回调
                view?.hideLoading()
                // Only the first returned file ID is used; if there is none, loading is hidden but
                // the group is not edited.
                val fileId = serverFileIdS.getOrNull(0) ?: return
                editGroupInfo(groupAvatarID = fileId)
            }

        })
        val list = arrayListOf<OssUploadBean>(
                OssUploadBean(url, 1, "", 0, 0, 0, true, 0, false)
        )
        uploader.upload(list)
    }
}
