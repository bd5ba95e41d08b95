/*
 * A ConstraintLayout that inflates a live-room card and fills it from the room's creator, which is
 * the first online member whose memberRole is 1. Assigning mRoomData calls setData. setData loads
 * the avatar, name, an age|hometown|height line, the description, auth tags and the follow button
 * state. Clicks are bound once in init: the card opens the creator's home page, the follow button
 * sends a follow or unfollow request, and the message button forwards to mOnChatClickListener.
 * After a follow request succeeds, followStatus is rewritten in the shared member list and the
 * button is redrawn from that updated data.
 */
package com.sellelin.destiny.module.chat.widget

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.MarginLayoutParamsCompat
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.BusUtils
import com.sellelin.destiny.R
import com.sellelin.destiny.base.MainApplication
import com.sellelin.destiny.module.chat.bean.AudienceInfoBean
import com.sellelin.destiny.module.room.bean.RoomMemberBO
import com.sellelin.destiny.module.room.view.PressedTextView
import com.sellelin.destiny.module.room.view.UserGenderAgeAuthView
import com.sellelin.destiny.module.userhome.activity.UserHomePageActivity
import com.sellelin.destiny.utils.OssImageUrl
import com.sellelin.destiny.utils.image.ImageLoader
import com.netease.nim.uikit.common.ui.imageview.CircleImageView
import com.netease.nim.uikit.common.util.sys.NetworkUtil
import com.ixveno.baselibrary.common.ClickUtils
import com.ixveno.baselibrary.popup.ConfirmPopup
import app.analytics.event.SocialEvents
import app.main.core.util.ClickChecker
import app.net.ApiErrorHandler
import app.userhome.api.FollowApi
import app.net.ApiClient
import app.net2.NetRequestHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.Dispatchers

class LiveUserInfoView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * The field is stored before the creator check, so getCreatorInfo reads the new data. If value
     * is null or has no role-1 member, the setter returns and the views keep their previous
     * content.
     */
    var mRoomData: AudienceInfoBean? = null
        set(value) {
            field = value
            if (getCreatorInfo() == null) return
            if (value != null) {
                setData(value)
            }
        }
    /**
     * Only the message button calls this. While it is null, taps on that button do nothing.
     */
    var mOnChatClickListener: (() -> Unit)? = null

    /**
     * Passed to NetRequestHelper as the error handler for follow requests. It adds nothing beyond
     * the base handler's behavior.
     */
    private class FollowCallback : ApiErrorHandler() {
        override fun onError(
            errorCode: Int, message: String?, detail: Any?
        ) {
            super.onError(errorCode, message, detail)
        }
    }

    /**
     * A missing creator counts as not followed.
     */
    private fun isCreatorFollowed(): Boolean = getCreatorInfo()?.isFollowed() ?: false

    /**
     * Hiding the container and posting the trim delays trimming until after a layout pass, when
     * measuredWidth holds real values. INVISIBLE still takes part in measurement, while GONE would
     * measure nothing.
     */
    private fun prepareTagLayout(container: ViewGroup) {
        container.visibility = View.INVISIBLE
        container.post {
            trimOverflowChildren(container)
        }
    }

    /**
     * Keeps the longest run of leading children that fits between the container's left edge on
     * screen and the screen's right edge. Example: with available = 300 and children of 120, 120
     * and 120 including margins, the totals are 120, 240 and 360. The loop breaks at i = 2 with
     * cutoff = 1, so one view is removed from index 2.
     */
    private fun trimOverflowChildren(container: ViewGroup) {
        val count = container.childCount
        val location = IntArray(2)
        container.getLocationOnScreen(location)
        val available = ScreenUtils.getScreenWidth() - location[0]
        var cutoff = -1
        if (count > 0) {
            var i = 0
            var totalWidth = 0
            // The count > 0 guard keeps getChildAt(0) valid. The loop exits either on overflow or
            // after the last child.
            while (true) {
                val child = container.getChildAt(i)
                // 累加子 View 的宽度（含左右外边距），超出屏幕剩余宽度后的子 View 会被移除
                val childWidth = child.measuredWidth + ((child.layoutParams as? ViewGroup.MarginLayoutParams)?.let { MarginLayoutParamsCompat.getMarginEnd(it) } ?: 0) + ((child.layoutParams as? ViewGroup.MarginLayoutParams)?.let { MarginLayoutParamsCompat.getMarginStart(it) } ?: 0)
                totalWidth += childWidth
                if (totalWidth > available) break
                cutoff = i
                i++
                if (i >= count) break
            }
        }
        // A cutoff of -1 means there are no children or the first child alone overflows, so every
        // child is removed.
        if (cutoff < 0) {
            container.removeAllViews()
        } else {
            val toRemove = count - cutoff - 1
            if (toRemove > 0) {
                container.removeViews(cutoff + 1, toRemove)
            }
        }
        container.visibility = View.VISIBLE
    }

    /**
     * If several members have role 1, the first one in list order is the creator.
     */
    private fun getCreatorInfo(): RoomMemberBO? {
        return mRoomData?.onlineMemberList?.firstOrNull { it.memberRole == 1 }
    }

    /**
     * Callers pass type 1 to follow and 2 to unfollow. Without a network the method only shows a
     * toast and sends no request.
     */
    private fun followOrUnfollow(targetUserId: Int, type: Int) {
        if (!NetworkUtil.isNetAvailable(context)) {
            ToastUtils.showShort(com.sellelin.destiny.R.string.str_tips_not_net)
            return
        }
        val followParams = HashMap<String, Any>()
        followParams["targetUserID"] = targetUserId
        followParams["type"] = type

        val coroutineScope =
            CoroutineScope(Job() + Dispatchers.IO)
        NetRequestHelper.request(
            coroutineScope,
            {
                ApiClient.createService(FollowApi::class.java)
                    .addFollowUser(ApiClient.buildRequestBody(followParams))
            },
            { result ->
                getCreatorInfo()?.let { creator ->
                    mRoomData?.onlineMemberList?.forEach { item ->
                        if (item.memberRole == 1) {
                            // Every role-1 entry is updated, not just the first. A null result or
                            // status falls back to 2.
                            item.followStatus = result?.status ?: 2
                        }
                    }

                    // The branch depends on the status the server returned, not on the type that
                    // was requested.
                    if (isCreatorFollowed()) {
                        BusUtils.post(
                            "EVENT_FOLLOW_OTHER_SUCCESS", targetUserId
                        )
                        SocialEvents.INSTANCE.followUser(targetUserId)
                        ToastUtils.showShort(
                            MainApplication.instance.getString(com.sellelin.destiny.R.string.str_followed_success)
                        )
                    } else {
                        BusUtils.post(
                            "EVENT_UNFOLLOW_OTHER_SUCCESS",
                            targetUserId
                        )
                    }
                    // creator is the same list element the loop just changed, so the button
                    // reflects the new followStatus.
                    updateFollowButton(creator)
                }
            },
            FollowCallback()
        )
    }

    private fun bindClickListeners() {
        // Tapping anywhere on the card opens the creator's page. A missing creator or userID does
        // nothing, and a non-numeric userID makes parseInt throw.
        ClickUtils.setOnClick(this) {
            val creator = getCreatorInfo() ?: return@setOnClick
            val uid = creator.userID ?: return@setOnClick
            UserHomePageActivity.launcher.start(
                MainApplication.instance, Integer.parseInt(uid), false
            )
        }

        val btnFollow = findViewById<PressedTextView>(R.id.tv_follow)
        ClickUtils.setOnClick(btnFollow) {
            // Rapid repeated taps are dropped before any request or popup.
            if (ClickChecker.isFastClick()) return@setOnClick
            val creator = getCreatorInfo() ?: return@setOnClick
            // Only unfollowing asks for confirmation. The cast requires the view's context to be
            // an Activity.
            if (isCreatorFollowed()) {
                ConfirmPopup(
                    context as Activity, true,
                    MainApplication.instance.getString(com.sellelin.destiny.R.string.str_sure_cancel_follow),
                    null, null, null, null, null, null, null, null,
                    MainApplication.instance.getString(com.sellelin.destiny.R.string.str_cancel),
                    null, null, null, true, null,
                    MainApplication.instance.getString(com.sellelin.destiny.R.string.str_ensure),
                    null, null, null, true,
                    {
                        // Runs only when the popup's confirm action fires, and sends type 2.
                        followOrUnfollow(
                            creator.userID?.toInt() ?: 0, 2
                        )
                    }, null, null).showAtCenter()
            } else {
                // A null userID is sent as 0.
                followOrUnfollow(
                    creator.userID?.toInt() ?: 0, 1
                )
            }
        }

        // findViewById succeeds here because init inflates the layout before calling this method.
        val btnMessage = findViewById<PressedTextView>(R.id.tv_message)
        ClickUtils.setOnClick(btnMessage) {
            if (ClickChecker.isFastClick()) return@setOnClick
            mOnChatClickListener?.invoke()
        }
    }

    private fun updateFollowButton(creator: RoomMemberBO) {
        // The button's background must be a GradientDrawable for the cast to succeed. The followed
        // state sets one fill color and removes the heart icon, while the other state sets a
        // different fill and puts the heart icon at the start.
        if (creator.isFollowed()) {
            (findViewById<PressedTextView>(R.id.tv_follow).background as GradientDrawable).setColor(
                Color.parseColor(
                    "#4D9896A0"
                )
            )
            // Passing all nulls clears any icon that the unfollowed state left on the button.
            findViewById<PressedTextView>(R.id.tv_follow).setCompoundDrawablesRelative(
                null, null, null, null
            )
            findViewById<PressedTextView>(R.id.tv_follow).setText(com.sellelin.destiny.R.string.str_followed)
        } else {
            (findViewById<PressedTextView>(R.id.tv_follow).background as GradientDrawable).setColor(
                Color.parseColor(
                    "#FE2B57"
                )
            )
            findViewById<PressedTextView>(R.id.tv_follow).setCompoundDrawablesWithIntrinsicBounds(
                ContextCompat.getDrawable(context, com.sellelin.destiny.R.drawable.ic_room_info_heart), null, null, null
            )
            findViewById<PressedTextView>(R.id.tv_follow).setText(com.sellelin.destiny.R.string.str_follow)
        }
    }

    /**
     * All fields are read through getCreatorInfo, so the content comes from the creator member in
     * mRoomData.
     */
    private fun setData(data: AudienceInfoBean) {
        val creator = getCreatorInfo() ?: return
        val app = MainApplication.instance

        ImageLoader.loadImageDrawable(
            app,
            OssImageUrl.toWebpUrl(creator.avatar),
            findViewById<CircleImageView>(R.id.iv_live_avatar)
        )

        // A null nickname shows as empty text.
        findViewById<TextView>(R.id.tv_live_name).text = creator.nickname ?: ""

        // Example: age 25, hometown "X" and stature 170 give "25" + the age-suffix string +
        // "|X|170cm". An empty hometown or a stature that is null or 0 leaves that part out.
        val infoBuilder = StringBuilder()
        infoBuilder.append(creator.age.toString() + MainApplication.instance.getString(com.sellelin.destiny.R.string.str_age_year))
        if (!creator.hometown.isNullOrEmpty()) {
            infoBuilder.append("|" + creator.hometown)
        }
        if ((creator.stature ?: 0) > 0) {
            infoBuilder.append("|${creator.stature}cm")
        }
        findViewById<TextView>(R.id.tv_live_info).text = infoBuilder.toString()

        // The description view is cleared and set to GONE when there is no text, so no blank space
        // is left.
        if (!creator.detail.isNullOrEmpty()) {
            findViewById<TextView>(R.id.tv_live_desc).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_live_desc).text = creator.detail.toString()
        } else {
            findViewById<TextView>(R.id.tv_live_desc).text = ""
            findViewById<TextView>(R.id.tv_live_desc).visibility = View.GONE
        }

        // Without auth info the tag view is hidden. Otherwise it is filled and then trimmed to the
        // screen width through prepareTagLayout.
        if (creator.authInfo.isNullOrEmpty()) {
            findViewById<UserGenderAgeAuthView>(R.id.rl_live_auth).visibility = View.GONE
        } else {
            findViewById<UserGenderAgeAuthView>(R.id.rl_live_auth).setNeedShowGender(false)
            findViewById<UserGenderAgeAuthView>(R.id.rl_live_auth).update(
                -1, -1, creator.authInfo, false
            )
            prepareTagLayout(findViewById<UserGenderAgeAuthView>(R.id.rl_live_auth))
        }
        // The follow button is refreshed on every data set, so it matches the creator's current
        // followStatus.
        updateFollowButton(creator)
    }

    init {
        // Inflating with attachToRoot set to true makes the layout's views children of this view.
        // It has to happen before bindClickListeners, which looks up those children.
        LayoutInflater.from(context).inflate(R.layout.layout_live_user_info_view, this, true)
        bindClickListeners()
    }
}
