/*
 * Renders one desk seat of the room's video grid from a DeskListBO: the member's RTC video or,
 * without video, an avatar with pulsing mic rings, plus name, mic icon, empty-seat prompts and
 * countdown labels. Setting deskMemberInfo runs a fixed chain of update methods that read the
 * shared fields mDeskNo, mUserAudioAvailable and mUserVideoAvailable together with room state from
 * GirlfriendRoomViewManager, and toggle children of the inflated layout. RTC events arrive through
 * onVideoStateChanged, onUserAudioChanged and onVolumeChanged, which set the flags and re-run only
 * the affected updates. CountdownManager timers drive the trial and invite labels and a periodic
 * snapshot upload, each unregistered before it is replaced. Drink-wine animations go through
 * DrinkWineAnimator and are reported back via the DrinkWineCallback given to setContact.
 */
package com.sellelin.destiny.module.girlfriend.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.core.view.isVisible

import app.config.Dimens
import app.helper.UserRepository
import app.oss.OssUploader

import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.ToastUtils
import com.sellelin.destiny.R
import com.sellelin.destiny.base.MainApplication
import com.sellelin.destiny.module.girlfriend.RoomFloatingWindow
import com.sellelin.destiny.module.girlfriend.GirlfriendRoomViewManager
import com.sellelin.destiny.module.girlfriend.bean.DeskListBO
import com.sellelin.destiny.module.girlfriend.bean.DrinkWineBO
import com.sellelin.destiny.module.girlfriend.invite.DrinkWineAnimator
import com.sellelin.destiny.module.girlfriend.invite.SpellTableHelper
import com.sellelin.destiny.module.main.widget.StatusAnimationImageView
import com.sellelin.destiny.oss.bean.OssUploadBean
import com.sellelin.destiny.rtc.RtcManager
import com.sellelin.destiny.rtc.callback.RtcSnapshotCallback
import com.sellelin.destiny.utils.CountdownManager
import com.sellelin.destiny.utils.CountdownTimer
import com.sellelin.destiny.utils.OssImageUrl
import com.sellelin.destiny.utils.StoragePaths
import com.noober.background.drawable.DrawableCreator
import com.noober.background.view.BLTextView
import com.noober.background.view.BLView
import com.ixveno.baselibrary.common.ClickUtils

import java.io.File

import kotlin.math.max

import me.jessyan.autosize.utils.AutoSizeUtils

import org.libpag.PAGFile
import org.libpag.PAGView

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Only XML-style constructors exist. mDeskNo is read by every update method, so it should be set
 * before deskMemberInfo for the first refresh to use the right desk.
 */
class RoomCardView : ConstraintLayout {
    /**
     * Every assignment, even of the same object, re-runs the whole refresh chain, so callers can
     * reassign the current value to force a redraw.
     */
    var deskMemberInfo: DeskListBO? = null
        set(value) {
            field = value
            // An empty seat clears both availability flags, stops the snapshot timer and any wine
            // animation; with a member present the flags keep their previous values and only the
            // RTC callbacks change them.
            if (value == null || value.member == null) {
                mUserAudioAvailable = false
                mUserVideoAvailable = false
                cancelScreenshotTimer()
                clearDrinkWineAnimation()
            }
            updateVideoView()
            updateBackground()
            // updateAvatar must run before updateMicState, because startMicAnim and resetMicAnim
            // check whether iv_avatar is visible.
            updateAvatar()
            updateNameView()
            updateMicState()
            updateActionButtons()
            updateEmptyView()
            updateTryCountdown()
            updateInviteCountdown()
        }
    val userVideoAvailable: Boolean get() = mUserVideoAvailable
    /**
     * Writing these flags directly does not refresh anything; onUserAudioChanged and
     * onVideoStateChanged set them and then call the matching updates.
     */
    var mUserAudioAvailable = false
    var mUserVideoAvailable = false
    /**
     * The RTC render view, inserted at child index 0 so all layout children draw over it; null
     * whenever video is off.
     */
    var videoView: View? = null
        private set
    /**
     * Null until setContact is called, so button clicks and wine results are dropped before then.
     */
    private var contact: DrinkWineCallback? = null
    private var screenshotTimer: CountdownTimer? = null
    private var tryCountdownTimer: CountdownTimer? = null
    private var inviteCountdownTimer: CountdownTimer? = null
    /**
     * micAnimRunning stops a second chain of rings from starting while one runs; micAnimAllowNext,
     * set true by resetMicAnim, stops a running chain from launching its next ring.
     */
    private var micAnimRunning = false
    private var micAnimAllowNext = false
    /**
     * Desk number, defaulting to 1. It picks the background colour and empty placeholder, desk 2
     * never shows the empty placeholder, and only desk 5 can show an invite.
     */
    var mDeskNo = 1
    /**
     * Loaded on first use by updateMicState and chosen for members whose gender is 1; the other
     * file serves every other gender.
     */
    private val mMaleMicPagFile by lazy {
        RoomWingmanPagLoader.INSTANCE.invoke()
    }
    private val mFeMaleMicPagFile by lazy {
        MicPagLoader.INSTANCE.invoke()
    }
    /**
     * Created during construction, when bindClickListeners touches it right after inflation, so
     * the two wine containers are found.
     */
    private val mDrinkWineAnimateHelper: DrinkWineAnimator? by lazy {
        val drinkWineLeft = findViewById<View>(R.id.fl_drink_wine_left)
        val sendWineRight = findViewById<View>(R.id.fl_send_wine_right)
        return@lazy DrinkWineAnimator(
            deskCard = this,
            wineLayoutWrapLeft = drinkWineLeft,
            wineLayoutWrapRight = sendWineRight
        )
    }
    /**
     * Used only to upload the snapshot JPEGs written by the screenshot timer.
     */
    private val mOssUploadUtils by lazy {
        RoomImageConfig.INSTANCE.invoke()
    }
    /**
     * The three ring views that startMicAnim animates in turn, index 0 to 2.
     */
    private val mMicAnimViews by lazy {
        listOf<BLView>(findViewById(R.id.view_anim_1),
            findViewById(R.id.view_anim_2),
            findViewById(R.id.view_anim_3))
    }

    /**
     * The setter ignores repeated values; updateActionButtons currently hides both buttons
     * whatever this holds.
     */
    var switchIconDirection = true
        set(value) {
            if (field == value) { return }
            field = value
            updateActionButtons()
        }

    /**
     * Passes defStyleAttr 0, so every construction goes through the three-argument constructor and
     * inflates the layout.
     */
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0) { }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initViews()
    }

    fun setContact(contact: DrinkWineCallback) {
        this.contact = contact
    }

    /**
     * Only desk 5 can show the countdown, and only when the current user is the room creator, the
     * seat is empty and the parent RoomVideoViewGroup holds an inviteUserInfo; updateAvatar
     * derives the invitee the same way.
     */
    private fun updateInviteCountdown() {
        val inviteUserInfo = when {
            mDeskNo == 5 ->
                GirlfriendRoomViewManager.getRoomView()?.takeIf { it.isRoomCreator() }
                    ?.takeIf { deskMemberInfo?.member == null }
                    ?.let { parent as? RoomVideoViewGroup }?.inviteUserInfo
            else -> null
        }
        // The old timer is unregistered first so that repeated refreshes never leave two timers
        // writing the same label.
        inviteCountdownTimer?.let {
            CountdownManager.unregister(it)
        }
        // 没有在邀请
        if (inviteUserInfo == null) {
            findViewById<TextView>(R.id.tv_invite_countdown).isVisible = false
            inviteCountdownTimer = null
            return
        }
        // 展示倒计时
        findViewById<TextView>(R.id.tv_invite_countdown).isVisible = true
        inviteCountdownTimer = CountdownTimer(
            1000L, 0L,
            inviteUserInfo.surTime.toLong(),
            Int.MAX_VALUE, true, false, false, 0L, 0
        )
        // surTime is captured once, and each tick stores the remaining seconds back into
        // info.surTime, so a timer rebuilt on the next refresh resumes from there. Example:
        // surTime 30 and elapsedSeconds 10 give 20, shown and stored; max keeps the value from
        // going below 0.
        val duration = inviteUserInfo.surTime
        val info = inviteUserInfo
        CountdownManager.register(inviteCountdownTimer!!) {
            val timeLeft = max(0, duration - it.elapsedSeconds)
            info.surTime = timeLeft
            findViewById<TextView>(R.id.tv_invite_countdown).text = MainApplication.INSTANCE
                .getString(R.string.str_is_coming_format, timeLeft)
            // When the timer finishes it shows a toast, tells the room view the invite is no
            // longer valid and cancels the spell table for that inviteID.
            if (it.isFinished) {
                ToastUtils.showShort(MainApplication.INSTANCE
                    .getString(R.string.str_invitation_timed_out_the_user_not_respond))
                GirlfriendRoomViewManager.getRoomView()?.inviteMemberInvalid(info.inviteID)
                SpellTableHelper.cancelSpellTable(info.inviteID, 2) {}
            }
        }
    }

    private fun initViews() {
        // Inflate view and bind click listeners
        LayoutInflater.from(context).inflate(R.layout.girl_friend_video_card_base_view, this, true)
        disableClipChildren()
        // Must follow inflation, because it resolves the buttons and creates the wine animator
        // from inflated views.
        bindClickListeners()
    }

    private fun bindClickListeners() {
        ClickUtils.onClick(findViewById<TextView>(R.id.tv_switch)) {
            // Passes the negation of isDisabled. With no deskInfo the Elvis default is true, so
            // false is passed: a missing desk counts as disabled.
            contact?.updateWineCount(mDeskNo, !(deskMemberInfo?.deskInfo?.isDisabled ?: true))
        }

        ClickUtils.onClick(findViewById<BLTextView>(R.id.tv_invite)) {
            contact?.onWineSelected(mDeskNo)
        }

        // All three animator callbacks forward only while the seat has a member with a userID;
        // otherwise the result is silently dropped.
        mDrinkWineAnimateHelper?.onDrinkWine = { wineBO ->
            deskMemberInfo?.member?.userID?.let { contact?.onDrinkWine(wineBO, it) }
        }

        mDrinkWineAnimateHelper?.onSendWine = { wineBO ->
            deskMemberInfo?.member?.userID?.let { contact?.onSendWine(wineBO, it) }
        }

        mDrinkWineAnimateHelper?.onWineFailed = {
            deskMemberInfo?.member?.userID?.let { contact?.onWineFailed(it) }
        }
    }

    private fun disableClipChildren() {
        // Lets children draw past the card bounds, such as mic rings scaled to 1.5 times their
        // size.
        clipChildren = false
    }

    /**
     * Desks 1 to 3 get one colour and the other desks the second; a male-creator room swaps the
     * two. Missing room data counts as not male.
     */
    private fun updateBackground() {
        background = DrawableCreator.Builder().apply {
            val isMaleRoom = GirlfriendRoomViewManager.getRoomData()?.isMaleCreator() == true
            if (isMaleRoom) {
                when (mDeskNo) {
                    1, 2, 3 -> setSolidColor(Color.parseColor("#66676DC8"))
                    else -> setSolidColor(Color.parseColor("#66D27CB3"))
                }
            } else {
                when (mDeskNo) {
                    1, 2, 3 -> setSolidColor(Color.parseColor("#66D27CB3"))
                    else -> setSolidColor(Color.parseColor("#66676DC8"))
                }
            }
        }.build()
    }

    /**
     * Hides placeholder and label when the seat is taken or for desk 2; otherwise picks the
     * placeholder image and an invite or apply-to-speak label from creator gender, desk number and
     * the viewer's state.
     */
    private fun updateEmptyView() {
         if(deskMemberInfo?.member != null || mDeskNo == 2){
             findViewById<ImageView>(R.id.iv_empty).isVisible = false
             findViewById<TextView>(R.id.tv_empty).isVisible = false
             return
         }
        val roomDataBO = GirlfriendRoomViewManager.getRoomData()
        val isInviteDriver = roomDataBO?.canSwitchWingMan() ?: false
        val isInviteWife = roomDataBO?.canSwitchGirlFriend() ?: false
        // False when room data is missing, so a viewer with unknown state is treated as not
        // seated.
        val isOnSeat = roomDataBO?.memberIsOnline(UserRepository.getUserId()) ?: false
        val isMaleCreator = roomDataBO?.isMaleCreator()
        // A null isMaleCreator goes to the else branch, which places the placeholder images the
        // other way round.
        if (isMaleCreator == true){
            when(mDeskNo){
                1, 3 -> {
                    findViewById<ImageView>(R.id.iv_empty).isVisible = true
                    findViewById<ImageView>(R.id.iv_empty).setImageResource(
                        R.drawable.ic_girl_friend_card_empty_female
                    )
                    if (isInviteDriver){
                        findViewById<TextView>(R.id.tv_empty).isVisible = true
                        findViewById<TextView>(R.id.tv_empty).text =
                            MainApplication.INSTANCE.getString(R.string.str_invite)
                    }else if (UserRepository.getUser()?.isFeMale != true && !isOnSeat ){
                        findViewById<TextView>(R.id.tv_empty).isVisible = true
                        findViewById<TextView>(R.id.tv_empty).text =
                            MainApplication.INSTANCE.getString(R.string.str_apply_to_speak)
                    }else{
                        findViewById<TextView>(R.id.tv_empty).isVisible = false
                    }
                }
                else -> {
         
                    // While the creator has a pending invite on empty desk 5, both are hidden,
                    // since updateAvatar shows the invitee there and updateInviteCountdown its
                    // countdown.
                    if (mDeskNo == 5 && deskMemberInfo?.member == null && (parent as? RoomVideoViewGroup)?.inviteUserInfo != null && GirlfriendRoomViewManager.getRoomView()?.isRoomCreator() == true){
                        findViewById<ImageView>(R.id.iv_empty).isVisible = false
                        findViewById<TextView>(R.id.tv_empty).isVisible = false
                        return
                    }
                    findViewById<ImageView>(R.id.iv_empty).isVisible = true
                    findViewById<ImageView>(R.id.iv_empty).setImageResource(
                        R.drawable.ic_girl_friend_card_empty_male
                    )
                    if (isInviteWife){
                        findViewById<TextView>(R.id.tv_empty).isVisible = true
                        findViewById<TextView>(R.id.tv_empty).text =
                            MainApplication.INSTANCE.getString(R.string.str_invite)
                    }else if (UserRepository.getUser()?.isFeMale == true && !isOnSeat ){
                        findViewById<TextView>(R.id.tv_empty).isVisible = true
                        findViewById<TextView>(R.id.tv_empty).text =
                            MainApplication.INSTANCE.getString(R.string.str_apply_to_speak)
                    }else{
                        findViewById<TextView>(R.id.tv_empty).isVisible = false
                    }
                }
            }
        }else{
            when(mDeskNo){
                1, 3 -> {
                    findViewById<ImageView>(R.id.iv_empty).isVisible = true
                    findViewById<ImageView>(R.id.iv_empty).setImageResource(
                        R.drawable.ic_girl_friend_card_empty_male
                    )
                    if (isInviteWife){
                        findViewById<TextView>(R.id.tv_empty).isVisible = true
                        findViewById<TextView>(R.id.tv_empty).text =
                            MainApplication.INSTANCE.getString(R.string.str_invite)
                    }else if (UserRepository.getUser()?.isFeMale == true && !isOnSeat ){
                        findViewById<TextView>(R.id.tv_empty).isVisible = true
                        findViewById<TextView>(R.id.tv_empty).text =
                            MainApplication.INSTANCE.getString(R.string.str_apply_to_speak)
                    }else{
                        findViewById<TextView>(R.id.tv_empty).isVisible = false
                    }
                }
                else -> {
                    findViewById<ImageView>(R.id.iv_empty).isVisible = true
                    findViewById<ImageView>(R.id.iv_empty).setImageResource(
                        R.drawable.ic_girl_friend_card_empty_female
                    )
                    // Any user who is not known to be female and has no seat gets the apply label
                    // here, before the invite checks.
                    if (UserRepository.getUser()?.isFeMale != true && !isOnSeat){
                        findViewById<TextView>(R.id.tv_empty).isVisible = true
                        findViewById<TextView>(R.id.tv_empty).text =
                            MainApplication.INSTANCE.getString(R.string.str_apply_to_speak)
                    }else{
                        val isRoomCreator = GirlfriendRoomViewManager.getRoomView()?.isRoomCreator()
                        // The invite label shows only on desk 5 for the creator, or on any desk
                        // when canSwitchWingMan is true. Example: the creator viewing desk 4 with
                        // canSwitchWingMan false sees no label.
                        if ((isRoomCreator != true || mDeskNo != 5) && !isInviteDriver){
                            findViewById<TextView>(R.id.tv_empty).isVisible = false
                        }else{
                            findViewById<TextView>(R.id.tv_empty).isVisible = true
                            findViewById<TextView>(R.id.tv_empty).text =
                                MainApplication.INSTANCE.getString(R.string.str_invite)
                        }
                    }
                }
            }
        }


    }

    private fun updateActionButtons() {
        val invite = findViewById<BLTextView>(R.id.tv_invite)
        val switch = findViewById<TextView>(R.id.tv_switch)
        // Both buttons are hidden on every call, whatever the desk, member or switchIconDirection.
        invite.isVisible = false
        switch.isVisible = false
    }

    /**
     * Three states: mic off shows the closed icon, speaking plays the PAG and rings, otherwise the
     * open icon shows. Audio off wins even while isSpeaking is true.
     */
    private fun updateMicState() {
        val member = deskMemberInfo?.member
        if (member == null) {
            findViewById<ImageView>(R.id.iv_mic).isInvisible = true
            findViewById<PAGView>(R.id.pag_mic).isVisible = false
            resetMicAnim()
            return
        }
        // The PAG file is set only while the view has none, from the gender of the member present
        // at that moment.
        if (findViewById<PAGView>(R.id.pag_mic).file == null) {
            findViewById<PAGView>(R.id.pag_mic).file = when (member.gender) {
                1 -> mMaleMicPagFile
                else -> mFeMaleMicPagFile
            }
            findViewById<PAGView>(R.id.pag_mic).repeatCount = -1
        }
        when {
            !mUserAudioAvailable -> {
                findViewById<ImageView>(R.id.iv_mic).isVisible = true
                findViewById<PAGView>(R.id.pag_mic).isVisible = false
                resetMicAnim()
                findViewById<ImageView>(R.id.iv_mic)
                    .setImageResource(R.drawable.room_iv_mic_close_icon)
            }
            member.isSpeaking == true -> {
                // isInvisible keeps the icon's layout space, so the PAG animation can take its
                // place without shifting other views.
                findViewById<ImageView>(R.id.iv_mic).isInvisible = true
                findViewById<PAGView>(R.id.pag_mic).isVisible = true
                findViewById<PAGView>(R.id.pag_mic).play()
                startMicAnim()
            }
            else -> {
                findViewById<ImageView>(R.id.iv_mic).isVisible = true
                findViewById<PAGView>(R.id.pag_mic).isInvisible = true
                resetMicAnim()
                findViewById<ImageView>(R.id.iv_mic)
                    .setImageResource(R.drawable.room_iv_mic_open_icon)
            }
        }
    }

    /**
     * Runs only with video off and the avatar visible. Each ring fades to 0 and grows to 1.5x over
     * 1400 ms; past half way it starts the next ring. Example: ring 0 triggers ring 1 at about 700
     * ms, ring 1 triggers ring 2 at about 1400 ms, and ring 2 wraps to ring 0.
     */
    private fun startMicAnim(index: Int = -1, needStart: Boolean = false) {
        if (!mUserVideoAvailable && findViewById<StatusAnimationImageView>(R.id.iv_avatar).isVisible) {
            // Calls from updateMicState pass needStart false: they return if a chain is already
            // running, or reset all rings and re-enable chaining. Chained calls pass true and skip
            // both steps.
            if (needStart.not()) {
                if (micAnimRunning) { return }
                mMicAnimViews.forEach {
                    it.alpha = 0f
                    it.alpha = 0f
                    it.scaleX = 1f
                    it.scaleY = 1f
                }
                micAnimAllowNext = false
            }
            micAnimRunning = true
            // Out-of-range indexes fall back to 0; this is how index 3 from the last ring wraps
            // the chain.
            val workIndex = if (index < 0 || index >= mMicAnimViews.size) { 0 } else { index }
            // Local to each call, so one ring starts at most one successor even though the update
            // listener fires on every frame past half way.
            var needStartNext = true
            val view = mMicAnimViews[workIndex]
            view.alpha = 1f
            view.alpha = 1f
            view.scaleX = 1f
            view.scaleY = 1f
            view.animate().apply {
                alpha(0f)
                scaleX(1.5f)
                scaleY(1.5f)
                duration = 1400
                // Start the next ring once this one is half way through
                setUpdateListener {
                    if (it.animatedFraction > 0.5f && !micAnimAllowNext && needStartNext) {
                        needStartNext = false
                        startMicAnim(workIndex + 1, true)
                    }
                }
            }.start()
        }
    }

    /**
     * Setting micAnimAllowNext stops further chaining. Ring animations are cancelled and hidden
     * only when the seat is empty or the avatar is hidden; otherwise running rings finish and fade
     * out on their own.
     */
    private fun resetMicAnim() {
        micAnimRunning = false
        micAnimAllowNext = true
        val member = deskMemberInfo?.member
        if (member == null || findViewById<StatusAnimationImageView>(R.id.iv_avatar).isVisible != true) {
            mMicAnimViews.forEach {
                it.animate().cancel()
                it.alpha = 0f
                it.alpha = 0f
                it.scaleX = 1f
                it.scaleY = 1f
            }
        }
    }

    private fun updateNameView() {
        val member = deskMemberInfo?.member
        if (member == null) {
            findViewById<TextView>(R.id.tv_name).isVisible = false
            return
        }
        // An empty or null nicknameColor means white text; the gradient background appears only
        // when isNicknameBackground is true.
        findViewById<TextView>(R.id.tv_name).apply {
            visibility = VISIBLE
            text = member.nickname
            
            if (member.nicknameColor.isNullOrEmpty()) {
                setTextColor(Color.WHITE)
            } else {
                try {
                    // Color.parseColor throws IllegalArgumentException on a malformed string; the
                    // catch keeps the view's previous text colour.
                    setTextColor(Color.parseColor(member.nicknameColor))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            
            if (member.isNicknameBackground == true) {
                background = DrawableCreator.Builder()
                    .setStrokeWidth(Dimens.strokeWidth().toFloat())
                    .setGradientAngle(-90)
                    .setStrokeColor(Color.parseColor("#FFF4C9"))
                    .setCornersRadius(Dimens.cornersRadius().toFloat())
                    .setGradientColor(
                        Color.parseColor("#A41071"),
                        Color.parseColor("#191298")
                    )
                    .build()
            } else {
                background = null
            }

        }
    }

    /**
     * Shows the member's avatar or, on creator-owned empty desk 5 with a pending invite, the
     * invitee's avatar. Since the invitee is found only for an empty seat, the two never compete.
     */
    private fun updateAvatar() {
        val inviteUserInfo = when {
            mDeskNo == 5 ->
                GirlfriendRoomViewManager.getRoomView()?.takeIf { it.isRoomCreator() }
                    ?.takeIf { deskMemberInfo?.member == null }
                    ?.let { parent as? RoomVideoViewGroup }?.inviteUserInfo
            else -> null
        }
        // Example: video on, or neither a member nor an invitee, hides the avatar and both shadows
        // and resets the mic rings.
        if (mUserVideoAvailable || (deskMemberInfo?.member ?: inviteUserInfo) == null) {
            findViewById<StatusAnimationImageView>(R.id.iv_avatar).isVisible = false
            findViewById<BLView>(R.id.view_avatar_shadow_small).isGone = true
            findViewById<BLView>(R.id.view_avatar_shadow_big).isGone = true
            resetMicAnim()
            return
        }
        val user = inviteUserInfo ?: deskMemberInfo?.member ?: return
        
        findViewById<StatusAnimationImageView>(R.id.iv_avatar).apply {
            isVisible = true
            setParams(StatusAnimationImageView.Params().apply {
                avatarSize = AutoSizeUtils.dp2px(MainApplication.INSTANCE, 52.0f)
                level = 1
                baseWidth = 52.0f
                minOffset = 58.0f
                url = user.avatar + OssImageUrl.avatarParams
                avatarMarkUrl = user.avatarMarkUrl
            })
        }
        // Shadows appear only for an invitee: the small one without an avatar mark, the big one
        // with one.
        if (inviteUserInfo == null) {
            findViewById<BLView>(R.id.view_avatar_shadow_small).isGone = true
            findViewById<BLView>(R.id.view_avatar_shadow_big).isGone = true
        } else {
            if (user.avatarMarkUrl.isEmpty()) {
                findViewById<BLView>(R.id.view_avatar_shadow_small).isVisible = true
                findViewById<BLView>(R.id.view_avatar_shadow_big).isGone = true
            } else {
                findViewById<BLView>(R.id.view_avatar_shadow_small).isGone = true
                findViewById<BLView>(R.id.view_avatar_shadow_big).isVisible = true
            }
        }
        
    }

    /**
     * Ignored for an empty seat. For the local user it drives audio and the snapshot timer; for a
     * remote user it unmutes or removes that stream, using an empty id when strUserID is null.
     */
    fun onVideoStateChanged(enabled: Boolean) {
        val info = deskMemberInfo?.member ?: return
        mUserVideoAvailable = enabled
        updateVideoView()
        updateAvatar()
        if (info.userID == UserRepository.getUserId()) {
            onVideoAvailableChanged(enabled)
        } else {
            val id = info.strUserID ?: ""
            if (enabled) { RtcManager.INSTANCE.muteUser(id, false) } else { RtcManager.INSTANCE.removeRemoteUser(id) }
        }
        val roomData = GirlfriendRoomViewManager.getRoomData()
        val creatorId = roomData?.friendRoomInfo?.creatorInfo?.userID
        // When this card belongs to the room creator and the floating window is showing, the
        // card's video is moved into the window or back.
        if (creatorId == info.userID) {
            if (RoomFloatingWindow.isShowing()) {
                if (enabled) {
                    RoomFloatingWindow.embedVideoView(this)
                } else {
                    RoomFloatingWindow.restoreVideoView()
                }
            }
        }
    }

    private fun updateVideoView() {
        if (mUserVideoAvailable) {
            // The view is fetched once and reused until video turns off. It is detached from any
            // previous parent first, because addView throws IllegalStateException for a view that
            // already has one.
            if (videoView == null) {
                videoView = RtcManager.INSTANCE.getRemoteView(deskMemberInfo?.member?.strUserID)
                (videoView?.parent as? ViewGroup)?.removeView(videoView)
                addView(videoView,0, ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                ))
            }
            // group_shadow is shown only over video.
            findViewById<Group>(R.id.group_shadow).isVisible = true
        } else {
            findViewById<Group>(R.id.group_shadow).isVisible = false
            videoView?.let {
                removeView(it)
            }
            videoView = null
        }
    }

    /**
     * Only for the local user's card. Enabling starts audio and the snapshot timer; disabling
     * stops audio and the timer. The stream or audio call after that runs only if the user sits on
     * desk 1, 2 or 3, and nothing more happens if no desk matches.
     */
    private fun onVideoAvailableChanged(enabled: Boolean) {
        if (enabled) {
            RtcManager.INSTANCE.startAudio()
            RtcManager.INSTANCE.setSpeakerMuted(!enabled)
            startScreenshotTimer()
            val deskInfo =
                GirlfriendRoomViewManager.getRoomData()?.getDeskInfoByUserID(UserRepository.getUserId()) ?: return
            if (deskInfo.deskNo == 1 || deskInfo.deskNo == 2 || deskInfo.deskNo == 3){
                RtcManager.INSTANCE.stopStream(GirlfriendRoomViewManager.getRoomView()?.mRoomData?.friendRoomInfo?.streamID ?: "")
            }
        } else {
            RtcManager.INSTANCE.stopAllAudio()
            cancelScreenshotTimer()
            val deskInfo =
                GirlfriendRoomViewManager.getRoomData()?.getDeskInfoByUserID(UserRepository.getUserId()) ?: return
            if (deskInfo.deskNo == 1 || deskInfo.deskNo == 2 || deskInfo.deskNo == 3){
                RtcManager.INSTANCE.stopAudio()
            }
        }
    }

    /**
     * Called when the local user's audio toggles. In live mode, enabling starts video and the mute
     * flag follows the state; otherwise capture is started or stopped outright.
     */
    private fun updateLocalVideoCapture(enabled: Boolean) {
        if (RtcManager.INSTANCE.isLiveMode()) {
            if (enabled) { RtcManager.INSTANCE.startVideo() }
            RtcManager.INSTANCE.setVideoMuted(!enabled)
        } else {
            if (enabled) { RtcManager.INSTANCE.startVideo() } else { RtcManager.INSTANCE.stopVideo() }
        }
    }

    private fun startScreenshotTimer() {
        // Repeated calls keep the single running timer. It ticks every 5 s for the first 12 ticks,
        // then every screenshotConfig seconds, defaulting to 60, so 60 * 1000 = 60000 ms.
        if (screenshotTimer != null) {
            // cancelScreenshotTimer nulls the field, which lets the next call here build a new
            // timer.
            return
        }
        
        screenshotTimer = CountdownTimer(
            5000L, 0L, 0L,
            Int.MAX_VALUE, true, false, false,
            ((GirlfriendRoomViewManager.getRoomView()?.mRoomData?.friendRoomInfo?.screenshotConfig
                ?: 60) * 1000).toLong(),
            12
        ).also {
            CountdownManager.register(it) {
                // Each tick takes an RTC snapshot, writes it as a JPEG in the temp dir on the IO
                // dispatcher and uploads it.
                RtcManager.INSTANCE.takeSnapshot(object : RtcSnapshotCallback{
                    override fun onSnapshot(bitmap: Bitmap) {
                        GlobalScope.launch(Dispatchers.IO) {
                            val rtcRoomID = GirlfriendRoomViewManager.getRoomView()
                                ?.mRoomData?.friendRoomInfo?.rtcRoomID ?: ""
                            val fileName =
                                "snapshot_rtc_${rtcRoomID}_${UserRepository.getUserId()}_${System.currentTimeMillis()}.jpeg"
                            val filePath = "${StoragePaths.tmpDir}${File.separator}$fileName"
                            ImageUtils.save(bitmap, filePath, Bitmap.CompressFormat.JPEG)
                            mOssUploadUtils.upload(listOf(OssUploadBean(filePath, 1, "", 0, 0, 0, true, 0, false)))
                        }
                    }
                })
            }
        }
    }

    /**
     * Only the room creator sees a trial countdown, since other viewers get 0. The remaining
     * seconds are written back to member.trySurTime, so a timer rebuilt on refresh resumes from
     * there.
     */
    private fun updateTryCountdown() {
        tryCountdownTimer?.let {
            CountdownManager.unregister(it)
        }
        val roomView = GirlfriendRoomViewManager.getRoomView()
        val trySurTime = if (roomView?.isRoomCreator() == true) {
            deskMemberInfo?.member?.trySurTime ?: 0
        } else {
            0
        }
        val member = deskMemberInfo?.member
        if (member == null || trySurTime <= 0) {
            findViewById<TextView>(R.id.tv_free_countdown).isVisible = false
            tryCountdownTimer = null
            return
        }
        
        findViewById<TextView>(R.id.tv_free_countdown).isVisible = true
        tryCountdownTimer = CountdownTimer(
            1000L, 0L,
            trySurTime.toLong(),
            Int.MAX_VALUE, true, false, false, 0L, 0
        ).also {
            CountdownManager.register(it) {
                val timeLeft = max(0, trySurTime - it.elapsedSeconds)
                deskMemberInfo?.member?.let {
                    it.trySurTime = timeLeft
                }
                // Example: 125 seconds left gives "02" and "05"; when the timer finishes the whole
                // room is exited.
                val minute = String.format("%02d", timeLeft / 60)
                val second = String.format("%02d", timeLeft % 60)
                findViewById<TextView>(R.id.tv_free_countdown).text = MainApplication.INSTANCE
                    .getString(R.string.str_time_left_experience, minute, second)
                if (it.isFinished) {
                    GirlfriendRoomViewManager.getRoomView()?.exitRoom()
                }
            }
        }
    }

    private fun cancelScreenshotTimer() {
        screenshotTimer?.let {
            CountdownManager.unregister(it)
        }
        // Nulling the field lets startScreenshotTimer create a fresh timer later.
        screenshotTimer = null
    }

    fun onVolumeChanged(volume: Int) {
        // Volumes above 15 count as speaking, so 16 shows the speaking animation and 15 does not;
        // an empty seat only refreshes the mic state.
        deskMemberInfo?.member?.isSpeaking = volume > 15
        updateMicState()
    }

    /**
     * Ignored for an empty seat; for the local user the same flag also switches camera capture
     * through updateLocalVideoCapture.
     */
    fun onUserAudioChanged(enabled: Boolean) {
        val member = deskMemberInfo?.member ?: return
        this.mUserAudioAvailable = enabled
        updateMicState()
        if (member.userID == UserRepository.getUserId()) {
            updateLocalVideoCapture(enabled)
        }
    }

    fun clearVideoView() {
        // With video on, the following updateVideoView fetches the view again from RtcManager and
        // attaches it; with video off nothing is re-added.
        videoView = null
        updateVideoView()
    }

    fun clearDrinkWineAnimation() {
        mDrinkWineAnimateHelper?.clear()
    }

    fun hasDrinkWineView(): Boolean {
        // False when the container is missing or has no children.
        return (findViewById<FrameLayout>(R.id.fl_drink_wine)?.childCount ?: 0) > 0
    }

    /**
     * An empty seat stops a PAGView sitting first in the wine container, clears and hides the
     * container; a seated member's animation goes to DrinkWineAnimator as a DrinkWineBO.
     */
    fun playDrinkWine(wineId: Int, num: Float, count: Int) {
        val member = deskMemberInfo?.member
        if (member == null) {
            if ((findViewById<FrameLayout>(R.id.fl_drink_wine)?.childCount ?: 0) > 0) {
                (findViewById<FrameLayout>(R.id.fl_drink_wine)?.getChildAt(0) as? PAGView)?.stop()
            }
            findViewById<FrameLayout>(R.id.fl_drink_wine)?.removeAllViews()
            findViewById<FrameLayout>(R.id.fl_drink_wine)?.isGone = true
            return
        }
        mDrinkWineAnimateHelper?.play(DrinkWineBO(wineId, num, count))
    }
}
