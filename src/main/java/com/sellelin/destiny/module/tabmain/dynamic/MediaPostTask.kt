/*
 * Uploads picked media through OssUploader, taking one of two paths based on the first item's mime
 * type. For a video, a thumbnail is saved as a cover file on an IO coroutine and uploaded first.
 * VideoUploadListener then receives the cover's server id and calls uploadVideo, which uploads the
 * video with a reference to that id. For images, all items go in one upload call, and each file's
 * progress is weighted by its size into one percentage. The uploader, callback and uploadState are
 * shared across these steps, and startUpload must run first to set the use types and callback.
 */
package com.sellelin.destiny.module.tabmain.dynamic

import android.graphics.Bitmap
import app.oss.OssUploadListener
import app.oss.OssUploader
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.ImageUtils
import com.bumptech.glide.Glide
import com.sellelin.destiny.module.tabmain.bean.MainAccostRoomBO
import com.sellelin.destiny.oss.bean.OssUploadBean
import com.sellelin.destiny.utils.MainThread
import com.sellelin.destiny.utils.StoragePaths
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.ixveno.baselibrary.common.TBaseApplication
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.io.File
import java.io.FileInputStream

/**
 * Description: 图片和视频分别由此类处理
 *
 */
class MediaPostTask {

    /**
     * The listeners write these values to uploadState, which starts at 0, the same value as
     * STATE_SUCCESS.
     */
    companion object {
        val STATE_SUCCESS = 0
        val STATE_FAILED = 2
    }

    private var uploader: OssUploader? = null
    private var mediaList: List<LocalMedia>? = null
    private var imageUseType: String = ""
    private var videoUseType: String = ""
    internal var callback: UploadCallback? = null
    internal var uploadState = 0
    /**
     * The path is fixed on first access with the videoUseType current at that moment, so it must
     * not be read before startUpload has set it.
     */
    internal val coverFilePath: String by lazy {
        return@lazy StoragePaths.tmpDir + File.separator + "post_video" + File.separator + "$videoUseType${File.separator}video_cover.png"
    }

    /**
     * get() blocks until Glide has decoded the frame, which is why postVideo calls this on
     * Dispatchers.IO; a missing width or height falls back to 200.
     */
    private fun loadVideoThumbnail(media: LocalMedia): Bitmap {
        val w = if (media.width > 0) media.width else 200
        val h = if (media.height > 0) media.height else 200
        return Glide.with(TBaseApplication.application).asBitmap().load(media.path).submit(w, h).get()
    }


    /**
     * Returns 0 for a missing file; if opening or reading the stream throws, file.length() is used
     * instead.
     */
    private fun getFileSize(path: String?): Long {
        val file = File(path)
        if (!file.exists()) {
            return 0
        }
        return try {
            val size = FileInputStream(path).use { it.available() }
            size.toLong()
        } catch (e: Exception) {
            file.length()
        }
    }

    /**
     * Prefers the compressed file, then realPath, then the Android Q copy, then path, and finally
     * an empty string.
     */
    private fun getUploadPath(media: LocalMedia): String {
        return when {
            !media.compressPath.isNullOrEmpty() -> media.compressPath
            !media.realPath.isNullOrEmpty() -> media.realPath
            !media.androidQToPath.isNullOrEmpty() -> media.androidQToPath
            else -> media.path ?: ""
        }
    }

    /**
     * One uploader instance serves the cover, the video and the images. The constructor gets the
     * first use type, and later calls only reassign useType.
     */
    private fun initUploader(path: String) {
        if (uploader == null) uploader = OssUploader(path, null)
        uploader?.useType = path
    }

    /**
     * 视频上传 先上传封面 获取 ossId 然后上传视频
     * 上传过程中设置 比例上传
     */
    private fun postVideo(media: LocalMedia) {
        GlobalScope.launch(Dispatchers.IO) {


            //上传封面和视频


            FileUtils.delete(coverFilePath)
            // A failed thumbnail load and a failed save both end here as false.
            val result = try {
                ImageUtils.save(loadVideoThumbnail(media), coverFilePath, Bitmap.CompressFormat.JPEG, 80)
            } catch (e: Exception) {
                false
            }
            log("postVideo")
            if (!result) {
                // -2 is the same code startUpload reports for an empty list. Reported on the main
                // thread, since the listeners update views.
                MainThread.post { callback?.onError(-2, "data is null") }
                uploadState = STATE_FAILED
                return@launch
            }

            val coverFileSize = getFileSize(coverFilePath)
            log("coverFileSize $coverFileSize")
            // Example: a 9,000,000-byte video and a 1,000,000-byte cover give coverTotalRatio 0.1
            // and videoTotalRatio 0.9. Cover progress then spans 0–10 and video progress spans
            // 10–100.
            val totalVideoAndCoverSize = media.size + coverFileSize
            log("totalVideoAndCoverSize $totalVideoAndCoverSize")
            val coverTotalRatio = coverFileSize.toFloat() / totalVideoAndCoverSize
            val videoTotalRatio = 1 - coverTotalRatio
            log("coverTotalRatio $coverTotalRatio")

            initUploader(imageUseType)//视频封面目录使用图片的useTyp
            uploader?.listener = VideoUploadListener(this@MediaPostTask, media, videoTotalRatio, coverTotalRatio)
            // Type 1 is the same code postImages uses for each image; uploadVideo uses 3 for the
            // video.
            val bean = OssUploadBean(coverFilePath, 1, "", 0, 0, 0, false, 0, false)
            uploader?.upload(listOf(bean))
        }
    }

    /**
     * 上传视频文件
     */
    internal fun uploadVideo(coverOssId: Long, media: LocalMedia, videoTotalRatio: Float) {
        initUploader(videoUseType)
        val videoPath = getUploadPath(media)
        // coverOssId ties the video to the cover that was just uploaded, and the media's duration
        // is passed along with it.
        val bean = OssUploadBean(
            videoPath, 3, "", 0, coverOssId,
            media.duration, true, 0, false
        )
        uploader?.listener = object : OssUploadListener {
            override fun onUploadError(code: Int, msg: String) {
                uploadState = STATE_FAILED
                callback?.onError(code, msg)

            }

            override fun onUploadSuccess(serverFileIdS: List<Int>, uploadBean: List<OssUploadBean>) {
                log(" video Success ${serverFileIdS[0]}")
                uploadState = STATE_SUCCESS
                callback?.onUploadSuccess(serverFileIdS, uploadBean)
            }

            override fun onItemStart(uploadBean: OssUploadBean) {
                // Offsets the video's share by the cover's part. Example: with videoTotalRatio 0.9
                // and uploadProgress 50, the result is 45 + 10 = 55.
                val progress = ((uploadBean.uploadProgress) * videoTotalRatio + ((1 - videoTotalRatio) * 100)).toInt()
                callback?.onProgress(progress)
            }
        }

        uploader?.upload(listOf(bean))
    }


    /**
     * 上传图片
     */
    fun postImages(items: List<LocalMedia>) {
        initUploader(imageUseType)
        val list = ArrayList<OssUploadBean>(items.size)
        items.forEach {
            val path = getUploadPath(it)
            list.add(OssUploadBean(path, 1, "", 0, 0, 0, true, 0, false))
        }

        // The total counts only beans that have a localPath, which matches the keys of ratioList
        // below.
        var total = 0L
        list.forEach { if (it.localPath != null) total += it.fileSize }

        val ratioList = mutableMapOf<String, Pair<Int, Float>>()//localPath -> (progress , ratio)
        // Maps each path to (progress 0, its share of the total size). For example, files of 300
        // and 100 bytes get 0.75 and 0.25. Items with the same localPath share one entry.
        list.forEach { ratioList[it.localPath ?: return@forEach] = 0 to it.fileSize.toFloat() / total }

        uploader?.listener = object : OssUploadListener {
            override fun onUploadError(code: Int, msg: String) {
                uploadState = STATE_FAILED
                callback?.onError(code, msg)
            }

            override fun onUploadSuccess(serverFileIdS: List<Int>, uploadBean: List<OssUploadBean>) {
                uploadState = STATE_SUCCESS
                callback?.onUploadSuccess(serverFileIdS, uploadBean)
            }

            override fun onItemStart(uploadBean: OssUploadBean) {
                log("upLoadImageFile  ${uploadBean.uploadProgress}")
                uploadBean.localPath?.let {
                    val get = ratioList[it]
                    ratioList[it] = uploadBean.uploadProgress to (get?.second ?: 0.0f)
                }
                // Sums progress times share for each file, truncating each term to Int. Example:
                // the first file at 100 and the second at 40 give 75 + 10 = 85.
                var totalProgress = 0
                for (item in ratioList.keys) {
                    totalProgress += ((ratioList[item]?.first ?: 0) * (ratioList[item]?.second ?: 0.0f)).toInt()
                }
                log("totalProgress  $totalProgress")
                callback?.onProgress(totalProgress)

            }
        }

        uploader?.upload(list)
    }

    /**
     * cancelAll goes to the shared uploader, so it stops whichever stage is running; if no upload
     * has started, uploader is null and nothing happens.
     */
    fun cancel() {
        release()
        uploader?.cancelAll()
    }

    fun release() {

    }

    /**
     * Replays the values stored by startUpload; before any startUpload, mediaList is null and the
     * call reports error -2.
     */
    fun post() {
        startUpload(imageUseType, videoUseType, mediaList, callback)
    }

    /**
     * A null or empty list reports -2 on the caller's thread and stores nothing. If the first item
     * is a video, only that item is uploaded and the rest are ignored.
     */
    fun startUpload(ossImageUseType: String, ossVideoUseType: String, items: List<LocalMedia>?, uploadCallback: UploadCallback?) {
        if (items == null || items.isEmpty()) {
            uploadCallback?.onError(-2, "data is null")
            return
        }
        imageUseType = ossImageUseType
        videoUseType = ossVideoUseType
        callback = uploadCallback
        mediaList = items
        if (PictureMimeType.isHasVideo(items[0].mimeType)) {
            postVideo(items[0])
        } else {
            postImages(items)
        }
    }

    /**
     * onMediaChanged, onStatusChanged and onAccostRoom default to no-ops and are not called in
     * this class.
     */
    interface UploadCallback {
        fun onError(code: Int, msg: String)
        fun onUploadSuccess(serverFileIdS: List<Int>, uploadBean: List<OssUploadBean>)
        fun onProgress(progress: Int)
        fun onMediaChanged(list: List<LocalMedia>?) = Unit
        fun onStatusChanged(code: Int, msg: String) = Unit
        fun onAccostRoom(data: MainAccostRoomBO) = Unit


    }

    fun log(string: String) {
    }

}
