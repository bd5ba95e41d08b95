/*
 * Binds a paged list of feed posts to four row layouts: text, image, video and an author-only
 * fallback. AccostItemTypeDelegate picks the layout from each item's type and content. convert
 * then runs the matching subset of bindCommon, bindPhotos, bindVideo and bindStats. Click handlers
 * send like, follow and delete requests through a shared DynamicActionPresenter. The
 * OnItemEventListener overrides then change the item in data by position and refresh the row with
 * payload 100, which makes the payload overload of convert rebind only the counters. The hosting
 * screen reads the video row position and the full-screen flag through the public getters and
 * setters.
 */
package com.sellelin.destiny.module.tabmain.adapter

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.helper.FeedStore
import app.helper.UserRepository
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.delegate.BaseMultiTypeDelegate
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sellelin.destiny.R
import com.sellelin.destiny.base.BaseAdapter
import com.sellelin.destiny.base.MainApplication
import com.sellelin.destiny.module.chat.RoomChatActivity
import com.sellelin.destiny.module.main.activity.DynamicDetailActivity
import com.sellelin.destiny.module.main.widget.StatusAnimationImageView
import com.sellelin.destiny.module.tabmain.bean.MainAccostRoomBO
import com.sellelin.destiny.module.tabmain.bean.ReplyBean
import com.sellelin.destiny.module.tabmain.dynamic2.DynamicActionPresenter
import com.sellelin.destiny.module.tabmain.listener.OnTextChangeListener
import com.sellelin.destiny.module.tabmain.widget.FeedImageView
import com.sellelin.destiny.module.userhome.activity.UserHomePageActivity
import com.sellelin.destiny.module.userhome.view.ReportUserPopup
import com.sellelin.destiny.utils.TimeUtils
import com.sellelin.destiny.utils.image.ImageLoader
import com.sellelin.destiny.view.UserNobleNickView
import com.sellelin.destiny.view.videoplayer.TVideoPlayer
import com.noober.background.view.BLTextView
import com.ixveno.baselibrary.common.ClickUtils
import com.ixveno.baselibrary.popup.ConfirmPopup
import me.jessyan.autosize.utils.AutoSizeUtils

/**
 * 获得话题MM的列表
 */
open class GetAccostMMListAdapter(
    private val activity: Activity,
    isMine: Boolean = false,
    private val hideFollow: Boolean = false,
    private val hideMore: Boolean = false
) :
    BaseAdapter<MainAccostRoomBO, BaseViewHolder>(0), LoadMoreModule, OnItemEventListener {

    /**
     * A single presenter serves every row; each request passes the row's adapterPosition so the
     * callbacks below can find the item in data again.
     */
    private var presenter = DynamicActionPresenter()

    init {
        // The adapter registers itself with the presenter before any row can send a request.
        presenter.attachLoadingView(this)
        // Item types 1 to 4 map to the text, image, video and fallback layouts; the numbers must
        // match what AccostItemTypeDelegate returns and what convert switches on.
        setMultiTypeDelegate(AccostItemTypeDelegate().apply {
            addItemType(1, R.layout.layout_main_tab_new_accost_item_text)

            addItemType(
                2, R.layout.layout_main_tab_new_accost_item_image
            )
            addItemType(
                3, R.layout.layout_main_tab_new_accost_item_video
            )
            addItemType(
                4,
                R.layout.layout_main_tab_new_accost_item_unknow
            )
        })
    }

    /**
     * Wires every tap target of a full post row; convert calls it through bindCommon each time a
     * row is bound, so listeners always capture the current item.
     */
    private fun bindClickEvents(holder: BaseViewHolder, bo: MainAccostRoomBO) {
        ClickUtils.setOnClick(holder.getView<View>(R.id.cl_root_view)) {
            // When ActivityUtils.getTopActivity() is already a DynamicDetailActivity, onDetailClick is invoked instead of
            // starting another one. A missing or non-numeric id is passed as 0.
            if (ActivityUtils.getTopActivity() is DynamicDetailActivity) {
                onDetailClick?.invoke()
            } else {
                DynamicDetailActivity.Companion.start(
                    context,
                    bo.id?.toIntOrNull() ?: 0,
                    bo.authorInfo.isFollow,
                    holder.adapterPosition
                )
            }

        }
        // For a video-meeting post, the avatar hands the author id string to onVideoMeetingClick
        // instead of opening the profile; if no callback is set, the tap does nothing.
        ClickUtils.setOnClick(holder.getView<View>(R.id.iv_consumer_avatar)) {
            if (bo.isVideoMeeting) {
                onVideoMeetingClick?.invoke(bo.authorInfo.id)
            } else {
                UserHomePageActivity.launcher.start(
                    context,
                    bo.authorInfo.id.toInt(), false
                )
            }

        }
        // The nickname behaves exactly like the avatar above.
        ClickUtils.setOnClick(holder.getView<View>(R.id.tv_nick_name)) {
            if (bo.isVideoMeeting) {
                onVideoMeetingClick?.invoke(bo.authorInfo.id)
            } else {
                UserHomePageActivity.launcher.start(
                    context,
                    bo.authorInfo.id.toInt(), false
                )
            }

        }
        // The more button is hidden for the whole adapter when hideMore is set, so its click
        // listener below never fires in that case.
        holder.getView<View>(R.id.iv_main_accost_more).apply {
            visibility = if (hideMore) {
                View.GONE
            } else {
                View.VISIBLE
            }
        }

        // Opens the report popup, which also offers delete and not-interested; the fourth argument
        // reflects the global feed filter setting from FeedStore.
        ClickUtils.setOnClick(holder.getView<View>(R.id.iv_main_accost_more)) {
            ReportUserPopup(
                activity,
                bo.authorInfo.id.toInt(),
                true,
                FeedStore.instance.isFilterEnabled(),
                bo.isMine
            ).apply {
                setOnDeleteListener {
                    // Deletion is offered only when the post has no room or its room is closed;
                    // otherwise a toast explains that it cannot be deleted yet.
                    if (bo.roomInfo == null || bo.roomInfo.isClose) {
                        showDeleteDialog(bo.id ?: "", holder.adapterPosition)
                    } else {
                        ToastUtils.showShort(MainApplication.getInstance().getString(R.string.str_unable_to_delete_status_for_now))
                    }
                }
                // Not-interested stores the post id in FeedStore and reuses onDeleteSuccess to
                // drop the row locally without a server call, so the "deleted" toast is shown as
                // well.
                setOnNotInterestedListener {
                    FeedStore.instance.addFeedId(bo.id ?: "")
                    onDeleteSuccess(holder.adapterPosition)
                }
                showAtBottom()
            }
        }
        // Both like views are disabled before the request, and their list goes to the presenter;
        // the request is sent only when hasAuthPass() returns false.
        ClickUtils.setOnClick(holder.getView<View>(R.id.iv_main_like)) {
            if (!UserRepository.instance.hasAuthPass()) {
                holder.getView<View>(R.id.iv_main_like).isEnabled = false
                holder.getView<View>(R.id.tv_like_count).isEnabled = false
                sendLikeChange(holder, bo)
            }
        }
        // The count text is a second tap target with the same behaviour as the heart icon.
        ClickUtils.setOnClick(holder.getView<View>(R.id.tv_like_count)) {
            if (!UserRepository.instance.hasAuthPass()) {
                holder.getView<View>(R.id.iv_main_like).isEnabled = false
                holder.getView<View>(R.id.tv_like_count).isEnabled = false
                sendLikeChange(holder, bo)
            }
        }
        // The comment icon and count open the same detail screen as the row itself, with the same
        // hasAuthPass() check as the like buttons.
        ClickUtils.setOnClick(holder.getView<View>(R.id.iv_main_comment)) {
            if (!UserRepository.instance.hasAuthPass()) {
                if (ActivityUtils.getTopActivity() is DynamicDetailActivity) {
                    onDetailClick?.invoke()
                } else {
                    DynamicDetailActivity.Companion.start(
                        context,
                        bo.id?.toIntOrNull() ?: 0,
                        bo.authorInfo.isFollow,
                        holder.adapterPosition
                    )
                }
            }
        }
        ClickUtils.setOnClick(holder.getView<View>(R.id.tv_comment_count)) {
            if (!UserRepository.instance.hasAuthPass()) {
                if (ActivityUtils.getTopActivity() is DynamicDetailActivity) {
                    onDetailClick?.invoke()
                } else {
                    DynamicDetailActivity.Companion.start(
                        context,
                        bo.id?.toIntOrNull() ?: 0,
                        bo.authorInfo.isFollow,
                        holder.adapterPosition
                    )
                }
            }
        }
        // Starts a video call with the author; bindAuthor decides whether this icon is visible at
        // all.
        ClickUtils.setOnClick(holder.getView<View>(R.id.iv_video)) {
            RoomChatActivity.launch(
                3, bo.authorInfo.id, isVideoCall = true
            )
        }
        // tv_follow's selected state is set from authorInfo.isFollow in bindAuthor, so selected
        // sends action 2 and unselected sends action 1; the view is disabled until the presenter
        // reports back.
        ClickUtils.setOnClick(holder.getView<View>(R.id.tv_follow)) {

            if (!UserRepository.instance.hasAuthPass()) {
                holder.getView<View>(R.id.tv_follow).isEnabled = false
                if (holder.getView<View>(R.id.tv_follow).isSelected) {
                    presenter.follow(
                        bo.authorInfo.id.toInt(),
                        2,
                        holder.adapterPosition,
                        holder.getView<View>(R.id.tv_follow)
                    )
                } else {
                    presenter.follow(
                        bo.authorInfo.id.toInt(),
                        1,
                        holder.adapterPosition,
                        holder.getView<View>(R.id.tv_follow)
                    )
                }
            }
        }
    }

    /**
     * Only rows whose imageInfoList is non-null show the photo grid; with a null list the view
     * keeps whatever visibility the layout or a previous bind left.
     */
    private fun bindPhotos(holder: BaseViewHolder, bo: MainAccostRoomBO) {
        if (bo.imageInfoList == null) {
            return
        }
        holder.getView<FeedImageView>(R.id.rv_room_photo_list).run {
            DynamicPhotoListAdapter(activity, bo)
            setData(bo)
        }
        holder.setGone(R.id.rv_room_photo_list, false)
    }

    /**
     * Shared by the text, image and video types: author header, click wiring, post text and the
     * video-meeting badge.
     */
    private fun bindCommon(holder: BaseViewHolder, bo: MainAccostRoomBO) {
        bindAuthor(holder, bo)
        bindClickEvents(holder, bo)
        holder.setText(R.id.tv_room_tip, bo.content)
        bindVideoMeeting(holder, bo)
    }

    /**
     * Used only for the fallback type 4: avatar, nickname, identification and gender all open the
     * author's profile, with no video-meeting branch and no like, comment or follow handlers.
     */
    private fun bindUserClicks(holder: BaseViewHolder, bo: MainAccostRoomBO) {
        val open = {
            UserHomePageActivity.launcher.start(
                context,
                bo.authorInfo.id.toInt(), false
            )
            Unit
        }
        ClickUtils.setOnClick(holder.getView<View>(R.id.iv_consumer_avatar)) { open() }
        ClickUtils.setOnClick(holder.getView<View>(R.id.tv_nick_name)) { open() }
        ClickUtils.setOnClick(holder.getView<View>(R.id.ll_identification)) { open() }
        ClickUtils.setOnClick(holder.getView<View>(R.id.tv_gender)) { open() }
    }

    /**
     * Fills the header: avatar with status ring, gender and age badge, verification icon,
     * nickname, follow button and video-call icon; it accepts a nullable item, and missing fields
     * fall back to defaults.
     */
    private fun bindAuthor(holder: BaseViewHolder, bo: MainAccostRoomBO?) {
        val imageView: StatusAnimationImageView = holder.getView(R.id.iv_consumer_avatar)
        // The avatar view's existing Params are reused when present, so fields not set here keep
        // their previous values across rebinds.
        val params: StatusAnimationImageView.Params = imageView.mParams ?: StatusAnimationImageView.Params()
        params.avatarSize =
            AutoSizeUtils.dp2px(
                context,
                38f
            )

        val avatar = bo?.authorInfo?.avatar ?: ""
        params.url =
            avatar

        // Level 2 is used for video-meeting posts and 5 for all others; offset falls back to
        // gender 1 when the author has none.
        params.level = (if (bo?.isVideoMeeting == true) 2 else 5)
        params.offset = bo?.authorInfo?.gender ?: 1
        params.baseWidth = 38f
        params.minOffset = 46f
        params.setPlaceholder(bo?.authorInfo?.level ?: 0)
        params.avatarMarkUrl = bo?.authorInfo?.avatarMarkUrl ?: ""
        imageView.setParams(params)

        // Posted so the margin change runs after the avatar view has handled its new params, on
        // the UI thread.
        imageView.post {
            adjustTipMargin(holder, this)
        }
        // A gender other than exactly 1, including null, shows the female badge; age is printed
        // with toString, so a null age shows as "null".
        if (bo?.authorInfo?.gender == null || bo.authorInfo.gender != 1) {
            holder.getView<BLTextView>(R.id.tv_gender_male).visibility = View.GONE
            holder.getView<BLTextView>(R.id.tv_gender_female).visibility = View.VISIBLE
            holder.getView<TextView>(R.id.tv_gender_female).text = bo?.authorInfo?.age.toString()
        } else {
            holder.getView<BLTextView>(R.id.tv_gender_male).visibility = View.VISIBLE
            holder.getView<BLTextView>(R.id.tv_gender_female).visibility = View.GONE
            holder.getView<BLTextView>(R.id.tv_gender_male).text = bo.authorInfo.age.toString()
        }
        // The verified icon appears when at least one auth entry is a real or real-name auth; a
        // null list or no match hides it.
        val authList = bo?.authorInfo?.authInfo?.filter { it.isRealAuth || it.isRealNameAuth }?.toCollection(ArrayList())
        holder.getView<ImageView>(R.id.iv_real_auth).visibility =
            if (authList?.isNotEmpty() == true) View.VISIBLE else View.GONE
        holder.getView<UserNobleNickView>(R.id.tv_nick_name)
            .setNickname(bo?.authorInfo?.nickname, bo?.authorInfo?.nameplateUrl)
        holder.getView<TextView>(R.id.tv_follow).isSelected = bo?.authorInfo?.isFollow == true
        holder.getView<TextView>(R.id.tv_follow).text =
            if (bo?.authorInfo?.isFollow == true) MainApplication.getInstance()
                .getString(R.string.str_followed) else MainApplication.getInstance()
                .getString(R.string.str_follow)
        // Video-icon rule in both branches: hidden when hideMore is set, when the author isMale,
        // when isAllowVideoChat is false, or when the signed-in user isFeMale; otherwise visible.
        // A null isAllowVideoChat counts as allowed.
        if (hideFollow) {
            holder.getView<View>(R.id.tv_follow).visibility = View.GONE
            if (hideMore) {
                holder.getView<ImageView>(R.id.iv_video).visibility = View.GONE
            } else {
                if (bo?.authorInfo?.isMale == true) {
                    holder.getView<ImageView>(R.id.iv_video).visibility = View.GONE
                } else {
                    if (bo?.authorInfo?.isAllowVideoChat != false) {
                        if (UserRepository.instance.getUser()?.isFeMale == true) {
                            holder.getView<ImageView>(R.id.iv_video).visibility = View.GONE
                        } else {
                            holder.getView<ImageView>(R.id.iv_video).visibility = View.VISIBLE
                        }
                    } else {
                        holder.getView<ImageView>(R.id.iv_video).visibility = View.GONE
                    }
                }
            }
        } else {
            holder.getView<View>(R.id.tv_follow).visibility = View.VISIBLE
            // On the signed-in user's own post, both follow and video-call are hidden whatever the
            // other flags say.
            if (bo?.authorInfo?.id == UserRepository.instance.getUserId()) {
                holder.getView<BLTextView>(R.id.tv_follow).visibility = View.GONE
                holder.getView<ImageView>(R.id.iv_video).visibility = View.GONE
            } else {
                holder.getView<BLTextView>(R.id.tv_follow).visibility = View.VISIBLE
                if (hideMore) {
                    holder.getView<ImageView>(R.id.iv_video).visibility = View.GONE
                } else {
                    if (bo?.authorInfo?.isMale == true) {
                        holder.getView<ImageView>(R.id.iv_video).visibility = View.GONE
                    } else {
                        if (bo?.authorInfo?.isAllowVideoChat != false) {
                            if (UserRepository.instance.getUser()?.isFeMale == true) {
                                holder.getView<ImageView>(R.id.iv_video).visibility = View.GONE
                            } else {
                                holder.getView<ImageView>(R.id.iv_video).visibility = View.VISIBLE
                            }
                        } else {
                            holder.getView<ImageView>(R.id.iv_video).visibility = View.GONE
                        }
                    }
                }
            }
        }
        // This runs last, so tv_follow ends up hidden with hideFollow, on the user's own post or
        // once the author is followed, and visible otherwise.
        holder.getView<TextView>(R.id.tv_follow).visibility =
            if (hideFollow || bo?.authorInfo?.isFollow == true || bo?.authorInfo?.id == UserRepository.instance.getUserId()) View.GONE else View.VISIBLE
    }

    /**
     * Sets tv_room_tip's margins to 18 dp left, 10 dp top, 18 dp right and 0 bottom; the it
     * parameter only supplies the context for the dp conversion.
     */
    private fun adjustTipMargin(
        holder: BaseViewHolder,
        it: GetAccostMMListAdapter
    ) {
        val lp =
            holder.getViewOrNull<TextView>(R.id.tv_room_tip)?.layoutParams as? ConstraintLayout.LayoutParams
        lp?.setMargins(
            AutoSizeUtils.dp2px(
                it.context,
                18f
            ),
            AutoSizeUtils.dp2px(
                it.context,
                10f
            ), AutoSizeUtils.dp2px(
                it.context,
                18f
            ), 0
        )
        holder.getViewOrNull<TextView>(R.id.tv_room_tip)?.layoutParams = lp
    }

    /**
     * Shows the video group only when the item has a cover; height is always fixed at 194 dp and
     * the width follows the cover's aspect.
     */
    private fun bindVideo(holder: BaseViewHolder, bo: MainAccostRoomBO) {
        if (bo.video?.cover != null) {
            holder.setGone(R.id.video_group_view, false)
            val lp = holder.getView<TVideoPlayer>(R.id.video_player).layoutParams
            val width = bo.video.cover.width
            val height = bo.video.cover.height
            val fixedHeight = SizeUtils.dp2px(
                194f
            )
            // With integer sizes, say 194 dp is 582 px: a 720x1280 cover gives 582*720/1280 = 327
            // px; a 100x1000 cover gives 58, which is raised to the 194 px minimum; a landscape or
            // square cover gets a 582x582 box.
            val minWidth = fixedHeight / 3
            val width3 = fixedHeight * width / height
            val targetWidth = if (height > width) {
                if (width3 >= minWidth) width3 else minWidth
            } else fixedHeight
            lp.width = targetWidth
            lp.height = fixedHeight
            holder.getView<TVideoPlayer>(R.id.video_player).layoutParams = lp
            holder.getView<TVideoPlayer>(R.id.video_player)
                .setUp(
                    bo.video.url,
                    bo.video.cover.url
                )
            // The player reports when it becomes current; the position stored includes
            // headerLayoutCount, so it is a RecyclerView position rather than an index into data.
            holder.getView<TVideoPlayer>(R.id.video_player).setCurrentPositionListener {
                currentPosition=holder.adapterPosition+headerLayoutCount
            }
            // The player sets the flag, but nothing in this adapter clears it; only
            // setFullScreen(false) resets it.
            holder.getView<TVideoPlayer>(R.id.video_player).setFullScreen {
                fullScreen=true
            }
        } else {
            holder.setGone(R.id.video_group_view, true)
        }
    }

    private var actionListener: OnTextChangeListener? = null

    /**
     * Sends cancel when the item is already liked and like otherwise; an item with no id sends an
     * empty string.
     */
    private fun sendLikeChange(holder: BaseViewHolder, bo: MainAccostRoomBO) {
        if (bo.isLike) {
            presenter.cancelPraise(
                bo.id ?: "",
                holder.adapterPosition,
                listOf(
                    holder.getView<View>(R.id.iv_main_like),
                    holder.getView<View>(R.id.tv_like_count),
                )
            )
        } else {
            presenter.praiseDynamic(
                bo.id ?: "",
                holder.adapterPosition,
                listOf(
                    holder.getView<View>(R.id.iv_main_like),
                    holder.getView<View>(R.id.tv_like_count),
                )
            )
        }
    }

    /**
     * Video-meeting posts show an animated wave and a "video dating" label; all other posts hide
     * both.
     */
    private fun bindVideoMeeting(holder: BaseViewHolder, bo: MainAccostRoomBO) {
        if (!bo.isVideoMeeting) {
            holder.setGone(R.id.live_wave_gif, true)
            holder.setGone(R.id.user_room_type, true)
        } else {
            holder.setGone(R.id.live_wave_gif, false)
            holder.setGone(R.id.user_room_type, false)
            ImageLoader.loadGif(context, R.drawable.ic_live_wave, holder.getView(R.id.live_wave_gif))
            holder.setText(
                R.id.user_room_type,
                MainApplication.getInstance().getString(R.string.str_him_is_video_dating)
            )
        }
    }

    /**
     * Rebinds only counters and meta info, which is what payload 100 triggers: heart icon and
     * colour, like and comment counts, time and address.
     */
    private fun bindStats(holder: BaseViewHolder, bo: MainAccostRoomBO) {
        holder.setImageResource(
            R.id.iv_main_like,
            if (bo.isLike) R.drawable.ic_new_main_is_like else R.drawable.ic_new_main_not_like
        )
        holder.setTextColor(
            R.id.tv_like_count,
            Color.parseColor(if (bo.isLike) "#FF3355" else "#9896A0")
        )
        // A count of 0 or less shows the word label instead of a number, so 0 likes reads as the
        // like label and 3 reads as "3".
        if (bo.likeCount > 0) {
            holder.setText(R.id.tv_like_count, bo.likeCount.toString())
        } else {
            holder.setText(
                R.id.tv_like_count,
                MainApplication.getInstance().getString(R.string.str_like)
            )
        }
        if (bo.commentCount > 0) holder.setText(R.id.tv_comment_count, bo.commentCount.toString())
        else holder.setText(
            R.id.tv_comment_count,
            MainApplication.getInstance().getString(R.string.str_comment)
        )
        holder.getView<TextView>(R.id.tv_commit_time).text =
            TimeUtils.formatTime(bo.postTime.toLong())
        holder.getView<TextView>(R.id.tv_country).text = bo.postAddress
        // The address and its separator line are hidden together when postAddress is null or
        // empty.
        if (bo.postAddress.isNullOrEmpty()) {
            holder.getView<View>(R.id.tv_country).visibility = View.GONE
            holder.getView<View>(R.id.tv_vertical_line).visibility = View.GONE
        } else {
            holder.getView<View>(R.id.tv_country).visibility = View.VISIBLE
            holder.getView<View>(R.id.tv_vertical_line).visibility = View.VISIBLE
        }
    }

    /**
     * The setters below store optional callbacks; passing null removes a callback.
     */
    fun setOnVideoMeetingClick(listener: ((String) -> Unit)?) {
        this.onVideoMeetingClick=listener
    }

    fun setOnFollowChanged(listener: ((Boolean) -> Unit)?) {
        this.onFollowChanged=listener
    }

    fun setOnLikeChanged(listener: ((Boolean) -> Unit)?) {
        this.onLikeChanged=listener
    }

    fun setOnDetailClick(listener: (() -> Unit)?) {
        this.onDetailClick=listener
    }

    /**
     * Each callback is invoked only if set: onLikeChanged and onFollowChanged after a presenter
     * success, onDetailClick when the detail screen is already on top, and onVideoMeetingClick for
     * video-meeting avatars.
     */
    private var onLikeChanged: ((Boolean) -> Unit)? = null
    private var onFollowChanged: ((Boolean) -> Unit)? = null
    private var onDetailClick: (() -> Unit)? = null
    private var onVideoMeetingClick: ((String) -> Unit)? = null
    /**
     * -1 until a video player reports its position.
     */
    private var currentPosition = -1
    fun getActivity(): Activity = activity
    /**
     * Updates the item in place and refreshes with payload 100, so only bindStats runs and the row
     * is not fully rebound; for a like count of 4, it becomes 5 and the heart turns red.
     */
    override fun onLikeSuccess(position: Int) {
        onLikeChanged?.invoke(true)
        data[position].isLike = true
        data[position].likeCount++
        notifyItemChanged(position, 100)
        actionListener?.onLike()
    }

    override fun onCancelLikeSuccess(position: Int) {
        onLikeChanged?.invoke(false)
        data[position].isLike = false
        data[position].likeCount--
        notifyItemChanged(position, 100)
        actionListener?.onCancelLike()
    }

    /**
     * cancelLikeAt and likeAt make the same local change as the presenter callbacks but do not
     * call onLikeChanged, so another screen can sync this list without echoing the event back.
     */
    fun cancelLikeAt(position: Int) {
        data[position].isLike = false
        data[position].likeCount--
        notifyItemChanged(position, 100)
        actionListener?.onCancelLike()
    }

    fun likeAt(position: Int) {
        data[position].isLike = true
        data[position].likeCount++
        notifyItemChanged(position, 100)
        actionListener?.onLike()
    }

    /**
     * Stores the new follow state in the author object the item holds; the follow button shows the
     * change only when the row is bound again.
     */
    override fun onFollowSuccess(position: Int) {
        onFollowChanged?.invoke(true)
        data[position].authorInfo.isFollow = true
        notifyItemRangeChanged(position, 100)
    }

    override fun onUnfollowSuccess(position: Int) {
        onFollowChanged?.invoke(false)
        data[position].authorInfo.isFollow = false
        notifyItemRangeChanged(position, 100)
    }

    override fun onResult(state: Boolean, message: String?, extra: Boolean) {

    }

    override fun onComplete() {
    }

    /**
     * The toast is shown even for a negative position; a row that is no longer bound reports -1,
     * and the method returns before removeAt.
     */
    override fun onDeleteSuccess(position: Int) {
        ToastUtils.showShort(MainApplication.getInstance().getString(R.string.str_deleted))
        if (position < 0) return
        removeAt(position)
    }

    /**
     * The comment count goes up before the reply check, so a ReplyBean with a null reply still
     * adds one but skips onReply.
     */
    open fun addComment(replyBean: ReplyBean, position: Int) {
        data[position].commentCount++
        notifyItemChanged(position, 100)
        actionListener?.onReply(replyBean.reply?:return)
    }

    /**
     * Maps the item's type field to a layout type: 1, 2 and 3 map to themselves; 4 is decided by
     * content, so non-empty images give 2, otherwise no video gives 1 and a video gives 3; any
     * other value gives the fallback 4.
     */
    class AccostItemTypeDelegate : BaseMultiTypeDelegate<MainAccostRoomBO>() {
        override fun getItemType(list: List<MainAccostRoomBO>, i: Int): Int {
            return when (list[i].type) {
                2 -> 2
                3 -> 3
                1 -> 1
                4 -> {
                    if (list[i].imageInfoList?.isNotEmpty() == true) {
                        2
                    } else {
                        if (list[i].video == null) {
                            1
                        } else {
                            3
                        }

                    }
                }

                else -> 4
            }
        }
    }

    /**
     * The layout type is read from the holder's position, so each row is bound with the subset of
     * steps its layout holds views for.
     */
    override fun convert(holder: BaseViewHolder, item: MainAccostRoomBO) {
        when (getItemViewType(holder.adapterPosition)) {
            1 -> {
                bindCommon(holder, item)
                bindStats(holder, item)
            }

            2 -> {
                bindCommon(holder, item)
                bindPhotos(holder, item)
                bindStats(holder, item)
            }

            3 -> {
                bindCommon(holder, item)
                bindVideo(holder, item)
                bindStats(holder, item)
            }

            4 -> {
                bindAuthor(holder, item)
                bindUserClicks(holder, item)
            }
        }
    }

    /**
     * Partial rebinding: only the first payload is read, as an Int, and only the value 100 is
     * handled; other payloads change nothing.
     */
    override fun convert(
        holder: BaseViewHolder,
        item: MainAccostRoomBO,
        payloads: List<Any>
    ) {
        if (payloads.isNotEmpty()) {
            val key = payloads[0] as Int
            if (key == 100) {
                bindStats(holder, item)
            }
        }
    }

    /**
     * The getters and setters below let the hosting screen read and reset the video position, the
     * full-screen flag and the registered callbacks.
     */
    fun getCurrentPosition(): Int = currentPosition

    fun getOnVideoMeetingClick(): ((String) -> Unit)? = onVideoMeetingClick

    fun getOnDetailClick(): (() -> Unit)? = onDetailClick

    fun isFullScreen(): Boolean = fullScreen

    fun setCurrentPosition(position: Int) {
        currentPosition = position
    }

    fun setFullScreen(fullScreen: Boolean) {
        this.fullScreen =fullScreen
    }

    private var fullScreen : Boolean = false
    /**
     * Asks for confirmation before deleting; only the confirm action calls presenter.deleteDynamic
     * with the post id and the row position that were captured when the popup opened.
     */
    fun showDeleteDialog(dynamicID: String, position: Int) {
        val currentActivity: Activity = activity
        val console = ConfirmPopup(
            currentActivity, true, null, null, null, 14f,
            currentActivity.getString(R.string.str_sure_delete_dynamic),
            ContextCompat.getColor(MainApplication.getInstance(), R.color.c_FF3C3647), null, null, null,
            MainApplication.getInstance().getString(R.string.str_cancel),
            ContextCompat.getColor(MainApplication.getInstance(), R.color.black),
            true,
            16f, true, null,
            MainApplication.getInstance().getString(R.string.str_ensure),
            ContextCompat.getColor(MainApplication.getInstance(), R.color.black),
            true,
            16f, true,
            {
                presenter.deleteDynamic(dynamicID, position)
            }, null, null
        )
        console.showPopup()
    }

}
