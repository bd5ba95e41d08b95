/*
 * Binds first messages in a RecyclerView, with one layout per message type chosen through
 * MessageTypeDelegate. Text items set their content. Image items are sized, loaded and open a
 * preview on click. Audio items get a width from their duration and a play control. Type 4 items
 * get no data. Audio messages are looked up by server ID in the IM message store: when one is
 * found it plays through the shared MessageAudioControl; otherwise AudioClickListener plays the
 * message URL through AudioAutoPlayer. Each audio view's tag holds the bound message uuid, so
 * playback callbacks skip views that were recycled for another message.
 */
package com.sellelin.destiny.module.tabmain.adapter

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sellelin.destiny.R
import com.sellelin.destiny.base.BaseAdapter
import com.sellelin.destiny.base.MainApplication
import com.sellelin.destiny.module.tabmain.bean.FirstMessageBO
import com.sellelin.destiny.utils.OssImageUrl
import com.sellelin.destiny.utils.image.ImageLoader
import com.sellelin.destiny.view.rclayout.RCImageView
import com.netease.nim.uikit.business.session.audio.MessageAudioControl
import com.netease.nim.uikit.common.media.audioplayer.BaseAudioControl
import com.netease.nim.uikit.common.media.audioplayer.Playable
import com.netease.nim.uikit.common.util.sys.TimeUtil
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.msg.MsgService
import com.netease.nimlib.sdk.msg.attachment.AudioAttachment
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.ixveno.baselibrary.common.ClickUtils
import com.blankj.utilcode.util.SizeUtils
import me.jessyan.autosize.utils.AutoSizeUtils
import app.helper.AudioAutoPlayer

class ViewFirstMessageAdapter : BaseAdapter<FirstMessageBO, BaseViewHolder>(0) {

    private val audioDelay = 0
    /**
     * Width of the list's parent in px. A value of 0 means unknown and turns image scaling off.
     */
    private var parentWidth = 0
    /**
     * Created on the first audio bind that finds an IM message, then reused for every later bind.
     */
    private var audioControl: MessageAudioControl? = null
    private val widthRatio: Float by lazy { 0.23050848F }
    private val maxImageSize: Int by lazy { SizeUtils.dp2px(136.0F) }
    private val aspectRatio: Float by lazy { 0.7794118F }

    init {
        // Each of the four view types the delegate can return gets its own layout. Type 4 covers
        // every unknown message type.
        setMultiTypeDelegate(MessageTypeDelegate().also {
            it.addItemType(1, R.layout.view_item_first_message_text)
            it.addItemType(2,R.layout.view_item_first_message_image)
            it.addItemType(3,R.layout.view_item_first_message_audio)
            it.addItemType(4,R.layout.view_item_first_message_unknow)
        })
    }

    override fun convert(holder: BaseViewHolder, message: FirstMessageBO) {
        // Types 1 to 3 equal the message type. Type 4 falls through this when and binds nothing.
        when (getItemViewType(holder.adapterPosition)) {
            2 -> {
                val ivImage = holder.getView<RCImageView>(R.id.iv_image)

                // 父布局宽度较小时按比例缩小图片条目
                if (parentWidth > 0 && widthRatio * parentWidth < maxImageSize) {
                    holder.itemView.layoutParams.apply {
                        height = (widthRatio * parentWidth).toInt() - 10
                        width = (height * aspectRatio).toInt()
                    }
                }

                ivImage.setRadius(AutoSizeUtils.dp2px(MainApplication.getInstance(), 8F))
                ImageLoader.loadImageWithPlaceholders(
                    context,
                    OssImageUrl.cropWebpUrl(message.url, message.w, message.h),
                    ivImage,
                    R.drawable.default_image_bg,
                    R.drawable.default_image_bg
                )

                // The listener captures this message, so each bind replaces the click target for a
                // recycled view.
                ClickUtils.singleClick(holder.getView<View>(R.id.item_image), ImageClickListener(message, this))
            }
            1 -> holder.setText(R.id.item_text, message.content)
            3 -> {
                val itemAudio = holder.getView<ViewGroup>(R.id.item_audio)
                val tvContent = holder.getView<TextView>(R.id.tv_content)
                val ivAudio = holder.getView<ImageView>(R.id.iv_audio)

                // serverID must be non-null here, or !! throws. The found IM message supplies the
                // attachment, the direction and the transfer state.
                val list = NIMClient.getService(MsgService::class.java)
                    .queryMessageListByServerIdBlock(listOf(message.serverID!!))


                if (list.isNullOrEmpty() || list.size < 1) {
                    // Clearing the tag makes any IM callback left over from an earlier binding of
                    // this view fail matchesViewTag. Without an IM message, the duration comes
                    // from message.dur and clicks play message.url.
                    tvContent.tag = null
                    val audioAutoPlay = AudioAutoPlayer.getInstance()
                    bindAudioDuration(message.dur, itemAudio, tvContent)
                    ClickUtils.singleClick(
                        itemAudio,
                        AudioClickListener(
                            audioAutoPlay = audioAutoPlay,
                            adapter = this,
                            ivImage = ivAudio,
                            message = message
                        )
                    )
                    return
                }
                // Only the first result is used. Its attachment must be an AudioAttachment, or the
                // cast throws.
                val audioMessage = list[0]
                val audioAttachment = audioMessage.attachment as AudioAttachment
                bindAudioDuration(audioAttachment.duration, itemAudio, tvContent)
                // init audio player
                if (audioControl == null) {
                    audioControl = MessageAudioControl.getInstance(MainApplication.getInstance())
                }
                // This is applied on every audio bind, not only when the controller is created.
                audioControl?.setEarPhoneModeEnable(false)


                // Ties this view to the message uuid, which the listener callbacks below check
                // before changing the icon.
                tvContent.tag = audioMessage.uuid
                /**
                 * 播放回调设置
                 */
                val listener: BaseAudioControl.AudioControlListener =
                    object : BaseAudioControl.AudioControlListener {
                        override fun onAudioControllerReady(playable: Playable) {
                            if (!matchesViewTag(audioMessage.uuid, tvContent)) {
                                return
                            }
                            showPlayingIcon(ivAudio)
                        }

                        override fun updatePlayingProgress(playable: Playable, l: Long) {
                        }

                        override fun onEndPlay(playable: Playable) {
                            if (!matchesViewTag(audioMessage.uuid, tvContent)) {
                                return
                            }
                            showIdleIcon(ivAudio)
                        }
                    }
                // After a rebind, only the message the controller is playing re-attaches the
                // listener and shows the animated icon. Every other message shows the idle icon.
                if (!isPlayingMessage(audioControl, audioMessage)) {
                    if (audioControl?.audioControlListener != null
                        && audioControl?.audioControlListener == listener) {
                        audioControl?.changeAudioControlListener(null)
                    }
                    showIdleIcon(ivAudio)
                } else {
                    audioControl?.changeAudioControlListener(listener)
                    showPlayingIcon(ivAudio)
                }

                /**
                 * 点击播放回调设置
                 */
                ClickUtils.singleClick(itemAudio) {
                    // Incoming audio whose attachment is not yet transferred is never played. A
                    // failed or never-started download is restarted, and a download still in
                    // progress is left alone. Outgoing or fully transferred audio plays after
                    // audioDelay ms, which is 0.
                    if (audioControl != null) {
                        // 接收的语音附件尚未下载完成时，失败或未下载则重新下载，不播放
                        if (audioMessage.direct == MsgDirectionEnum.In && audioMessage.attachStatus != AttachStatusEnum
                                .transferred
                        ) {
                            if (audioMessage.attachStatus == AttachStatusEnum.fail
                                || audioMessage.attachStatus == AttachStatusEnum.def
                            ) {
                                NIMClient.getService(MsgService::class.java)
                                    .downloadAttachment(audioMessage, false)
                            }
                        } else {
                            audioControl?.startPlayAudioDelay(audioDelay.toLong(), audioMessage, listener)
                        }
                    }
                }

            }
        }
    }

    /**
     * This only stores the value, so images that are already bound are not resized until they bind
     * again.
     */
    fun setParentWidth(parentWidth: Int) {
        this.parentWidth = parentWidth
    }

    private fun isPlayingMessage(
            audioControl: MessageAudioControl?,
            message: IMMessage,
    ): Boolean {
        // Returns true only when the controller exists, has playing audio, and that audio
        // isTheSame as this message.
        return (audioControl?.getPlayingAudio() != null && audioControl.getPlayingAudio()
            .isTheSame(message))
    }


    private fun matchesViewTag(messageUuid: String?, tv: TextView): Boolean {
        val tag = tv.tag
        // A null tag becomes the string "null". A null or empty messageUuid never matches.
        val viewUuid = tag.toString()
        return !TextUtils.isEmpty(messageUuid) && messageUuid == viewUuid
    }

    /**
     * 计算音频消息显示宽度
     * 2秒及以下为最小宽度，3~10秒每秒增加8px，11~20秒固定宽度，21~30秒每秒增加2px，31~60秒每秒增加1px，超过60秒为固定最大宽度
     * @param duration 时长（秒）
     * @return 宽度（px）
     */
    private fun calcAudioWidth(duration: Long): Int {
        // The base widths are dp converted to px, but the per-second steps add raw px. For
        // example, 5 s gives dp2px(70) + 24, 25 s gives dp2px(134) + 10, 45 s gives dp2px(154) +
        // 15, and 90 s gives dp2px(154) + 30. A duration of 2 s or less, including 0, keeps
        // dp2px(70). 30 s gives dp2px(134) + 20, while 31 s gives dp2px(154) + 1.
        val context = MainApplication.getInstance()
        var durationWidth = AutoSizeUtils.dp2px(context, 70F) // 0-10s
        val baseWidth = AutoSizeUtils.dp2px(context, 134F) // 11-30s
        val middleWidth = AutoSizeUtils.dp2px(context, 154F) // 31s以上
        if (duration > 2 && duration <= 10) {
            durationWidth =
                (durationWidth.toLong() + (duration - 2).toLong() * 8L.toLong()).toInt()
        } else if (duration in 11..20) {
            return baseWidth
        } else if (duration in 21..30) {
            durationWidth =
                (baseWidth.toLong() + (duration - 20L).toLong() * 2L.toLong()).toInt()
        } else if (duration in 31..60) {
            durationWidth =
                (middleWidth.toLong() + (duration - 30L).toLong() * 1L.toLong()).toInt()
        } else if (duration > 60) {
            durationWidth = middleWidth + 30
        }
        return durationWidth
    }

    /**
     * 绑定音频数据
     *
     * @param duration 时长（毫秒）
     * @param itemAudio 音频条目
     * @param tvDuration 时长文本
     */
    private fun bindAudioDuration(
            duration: Long,
            itemAudio: ViewGroup,
            tvDuration: TextView,
    ) {
        // Converts milliseconds to seconds with TimeUtil. The seconds drive both the width and the
        // label.
        val duration = TimeUtil.getSecondsByMilliseconds(duration)
        val audioWidth = calcAudioWidth(duration)

        // The cast needs itemAudio's params to be RecyclerView.LayoutParams, as they are for a
        // view placed directly in the RecyclerView; otherwise it throws.
        val params =
            itemAudio.layoutParams as RecyclerView.LayoutParams
        // 设置内容显示宽度
        params.width = audioWidth + AutoSizeUtils.dp2px(MainApplication.getInstance(), 28F)
        // Reassigning the params makes the view lay out again with the new width.
        itemAudio.layoutParams = params
        // 设置音频时长
        tvDuration.text = "$duration\""
    }

    internal fun showPlayingIcon(ivAudio: ImageView) {
        // The animated drawable is loaded through ImageLoader, while showIdleIcon sets a static
        // resource directly. AudioClickListener and the IM listener both call these two methods.
        ImageLoader.loadResourceImage(
            MainApplication.getInstance(),
            R.drawable.gif_audio_left,
            ivAudio
        )
    }

    internal fun showIdleIcon(ivAudio: ImageView) {
        ivAudio.setImageResource(R.drawable.icon_left_audio)
    }
}
