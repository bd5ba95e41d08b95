/*
 * Handles the cover stage of a video upload. Progress is the cover's percentage scaled by
 * coverTotalRatio. On success, the cover's server id goes to MediaPostTask.uploadVideo, which
 * installs its own listener for the video stage. Errors mark the task failed and go straight to
 * the callback.
 */
package com.sellelin.destiny.module.tabmain.dynamic

import app.oss.OssUploadListener
import com.blankj.utilcode.util.FileUtils
import com.sellelin.destiny.oss.bean.OssUploadBean
import com.luck.picture.lib.entity.LocalMedia

internal class VideoUploadListener(
    private val task: MediaPostTask,
    private val media: LocalMedia,
    private val videoTotalRatio: Float,
    private val coverTotalRatio: Float,
) : OssUploadListener {
    override fun onUploadError(code: Int, msg: String) {
        task.uploadState = MediaPostTask.STATE_FAILED
        task.callback?.onError(code, msg)
    }

    override fun onUploadSuccess(serverFileIdS: List<Int>, uploadBean: List<OssUploadBean>) {
        // Only the first id is read, because a single cover bean was uploaded.
        val coverOssId = serverFileIdS[0].toLong()
        FileUtils.delete(task.coverFilePath)//上传成功后删除封面
        task.uploadVideo(coverOssId, media, videoTotalRatio)

    }

    override fun onItemStart(uploadBean: OssUploadBean) {
        val i = (uploadBean.uploadProgress * coverTotalRatio).toInt()
        task.callback?.onProgress(i)
        task.log("$i uploadProgress ${uploadBean.uploadProgress}  coverTotalRatio $coverTotalRatio ")
    }
}
