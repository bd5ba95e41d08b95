package com.sellelin.destiny.module.chat

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.PersistableBundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.blankj.utilcode.util.BusUtils
import com.blankj.utilcode.util.VibrateUtils
import com.gyf.immersionbar.ImmersionBar
import com.sellelin.destiny.R
import com.sellelin.destiny.base.BaseActivity
import com.sellelin.destiny.base.MainApplication
import com.sellelin.destiny.module.chat.widget.PermissionAlertPopup
import com.sellelin.destiny.module.girlfriend.GirlfriendRoomViewManager
import com.sellelin.destiny.module.room.bean.RoomInfoBO
import com.sellelin.destiny.push.bean.RoomChatUserInfoBO
import com.sellelin.destiny.rtc.RtcManager
import com.sellelin.destiny.utils.CountdownManager
import com.sellelin.destiny.utils.CountdownTimer
import com.sellelin.destiny.utils.MainThread
import com.sellelin.destiny.utils.OssImageUrl
import com.sellelin.destiny.utils.SoundPlayer
import com.sellelin.destiny.utils.image.ImageLoader
import com.netease.nim.uikit.support.permission.MPermission
import com.noober.background.view.BLImageView
import com.ixveno.baselibrary.common.ClickUtils

class RoomDatingApplyActivity public constructor() : BaseActivity<RoomDatingApplyPresenter>() {
    private var roomUserInfo: RoomChatUserInfoBO? = null
    private var roomId: String? = null
    private val countdownConfig = CountdownTimer(1000L)
    private var startTime: Long = 0
    private var timeoutMillis: Int = 60 * 1000
    private val dotFrames = arrayOf(".", "..", "...")
    private var dotAnimator: ValueAnimator? = null

    private var floatDialog: com.sellelin.destiny.module.chat.widget.PermissionAlertPopup? = null
    private fun showFloatDialog() {
        floatDialog = com.sellelin.destiny.module.chat.widget.PermissionAlertPopup(this)
        floatDialog?.setOnConfirm {
            MainThread.runOnMainThread {
                RoomChatDatingPanel.toggleVisibility()
            }
        }
    }

    private fun startTimeoutCheck() {
        if (startTime == 0L) {
            startTime = System.currentTimeMillis()
        }

        // 注册心跳回调
        CountdownManager.register(countdownConfig) {
            // 检查是否超过时间
            if (System.currentTimeMillis() - startTime > timeoutMillis) {
                // 销毁当前Activity
                finish()
            }
        }
    }

    private fun startDotAnimation() {
        findViewById<TextView>(R.id.tv_dot)?.visibility=View.VISIBLE
        if (dotAnimator == null) {
            dotAnimator = ValueAnimator.ofInt(0, dotFrames.size).apply {
                duration = 1000L
                repeatCount = ValueAnimator.INFINITE
                addUpdateListener { animator ->
                    val position = animator.animatedValue as Int
                    findViewById<TextView>(R.id.tv_dot).text = dotFrames[position % dotFrames.size]
                }
            }
        }
        dotAnimator?.start()
    }

    private fun stopDotAnimation() {
        dotAnimator?.cancel()
        dotAnimator?.removeAllUpdateListeners()
    }

    private fun resetStartTime() {
        startTime = 0
        CountdownManager.unregister(countdownConfig)
    }


    private fun checkFloatPermission(): Boolean {
        if(MPermission.hasPermissionOnActivityResult(MainApplication.getInstance())) {
           VideoMeetingAndCoverListUtils.runCloseEvents()
            return true
        }
        floatDialog?.dismiss()
        showFloatDialog()
        floatDialog?.showDetails(MainApplication.getInstance().getString(R.string.str_need_open_float_view),null,MainApplication.getInstance().getString(R.string.str_not_open))
        return false
    }

    override fun initEnv() {
        ImmersionBar.with(this).init()
    }

    override fun afterInit() {
        findViewById<ImageView?>(R.id.iv_mini)?.let { ClickUtils.setClickListener(it, {
            checkFloatPermission()
        }) }
        findViewById<TextView?>(R.id.tv_off_ring)?.let {
            ClickUtils.setClickListener(it, {
                roomUserInfo?.getRoomID()?.let { it1 -> presenter?.refuseDating(it1) }

            }) }
        findViewById<TextView?>(R.id.tv_answer)?.let {
            ClickUtils.setClickListener(it,  {
                        val client =  GirlfriendRoomViewManager.getRoomView()
                        if(client!=null){
                            if(!client.isSelfOnline()) {
                              GirlfriendRoomViewManager.destroyRoomView()
                            }

                        }
                if(RtcManager.INSTANCE.showConflictToast(1,false,2,false)){
                    return@setClickListener
                }

                roomUserInfo?.getRoomID()?.let { it1 -> answerRoom(it1) }

            }) }

    }

    fun answerRoom(roomID:String){
        presenter?.passDating(roomID)
    }

    @SuppressLint("MissingPermission")
    override fun initView() {
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        roomUserInfo = VideoMeetingAndCoverListUtils.findActiveVideoUser()
        if (roomUserInfo==null){
            finish()
            return
        }
        roomId = roomUserInfo?.getRoomID()
        roomId?.let { presenter?.notifyVideoDatingShow(it) }
        ImageLoader.loadRoundedImage(
            MainApplication.getInstance(),
            "${roomUserInfo?.getAvatar()}${OssImageUrl.getSmallSizeParams()}",
            findViewById<BLImageView>(R.id.iv_avatar),
            4
        )

        ImageLoader.loadBlurredImage(
            MainApplication.getInstance(),
            "${roomUserInfo?.getAvatar()}${OssImageUrl.getSmallSizeParams()}",
            findViewById<ImageView>(R.id.iv_bg)
        )
        findViewById<TextView>(R.id.tv_name)?.text = roomUserInfo?.getNickname()
        val time = (roomUserInfo?.getDatingTime() ?: 0L)/60f
        val primaryText = MainApplication.getInstance().getString(R.string.str_agree_invite)
        val subText = if (roomUserInfo?.getType()==3){
            findViewById<TextView?>(R.id.tv_time)?.text = MainApplication.getInstance().getString(R.string.str_has_invited_you_to_a_video_call_minutes, time)
            primaryText+MainApplication.getInstance().getString(R.string.str_video_can_get_coin_to_answer,roomUserInfo?.getRose())
        }else{
            findViewById<TextView?>(R.id.tv_time)?.text =MainApplication.getInstance().getString(R.string.str_has_invited_you_to_a_video_call)
            primaryText + MainApplication.getInstance().getString(R.string.str_answer,roomUserInfo?.getRose())
        }


        val spannableString = SpannableStringBuilder(subText)
        spannableString.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(MainApplication.getInstance(), R.color.c_ffb45f)),
            primaryText.length,
            subText.length,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )
        findViewById<TextView?>(R.id.tv_answer)?.text =spannableString
        startDotAnimation()
        startTimeoutCheck()
        VibrateUtils.vibrate(longArrayOf(0, 500, 400), 0);
        SoundPlayer.play(R.raw.live_recive_chat_video_music, -1)
    }

    override fun initData() {
    }

    override fun isRegisterEventBus(): Boolean {
        return true
    }

    override fun onCreate(
        savedInstanceState: Bundle?,
        persistentState: PersistableBundle?
    ) {
        super.onCreate(savedInstanceState, persistentState)

    }

    override fun createPresenter(): RoomDatingApplyPresenter {
        return RoomDatingApplyPresenter()
    }

    fun endCall() {
      roomUserInfo?.let {
          val emitUserRoomId = it.getRoomID()
          VideoMeetingAndCoverListUtils.cancelRemoveJob(emitUserRoomId?:"")
          VideoMeetingAndCoverListUtils.removeUser(it.getUserID() ?: "", it.getRoomID() ?: "")
          finish()
      }
    }

    fun enterRoomChat(data: RoomInfoBO) {
        roomUserInfo?.let {
            val emitUserId = it.getUserID()
            emitUserId?:return
            val emitUserRoomId = data.roomID
            emitUserRoomId?.let {
                VideoMeetingAndCoverListUtils.cancelRemoveJob(emitUserRoomId)
                VideoMeetingAndCoverListUtils.removeUser(emitUserId, emitUserRoomId)
            }
            finish()
            if(FloatingWindowManager.floatingWindow!=null){
                FloatingWindowManager.destroy()
            }
           RoomChatActivity.launch(4, emitUserId, data)
        }
    }


    fun declineInvite() {
        roomUserInfo?.let {
            val emitUserId = it.getUserID()
            emitUserId?.let { it1 ->
                VideoMeetingAndCoverListUtils.cancelRemoveJob(it1)
                VideoMeetingAndCoverListUtils.removeUser(it1,
                    roomUserInfo?.getRoomID() ?: "")
            }
        }
        finish()
    }


    override fun getLayoutId(): Int {
       return R.layout.activity_room_dating_apply
    }

    override fun onDetachedFromWindow() {

        super.onDetachedFromWindow()
    }


    override fun onDestroy() {
        super.onDestroy()
        stopDotAnimation()
        resetStartTime()
        VibrateUtils.cancel()
        SoundPlayer.stop()
    }

    companion object Launcher {
        public fun start() {
            val app = MainApplication.getInstance()
            val intent = Intent(app, com.sellelin.destiny.module.chat.RoomDatingApplyActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            app.startActivity(intent)
        }
    }

    override fun onResume() {
        super.onResume()

    }

    @BusUtils.Bus(tag = "EVENT_CLOSE_VIDEO_CHAT")
    fun onCloseActivity() {
        finish()
    }

    @BusUtils.Bus(tag = "EVENT_CANCEL_VIDEO_CHAT")
    fun onSendMsgSuccess(roomID : String) {
        if(roomID != roomUserInfo?.getRoomID()){
            return
        }
        finish()
        VibrateUtils.cancel()
        SoundPlayer.stop()
    }

    override fun onPause() {
        super.onPause()

    }

    override fun onBackPressed() {

    }
}
