/*
 * Binds each user card in a paged discovery list: avatar with status ring, nickname, auth badge,
 * rose count, up to three preview images, greeting button, online dot, gender and age pill,
 * location with flag, and partner criteria. convert runs for every bound row on recycled views, so
 * each branch sets visibility and content for both of its outcomes. sendGreeting is the greeting
 * button's path: it locks the button during LikeHelper.sendLikeCheck, and on success it flips
 * item.isSayHello. Later taps and later binds then treat the card as already greeted. The PAG
 * animation files are loaded lazily from app assets.
 */
package com.sellelin.destiny.module.tabmain.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sellelin.destiny.R
import com.sellelin.destiny.base.BaseAdapter
import com.sellelin.destiny.base.MainApplication
import com.sellelin.destiny.module.chat.RoomChatActivity
import com.sellelin.destiny.module.main.widget.StatusAnimationImageView
import com.sellelin.destiny.module.tabmain.bean.MainFindObjectBO
import com.sellelin.destiny.module.userhome.activity.UserHomePageActivity
import com.sellelin.destiny.module.userhome.bean.UserHomeInfoBO
import com.sellelin.destiny.utils.image.ImageLoader
import com.sellelin.destiny.view.UserNobleNickView
import com.noober.background.drawable.DrawableCreator
import com.noober.background.view.BLTextView
import com.ixveno.baselibrary.common.ClickUtils
import app.helper.LikeHelper
import app.config.StatusBarUtil
import me.jessyan.autosize.utils.AutoSizeUtils
import org.libpag.PAGFile

/**
 * Adds LoadMoreModule for paging and implements FindObjectActionListener with empty callbacks.
 */
class FindObjectAdapter(val activity: Activity) :
    BaseAdapter<MainFindObjectBO, BaseViewHolder>(R.layout.item_main_find_object), LoadMoreModule,
    FindObjectActionListener {

    /**
     * Called with the user id as a string when the avatar of an item with isVideoMeeting is
     * tapped; while null, that tap does nothing.
     */
    var videoMeetingCallback: ((talkClubId: String) -> Unit)? = null

    //点赞动画
    private val likeAnimationFile: PAGFile by lazy {
        // Read from the application's assets on first access, not when the adapter is built.
        PAGFile.Load(
            MainApplication.instance.assets,
            "like_button_new.pag"
        )
    }

    //超级喜欢动画
    private val superLikeAnimationFile: PAGFile by lazy {
        PAGFile.Load(
            MainApplication.instance.assets,
            "superlike_button_new2.pag"
        )
    }

    //在线动画
    private val onlineAnimationFile: PAGFile by lazy {
        PAGFile.Load(MainApplication.instance.assets, "pag_user_online.pag")
    }

    @SuppressLint("ResourceAsColor", "UseCompatLoadingForDrawables")
    override fun convert(holder: BaseViewHolder, item: MainFindObjectBO) {
        val avatar = holder.getView<StatusAnimationImageView>(R.id.iv_avatar)
        // Reuses the avatar's existing Params object when it has one, so each rebind overwrites
        // the fields set below instead of allocating a new object.
        val params = if (avatar.mParams == null) {
            StatusAnimationImageView.Params()
        } else {
            avatar.mParams
        }?.apply {
            avatarSize = AutoSizeUtils.dp2px(context, 62.0f)
            url = item.userInfo?.avatar ?: ""
            level = item.status
            offset = item.userInfo?.gender ?: 0
            baseWidth = 62f
            minOffset = 70f
            setPlaceholder(item.userInfo?.level ?: 0)
            isShowStatus = true
            avatarMarkUrl = item.userInfo?.avatarMarkUrl
        }
        // Neither branch above yields null, so this assertion holds.
        avatar.setParams(params!!)
        val likeCountLayoutParams =
            holder.getView<TextView>(R.id.tv_like_counts).layoutParams as ConstraintLayout.LayoutParams
        likeCountLayoutParams.setMargins(
            0,
            AutoSizeUtils.dp2px(
                context, when {
                    // The status check comes first, so status 2 with level 0 gives 96dp; level 2
                    // with status 1 gives 90dp; anything else gives 84dp.
                    item.status > 1 -> 96f
                    (item.userInfo?.level ?: 0) > 1 -> 90f
                    else -> 84f
                }
            ), 0, 0
        )
        // Assigning layoutParams back asks the view for a new layout; changing the margins in
        // place would not do that by itself.
        holder.getView<TextView>(R.id.tv_like_counts).layoutParams = likeCountLayoutParams

        holder.getView<UserNobleNickView>(R.id.tv_nickname)
            .setNickname(item.userInfo?.nickname, item.userInfo?.nameplateUrl)
        //是否显示认证
        val sign = item.userInfo?.authInfo
        // The badge shows only when authInfo has at least one entry with isRealAuth or
        // isRealNameAuth; null or empty lists hide it.
        if (sign != null) {
            if (sign.isNotEmpty()) {
                val data = sign.filter { it.isRealAuth || it.isRealNameAuth }
                holder.setGone(R.id.iv_auth, data.isEmpty())
            } else {
                holder.setGone(R.id.iv_auth, true)
            }
        } else {
            holder.setGone(R.id.iv_auth, true)
        }
        // Counts above 100000 are shown in units of ten thousand with one decimal and a W suffix,
        // e.g. 123456 becomes 12.3W; exactly 100000 stays as the plain number.
        if (item.roseNum > 100000) {
            val format = String.format("%.1f", item.roseNum.toDouble() / 10000)
            holder.setText(R.id.tv_like_counts, "${format}W")
        } else {
            holder.setText(R.id.tv_like_counts, "${item.roseNum}")
        }
        val tvOnline = holder.getView<TextView>(R.id.tv_online)
        val locateIcon = holder.getView<ImageView>(R.id.tv_flag)
        val rvReview = holder.getView<RecyclerView>(R.id.rv_image)

        val imageList = item.imageList
        // The nested adapter and its spacing decoration are created once per view holder; later
        // binds swap in the new item and list. The decoration count check keeps spacing from
        // stacking.
        if (rvReview.adapter == null) {
            val mImageAdapter = FindObjectImageAdapter(item)
            if (rvReview.itemDecorationCount == 0) {
                rvReview.addItemDecoration(SpaceItemDecoration(AutoSizeUtils.dp2px(activity, 3F)))
            }
            rvReview.adapter = mImageAdapter
            // Five images show the first three through a subList view; one to three show all of
            // them; a null or empty list hides the strip.
            if (imageList != null && imageList.size > 3) {
                rvReview.visibility = View.VISIBLE
                mImageAdapter.setList(imageList.subList(0, 3))
            } else if (imageList != null && imageList.isNotEmpty()) {
                rvReview.visibility = View.VISIBLE
                mImageAdapter.setList(imageList)
            } else {
                rvReview.visibility = View.GONE
            }

        } else {
            (rvReview.adapter as FindObjectImageAdapter).mainFindObjectBO = item
            // Same rules as the first-bind branch, applied to the adapter already attached.
            if (imageList != null && imageList.size > 3) {
                rvReview.visibility = View.VISIBLE
                (rvReview.adapter as FindObjectImageAdapter).setList(imageList.subList(0, 3))
            } else if (imageList != null && imageList.isNotEmpty()) {
                rvReview.visibility = View.VISIBLE
                (rvReview.adapter as FindObjectImageAdapter).setList(imageList)
            } else {
                rvReview.visibility = View.GONE
            }
        }

        val tvTag = item.userInfo?.tagList?.joinToString(" | ")
        val tvHello = holder.getView<BLTextView>(R.id.tv_hello)
        // Not yet greeted shows the greeting icon and text; otherwise the button shows the
        // private-message state.
        if (item.isSayHello) {
            tvHello.setCompoundDrawablesWithIntrinsicBounds(
                0,
                R.drawable.ic_hello_love,
                0,
                0
            )
            tvHello.text =
                MainApplication.instance.getString(R.string.str_send_greetings)
        } else {
            tvHello.setCompoundDrawablesWithIntrinsicBounds(
                0,
                R.drawable.ic_hello_message,
                0,
                0
            )
            tvHello.text = MainApplication.instance.getString(R.string.str_pm_letter)
        }
        // item.isSayHello is read at tap time, so after sendGreeting clears it the same button
        // opens the chat (type 3, item.id) without a rebind.
        ClickUtils.setClickListener(tvHello) {
            if (item.isSayHello) {
                sendGreeting(item.userInfo, item, tvHello, item.isSayHello)
            } else {
                //跳转到聊天页
                RoomChatActivity.launcher.launch(
                    type = 3,
                    userId = item.id
                )
            }
        }
        // The dot is hidden only for onlineStatus 0; any other value shows it.
        if (item.onlineStatus == 0) {
            holder.setGone(R.id.iv_green_dot, true)
        } else {
            holder.setGone(R.id.iv_green_dot, false)
        }
        holder.setText(R.id.tv_online_time, item.onlineStatusDesc)

        val tvDesc = holder.getView<TextView>(R.id.tv_desc)
        // Every gender other than 1, including null user info, gets the female icon and pink pill;
        // only 1 gets the male icon and blue. Each icon is a square whose side is the status bar
        // height.
        if (item.userInfo?.gender != 1) {
            val drawable = context.resources.getDrawable(R.drawable.sex_female_white_icon, null)
            drawable?.setBounds(0, 0, StatusBarUtil.getStatusBarHeight(), StatusBarUtil.getStatusBarHeight())
            tvDesc.setCompoundDrawables(drawable, null, null, null)
            tvDesc.background = DrawableCreator.Builder().setCornersRadius(SizeUtils.dp2px(10.0f).toFloat()).setSolidColor(Color.parseColor("#FF77B5")).build()
        } else {
            val drawable = context.resources.getDrawable(R.drawable.sex_male_white_icon, null)
            drawable?.setBounds(0, 0, StatusBarUtil.getStatusBarHeight(), StatusBarUtil.getStatusBarHeight())
            tvDesc.setCompoundDrawables(drawable, null, null, null)
            tvDesc.background = DrawableCreator.Builder().setCornersRadius(SizeUtils.dp2px(10.0f).toFloat()).setSolidColor(Color.parseColor("#82D2FF")).build()
        }
        tvDesc.text = item.userInfo?.age.toString()

        //是否显示国旗和城市
        if (!item.userInfo?.realLocate.isNullOrEmpty()) {
            tvOnline.text = item.userInfo?.realLocate
            tvOnline.visibility = View.VISIBLE
            locateIcon.visibility = View.VISIBLE
        //国旗
            ImageLoader.loadImageWithDefault(
                context,
                item.userInfo?.countryFlagUrl ?: "",
                locateIcon
            )
        } else {
            tvOnline.visibility = View.GONE
            locateIcon.visibility = View.GONE
        }
        //择偶条件
        holder.setGone(R.id.tv_make_friend, item.userInfo?.detail.isNullOrEmpty())
        holder.setText(
            R.id.tv_make_friend,
            item.userInfo?.detail ?: ""
        )
        val root = holder.getView<View>(R.id.root_view)
        ClickUtils.setClickListener(root) {
            // Falls back to id 0 when user info is missing.
            UserHomePageActivity.launcher.start(activity, item.userInfo?.id ?: 0, false)
        }
        // This listener handles avatar taps instead of the root listener: video-meeting items go
        // to the callback, other items open the home page.
        ClickUtils.setClickListener(avatar) {
            if (item.isVideoMeeting) {
                videoMeetingCallback?.invoke(item.userInfo?.id.toString())
            } else {
                UserHomePageActivity.launcher.start(activity, item.userInfo?.id ?: 0, false)
            }
        }
    }

    /**
     * Sends a greeting to the card's user and, on success, moves the button to the private-message
     * state and marks the item as greeted.
     */
    fun sendGreeting(
        bo: UserHomeInfoBO?,
        item: MainFindObjectBO,
        ivLike: BLTextView,
        isSendHello: Boolean,
    ) {
        // Without user info nothing is sent and the button stays clickable.
        bo ?: return
        // Blocks repeat taps while the request is pending; the callback re-enables the button
        // whatever the result.
        ivLike.isClickable = false
        LikeHelper.sendLikeCheck(
            bo.id,
            bo.gender,
            bo.nickname,
            "", null, isSendHello
        ) { status ->
            ivLike.isClickable = true
            // On failure the item and button keep their greeting state so the user can try again.
            if (status) {
                item.isSayHello = false
                ivLike.setCompoundDrawablesWithIntrinsicBounds(
                    0,
                    R.drawable.ic_hello_message,
                    0,
                    0
                )
                ivLike.text = MainApplication.instance.getString(R.string.str_pm_letter)
            }
        }
    }

    /**
     * Both listener callbacks are empty, so action results reported through this interface do
     * nothing here.
     */
    override fun onActionFinished() {}

    override fun onActionResult(success: Boolean, message: String?, flag: Boolean) {}
}
