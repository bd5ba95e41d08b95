/*
 * Uploads a batch of local files with the OSS SDK, one asynchronous put request per file, and
 * reports progress, per-file completion, overall success or the first failure to a listener on the
 * main thread. upload() requires IDLE, stores the list, switches to BUSY and starts an IO
 * coroutine that builds and submits each request. SDK callbacks come back through UploadCallback
 * into sendSuccess, sendFailure and updateProgress, which all lock on the uploader and drop events
 * unless BUSY, so nothing is reported after the final success or the first failure.
 */
package app.oss

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import app.analytics.Analytics
import app.config.ServerUrls
import app.helper.UserRepository
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask
import com.alibaba.sdk.android.oss.model.ObjectMetadata
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.EncryptUtils
import com.blankj.utilcode.util.FileUtils
import com.sellelin.destiny.oss.bean.OssUploadBean
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * upload() only starts from IDLE, and progress, success and failure callbacks only act while BUSY.
 */
enum class OssUploaderState {
    IDLE,    //空闲
    BUSY    //上传中
}

/**
 * useType becomes the first path segment of every object key.
 */
class OssUploader(/*文件上传类型*/
        var useType: String, /*上传结果回调*/
        var listener: OssUploadListener?) {

    /*上传文件列表*/
    private var uploadFiles: List<OssUploadBean>? = null

    /*上传任务列表*/
    private var uploadTasks: MutableList<OSSAsyncTask<*>>? = null

    /*上传成功的id列表*/
    private var successIds: MutableList<Int>? = null

    /*当前状态 初始状态为空闲*/
    private var state: OssUploaderState = OssUploaderState.IDLE

    /**
     * Posts every SDK-thread event to the main looper so the listener runs on the UI thread.
     * MESSAGE_SUCCESS reads uploadFiles when it is delivered and maps each serverFieId, using 0
     * where it is null.
     */
    private val handler = object : Handler(Looper.getMainLooper()) {

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                // Progress updates go to onItemStart, carrying the bean whose uploadProgress was
                // just set.
                MESSAGE_PROGRESS -> listener?.onItemStart(msg.obj as OssUploadBean)
                MESSAGE_FAILURE -> listener?.onUploadError(msg.arg1, msg.obj as? String)
                MESSAGE_ITEM_SUCCESS -> listener?.onItemFinish(msg.obj as OssUploadBean)
                MESSAGE_SUCCESS -> listener?.onUploadSuccess(uploadFiles!!.map { it.serverFieId ?: 0 }.toList(), uploadFiles!!)
            }
        }
    }

    private fun sendFailure(code: Int, message: String?) {
        synchronized(this) {
            if (state != OssUploaderState.BUSY) {
                return
            }

            // Must run before the failure message is posted, because cancelAll clears every queued
            // handler message; this also drops stale progress messages, so the failure is the last
            // event the listener sees.
            cancelAll()

            // Back to IDLE so cancellation callbacks from the other tasks hit the guard above and
            // are ignored, and upload() can be called again.
            state = OssUploaderState.IDLE

            val msg = Message()
            msg.what = MESSAGE_FAILURE
            msg.arg1 = code
            msg.obj = message
            handler.sendMessage(msg)
        }
    }

    /**
     * Collects each server id. When the count reaches the file count it posts the overall success
     * instead of an item success: with 3 files, two MESSAGE_ITEM_SUCCESS are sent, then one
     * MESSAGE_SUCCESS.
     */
    private fun sendSuccess(uploadBean: OssUploadBean) {
        synchronized(this) {
            if (state != OssUploaderState.BUSY) {
                return
            }

            // UploadCallback sets serverFieId just before calling this, so the value is present on
            // that path.
            successIds?.add(uploadBean.serverFieId!!)

            LogUtils.d("checkUploadSuccessState:${successIds!!.size}:${uploadFiles!!.size}")

            if (successIds!!.size == uploadFiles!!.size) {
                state = OssUploaderState.IDLE
                handler.sendEmptyMessage(MESSAGE_SUCCESS)
            } else {
                val message = Message.obtain()
                message.what = MESSAGE_ITEM_SUCCESS
                message.obj = uploadBean
                handler.sendMessage(message)
            }
        }
    }

    private fun updateProgress(uploadBean: OssUploadBean, progress: Long, total: Long) {
        synchronized(this) {
            if (state != OssUploaderState.BUSY) {
                return
            }

            // Example: 512 of 2048 bytes gives 25. With total 0, a positive progress gives
            // infinity, which toInt turns into Int.MAX_VALUE and the clamp makes 100; 0 of 0 is
            // NaN, which becomes 0.
            var proportion = (progress.toDouble() / total * 100).toInt()
            when {
                proportion > 100 -> proportion = 100
                proportion < 0 -> proportion = 0
            }

            uploadBean.uploadProgress = proportion

            val msg = Message.obtain()
            msg.what = MESSAGE_PROGRESS
            msg.obj = uploadBean
            handler.sendMessage(msg)
        }
    }

    /**
     * A null bean or missing path gives an empty string, which getObjectKey treats as having no
     * key.
     */
    private fun getLocalPath(uploadBean: OssUploadBean?): String {
        return uploadBean?.localPath ?: ""
    }

    /**
     * Returns null for a missing bean or path. Example: useType "avatar" and "/sdcard/a/photo.png"
     * without keepOriginFileName give "avatar/" plus an MD5 hex string plus ".png".
     */
    private fun getObjectKey(uploadBean: OssUploadBean?): String? {
        val localFile = getLocalPath(uploadBean)
        if (uploadBean == null || TextUtils.isEmpty(localFile)) {
            return null
        }

        val sb = StringBuilder()
        sb.append(useType).append("/")
        if (uploadBean.keepOriginFileName) {
            sb.append(FileUtils.getFileName(localFile))
        } else {
            // The current time is part of the hashed input, so uploading the same file twice
            // yields different keys.
            sb.append(EncryptUtils.encryptMD5ToString("android" + System.currentTimeMillis() + localFile))
            // The extension is everything from the last dot in the whole path, not just the file
            // name.
            if (localFile.lastIndexOf(".") != -1) {
                sb.append(localFile.substring(localFile.lastIndexOf(".")))
            }
        }
        return sb.toString()
    }

    /**
     * Runs on the IO coroutine. A file without a key aborts the whole batch with code 0.
     */
    private fun uploadFile(uploadBean: OssUploadBean) {
        val objectKey = getObjectKey(uploadBean)

        if (TextUtils.isEmpty(objectKey)) {
            sendFailure(0, "")
            return
        }

        // Uses the bucket stored under "key_bucket" in MMKV, falling back to
        // ServerUrls.getOssBucket when none is stored.
        val bucketName = MMKV.defaultMMKV()?.decodeString("key_bucket", ServerUrls.getOssBucket("YOUR_BUCKET_NAME"))
        val put = PutObjectRequest(bucketName, objectKey, getLocalPath(uploadBean))
        val metaData = ObjectMetadata()
        // Only the three known file types get a content type; any other type leaves the metadata
        // without one.
        if (uploadBean.fileType == FILE_TYPE_IMAGE) {
            metaData.contentType = "image/jpg"
        } else if (uploadBean.fileType == FILE_TYPE_VIDEO) {
            metaData.contentType = "video/mp4"
        } else if (uploadBean.fileType == FILE_TYPE_AUDIO) {
            metaData.contentType = "audio/mp3"
        }

        put.metadata = metaData

        // After storing the object, the storage service posts callbackBody as JSON to callbackUrl;
        // the server's reply becomes serverCallbackReturnBody, parsed in UploadCallback.onSuccess.
        val callbackMap = hashMapOf<String, String>()
        val user = UserRepository
        val userId = user.getUser()?.userID ?: ""
        val userKey = user.getUser()?.userKey ?: ""
        callbackMap["callbackBodyType"] = "application/json"
        callbackMap["callbackUrl"] = ServerUrls.getCallbackUrl()
        // User id, user key and object key go through JSON.toJSONString so they are quoted and
        // escaped. Bean fields are placed inside literal quotes as strings. The ${'$'}{...} parts
        // produce literal placeholders such as ${bucket} for the storage service to fill in.
        callbackMap["callbackBody"] = """{"userID":${JSON.toJSONString(userId)},"userKey":${JSON.toJSONString(userKey)},"fileName":${JSON.toJSONString(objectKey)},"fileType":"${uploadBean.fileType}","fileSize":"${uploadBean.getFileSize()}","fileIntentType":"${uploadBean.fileIntentType}","voiceTimeLen":"${uploadBean.voiceTimeLen}","videoCoverID":"${uploadBean.videoCoverID}","videoTimeLen":"${uploadBean.videoTimeLen}","isCheck":"${if (uploadBean.isCheck) 1 else 0}","bucket":${'$'}{bucket},"object":${'$'}{object},"etag":${'$'}{etag},"size":${'$'}{size},"mimeType":${'$'}{mimeType}${getImageCallback(uploadBean.fileType)}}"""
        put.callbackParam = callbackMap

        // Called on an SDK thread; updateProgress takes the lock and hands off to the handler.
        put.progressCallback = OSSProgressCallback<PutObjectRequest> { _, current, total ->
            updateProgress(uploadBean, current, total)
        }

        // The request is submitted outside the lock. If a failure ended the batch meanwhile,
        // cancelAll has already run and would miss this task, so it is cancelled here rather than
        // recorded.
        val uploadTask = OssClientHolder.instance.getClient().asyncPutObject(put, UploadCallback(uploadBean, this@OssUploader))
        synchronized(this) {
            if (state != OssUploaderState.BUSY) {
                uploadTask.cancel()
            } else {
                uploadTasks!!.add(uploadTask)
            }
        }
    }

    /**
     * Returns image fields beginning with a comma, so they can be appended after mimeType; for
     * other types it returns an empty string.
     */
    private fun getImageCallback(imageType: Int): String {
        var callback = ""
        if (imageType == FILE_TYPE_IMAGE) {
            callback = ",\"imageInfo.height\":\${imageInfo.height},\"imageInfo.width\":\${imageInfo.width},\"imageInfo.format\":\${imageInfo.format}"
        }
        return callback
    }

    /**
     * Called under the lock from upload() after state is BUSY. The loop only submits asynchronous
     * tasks, so files upload concurrently, and submissions after a failure are cancelled inside
     * uploadFile.
     */
    private fun prepareTasks() {
        if (uploadTasks == null) {
            uploadTasks = arrayListOf()
        } else {
            uploadTasks!!.clear()
        }

        if (successIds == null) {
            successIds = arrayListOf()
        } else {
            successIds!!.clear()
        }

        // start the uploads off the calling thread
        GlobalScope.launch(Dispatchers.IO) {
            for (uploadFile in uploadFiles!!) {
                uploadFile(uploadFile)
            }
        }
    }

    /**
     * Cancels unfinished recorded tasks and drops queued messages but leaves state unchanged, so
     * later callbacks still pass the BUSY guard.
     */
    fun cancelAll() {
        synchronized(this) {
            uploadTasks?.let {
                if (it.isNotEmpty()) {
                    it.forEach {
                        if (it != null && !it.isCompleted && !it.isCanceled) {
                            it.cancel()
                        }
                    }
                }
            }
            // A null token removes every pending message and callback on this handler.
            handler.removeCallbacksAndMessages(null)
        }
    }

    /**
     * Ignored unless IDLE. An empty or null list throws; with no network the listener is called
     * directly on the calling thread with code 0, and state stays IDLE.
     */
    fun upload(files: List<OssUploadBean>?) {
        synchronized(this) {
            if (state != OssUploaderState.IDLE) {
                return@synchronized
            }

            when {
                files == null || files.isEmpty() -> throw NullPointerException("uploadFiles is null or empty")
                !NetworkUtils.isConnected() -> listener?.onUploadError(0, "")
                else -> {
                    uploadFiles = files
                    // BUSY must be set before prepareTasks, otherwise uploadFile would cancel each
                    // new task instead of recording it.
                    state = OssUploaderState.BUSY
                    prepareTasks()
                }
            }
        }
    }

    companion object {
        /**
         * Message codes dispatched by the handler's when block.
         */
        private const val MESSAGE_PROGRESS = 1
        private const val MESSAGE_FAILURE = 2
        private const val MESSAGE_ITEM_SUCCESS = 3
        private const val MESSAGE_SUCCESS = 4

        /**
         * Error code passed to onUploadError when the SDK reports a cancelled request.
         */
        private const val USER_CANCEL = 110000

        /**
         * Values of OssUploadBean.fileType that select the content type and the image callback
         * fields.
         */
        private const val FILE_TYPE_IMAGE = 1
        private const val FILE_TYPE_AUDIO = 2
        private const val FILE_TYPE_VIDEO = 3

        /**
         * Success needs a "data" object containing fileID. A data object without fileID reports
         * its errorCode and errorMsg, defaulting to 0 and "". A missing or non-object "data" or
         * unparsable body throws, and the catch reports code 0.
         */
        class UploadCallback(private val uploadBean: OssUploadBean, private val uploader: OssUploader) : OSSCompletedCallback<PutObjectRequest, PutObjectResult> {

            override fun onSuccess(req: PutObjectRequest?, res: PutObjectResult?) {
                try {
                    val jsonObject = JSON.parseObject(res?.serverCallbackReturnBody)
                    (jsonObject["data"] as JSONObject).let {
                        if (it.containsKey("fileID")) {
                            uploadBean.serverFieId = it.getInteger("fileID")
                            reportSuccess(uploader, uploadBean)
                            LogUtils.d("UploadSuccess")
                        } else {
                            var err = ""
                            if (it.containsKey("errorMsg")) {
                                err = it.getString("errorMsg")
                            }
                            var errCode = 0
                            if (it.containsKey("errorCode")) {
                                errCode = it.getInteger("errorCode")
                            }
                            reportFailure(uploader, errCode, err)
                        }
                    }

                } catch (e: Exception) {
                    e.printStackTrace()
                    reportFailure(uploader, 0, "")
                }
            }

            /**
             * Cancellation maps to USER_CANCEL and anything else to 0. When the cancel came from
             * sendFailure, state is already IDLE and the report is dropped.
             */
            override fun onFailure(req: PutObjectRequest?, clientExcepion: ClientException?, serviceException: ServiceException?) {
                LogUtils.d("UploadError")
                if (clientExcepion?.isCanceledException == true) {
                    reportFailure(uploader, USER_CANCEL, "")
                } else {
                    reportFailure(uploader, 0, "")
                }
                Analytics.logException(clientExcepion?.message ?: "", serviceException?.rawMessage ?: "")
            }
        }

        /**
         * These helpers let the nested callback reach the uploader's private send methods.
         */
        private fun reportSuccess(uploader: OssUploader, result: OssUploadBean) {
            uploader.sendSuccess(result)
        }

        private fun reportFailure(uploader: OssUploader, code: Int, message: String?) {
            uploader.sendFailure(code, message)
        }
    }

}
