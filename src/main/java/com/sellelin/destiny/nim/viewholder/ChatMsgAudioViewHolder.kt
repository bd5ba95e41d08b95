/*
 * Renders a voice-message bubble in the chat list and drives its play and stop icon through the
 * shared MessageAudioControl. convertContentView binds the views, mirrors the layout for left or
 * right messages, sizes the bubble from the clip length and shows the income amount. It then tags
 * the text view with the message uuid and either attaches or detaches this holder's listener,
 * depending on whether the shared player is on this message. A click downloads an incoming clip
 * that is not yet on the device, or else starts playback. The listener's callbacks swap the
 * animated and static icons only while the tag still matches the message.
 */
package com.sellelin.destiny.nim.viewholder

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.sellelin.destiny.R
import com.sellelin.destiny.base.MainApplication
import com.sellelin.destiny.nim.adapter.MessageListAdapter
import com.sellelin.destiny.rtc.RtcManager
import com.sellelin.destiny.utils.image.ImageLoader
import com.netease.nim.uikit.business.session.audio.MessageAudioControl
import com.netease.nim.uikit.common.media.audioplayer.BaseAudioControl
import com.netease.nim.uikit.common.media.audioplayer.Playable
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter
import com.netease.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder
import com.netease.nim.uikit.common.util.sys.TimeUtil
import com.netease.nim.uikit.impl.NimUIKitImpl
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.msg.MsgService
import com.netease.nimlib.sdk.msg.attachment.AudioAttachment
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum
import com.netease.nimlib.sdk.msg.model.IMMessage

import app.helper.RtcTipHelper
import app.chat.message.util.getIncomeMoney

import me.jessyan.autosize.utils.AutoSizeUtils

/**
 * 语音消息项
 */
open class ChatMsgAudioViewHolder(adapter: MessageListAdapter) :
    BaseChatMsgViewHolder(adapter) {
    /**
     * Delay handed to startPlayAudioDelay on every click; it stays 0, so playback is asked for
     * without a wait.
     */
    private var PLAY_AUDIO_DELAY = 0
    /**
     * Taken from MessageAudioControl.getInstance on each bind, so every holder talks to the same
     * player and competes for its one listener slot.
     */
    private var audioControl: MessageAudioControl? = null
    /**
     * The three lateinit views are assigned in convertContentView, so any method that touches
     * them, including the listener callbacks, depends on a bind having run first.
     */
    lateinit var bclContent:ViewGroup
    lateinit var tvContent:TextView
    lateinit var ivAudio:ImageView

    /**
     * Left messages get horizontal bias 0 and a 20dp start margin on the text, and right messages
     * get bias 1 and a 20dp end margin. The margin on the other side is zeroed because recycled
     * holders may carry the previous message's side. It ends with stopPlay, so a reused holder
     * never keeps a playing animation.
     */
    private fun setAudioView() {
        if (isLeftMessage){
            tvContent?.apply {
                val layoutParams=layoutParams as ConstraintLayout.LayoutParams
                layoutParams.horizontalBias=0f
                layoutParams.marginStart=AutoSizeUtils.dp2px(MainApplication.application, 20f)
                layoutParams.marginEnd=0
                setLayoutParams(layoutParams)
            }

            ivAudio?.apply {
                val layoutParams=layoutParams as ConstraintLayout.LayoutParams
                layoutParams.horizontalBias=0f
                setLayoutParams(layoutParams)
            }
        }else{
            tvContent?.apply {
                val layoutParams=layoutParams as ConstraintLayout.LayoutParams
                layoutParams.horizontalBias=1f
                layoutParams.marginEnd=AutoSizeUtils.dp2px(MainApplication.application, 20f)
                layoutParams.marginStart=0
                setLayoutParams(layoutParams)
            }

            ivAudio?.apply {
                val layoutParams=layoutParams as ConstraintLayout.LayoutParams
                layoutParams.horizontalBias=1f
                setLayoutParams(layoutParams)
            }
        }
        setViewStyle(tvContent)
        stopPlay()
    }
    override fun convertContentView(
        holder: BaseViewHolder,
        message: IMMessage,
        position: Int,
        includeReceiveGiftReplyEvent: Boolean
    ) {
        // The views must be bound before setAudioView and setDuration run, because both read these
        // lateinit fields.
        bclContent=holder.getView(R.id.bcl_content)
        tvContent = holder.getView(R.id.tv_audio_content)
        ivAudio=holder.getView(R.id.iv_audio)
        val audio = message.attachment as AudioAttachment
        bclContent.background = if (isLeftMessage) leftMessageBackground else rightMessageBackground
        setAudioView()

        // setDuration both resizes the bubble and writes the seconds label.
        setDuration(audio.duration)
        val audioIncome = getIncomeMoney(message.remoteExtension)
        setMoneyAmount(audioIncome)

        audioControl = MessageAudioControl.getInstance(MainApplication.application)
        audioControl?.setEarPhoneModeEnable(false)
        // isTheSame later compares against this tag, so a recycled holder ignores player callbacks
        // meant for the message it showed before.
        tvContent.tag = message.uuid
        // If another message is playing, the listener is cleared only when it is this holder's
        // own, so another holder's live listener is left alone. If this message is playing, the
        // listener is reattached and the animation restarts after a rebind.
        if (!isMessagePlaying(audioControl, message)) {
            if (audioControl?.getAudioControlListener() != null && audioControl?.getAudioControlListener() == onPlayListener) {
                audioControl?.changeAudioControlListener(null)
            }
            stopPlay()
        } else {
            audioControl?.changeAudioControlListener(onPlayListener)
            startPlay()
        }
    }

    /**
     * Returns early when there is no message, while the list is still loading, when the tip check
     * blocks, or when showConflictToast reports a conflict.
     */
    public override fun messageClick(view: View) {
        if (getMessage() == null) {
            return
        }
        if (!adapter.contact.isLoadFinished()) {
            return
        }
        if (RtcTipHelper.isTipBlocked(1)){
            return
        }
        if (RtcManager.INSTANCE.showConflictToast(2, true, null, false)) return
        if (audioControl != null) {
            val message = getMessage()!!
            // An incoming clip that is not yet transferred is only downloaded, and only from the
            // fail or def states, so a click during a transfer does nothing. Outgoing clips and
            // transferred incoming clips play, and auto-play of the next clip follows the UIKit
            // option.
            if (message.direct == MsgDirectionEnum.In &&
                getMessage()!!.attachStatus != AttachStatusEnum.transferred
            ) {
                if (getMessage()!!.attachStatus == AttachStatusEnum.fail
                    || getMessage()!!.attachStatus == AttachStatusEnum.def
                ) {
                    NIMClient.getService(MsgService::class.java)
                        .downloadAttachment(getMessage(), false)
                }
            } else {
                audioControl?.startPlayAudioDelay(PLAY_AUDIO_DELAY.toLong(), getMessage(), onPlayListener)
                audioControl?.setPlayNext(
                    !NimUIKitImpl.getOptions().disableAutoPlayNextAudio,
                    adapter as BaseMultiItemFetchLoadAdapter<*, *>,
                    getMessage()
                )
            }
        }
    }

    /**
     * ****************************** 语音播放 ***************************************
     */
    private fun setDuration(duration: Long) {
        // The label is the whole seconds followed by a double-quote mark, so a 5000 ms clip shows
        // 5".
        val secondsByMilliseconds = TimeUtil.getSecondsByMilliseconds(duration)
        val bubbleWidth = calculateBubbleWidth(secondsByMilliseconds)
        bclContent.layoutParams = (bclContent.layoutParams as FrameLayout.LayoutParams).apply {
            width = bubbleWidth
        }
        tvContent.text = """$secondsByMilliseconds""""
    }

    // 2秒及以下---> 70dp
    // 3(含)-10(含)秒---> 70dp + (x-2)*8
    // 11(含)-20(含)秒---> 134dp
    // 21(含)-30(含)秒---> 134dp + (x-20)*2
    // 31(含)-60(含)秒---> 154dp + (x-30)
    // 60秒以上---> 154dp + 30
    private fun calculateBubbleWidth(duration: Long): Int {
        var bubbleWidth: Int
        bubbleWidth = AutoSizeUtils.dp2px(MainApplication.application, 70f)
        val bubbleWidthRef134 = AutoSizeUtils.dp2px(MainApplication.application, 134f)
        val bubbleWidthRef154 = AutoSizeUtils.dp2px(MainApplication.application, 154f)
        if (duration <= 2) {
            return bubbleWidth
        } else if (3 <= duration && duration <= 10) {
            bubbleWidth += (8 * (duration - 2)).toInt()
        } else if (11L <= duration && duration <= 20L) {
            bubbleWidth = bubbleWidthRef134
        } else if (21L <= duration && duration <= 30L) {
            bubbleWidth = (bubbleWidthRef134 + 2 * (duration - 20)).toInt()
        } else if (31L <= duration && duration <= 60L) {
            bubbleWidth = bubbleWidthRef154 + 1 * (duration - 30).toInt()
        } else {
            bubbleWidth = 30 + bubbleWidthRef154
        }

        return bubbleWidth
    }

    /**
     * The playing clip is compared with isTheSame, so only that exact message counts; a null
     * control or no current clip gives false.
     */
    private fun isMessagePlaying(audioControl: MessageAudioControl?, message: IMMessage?): Boolean {
        return audioControl != null && audioControl.getPlayingAudio() != null && audioControl.getPlayingAudio()
            .isTheSame(message)
    }

    /**
     * Picks the animated drawable by side, with a separate one for left messages in group chats;
     * right messages use one drawable whether or not the chat is a group.
     */
    private fun startPlay() {
        var playingId: Int
        if (isLeftMessage && isGroupMessage()) {
            playingId = R.drawable.gif_group_left_audio
        } else if (isLeftMessage && !isGroupMessage()) {
            playingId = R.drawable.gif_audio_left
        } else {
            playingId = R.drawable.gif_audio_right
        }
        ImageLoader.loadResourceImage(MainApplication.application, playingId, ivAudio)

    }

    /**
     * Mirrors startPlay's choice with static icons and sets the resource directly instead of going
     * through ImageLoader.
     */
    private fun stopPlay() {
        var defaultId: Int
        if (isLeftMessage && isGroupMessage()) {
            defaultId = R.drawable.ic_group_left_audio
        } else if (isLeftMessage && !isGroupMessage()) {
            defaultId = R.drawable.icon_left_audio
        } else {
            defaultId = R.drawable.icon_right_audio
        }
        ivAudio.setImageResource(defaultId)
    }

    /**
     * onAudioControllerReady skips the icon change when the tag no longer matches, during a video
     * meeting, or when showConflictToast returns true. onEndPlay only needs the tag to match.
     */
    private val onPlayListener: BaseAudioControl.AudioControlListener = object : BaseAudioControl.AudioControlListener {
        override fun onAudioControllerReady(player: Playable) {
            val uuid = getMessage()!!.uuid
            if (!isTheSame(uuid)) {
                return
            }
            if (isVideoMeeting){//过滤视频通话过程的操作
                return
            }
            if (RtcManager.INSTANCE.showConflictToast(2, true, null, false)){
                return
            }
            startPlay()
            // 开始播放，更新图标
        }

        override fun updatePlayingProgress(player: Playable, curPosition: Long) {}
        override fun onEndPlay(player: Playable) {
            val uuid = getMessage()!!.uuid
            if (!isTheSame(uuid)) {
                return
            }
            stopPlay()
        }
    }

    /**
     * An empty uuid never matches, even if the tag is empty too.
     */
    private fun isTheSame(uuid: String): Boolean {
        val tagUuid = tvContent.tag.toString()
        return !TextUtils.isEmpty(uuid) && uuid == tagUuid
    }

    override fun getContentResId(): Int {
        return R.layout.nim_message_audio_item
    }
}
