/*
 * Shows the karaoke song currently playing in a room: the singer's avatar and nickname, a
 * countdown notice before the song starts, and then scrolling lyrics. bindSong stores the song and
 * member. It then either starts straight away or shows the prepare state and runs a one-second
 * ticker that calls startSong when it runs out. Either way it binds the user info and downloads
 * the lyrics file. That file is parsed on the IO dispatcher and handed to LyricsView only if its
 * song id still matches. Progress comes in through updateProgress, the observer is added to
 * KtvMusicManager by registerListener and removed by release, and button taps go to Callback.
 */
package com.sellelin.destiny.module.room.view.ktv

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import app.config.Dimens
import app.helper.DownloadManager
import app.helper.UserRepository
import app.base.core.lyrics.reader.LyricsReader
import com.blankj.utilcode.util.GsonUtils
import com.sellelin.destiny.R
import com.sellelin.destiny.base.MainApplication
import com.sellelin.destiny.module.girlfriend.bean.ChooseSongBO
import com.sellelin.destiny.module.girlfriend.invite.KtvMusicManager
import com.sellelin.destiny.module.lrc.view.LyricsView
import com.sellelin.destiny.module.main.widget.StatusAnimationImageView
import com.sellelin.destiny.module.room.bean.KTVMusicSEIBean
import com.sellelin.destiny.module.room.bean.RoomMemberBO
import com.sellelin.destiny.rtc.RtcManager
import com.sellelin.destiny.utils.StoragePaths
import com.noober.background.view.BLImageView
import com.noober.background.view.BLTextView
import com.ixveno.baselibrary.common.ClickUtils
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.ticker
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 房间唱歌布局
 */
class RoomKTVView constructor(
    context: Context,
    attributeSet: AttributeSet?
) : FrameLayout(
    context,
    attributeSet
) {

    /**
     * The same bridge instance is removed before it is added in registerListener, and removed
     * again in release.
     */
    private val listener = KTVProgressBridge(this)

    private var placeholderView: View? = null
    private var songView: View? = null

    /**
     * The ticker and its consuming job are always cancelled together in cancelCountdown.
     */
    private var countdownJob: Job? = null
    private var countdownTicker: ReceiveChannel<Unit>? = null

    /**
     * Cancelled before each new parse, so a slower earlier parse cannot replace the lyrics of a
     * newer song.
     */
    private var lyricsJob: Job? = null

    /**
     * Read only by updateControlVisibility to show the close button, so set it before binding a
     * song.
     */
    var creator = false

    var onCallback: Callback? = null

    var mUserInfo: RoomMemberBO? = null

    var mMusicInfo: ChooseSongBO? = null

    /**
     * 下载歌词文件，完成后加载
     */
    private fun downloadLyrics(musicInfo: ChooseSongBO) {
        // Clears the old lyrics and sets the view's status before the download begins.
        findViewById<LyricsView>(R.id.lyrics_view)?.reset()
        findViewById<LyricsView>(R.id.lyrics_view)?.setLrcStatus(1)
        val url = musicInfo?.lyricsUrl
        // The name joins id and title, e.g. id "12" and name "Moon" give "12Moon.vtt".
        val fileName = "${musicInfo.musicID}${musicInfo.musicName}.vtt"
        val localPath = "" + StoragePaths.KTV_LYRICS_DOWNLOAD_DIR + File.separator + fileName
        // On completion, setLyrics gets the expected local path and this song's id so a stale
        // result can be dropped.
        DownloadManager.INSTANCE.download(
            url,
            StoragePaths.KTV_LYRICS_DOWNLOAD_DIR,
            { setLyrics(localPath, musicInfo.musicID) },
            0, fileName, null
        )
    }

    private fun initViews() {
        // Makes inflation one-time; both display states call this first, so later calls only reuse
        // the views.
        if (songView != null) return
        songView = View.inflate(context, R.layout.view_room_ktv_song, null).also {
            addView(it, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        }

        findViewById<LyricsView>(R.id.lyrics_view).setFontSize(Dimens.StatusBarUtil.lyricsFontSize())
        findViewById<LyricsView>(R.id.lyrics_view).setPaintHLColor(
            intArrayOf(Color.parseColor("#F92D2D"), Color.parseColor("#F92D2D"))
        )

        ClickUtils.setClickListener(findViewById<StatusAnimationImageView>(R.id.iv_avatar)) {
            mUserInfo?.userID?.let {
                onCallback?.onAvatarClick(it)
            }
        }

        ClickUtils.setClickListener(findViewById<BLTextView>(R.id.tv_tuning)) {
            onCallback?.onTuning()
        }
        ClickUtils.setClickListener(findViewById<BLTextView>(R.id.tv_selected)) {
            onCallback?.onSelected()
        }
        ClickUtils.setClickListener(findViewById<BLTextView>(R.id.tv_choose_song)) {
            onCallback?.onChooseSong()
        }

        ClickUtils.setClickListener(findViewById<BLImageView>(R.id.iv_close)) {
            onCallback?.onClose()
        }
    }

    /**
     * Compares the bound member's id with the logged-in user's id; it decides the tuning and
     * choose-song buttons and who starts playback.
     */
    private val isCurrentUser: Boolean
        get() = mUserInfo?.userID == UserRepository.instance.userId


    /**
     * With played true the countdown is skipped and lyrics show at once; otherwise the prepare
     * notices and countdown run first.
     */
    fun bindSong(info: ChooseSongBO?, user: RoomMemberBO?, played: Boolean = false) {
        info ?: return
        // 基础数据先保存
        mMusicInfo = info
        mUserInfo = user

        if (played) {
            startSong()
        } else {
            showPrepareState()
            startCountdown()
            findViewById<TextView>(R.id.tv_notice_singer).text = MainApplication.instance.getString(
                R.string.str_singer_name_format,
                user?.nickname
            )
        }
        bindUserInfo()
        downloadLyrics(info)
    }

    private fun startSong() {
        mMusicInfo ?: return
        showLyricsState()
        if (isCurrentUser) {
            // Only the singer's own client asks the music manager to start playback.
            KtvMusicManager.instance.startIfReady()
        }
    }

    private fun updateControlVisibility(){
        // The singer sees tuning but not choose-song; everyone else sees the reverse.
        findViewById<BLTextView>(R.id.tv_tuning).visibility = if (isCurrentUser) View.VISIBLE else View.GONE
        findViewById<BLTextView>(R.id.tv_selected).visibility = View.VISIBLE
        findViewById<BLTextView>(R.id.tv_choose_song).visibility = if (isCurrentUser) View.GONE else View.VISIBLE
        findViewById<BLImageView>(R.id.iv_close).visibility = if (creator) View.VISIBLE else View.GONE
    }

    private fun setLyrics(path: String?, id: String?) {
        // Drops lyrics whose id no longer matches the bound song, including after clearSong set it
        // to null.
        if (id != mMusicInfo?.musicID) return
        // A null or empty path clears the reader instead of loading a file.
        if (path.isNullOrEmpty()) {
            findViewById<LyricsView>(R.id.lyrics_view)?.setLyricsReader(null)
            return
        }
        lyricsJob?.cancel()
        // MainScope runs on the main thread, so only loading the file is moved to IO; the
        // preludeInterval offset is applied before loading.
        lyricsJob = MainScope().launch {
            val reader = withContext(Dispatchers.IO) {
                LyricsReader().apply {
                    setOffset(mMusicInfo?.preludeInterval ?: 0L)
                    loadFile(File(path))
                }
            }
            findViewById<LyricsView>(R.id.lyrics_view)?.setLyricsReader(reader)
        }
    }

    private fun setNoticeText(startTime: Int) {
        val info = mMusicInfo ?: return
        findViewById<TextView>(R.id.tv_notice_song).text = MainApplication.instance.getString(
            R.string.str_play_time,
            startTime,
            info.musicName,
            info.singer
        )
    }

    /**
     * 绑定用户信息
     */
    private fun bindUserInfo() {
        val info = mUserInfo ?: return
        // A null avatar becomes an empty string for buildParams.
        findViewById<StatusAnimationImageView>(R.id.iv_avatar)?.run {
            buildParams(
                info.avatar ?: "",
                markUrl = info.avatarMarkUrl
            )
        }

        findViewById<TextView>(R.id.tv_nickname)?.run {
            text = info.nickname
        }
    }

    /**
     * 显示即将开始状态
     */
    private fun showPrepareState() {
        initViews()
        visibility = View.VISIBLE
        placeholderView?.visibility = View.GONE
        songView?.visibility = View.VISIBLE
        updateControlVisibility()
        findViewById<TextView>(R.id.tv_notice_song).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_notice_singer).visibility = View.VISIBLE
        findViewById<KTVPrepareView>(R.id.prepare_view).visibility = View.GONE
        findViewById<LyricsView>(R.id.lyrics_view).visibility = View.GONE
    }

    /**
     * 显示歌词模式
     */
    private fun  showLyricsState(){
        initViews()
        visibility = View.VISIBLE
        placeholderView?.visibility = View.GONE
        songView?.visibility = View.VISIBLE
        updateControlVisibility()
        findViewById<TextView>(R.id.tv_notice_song).visibility = View.GONE
        findViewById<TextView>(R.id.tv_notice_singer).visibility = View.GONE
        findViewById<LyricsView>(R.id.lyrics_view).visibility = View.VISIBLE
    }

    /**
     * 开始倒计时
     */
    private fun startCountdown() {
        cancelCountdown()
        // Trace: ticks at about 0, 1, 2, 3 and 4 seconds show 5, 4, 3, 2 and 1. The tick at about
        // 5 seconds sees 0, stops the countdown and starts the song.
        var countDownCount = 5
        // No initial delay, so the first notice appears at once, then once per second.
        countdownTicker = ticker(1000, 0L)
        countdownJob = MainScope().launch {
            // The loop ends when the ticker is cancelled or when the count reaches 0.
            for (index in countdownTicker!!) {
                when (countDownCount) {
                    0 -> {
                        // Cancels from inside the running job; break exits before any further tick
                        // is read.
                        cancelCountdown()
                        startSong()
                        break
                    }

                    else -> {
                        setNoticeText(countDownCount)
                        countDownCount--
                    }
                }
            }
        }
    }

    /**
     * 结束倒计时
     */
    private fun cancelCountdown() {
        countdownTicker?.cancel()
        countdownJob?.cancel()
    }

    /**
     * 隐藏
     */
    fun hide() {
        visibility = View.GONE
        // Hiding also stops the countdown and lyric loading and detaches the progress observer.
        release()
    }

    fun release() {
        cancelCountdown()
        lyricsJob?.cancel()
        KtvMusicManager.instance.removeObserver(listener)
    }

    fun registerListener() {
        KtvMusicManager.instance.removeObserver(listener)
        KtvMusicManager.instance.addObserver(listener)
    }

    fun clearSong() {
        // Later lyric downloads for the old song are ignored, because setLyrics compares their id
        // with null.
        mMusicInfo = null
    }

    fun updateProgress(progress: Long) {
        // Moves the lyrics to the playback position.
        findViewById<LyricsView>(R.id.lyrics_view)?.seekTo(progress)
        // Remaining time before singing starts, e.g. a start sing time of 12000 and progress of
        // 9000 give 3000, passed to the prepare view.
        val time = findViewById<LyricsView>(R.id.lyrics_view).startSingTime - progress
        findViewById<KTVPrepareView>(R.id.prepare_view).setRemainTime(time)
    }

    fun sendMusicSei(musicId: String, startTime: Long, endTime: Long) {
        val data = KTVMusicSEIBean(musicId, startTime, endTime)
        val message = GsonUtils.toJson(data)
        // The same JSON bytes are sent through two RtcManager calls, each with argument 1.
        RtcManager.INSTANCE.sendCustomMessage(message.toByteArray(), 1)
        RtcManager.INSTANCE.sendCustomData(1,message.toByteArray(),false,false)
    }

    /**
     * Receives the view's button taps; the avatar tap fires only when the bound member has a user
     * id.
     */
    interface Callback {
        fun onAvatarClick(userId: String)
        fun onTuning()
        fun onSelected()
        fun onChooseSong()
        fun onClose()
    }
}
