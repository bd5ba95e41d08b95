package com.sellelin.destiny.module.girlfriend.view

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.BusUtils
import com.sellelin.destiny.R
import com.sellelin.destiny.base.MainApplication
import com.sellelin.destiny.module.girlfriend.bean.ChooseSongBO
import com.sellelin.destiny.module.girlfriend.bean.EnterGirlFriendBean
import com.sellelin.destiny.module.girlfriend.invite.KtvMusicManager
import com.sellelin.destiny.module.girlfriend.music.ToneTuningView
import com.sellelin.destiny.module.room.bean.RoomMemberBO
import com.sellelin.destiny.module.room.view.ktv.RoomKTVView
import com.netease.nim.uikit.business.session.module.ModuleProxy
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage
import com.netease.nimlib.sdk.msg.MessageBuilder
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.noober.background.view.BLConstraintLayout
import com.ixveno.baselibrary.common.LoadingView
import app.helper.UserRepository
import app.resources.ViewIds
import app.chat.messages.ChatListAdapter
import org.libpag.PAGView

@SuppressLint("MissingPermission", "ViewConstructor")
class GirlfriendRoomContentView(
    context: Context,
) : ConstraintLayout(context), LoadingView, ModuleProxy {

    private var roomData: EnterGirlFriendBean? = null
    private var hasApplied = false
    private var mMessagePanel: ChatListAdapter? = null

    @SuppressLint("CheckResult")
    private fun sendRoomTips() {
        if (roomData?.friendRoomInfo?.creatorInfo?.userID == UserRepository.userId) {
            mMessagePanel?.X(
                MessageBuilder.createTipMessage(
                    roomData?.friendRoomInfo?.chatRoomID,
                    SessionTypeEnum.ChatRoom
                ).apply {
                    remoteExtension = linkedMapOf<String, Any>().apply {
                        put("type", "-2")
                    }
                })
        } else if (roomData?.friendRoomInfo?.isCollageTable != true) {
            mMessagePanel?.X(
                createTip(
                    MainApplication.application.getString(R.string.str_welcome_please_do_not_participate_in_any_illegal_activities)
                )
            )
        }
    }

    private fun retryMusic() {
        val musicInfo = roomData?.friendRoomInfo?.musicInfo
        if (roomData?.friendRoomInfo?.isOpenMusic == true) {
            KtvMusicManager.setVoiceMode(1)
            findViewById<ListenMusicView>(ViewIds.listen_music_view).run {
                setRoomInfo(isRoomCreator(), roomData?.friendRoomInfo)
                setViewTypeAndInit(1)
            }
            if (isRoomCreator()) {
                findViewById<MusicFloatView>(ViewIds.music_float_view)?.setControlsVisible(true)
                BusUtils.post("EVENT_RETRY_MUSIC")
            } else {
                findViewById<MusicFloatView>(ViewIds.music_float_view)?.setControlsVisible(false)
                if (musicInfo?.status == 1) {  //播放中
                    findViewById<MusicFloatView>(ViewIds.music_float_view)?.startCoverRotation()
                }
            }
        }
    }

    private fun playGiftAnimation() {
        val pagView = findViewById<GirlFriendBottomActionView>(ViewIds.bottomActionView)
            .findViewById<PAGView>(ViewIds.pag_gift)
        pagView.repeatCount = 1
        pagView.setFile(pagSendGift)
        pagView.play()
    }

    private fun closeKtv() {
        roomData?.friendRoomInfo?.ktvInfo?.openKtv = false
        setKtvBackground(false)
        findViewById<ListenMusicView>(ViewIds.ktv_music_view).getPage(1)?.onRoomReset()
        findViewById<RoomKTVView>(ViewIds.ktv_view).clearSong()
        initKtvView()
    }

    private fun handleOnlineApplyResult(message: ChatRoomMessage, isCreator: Boolean) {
        val userId = message.remoteExtension?.get("userID")?.toString() ?: return
        val operateType = message.remoteExtension?.get("operateType")?.toString()?.toIntOrNull() ?: return
        if (UserRepository.userId != userId){
            return
        }
        hasApplied = false
        if (operateType == 1){  //同意
            applyMic()
            reportRoomEnter()
        } else {  //拒绝
            if (isCreator){
                ToastUtils.showShort(R.string.str_creator_refuse_you_apply)
            } else {
                val type = message.remoteExtension?.get("subType")?.toString() ?: return
                if (type == ""){
                    if (roomData?.isMaleCreator == true){
                        ToastUtils.showShort(MainApplication.application.getString(R.string.str_the_lady_has_declined_your_invitation))
                    }else{
                        ToastUtils.showShort(R.string.str_creator_refuse_you_apply)
                    }
                } else if (type == ""){
                    if (roomData?.isMaleCreator == true){
                        ToastUtils.showShort(R.string.str_creator_refuse_you_apply)
                    }else{
                        ToastUtils.showShort(R.string.str_male_refuse_you_apply)
                    }
                }
            }
            BusUtils.post("EVENT_REFUSE_ONLINE_APPLY")
        }
    }

    /**
     * 显示KTV模式
     */
    @SuppressLint("CheckResult", "PrivateApi")
    private fun openKtvMode(
        musicInfo: ChooseSongBO,
        ownerInfo: RoomMemberBO,
        isCollection: Boolean
    ) {
        roomData?.friendRoomInfo?.ktvInfo?.openKtv = true
        findViewById<BLConstraintLayout>(ViewIds.bcl_open_ktv_music).visibility = View.GONE
        val manager = KtvMusicManager
        manager.setVoiceMode(2)
        manager.playIfOwner(musicInfo, ownerInfo) {
            findViewById<ToneTuningView>(ViewIds.tone_tuning_view).refresh()
            findViewById<ListenMusicView>(ViewIds.ktv_music_view)
                .getPage(1)
                ?.onShow()
            findViewById<ListenMusicView>(ViewIds.ktv_music_view).refreshPageAt(0)

            if (!findViewById<GirlFriendBottomActionView>(ViewIds.bottomActionView).isMicOpened()) {
                findViewById<GirlFriendBottomActionView>(ViewIds.bottomActionView).openMic()
                ToastUtils.showShort(R.string.str_open_mic_by_ktv)
            }
        }
        findViewById<RoomKTVView>(ViewIds.ktv_view).run {
            visibility = View.VISIBLE

            registerListener()
            bindSong(musicInfo, ownerInfo, isCollection)
            post { refreshRoomDelayed() }
        }
        setKtvBackground(true)
    }

}
