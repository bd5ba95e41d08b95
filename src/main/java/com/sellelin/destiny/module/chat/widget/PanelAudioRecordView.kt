/*
 * Records voice messages with a press-and-hold button and reports the resulting file to a
 * listener. A touch-down that passes the busy and permission checks starts the recorder, shows the
 * timer and the looping animations, and registers a countdown tick. Each tick recomputes the
 * remaining time from the wall clock. Dragging over either cancel area switches the view into
 * cancel mode, and release then either cancels or completes the recording. The recorder's
 * callbacks are forwarded to mIAudioPanelContact, and the recording folder is cleared after a
 * cancel or after a successful audio send arrives on the bus. The owner must call onDestroy,
 * because init registers the view with BusUtils.
 */
package com.sellelin.destiny.module.chat.widget

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import app.resources.ViewIds
import app.helper.RtcTipHelper
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.VibrateUtils
import com.blankj.utilcode.util.BusUtils
import com.blankj.utilcode.util.FileUtils
import com.sellelin.destiny.R
import com.sellelin.destiny.base.MainApplication
import com.sellelin.destiny.utils.CountdownManager
import com.sellelin.destiny.utils.CountdownTimer
import com.sellelin.destiny.utils.TouchHitTester
import com.netease.nim.uikit.business.session.audio.MessageAudioControl
import com.netease.nim.uikit.impl.NimUIKitImpl
import com.netease.nimlib.sdk.media.record.AudioRecorder
import com.netease.nimlib.sdk.media.record.IAudioRecordCallback
import com.netease.nimlib.sdk.media.record.RecordType
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.ixveno.baselibrary.popup.ConfirmPopup
import java.io.File
import org.libpag.PAGFile
import org.libpag.PAGView

class PanelAudioRecordView(
    context: Context,
    attrs: AttributeSet?
) : ConstraintLayout(context, attrs), IAudioRecordCallback {

    /**
     * The same instance is the key both for registering and for unregistering with
     * CountdownManager, so it must stay a single val.
     */
    private val countdownConfig = CountdownTimer(1000L)
    private var maxRecordSeconds = 60

    private var cancelling: Boolean = false
    private var vibrated: Boolean = false
    private var remainingSeconds: Int = 0
    private var recording: Boolean = false
    /**
     * Elapsed time is derived from this wall-clock start rather than by counting ticks, so a
     * missed or late tick does not skew the displayed time.
     */
    private var recordStartTime: Long = 0L

    private var audioRecorder: AudioRecorder? = null
    private var recordFile: File? = null

    private val pagRecording: PAGFile by lazy {
        PAGFile.Load(MainApplication.application.assets, "fm_chat_recording.pag")
    }

    /**
     * Receives onStart when recording begins, onFailed on failure or cancel, and onFileReady with
     * the file and duration on success.
     */
    var mIAudioPanelContact: FileTransferCallback? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.view_panel_audio_record, this)
        BusUtils.register(this)
        setBackgroundColor(Color.WHITE)
        initTouchListener()
        initPagViews()
    }

    /** 开始计时 */
    private fun startCountdown() {
        recordStartTime = System.currentTimeMillis()
        CountdownManager.register(countdownConfig) {
            refreshRecordTime()
        }
    }

    /** 按已录时长刷新界面 */
    private fun refreshRecordTime() {
        // Integer division truncates, so 1999 ms elapsed counts as 1 second.
        updateRecordTime(((System.currentTimeMillis() - recordStartTime) / 1000).toInt())
    }

    private fun updateRecordTime(elapsedSeconds: Int) {
        // With maxRecordSeconds 60 and 52 seconds elapsed, remaining is 8. That falls in the
        // last-ten-seconds branch, which hides the animations and shows the "ends after" text with
        // 8.
        remainingSeconds = maxRecordSeconds - elapsedSeconds
        if (!cancelling) {
            if (remainingSeconds > 10) {
                findViewById<Group>(ViewIds.group_pag).visibility = View.VISIBLE

                val duration = formatDuration(elapsedSeconds)
                findViewById<TextView>(ViewIds.tv_time)
                    .text = duration
            } else {
                findViewById<Group>(ViewIds.group_pag).visibility = View.GONE
                findViewById<TextView>(ViewIds.tv_time).text =
                    String.format(
                        MainApplication.application.getString(R.string.str_recording_ends_after),
                        remainingSeconds
                    )
            }
        } else {
            // In cancel mode the "release to cancel" text stays until the last ten seconds, when
            // the countdown text replaces it.
            if (remainingSeconds <= 10) {
                findViewById<Group>(ViewIds.group_pag).visibility = View.GONE

                findViewById<TextView>(ViewIds.tv_time).text =
                    String.format(
                        MainApplication.application.getString(R.string.str_recording_ends_after),
                        remainingSeconds
                    )
            }
        }
        // Auto-stop at the limit goes through finishRecording, so it still honours the cancel
        // state if the finger is over a cancel area.
        if (remainingSeconds <= 0) {
            finishRecording()
        }
    }

    private fun initPagViews() {
        findViewById<PAGView>(ViewIds.left_pag_view).apply {
            setRepeatCount(-1) // 无限循环
            setFile(pagRecording)
        }

        findViewById<PAGView>(ViewIds.right_pag_view).apply {
            setRepeatCount(-1) // 无限循环
            setFile(pagRecording)
        }
    }

    @SuppressLint("MissingPermission")
    private fun updateCancelState(isCancel: Boolean) {
        if (isCancel) {
            if (!vibrated) {
                vibrated = true
                // Pattern of 0 ms delay then 50 ms vibration, with -1 meaning no repeat. The
                // vibrated flag limits this to one buzz per entry into the cancel area.
                VibrateUtils.vibrate(longArrayOf(0, 50), -1)
            }
            findViewById<ImageView>(ViewIds.iv_record_cancel)
                .setImageResource(R.drawable.ic_record_cancel_ing)
            findViewById<ImageView>(ViewIds.iv_record_btn)
                .setImageResource(R.drawable.ic_record_state_cancel)

            // Within the last ten seconds the countdown text is kept instead of the cancel prompt.
            if (remainingSeconds > 10) {
                findViewById<TextView>(ViewIds.tv_time)
                    .text = context.getString(R.string.str_release_cancel)

            }
        } else {
            vibrated = false
            findViewById<ImageView>(ViewIds.iv_record_cancel)
                .setImageResource(R.drawable.ic_record_cancel_normal)

            findViewById<ImageView>(ViewIds.iv_record_btn)
                .setImageResource(R.drawable.ic_record_state_start)
            // Cleared before refreshRecordTime so the refresh takes the normal, non-cancel display
            // branch.
            cancelling = false
            refreshRecordTime()
        }

        // This is set last; the branch above clears it before refreshRecordTime runs.
        cancelling = isCancel
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initTouchListener() {
        findViewById<ImageView>(ViewIds.iv_record_btn).setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                // When this returns true, the press is consumed without recording. Later move and
                // up events are then ignored because recording stays false.
                if (RtcTipHelper.isBusy(0)) return@setOnTouchListener true

                // 权限检查
                if (!checkRecordPermission()) return@setOnTouchListener true

                // 停止正在播放的音频
                with(MessageAudioControl.getInstance(MainApplication.application)) {
                    // Stops any playing voice message so playback does not overlap the recording.
                    if (isPlayingAudio) stopAudio()
                }

                // 开始录音
                startRecordingFlow(null)
            }
            // Runs after the down-branch too, so a started recording immediately gets
            // updateCancelState(false) and its first time display.
            handleTouchEvent(event)
            return@setOnTouchListener true
        }
    }

    /** 检查录音权限 */
    private fun checkRecordPermission(): Boolean {
        // When permission is missing, this only requests it and returns false, so the current
        // press does not record; the user must press again once it is granted.
        if (!PermissionUtils.isGranted(Manifest.permission.RECORD_AUDIO)) {
            PermissionUtils.permission(Manifest.permission.RECORD_AUDIO).callback(object :
                PermissionUtils.SimpleCallback {
                override fun onGranted() {}
                // The cast requires the view to be hosted in an Activity context.
                override fun onDenied() = permissionDeniedCallback(context as Activity)
            }).request()
            return false
        }
        return true
    }

    /** 显示权限被拒绝对话框 */
    private fun permissionDeniedCallback(activity: Activity) {
        // The confirm button opens the app's system settings page so the user can grant the
        // microphone permission.
        ConfirmPopup(
            activity, true,
            activity.getString(R.string.str_audio_permission_denied), null, null, null,
            activity.getString(R.string.str_open_audio_permission_tip), null, null, null, null,
            MainApplication.application.getString(R.string.str_cancel), null, null, null, true, null,
            MainApplication.application.getString(R.string.str_ensure), null, null, null, true,
            { PermissionUtils.launchAppDetailsSettings() },
            null, null
        ).showAtCenter()
    }

    /** 处理触摸事件 */
    private fun handleTouchEvent(event: MotionEvent?): Boolean {
        // Events arriving while not recording are consumed but otherwise ignored.
        if (!recording) return true
        return when (event?.action) {
            MotionEvent.ACTION_DOWN -> {
                updateCancelState(false)
                true
            }
            MotionEvent.ACTION_MOVE -> {
                // Hit-testing both the cancel view and its outer area makes either region count as
                // cancel.
                if (TouchHitTester.isTouchInView(findViewById<FrameLayout>(ViewIds.cancel_view), event) ||
                    TouchHitTester.isTouchInView(findViewById(ViewIds.cancel_out_view), event)
                ) {
                    updateCancelState(true)
                } else {
                    updateCancelState(false)
                }
                true
            }
            MotionEvent.ACTION_UP -> {
                // Release over a cancel area discards the recording; release anywhere else
                // completes it.
                if (cancelling) cancelRecording() else finishRecording()
                true
            }
            MotionEvent.ACTION_CANCEL -> {
                // A gesture cancelled by the system, for example by a parent intercepting the
                // touch, always discards the recording.
                cancelRecording()
                true
            }
            else -> true
        }
    }

    /** 初始化录音器 */
    private fun initRecorder() {
        // Created once and reused for later recordings, using the type and maximum time from the
        // NIM UI kit options, with this view as callback.
        if (audioRecorder == null) {
            val options = NimUIKitImpl.getOptions()
            audioRecorder = AudioRecorder(
                context,
                options.audioRecordType,
                options.audioRecordMaxTime,
                this
            )
        }
    }

    /** 开始录音 */
    private fun beginRecording() {
        findViewById<TextView>(ViewIds.tv_press_speak_tip).visibility = View.GONE
        findViewById<ImageView>(ViewIds.iv_record_cancel).visibility = View.VISIBLE
        findViewById<Group>(ViewIds.group_pag).visibility = View.VISIBLE
        findViewById<TextView>(ViewIds.tv_time).visibility = View.VISIBLE
        audioRecorder?.startRecord()
        mIAudioPanelContact?.onStart()
        cancelling = false
        // recording becomes true only after startRecord, so handleTouchEvent ignores events until
        // this point.
        recording = true
    }

    private fun startRecordingFlow(maxSeconds: Int?) {
        // The only call passes null, so the limit is 60 seconds.
        maxRecordSeconds = maxSeconds ?: 60
        initRecorder()
        beginRecording()
        startCountdown()
        playPagAnimation()
    }

    private fun stopCountdown() {
        CountdownManager.unregister(countdownConfig)
        // Every stop path ends here, so unregistering the tick and resetting the UI always happen
        // together.
        resetRecordingUi()
    }

    /** 重置录音UI */
    private fun resetRecordingUi() {
        findViewById<TextView>(ViewIds.tv_press_speak_tip).visibility = View.VISIBLE
        findViewById<ImageView>(ViewIds.iv_record_cancel).visibility = View.GONE
        findViewById<Group>(ViewIds.group_pag).visibility = View.GONE
        findViewById<TextView>(ViewIds.tv_time).visibility = View.GONE
        findViewById<ImageView>(ViewIds.iv_record_btn)
            .setImageResource(R.drawable.ic_record_state_normal)
        findViewById<PAGView>(ViewIds.left_pag_view).stop()
        findViewById<PAGView>(ViewIds.right_pag_view).stop()
        recording = false
    }

    /** 完成录音 */
    private fun completeRecord(isCancel: Boolean) {
        // With isCancel true, the recorder reports onRecordCancel. Otherwise it reports
        // onRecordSuccess or onRecordFail.
        audioRecorder?.completeRecord(isCancel)
    }

    /** 格式化时长显示 */
    private fun formatDuration(seconds: Int): String {
        // For example, 75 seconds gives "1:15" and 5 seconds gives "0:05", since only the seconds
        // part is zero-padded.
        val mins = seconds / 60
        val secs = String.format("%02d", seconds % 60)
        return "$mins:$secs"
    }

    /** 播放 PAG 动画 */
    private fun playPagAnimation() {
        findViewById<Group>(ViewIds.group_pag).visibility = View.VISIBLE
        findViewById<PAGView>(ViewIds.left_pag_view).play()
        findViewById<PAGView>(ViewIds.right_pag_view).play()
    }

    fun onDestroy() {
        // Releases the recorder and undoes the BusUtils registration made in init.
        audioRecorder?.destroyAudioRecorder()
        BusUtils.unregister(this)
    }

    private fun cancelRecording() {
        completeRecord(true)
        stopCountdown()
    }

    private fun finishRecording() {
        completeRecord(cancelling)
        stopCountdown()
    }

    override fun onRecordFail() {
        ToastUtils.showShort(R.string.recording_error)
        mIAudioPanelContact?.onFailed()
    }

    override fun onRecordCancel() {
        mIAudioPanelContact?.onFailed()
        // Clears every file in the folder holding the last recorded file, not just that file. A
        // null recordFile passes a null path.
        FileUtils.deleteFilesInDir(recordFile?.parentFile?.absolutePath)
    }

    override fun onRecordSuccess(audioFile: File, duration: Long, format: RecordType?) {
        mIAudioPanelContact?.onFileReady(audioFile, duration)
    }

    override fun onRecordReady() {
    }

    override fun onRecordStart(file: File?, recordType: RecordType?) {
        // Stored so the cancel and send-success handlers can locate the recording folder.
        recordFile = file
    }

    override fun onRecordReachedMaxTime(maxTime: Int) {
    }

    @BusUtils.Bus(tag = "EVENT_SEND_MGS_SUCCESS")
    fun onSendMsgSuccess(message: IMMessage) {
        // Only a successfully sent audio message triggers cleanup of the recording folder; other
        // message types and states are ignored.
        if (message.msgType == MsgTypeEnum.audio && message.status == MsgStatusEnum.success) {
            FileUtils.deleteFilesInDir(recordFile?.parentFile?.absolutePath)
        }
    }
}
