/*
 * A ConstraintLayout that shows voice-recording progress and receives the recorder's callbacks.
 * setProgress turns a 0–100 progress into seconds. It switches the label between a timer and an
 * end warning. When the remaining time reaches zero it calls sendRecording, which completes the
 * recorder with send set, cancels the jobs and restores the recording UI. A finished file goes to
 * onSendAudio. A failure or cancel goes to onCancelAudio, with a toast on failure.
 */
package com.sellelin.destiny.module.chat.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.resources.ViewIds
import com.blankj.utilcode.util.ToastUtils
import com.sellelin.destiny.R
import com.sellelin.destiny.base.MainApplication
import com.netease.nimlib.sdk.media.record.AudioRecorder
import com.netease.nimlib.sdk.media.record.IAudioRecordCallback
import com.netease.nimlib.sdk.media.record.RecordType
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.ReceiveChannel
import me.jessyan.autosize.utils.AutoSizeUtils
import org.libpag.PAGFile
import org.libpag.PAGView
import java.io.File

class AudioRecordView(context: Context?, attributeSet: AttributeSet?) :
    ConstraintLayout(context!!, attributeSet), IAudioRecordCallback {
    var mIsRecording = false
    var onSendAudio: ((File, Long) -> Unit)? = null
    var onCancelAudio: (() -> Unit)? = null

    var mIsPayUser: Boolean? = null

    private var shouldSend = false

    init {
        // Attaches the layout's children to this view. Every findViewById below depends on this.
        inflate(getContext(), R.layout.view_chat_audio_record, this)
    }

    /**
     * The animation file is loaded from assets on first access only.
     */
    private val mPagRecording: PAGFile by lazy {
        PAGFile.Load(MainApplication.application.assets, "record_voice.pag")
    }

    private var countdownJob: Job? = null

    /**
     * Minutes are not padded and seconds always show two digits: 65 gives "1:05" and 5 gives
     * "0:05".
     */
    private fun formatTime(seconds: Int): String {
        val minutes = seconds / 60
        val remainingSeconds = seconds % 60
        val remainingSecondsFormat = String.format("%02d", remainingSeconds)
        return "$minutes:$remainingSecondsFormat"
    }

    private var audioRecorder: AudioRecorder? = null

    /**
     * The recorder receives isSend. With no recorder set, the call is skipped.
     */
    private fun stopRecording(isSend: Boolean) {
        val recordEnd = System.currentTimeMillis()
        audioRecorder?.completeRecord(isSend)
    }

    /**
     * Shows the label and animation and stops the animation. It also resets the label and
     * loading-area backgrounds to their recording colours.
     */
    private fun showRecordingUi() {
        findViewById<TextView>(ViewIds.tv_time_left).visibility = View.VISIBLE
        findViewById<PAGView>(ViewIds.pag_view).visibility = View.VISIBLE
        findViewById<PAGView>(ViewIds.pag_view).stop()
        findViewById<TextView>(ViewIds.tv_time_left).setBackgroundColor(
            ContextCompat.getColor(context, R.color.c_7050F3)
        )
        findViewById<LinearLayout>(ViewIds.ll_record_loading)
            .setBackgroundResource(R.drawable.ic_record_ing_bg)
    }

    private fun sendRecording() {
        // Reaching the end of the recording sets shouldSend, so the file is delivered.
        // completeRecord receives that flag.
        shouldSend = true
        // The recorder is completed with the send flag before resetRecording cancels the jobs and
        // resets the UI.
        stopRecording(shouldSend)
        resetRecording()
    }

    private var timerJob: ReceiveChannel<Unit>? = null

    private fun cancelJobs() {
        countdownJob?.cancel()
        timerJob?.cancel()
    }

    /**
     * Clears the recording flag before cancelling jobs and restoring the default recording UI.
     */
    private fun resetRecording() {
        mIsRecording = false
        cancelJobs()
        showRecordingUi()
    }

    /**
     * The full recording length in seconds, which scales progress in setProgress.
     */
    private var maxSeconds = 60

    private fun setProgress(progress: Int) {
        // Integer maths. With 60 seconds, progress 25 gives remainTime 15 and time 45. Progress 90
        // gives 54 and 6. Progress 100 gives 60 and 0.
        val remainTime = (maxSeconds * progress) / 100
        val time = maxSeconds - remainTime
        val layoutParams = findViewById<TextView>(ViewIds.tv_time_left).layoutParams
        val params = layoutParams as ConstraintLayout.LayoutParams
        // Above 10 seconds the label shows formatTime(remainTime) at 14sp with a 12dp margin, so
        // progress 25 shows "0:15". Otherwise the animation is hidden and the text shrinks to
        // 12sp. The warning string is then formatted with time, for example 6 at progress 90, and
        // the margin is 8dp.
        if (time > 10) {
            findViewById<TextView>(ViewIds.tv_time_left).visibility = View.VISIBLE
            findViewById<PAGView>(ViewIds.pag_view).visibility = View.VISIBLE
            findViewById<TextView>(ViewIds.tv_time_left).textSize = 14f
            findViewById<TextView>(ViewIds.tv_time_left).text = "${formatTime(remainTime)}"
            params.bottomMargin =
                AutoSizeUtils.dp2px(MainApplication.application, 12f)
        } else {
            params.bottomMargin =
                AutoSizeUtils.dp2px(MainApplication.application, 8f)

            if (time <= 10) {
                findViewById<TextView>(ViewIds.tv_time_left).visibility = View.VISIBLE
                findViewById<PAGView>(ViewIds.pag_view).visibility = View.GONE
                findViewById<TextView>(ViewIds.tv_time_left).textSize = 12f
                findViewById<TextView>(ViewIds.tv_time_left).text = String.format(
                    MainApplication.application.getString(R.string.str_recording_ends_after),
                    time
                )
            } else {
                findViewById<TextView>(ViewIds.tv_time_left).visibility = View.VISIBLE
                findViewById<PAGView>(ViewIds.pag_view).visibility = View.VISIBLE
            }
        }
        // Reassigning layoutParams makes the changed bottom margin take effect.
        findViewById<TextView>(ViewIds.tv_time_left).layoutParams = params
        // Time reaches zero or below at progress 100 or more, and the recording is then completed
        // and sent.
        if (time <= 0) sendRecording()
    }

    override fun onRecordReady() {

    }

    override fun onRecordStart(audioFile: File?, recordType: RecordType?) {

    }

    /**
     * Hands the recorded file and its length to the caller. Nothing happens if no listener is set.
     */
    override fun onRecordSuccess(audioFile: File, audioLength: Long, recordType: RecordType?) {
        onSendAudio?.invoke(audioFile, audioLength)
    }

    /**
     * After the toast, failure goes through onCancelAudio, so callers handle it like a cancel.
     */
    override fun onRecordFail() {
        ToastUtils.showShort(R.string.recording_error)
        onCancelAudio?.invoke()
    }

    override fun onRecordReachedMaxTime(maxTime: Int) {
    }

    /**
     * A cancelled recording only notifies the listener. No file is delivered.
     */
    override fun onRecordCancel() {
        onCancelAudio?.invoke()
    }
}
