/*
 * Publishes a dynamic for a caller-chosen postKey. Media are first uploaded through one
 * MediaPostTask per key, and the returned server file ids are then sent to the create-dynamic API.
 * Text-only posts skip the upload and go straight to that request. Callbacks registered per key
 * receive media changes, scaled progress, errors, status messages and the created dynamic. All
 * state sits in this object's lazily created SparseArrays and one shared coroutine scope.
 */
package com.sellelin.destiny.module.tabmain.dynamic

import android.text.TextUtils
import android.util.SparseArray
import com.sellelin.destiny.oss.bean.OssUploadBean
import com.sellelin.destiny.utils.MmkvStore
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import app.helper.UserRepository
import app.net.ApiClient
import app.net.ApiErrorHandler
import app.data.net.api.DynamicApi
import app.net2.NetRequestHelper
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

object PostDynamicHelper {
    /**
     * Holds at most one upload per postKey and stays null until the first startUpload.
     */
    private var uploadTasks: SparseArray<MediaPostTask>? = null
    /**
     * Listeners are grouped per postKey and created on the first addListener, so lookups return
     * null before then.
     */
    private var listeners: SparseArray<MutableList<MediaPostTask.UploadCallback>>? = null
    private var scope: CoroutineScope? = null
    private var job: CompletableJob? = null

    private val typeVideo = 3
    private val typeImage = 2
    private val typeText = 1
    /**
     * Upload progress is multiplied by this factor before listeners see it, so 100 becomes 95.
     */
    private val progressScale = 0.95f
    private val defaultType = typeText

    /**
     * Builds the scope once, on a SupervisorJob, so a failed request does not cancel the other
     * requests in the scope.
     */
    private fun ensureScope() {
        if (scope == null) {
            job = SupervisorJob()
            scope = CoroutineScope(job!! + Dispatchers.Default)
        }
    }
    private fun hasUploadTask(postKey: Int): Boolean {
        return uploadTasks?.get(postKey) != null
    }
    private fun getListeners(postKey: Int): List<MediaPostTask.UploadCallback>? {
        return listeners?.get(postKey)
    }

    private fun requestServer(content: String, postKey: Int, type: Int, list: List<Int>? = null) {
        log("requestServer ")
        // A media post whose task was removed by cancelUpload sends nothing. Text posts never have
        // a task, so they skip this check.
        if (type != typeText && !hasUploadTask(postKey)) {
            return
        }
        log("requestServer 1111")
        var ids = ""
        if (list != null) {
            val idBuilder = StringBuilder()
            list.forEach {
                idBuilder.append("${it},")
            }
            // Drops the trailing comma, so ids [4, 7] give "4,7".
            ids = idBuilder.substring(0, idBuilder.length - 1)
        }
        log("requestServer 1111")

        val map = HashMap<String, Any>()
        if (!TextUtils.isEmpty(content)) {
            map["content"] = content
        }
        // Image ids go under imageIDList and video ids under videoID. A text post sends neither
        // key.
        if (typeImage == type) {
            if (!TextUtils.isEmpty(ids)) {
                map["imageIDList"] = ids
            }
        } else if (typeVideo == type) {
            if (!TextUtils.isEmpty(ids)) {
                map["videoID"] = ids
            }
        }

        // The selfie flag is read from MMKV under the current user id.
        if (MmkvStore.getBoolean(UserRepository.instance.userId, "MMKV_IS_IMAGE_DYNAMIC", false)) {
            map["isSelfie"] = true
        }

        ensureScope()

        log("requestCreate: $ids")
        NetRequestHelper.requestData(scope, {
            ApiClient.instance.run {
                createService(DynamicApi::class.java).run {
                    postDynamic(ApiClient.instance.buildRequestBody(map))
                }
            }
        }, {
            // A null response or a missing dynamic notifies nobody.
            it?.dynamic?.run {
                getListeners(postKey)?.forEach { listener -> listener.onAccostRoom(this) }
            }
        }, RequestErrorHandler(postKey))
    }

    /**
     * 添加上传监听
     */
    fun addListener(postKey: Int, listener: MediaPostTask.UploadCallback) {
        // A new list is stored only after the duplicate check, so adding the same listener twice
        // for one key has no effect.
        val ls = listeners?.get(postKey) ?: ArrayList()

        if (ls.contains(listener)) {
            return
        }
        if (listeners == null) {
            listeners = SparseArray()
        }
        ls.add(listener)
        listeners?.put(postKey, ls)
    }

    /**
     * 取消上传
     */
    fun cancelUpload(postKey: Int) {
        // Removing the task also makes a later requestServer for this key return early.
        uploadTasks?.get(postKey)?.cancel()
        uploadTasks?.remove(postKey)
    }

    /**
     * postKey 用户发送动态的唯一标识
     */
    fun postDynamic(postKey: Int, dynamicContent: String, ossImageUseType: String, ossVideoUseType: String, list: MutableList<LocalMedia>?) {
        getListeners(postKey)?.forEach { it.onMediaChanged(list) }
        // A null or empty list reports 95 at once and then posts as text.
        if (null == list || list.isEmpty()) {
            getListeners(postKey)?.forEach { it.onProgress((100 * progressScale).toInt()) }
            requestServer(dynamicContent, postKey, typeText)
        } else {
            // Only the first item's mime type decides between video and image for the whole list.
            val filePath = list[0].mimeType
            val isVideo = PictureMimeType.isHasVideo(filePath)
            val callback = UploadCallback(postKey, dynamicContent, isVideo)
            startUpload(postKey, ossImageUseType, ossVideoUseType, list, callback)
        }
    }

    fun startUpload(postKey: Int, ossImageUseType: String, ossVideoUseType: String, fileList: MutableList<LocalMedia>, callback: MediaPostTask.UploadCallback) {
        val task = MediaPostTask()
        if (uploadTasks == null) {
            uploadTasks = SparseArray()
        }
        // Any earlier task for the same key is cancelled before it is replaced.
        uploadTasks?.get(postKey)?.cancel()
        uploadTasks?.put(postKey, task)
        task.startUpload(ossImageUseType, ossVideoUseType, fileList, callback)
    }

    fun removeListeners(postKey: Int) {
        listeners?.remove(postKey)
    }

    fun removeAll(postKey: Int) {
        cancelUpload(postKey)
        removeListeners(postKey)
    }

    fun stopUpload(postKey: Int) {
        uploadTasks?.get(postKey)?.post()
    }

    private class UploadCallback(private val postKey: Int, private val text: String, private val hasVideo: Boolean) : MediaPostTask.UploadCallback {
        override fun onProgress(progress: Int) {
            log("currentProgress $progress")
            getListeners(postKey)?.forEach {
                log("currentProgress111 $progress")
                it.onProgress((progress * progressScale).toInt())
            }
        }

        override fun onError(code: Int, message: String) {
            log("onUploadError $code")
            getListeners(postKey)?.forEach { it.onError(code, message) }
        }

        /**
         * Listeners hear about the upload success before the create request is sent with the same
         * ids.
         */
        override fun onUploadSuccess(serverFileIdS: List<Int>, uploadBean: List<OssUploadBean>) {
            log("onUploadSuccess $serverFileIdS")
            getListeners(postKey)?.forEach {
                log("onUploadSuccess1111 $serverFileIdS")
                it.onUploadSuccess(serverFileIdS, uploadBean)
            }
            requestServer(text, postKey, if (hasVideo) typeVideo else typeImage, serverFileIdS)
        }
    }

    /**
     * Server errors from the create request reach the listeners as onStatusChanged with the code
     * and message.
     */
    private class RequestErrorHandler(private val postKey: Int) : ApiErrorHandler() {
        override fun showErrorToast(code: Int, msg: String, data: Any?) {
            getListeners(postKey)?.forEach { it.onStatusChanged(code, msg) }
        }
    }

    fun getDefaultType(): Int {
        return defaultType
    }

    // Logging is disabled.
    private fun log(message: String?) {
    }
}
