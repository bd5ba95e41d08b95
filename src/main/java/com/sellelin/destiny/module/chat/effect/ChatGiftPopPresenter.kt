/*
 * Queues gift effects from member pops, system messages, group messages and gift lists, downloads
 * each effect file, and plays the files one at a time on a shared SVGAImageView. Member gifts go
 * first to the pop view, and any it does not show wait in a member queue that is drained through
 * pollGiftMember. Each big gift is appended to bigGiftQueue before its download starts. The
 * download callback records localPath and calls playNextGift, which plays only the head entry,
 * only once its file exists and nothing else is playing. Finishing or failing a decode clears the
 * playing flag and moves on to the next entry.
 */
package com.sellelin.destiny.module.chat.effect

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Point
import android.os.Build
import android.view.View
import android.view.WindowManager
import app.helper.DownloadManager
import app.helper.LikeHelper
import app.net.ApiClient
import app.net.ApiErrorHandler
import app.net2.NetRequestHelper
import com.blankj.utilcode.util.FileUtils
import com.sellelin.destiny.base.MainApplication
import com.sellelin.destiny.module.chat.GiftPursueQueue
import com.sellelin.destiny.module.chat.api.ChatApi
import com.sellelin.destiny.module.chat.bean.BigGiftBo
import com.sellelin.destiny.module.chat.widget.GiftPopAnimationView
import com.sellelin.destiny.nim.attachment.GiftMemberBO
import com.sellelin.destiny.nim.attachment.GiftSystemMessageAttachment
import com.sellelin.destiny.nim.attachment.GroupGiftMessageAttachment
import com.sellelin.destiny.utils.StoragePaths
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import java.io.File
import java.io.FileInputStream
import java.util.LinkedList

/**
 * 処理礼物动画、礼物弹窗的presenter
 */
class ChatGiftPopPresenter(
    private val popView: GiftPopAnimationView?,
    private val giftView: SVGAImageView,
) {

    @Volatile
    private var playing = false
    private val bigGiftQueue by lazy {
        LinkedList<BigGiftBo>()
    }
    private val giftMemberQueue by lazy {
        LinkedList<GiftMemberBO>()
    }
    /**
     * Building the parser also switches on SVGA library logging, once, on first use.
     */
    private val svgaPlayer by lazy {
        com.opensource.svgaplayer.utils.log.SVGALogger.setLogEnabled(true)
        SVGAParser(MainApplication.getInstance())
    }

    init {
        popView?.setHolder(this)
    }

    /**
     * The member is always offered to the pop view; the big-gift entry carries only the two URLs
     * and the count, with every other field zero, empty or null.
     */
    fun showGiftMember(grilgiftMessage: GiftMemberBO) {
        enqueueGiftMember(grilgiftMessage)
        if (grilgiftMessage.giftGifUrl.isNullOrEmpty().not()) {
            val bigGiftBo = BigGiftBo(
                0, 0, "", 0, "", 0, null,
                grilgiftMessage.giftGifUrl,
                grilgiftMessage.fullGiftGifUrl ?: "",
                "",
                grilgiftMessage.count
            )
            bigGiftQueue.add(bigGiftBo)
            startDownload(bigGiftBo)
        } else if (grilgiftMessage.needFlyAnim) {
            LikeHelper.showLikeAnimation(imageUrl = grilgiftMessage.imageUrl ?: "")
        }
    }

    /**
     * 长屏机型优先使用全屏礼物动画，下载完成后尝试播放
     */
    private fun startDownload(bigGiftBo: BigGiftBo) {
        // Tall screens use the full-screen variant when one is given. The local path is built from
        // the same directory and file name passed to the download, so it points at the downloaded
        // file.
        val url = if (isTallScreen() && bigGiftBo.fullGiftGifUrl.isNotEmpty()) {
            bigGiftBo.fullGiftGifUrl
        } else {
            bigGiftBo.giftGifUrl
        }
        val fileName = FileUtils.getFileName(url)
        val localPath = "${StoragePaths.giftDir}${File.separator}$fileName"
        DownloadManager.INSTANCE.download(
            url,
            StoragePaths.giftDir,
            {
                // localPath stays empty until this callback runs, so the entry blocks the head of
                // the queue until then.
                bigGiftBo.localPath = localPath
                playNextGift()
            },
            0,
            fileName,
            null)
    }

    fun pollGiftMember(): GiftMemberBO? {
        return giftMemberQueue.poll()
    }

    private fun enqueueGiftMember(bo: GiftMemberBO) {
        // A true result means the pop view showed the gift at once; a null popView gives null ==
        // true, which is false, so the gift is queued.
        if (popView?.showGift(bo) == true) {
            return
        }
        giftMemberQueue.add(bo)
    }


    /**
     * 处理接收到的礼物动画消息
     */
    fun onSystemGiftMessage(giftMessage: IMMessage) {
        val attachment = giftMessage.attachment as GiftSystemMessageAttachment
        val bigGiftBo = BigGiftBo(
            0, attachment.giftRecordID, "", 0, "", 0, null,
            attachment.giftEffectUrl,
            attachment.fullGiftGifUrl,
            "",
            attachment.giftNum
        )
        // Duplicate check by giftRecordID: a repeated message for a record still in the queue is
        // ignored, with no download and no report. A record that has already finished and left the
        // queue is accepted again.
        var jump = false
        bigGiftQueue.forEach {
            if (it.giftRecordID == attachment.giftRecordID) {
                jump = true
                return@forEach
            }
        }
        if (jump) {
            return
        }
        bigGiftQueue.add(bigGiftBo)
        startDownload(bigGiftBo)
        // Receipt is reported only for system gifts, after enqueueing.
        reportGiftReceive(bigGiftBo)
    }

    /**
     * 处理接收到的礼物动画
     */
    fun onGroupGiftMessage(giftMessage: IMMessage) {
        // Group gifts have giftRecordID 0 and are not deduplicated.
        val attachment = giftMessage.attachment as GroupGiftMessageAttachment
        val bigGiftBo = BigGiftBo(
            0, 0, "", 0, "", 0, null,
            attachment.giftGifUrl,
            attachment.fullGiftGifUrl,
            "",
            attachment.count
        )
        bigGiftQueue.add(bigGiftBo)
        startDownload(bigGiftBo)
    }

    companion object {
        @SuppressLint("ObsoleteSdkInt")
        fun isTallScreen(): Boolean {
            if (Build.VERSION.SDK_INT < 21) {
                return false
            }
            val windowManager = MainApplication.getInstance().getSystemService(Context.WINDOW_SERVICE)
            if (windowManager is WindowManager) {
                val display = windowManager.defaultDisplay
                val size = Point()
                display.getRealSize(size)
                val width: Float
                val height: Float
                // Long side over short side, independent of orientation: 1080x2340 gives about
                // 2.17, which counts as tall; 1080x1920 gives about 1.78, which does not.
                if (size.x < size.y) {
                    width = size.x.toFloat()
                    height = size.y.toFloat()
                } else {
                    width = size.y.toFloat()
                    height = size.x.toFloat()
                }
                if (height / width >= 1.97f) {
                    return true
                }
            }
            return false
        }
    }


    private fun reportGiftReceive(bigGiftBo: BigGiftBo) {
        val params = HashMap<String, Any>()
        params["giftRecordID"] = bigGiftBo.giftRecordID

        // The request runs on a fresh IO scope; its result is ignored and error toasts are
        // suppressed.
        NetRequestHelper.requestData(
            CoroutineScope(SupervisorJob() + Dispatchers.IO),
            {
                ApiClient.createService(ChatApi::class.java)
                    .receiveGiftV2(ApiClient.buildRequestBody(params))
            },
            {
            },
            object : ApiErrorHandler() {
                override fun showErrorToast(code: Int, message: String?, data: Any?) {
                }
            })
    }

    fun addGiftList(giftList: ArrayList<BigGiftBo>) {
        giftList.forEach { bigGiftBo ->
            if (bigGiftBo.giftGifUrl.isNotEmpty()) {
                bigGiftQueue.add(bigGiftBo)
                startDownload(bigGiftBo)
            }
        }
    }

    /**
     * 队列为空就隐藏
     */
    fun playNextGift() {
        // Returns while GiftPursueQueue holds a pending gift, leaving the view's visibility
        // unchanged.
        if (GiftPursueQueue.INSTANCE.hasPendingGift()) {
            return
        }
        if (playing) {
            return
        }
        val bigGiftBo = bigGiftQueue.firstOrNull()
        if (bigGiftBo == null) {
            giftView.visibility = View.GONE
            return
        }
        // The head has not finished downloading yet, so later entries wait even if their files are
        // ready, which keeps arrival order.
        if (bigGiftBo.localPath.isEmpty()) {
            return
        }
        giftView.visibility = View.VISIBLE
        playing = true
        // num counts the remaining plays. An entry with num 3 stays at the head and plays three
        // times, each play decoding the file again, and is removed on the play where num is 1. A
        // num of 0 or less plays once.
        if (bigGiftBo.num <= 1) {
            bigGiftQueue.remove(bigGiftBo)
        } else {
            bigGiftBo.num--
        }
        svgaPlayer.decodeFromInputStream(
            FileInputStream(bigGiftBo.localPath),
            "",
            object : SVGAParser.ParseCompletion {

                override fun onComplete(videoItem: SVGAVideoEntity) {
                    val drawable = SVGADrawable(videoItem)
                    giftView.setImageDrawable(drawable)
                    giftView.setCallback(object : com.opensource.svgaplayer.SVGACallback {
                        override fun onStep(p0: Int, p1: Double) {
                        }

                        override fun onRepeat() {
                        }

                        // Clearing the view before recursing releases the finished drawable, and
                        // the next entry, if any, starts right away.
                        override fun onFinished() {
                            playing = false
                            giftView.clear()
                            playNextGift()
                        }

                        override fun onPause() {

                        }

                    })
                    giftView.startAnimation()
                }

                // A failed decode still uses up that play, because the count was already
                // decremented or the entry removed, and playback moves on.
                override fun onError() {
                    playing = false
                    playNextGift()
                }
            }, true
        )
    }

}
