package com.sellelin.destiny.module.chat.widget

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.content.ContextCompat
import app.helper.UserRepository
import app.oss.OssUploader
import com.blankj.utilcode.util.ScreenUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.sellelin.destiny.R
import com.sellelin.destiny.base.MainApplication
import com.sellelin.destiny.module.chat.ChatViewCache
import com.sellelin.destiny.module.tabmain.widget.CoverRadiusView
import com.sellelin.destiny.oss.bean.OssUploadBean
import com.sellelin.destiny.rtc.RtcManager
import com.sellelin.destiny.rtc.callback.RtcSnapshotCallback
import com.sellelin.destiny.utils.CountdownManager
import com.sellelin.destiny.utils.CountdownTimer
import com.sellelin.destiny.utils.StoragePaths
import com.sellelin.destiny.utils.ImageUtils
import com.sellelin.destiny.view.player.LivePlayerView
import com.noober.background.drawable.DrawableCreator
import java.io.File
import java.util.Locale
import kotlin.math.abs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import me.jessyan.autosize.utils.AutoSizeUtils

/**
 * 本地视频预览和画中画视图
 */
class BlurVideoAvatarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val smallBackground: Drawable by lazy {
        DrawableCreator.Builder().setSolidColor(Color.parseColor("#E4E4E4"))
            .setCornersRadius(AutoSizeUtils.dp2px(context, 12f).toFloat())
            .build()
    }
    /**
     * Created on first use, which is the first snapshot upload.
     */
    private val ossUploadUtils: OssUploader by lazy { OssUploader("image/room", null) }
    private val screenHeight: Int by lazy { ScreenUtils.getScreenHeight() }
    private val avatarImage = ImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }
    private val coverView = View(context).apply {
        setBackgroundColor(
            ContextCompat.getColor(
                MainApplication.instance,
                R.color.black30
            )
        )
        visibility = View.INVISIBLE
    }
    private val cameraCloseIcon = ImageView(context).apply {
        setImageResource(R.drawable.room_video_camera_close_icon)
        visibility = View.INVISIBLE
    }
    private val videoPlayer = LivePlayerView(context).apply {
        visibility = View.INVISIBLE
    }
    private val coverRadiusView = CoverRadiusView(context).apply {
        setRadiusSize(AutoSizeUtils.dp2px(context, 8f))
        setBgColor(Color.parseColor("#E4E4E4"))
        visibility = View.INVISIBLE
    }

    var videoView: View? = null
        private set
    private var boundUserId = ""
    val strUserID: String
        get() = boundUserId

    private var small = true
    private var videoId: String? = null
    private var videoUrl: String? = null
    private var coverUrl: String? = null
    val hasVideoId: Boolean
        get() = videoId.isNullOrEmpty().not()
    private var needBlur: Boolean = false
    var mNeedShowAvatar: Boolean = false
        set(value) {
            field = value
            updateAvatarDisplay()
        }
    private var avatarUrl: String? = null
    private var countdownTimer: CountdownTimer? = null

    private var touchDownX = 0f
    private var touchDownY = 0f
    private var dragging = false
    private var positionAnimator: ValueAnimator? = null

    companion object {
        /**
         * The corner size is 104 × 134 dp.
         */
        val smallSizePx: Int =
            AutoSizeUtils.dp2px(MainApplication.instance, 104f)
        val bigSizePx: Int =
            AutoSizeUtils.dp2px(MainApplication.instance, 134f)

        fun isRtlLayout(): Boolean =
            TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) ==
                    View.LAYOUT_DIRECTION_RTL

        /**
         * One LayoutParams instance is shared by every BlurVideoAvatarView, so a change to it
         * affects all of them.
         */
        private val fullLayoutParams by lazy {
            LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        }
        private val sizedLayoutParams by lazy {
            LayoutParams(smallSizePx, bigSizePx)
        }
        val bigLayoutParams: LayoutParams get() = fullLayoutParams
        val smallLayoutParams: LayoutParams get() = sizedLayoutParams
    }

    /**
     * The order of adding sets the drawing order, bottom to top: avatarImage, videoPlayer,
     * coverView, cameraCloseIcon, coverRadiusView.
     */
    init {
        addView(avatarImage, -1, -1)
        addView(videoPlayer, -1, -1)
        addView(coverView, -1, -1)
        addView(cameraCloseIcon, LayoutParams(-2, -2).apply { gravity = Gravity.CENTER })
        addView(coverRadiusView, -1, -1)
    }

    /**
     * 定时截取本地视频快照并上传
     */
    private fun startLocalVideoCapture() {
        // Keeps one snapshot timer per view, since several callers can start it: setStrUserID,
        // switchStream and onAttachedToWindow.
        if (countdownTimer != null) return
        // 12 rounds of 5 000 ms add up to 60 s, the same as the total duration.
        countdownTimer = CountdownTimer(
            5 * 1000L, 0L,
            60L,
            12, true, false, false, 0L, 0
        )
        CountdownManager.register(countdownTimer!!) { RtcManager.INSTANCE.takeSnapshot(SnapshotListener(this@BlurVideoAvatarView)) }
    }

    class SnapshotListener(private val view: BlurVideoAvatarView) : RtcSnapshotCallback {
        override fun onSnapshot(bitmap: Bitmap) {
            GlobalScope.launch(Dispatchers.IO) {
                // The room id is looked up in session type 4, then type 2. If neither has one, the
                // file name has an empty room part, e.g. "snapshot_rtc__<uid>_<ms>.jpeg".
                val roomId =
                    ChatViewCache.findSessionByType(4)?.currentRtcRoomID
                        ?: ChatViewCache.findSessionByType(2)?.currentRtcRoomID
                        ?: ""
                val fileName =
                    "snapshot_rtc_${roomId}_${UserRepository.getUserId()}_${System.currentTimeMillis()}.jpeg"
                val fileUrl = StoragePaths.tmpDir + File.separator + fileName
                com.blankj.utilcode.util.ImageUtils.save(bitmap, fileUrl, Bitmap.CompressFormat.JPEG)
                // 上传快照
                view.ossUploadUtils.upload(
                    listOf(
                        OssUploadBean(
                            fileUrl, 1, "", 0, 0, 0, true, 0, false
                        )
                    )
                )
            }
        }

    }

    fun loadVideo(
        videoId: String?,
        videoUrl: String?,
        videoCover: String?,
        playCb: (() -> Unit)? = null
    ) {
        this.videoId = videoId
        this.videoUrl = videoUrl
        this.coverUrl = videoCover
        // The fields are stored before these checks so switchStream can later call loadVideo again
        // with the same values.
        if (videoId.isNullOrEmpty()) return
        if (videoUrl.isNullOrEmpty()) return
        videoPlayer.visibility = View.VISIBLE
        videoPlayer.setCallback(PlayerCallback(playCb, this))
        videoPlayer.setMute(true)
        videoPlayer.startPlay(videoUrl)
        updateAvatarDisplay()
    }

    fun stopVideo() {
        videoPlayer.stopPlay()
    }

    fun setStrUserID(strUserID: String) {
        if (TextUtils.equals(strUserID, this.strUserID)) return
        // The RTC user mapping is only changed while a stream view is attached.
        videoView?.let { RtcManager.INSTANCE.replaceUserId(this.strUserID, strUserID) }
        boundUserId = strUserID
        // Snapshots start only when the bound id contains the current user's id.
        if (strUserID.contains(UserRepository.getUserId())) startLocalVideoCapture()
    }

    fun isSmall(): Boolean = small

    fun setVideoNeedBlur(needBlur: Boolean) {
        this.needBlur = needBlur
        videoPlayer.setNeedBlur(needBlur)
        RtcManager.INSTANCE.setRemoteAudioMuted(this.strUserID, needBlur)
    }

    private class PlayerCallback(
        private val callback: (() -> Unit)?,
        private val view: BlurVideoAvatarView
    ) : LivePlayerView.PlayCallback {

        override fun onComplete() {
            callback?.invoke()
            // Clearing coverUrl makes updateAvatarDisplay fall through to the avatar or the
            // default image.
            view.coverUrl = null
            view.videoPlayer.visibility = View.INVISIBLE
            view.updateAvatarDisplay()
        }

        override fun onStart() {}

    }

    fun switchStream(strUserID: String?, send: Boolean) {
        // The ids are compared with contains, not equality. A null strUserID passes this check,
        // and the next line then rebinds the view to "".
        if (strUserID?.contains(this.strUserID) == false) return
        if (strUserID.contentEquals(this.strUserID).not()) setStrUserID(strUserID ?: "")
        if (send.not()) {
            // 切回视频
            this.videoView?.let {
                removeView(it)
                this.videoView = null
            }
            // The remote subscription is dropped only for other users. The local user has none.
            if (!this.strUserID.contains(UserRepository.getUserId())) {
                RtcManager.INSTANCE.removeRemoteUser(this.strUserID)
            }
            loadVideo(this.videoId, this.videoUrl, coverUrl)
        } else {
            // 切换到推流的视图
            videoPlayer.stopPlay()
            videoPlayer.visibility = View.INVISIBLE
            // This uses the argument, not the bound id, so a null argument is passed through.
            val view = RtcManager.INSTANCE.getRemoteView(strUserID)
            view?.let {
                it.setBackgroundColor(Color.BLACK)
                // A View can have only one parent, and addView throws IllegalStateException if it
                // is still attached elsewhere.
                if (it.parent != null) (it.parent as ViewGroup).removeView(it)
                this.videoView = it
                // Index childCount - 1 puts the stream view just under coverRadiusView and above
                // avatarImage, videoPlayer, coverView and cameraCloseIcon. With five base children
                // it goes in at index 4.
                addView(this.videoView, childCount - 1)
            }
            if (this.strUserID.contains(UserRepository.getUserId())) {
                startLocalVideoCapture()
            } else {
                RtcManager.INSTANCE.muteUser(this.strUserID, false)
            }
            // Audio mute follows the blur flag again after switching streams.
            RtcManager.INSTANCE.setRemoteAudioMuted(this.strUserID, needBlur)
        }
    }

    fun stopVideoIfSet() {
        if (videoId.isNullOrEmpty()) return
        videoPlayer.stopPlay()
    }

    fun replayVideo() {
        if (videoUrl.isNullOrEmpty()) return
        videoPlayer.startPlay(videoUrl!!)
    }

    fun setUserAndAvatar(strUserID: String, userAvatar: String) {
        boundUserId = strUserID
        // The setter already calls updateAvatarDisplay, so it runs twice for the current user.
        if (strUserID.contains(UserRepository.getUserId())) {
            mNeedShowAvatar = true
        }
        avatarUrl = userAvatar
        updateAvatarDisplay()
    }

    /**
     * Precedence: the cover image, then the avatar when mNeedShowAvatar is set, else the default
     * drawable.
     */
    private fun updateAvatarDisplay() {
        if (!coverUrl.isNullOrEmpty()) {
            Glide.with(MainApplication.instance).asBitmap()
                .load(coverUrl)
                .into(object : CustomTarget<Bitmap>() {
                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        // coverUrl is checked again because onComplete may clear it while Glide is
                        // loading. A late bitmap must not overwrite the avatar or the default
                        // image.
                        if (!coverUrl.isNullOrEmpty()) {
                            avatarImage.setImageBitmap(resource)
                        }
                    }

                    override fun onLoadCleared(placeholder: Drawable?) {}
                })
        } else if (!avatarUrl.isNullOrEmpty() && mNeedShowAvatar) {
            coverView.visibility = View.VISIBLE
            ImageUtils.loadImageWithDefault(
                MainApplication.instance,
                avatarUrl,
                avatarImage
            )
        } else {
            coverView.visibility = View.INVISIBLE
            avatarImage.setImageResource(R.drawable.bg_room_chat_transition_french)
        }
    }

    /**
     * 放大
     */
    fun expandToFullScreen(root: ViewGroup) {
        // small is true in the full-screen state and false in the corner state. When already
        // full-screen, this only moves the view into root.
        if (small) {
            if (parent != root) {
                (parent as? ViewGroup)?.removeView(this)
                // Index 0 puts the full-screen view behind root's other children.
                root.addView(this, 0, bigLayoutParams)
            }
            return
        }
        background = null
        small = true
        setPadding(0, 0, 0, 0)
        cameraCloseIcon.visibility = View.INVISIBLE
        coverRadiusView.visibility = View.INVISIBLE
        (parent as? ViewGroup)?.removeView(this)
        root.addView(this, 0, bigLayoutParams)
        val max = ScreenUtils.getScreenWidth() - smallSizePx.toFloat()
        x = if (isRtlLayout()) max else 0f
        y = 0f
        post { updateAvatarDisplay() }
    }

    fun shrinkToCorner(root: ViewGroup) {
        if (!small) {
            if (parent != root) {
                (parent as? ViewGroup)?.removeView(this)
                root.addView(this, smallLayoutParams)
                val maxX = ScreenUtils.getScreenWidth() - smallSizePx.toFloat()
                // In RTL layouts the offset is negated. With max = ScreenUtils.getScreenWidth() - smallSizePx, x is -max
                // instead of max.
                x = if (isRtlLayout()) -maxX else maxX
                y = AutoSizeUtils.dp2px(MainApplication.instance, 100f).toFloat()
            }
            return
        }
        background = smallBackground
        small = false
        val padding = AutoSizeUtils.dp2px(MainApplication.instance, 7f)
        setPadding(padding, padding, padding, padding)
        cameraCloseIcon.visibility = View.VISIBLE
        coverRadiusView.visibility = View.VISIBLE
        (parent as? ViewGroup)?.removeView(this)
        root.addView(this, smallLayoutParams)
        val maxX = ScreenUtils.getScreenWidth() - smallSizePx.toFloat()
        x = if (isRtlLayout()) -maxX else maxX
        y = AutoSizeUtils.dp2px(MainApplication.instance, 100f).toFloat()
        post { updateAvatarDisplay() }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (videoView != null && strUserID.contains(
                (UserRepository.getUserId())
            )
        ) startLocalVideoCapture()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // Dragging works only in the corner state, not while a snap animation runs, and not when
        // the parent is tagged float_root_view.
        if (small) return false
        if (positionAnimator != null) return false
        if ((parent as? ViewGroup)?.getTag(R.id.float_root_view) != null) return false
        if (event == null) return super.onTouchEvent(event)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                touchDownX = event.x
                touchDownY = event.y
                dragging = false
            }

            MotionEvent.ACTION_MOVE -> {
                if (abs(event.x - touchDownX) > ViewConfiguration.get(MainApplication.instance)
                        .scaledTouchSlop || abs(event.y - touchDownY) > ViewConfiguration.get(
                        MainApplication.instance
                    ).scaledTouchSlop
                ) {
                    dragging = true
                }
                if (dragging) {
                    // touchDownX/Y are never updated while dragging. The view moves with the
                    // finger, so event.x stays near touchDownX and each move adds only the new
                    // offset.
                    this.x += event.x - touchDownX
                    var y = y + event.y - touchDownY
                    // y is held within [0, screenHeight - height]. x is not bounded, because the
                    // snap on release fixes it.
                    if (y < 0) {
                        y = 0f
                    } else if (y > screenHeight - height) {
                        y = screenHeight - height.toFloat()
                    }
                    this.y = y
                }
            }

            MotionEvent.ACTION_UP -> {
                if (dragging) {
                    // 回弹到最左侧或最右侧
                    var x = 0f
                    // Snaps to whichever half rawX is in. The right-hand target is ScreenUtils.getScreenWidth() - width,
                    // so the view ends flush with that edge.
                    if (event.rawX > ScreenUtils.getScreenWidth() / 2) {
                        x = ScreenUtils.getScreenWidth().toFloat() - width
                    }
                    positionAnimator?.cancel()
                    // No target is given, so the update listener sets x itself.
                    positionAnimator = ObjectAnimator.ofFloat(this.x, x)
                    positionAnimator?.setDuration(100)
                    positionAnimator?.addUpdateListener { this.x = it.animatedValue as Float }
                    positionAnimator?.addListener(object : Animator.AnimatorListener {
                        override fun onAnimationStart(animation: Animator) {}
                        override fun onAnimationCancel(animation: Animator) {}
                        override fun onAnimationRepeat(animation: Animator) {}
                        override fun onAnimationEnd(animation: Animator) {
                            // Clearing the animator lets onTouchEvent accept touches again.
                            positionAnimator = null
                        }
                    })
                    positionAnimator?.start()
                }
                // A tap needs no drag and less than scaledTouchSlop of movement on both axes.
                if (!dragging && abs(
                        event.x - touchDownX
                    ) < ViewConfiguration.get(MainApplication.instance).scaledTouchSlop && abs(
                        event.y - touchDownY
                    ) < ViewConfiguration.get(MainApplication.instance).scaledTouchSlop
                ) {
                    callOnClick()
                }
            }
        }
        // Returning true keeps MOVE and UP events coming to this view.
        return true
    }

}
