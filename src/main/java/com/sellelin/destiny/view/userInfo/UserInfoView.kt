/*
 * A user card that slides up from the bottom. show() records the target ID, animates the panel in
 * (and the mask, if enabled), then fetches the user's info. setUserInfo applies the result to the
 * avatar, nickname, age and gender, wealth level, location, pursuer row, action bar and gift view.
 * hide() slides the panel out and, once the animation ends, resets it to its empty state. Every
 * click handler reads mTargetUserID, and responses or follow updates for any other ID are dropped;
 * subclasses may override initClickListeners and updateSilence.
 */
package com.sellelin.destiny.view.userInfo

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import com.sellelin.destiny.R
import com.sellelin.destiny.base.MainApplication
import com.sellelin.destiny.helper.bean.GiftInfoBean
import com.sellelin.destiny.module.chat.PursuitListActivity
import com.sellelin.destiny.module.chat.RoomChatActivity
import com.sellelin.destiny.module.chat.widget.SendGiftView
import com.sellelin.destiny.module.girlfriend.api.GirlFriendApi
import com.sellelin.destiny.module.girlfriend.bean.RoomUserInfoBean
import com.sellelin.destiny.module.login.bean.UserInfoBO
import com.sellelin.destiny.module.main.widget.StatusAnimationImageView
import com.sellelin.destiny.module.userhome.activity.ReportActivity
import com.sellelin.destiny.module.userhome.activity.UserHomePageActivity
import com.sellelin.destiny.utils.MmkvStore
import com.sellelin.destiny.view.UserGenderAgeView
import com.sellelin.destiny.view.UserNobleNickView
import com.sellelin.destiny.view.UserWealthLevelView
import com.noober.background.view.BLConstraintLayout
import com.noober.background.view.BLTextView
import com.ixveno.baselibrary.common.ClickUtils
import com.ixveno.baselibrary.net.bean.BaseResponseBean
import app.resources.ViewIds
import app.config.StatusBarUtil
import app.helper.ConfigHelper
import app.helper.UserRepository
import app.net.ApiClient
import app.net.ApiErrorHandler
import app.net2.ErrorHandler
import app.net2.NetRequestHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancelChildren

/**
 * 用户信息弹窗组件
 */
open class UserInfoView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {

   /** 目标用户 ID */
   protected var mTargetUserID: String = ""

   /** 是否是游客状态（游客状态不展示追求者和底部操作按钮） */
   protected var isVisitor = false

   /** 是否显示背景蒙层 */
   private var maskEnabled = false

   /** 关注回调 */
   var onFollowAction: ((String) -> Unit)? = null

   /** 点击头像前的校验回调 */
   var canGotoUserHome: (() -> Boolean)? = null

   /**
    * Holds the last applied bean; hideAndReset sets it back to null.
    */
   var mUserInfo: RoomUserInfoBean? = null

   /**
    * Created on first use; only its children are cancelled on detach, so the scope can still run
    * requests after the view is attached again.
    */
   private val mNetScope: CoroutineScope by lazy { MainScope() }

   /**
    * Because this block calls the open initClickListeners, a subclass override runs before that
    * subclass's own property initializers, so it must not depend on them.
    */
   init {
      clipChildren = false
      // Kept hidden until slideIn makes it visible.
      visibility = View.GONE // 初始隐藏
      inflate(context, R.layout.view_user_info, this)
      // 初始化点击事件监听器
      initClickListeners()
   }

   override fun onDetachedFromWindow() {
      super.onDetachedFromWindow()
      // Cancels pending requests so their callbacks never update a detached view.
      mNetScope.coroutineContext.cancelChildren()
   }

   /**
    * 显示用户信息弹窗（从底部滑入）
    * @param targetUserID 目标用户 ID
    * @param maskEnabled 是否启用背景蒙层
    */
   fun show(targetUserID: String, maskEnabled: Boolean, friendRoomID: String? = null) {
      // Set before the request so the check in getUserHomeInfo compares against it; a second show
      // with another ID makes the earlier response be discarded.
      this.mTargetUserID = targetUserID
      this.maskEnabled = maskEnabled
      // The panel appears before data arrives and shows whatever the last setUserInfo left, which
      // is the empty state after a hide.
      this.slideIn()
      getUserHomeInfo(targetUserID, friendRoomID)
   }

   fun hide() {
      // Moves the panel down by its height plus the status bar height, e.g. a 600 px panel with a
      // 72 px bar ends at 672. Reset runs only after the 250 ms animation ends.
      findViewById<BLConstraintLayout>(ViewIds.cl_user_info).animate().translationY(
         findViewById<BLConstraintLayout>(ViewIds.cl_user_info).height.toFloat() + StatusBarUtil.getStatusBarHeight()
      ).setDuration(250).withEndAction { this.hideAndReset() }.start()
      // Uses the flag given to the latest show, so the mask fades only if it was faded in.
      if (this.maskEnabled) {
         findViewById<View>(ViewIds.view_mask).animate().alpha(0f).setDuration(250).start()
      }
   }

   private fun slideIn() {
      visibility = View.VISIBLE
      findViewById<BLConstraintLayout>(ViewIds.cl_user_info).animate().translationY(0f).setDuration(250).start()
      if (this.maskEnabled) {
         findViewById<View>(ViewIds.view_mask).animate().alpha(1f).setDuration(250).start()
      }
   }

   /**
    * 初始化点击事件监听器
    */
   open fun initClickListeners() {
      // A tap on the root outside the panel closes the card.
      ClickUtils.setClickListener(this) { hide() }
      // The empty handler consumes taps inside the panel so they do not reach the root and close
      // it.
      ClickUtils.setClickListener(findViewById(ViewIds.cl_user_info)) {  }
      ClickUtils.setClickListener(findViewById(ViewIds.iv_avatar)) {
         gotoUserHome()
      }
      ClickUtils.setClickListener(findViewById(ViewIds.cl_pursuer)) {
         PursuitListActivity.start(this.mTargetUserID)
      }
      ClickUtils.setClickListener(findViewById(ViewIds.ll_chat)) {
         RoomChatActivity.launch(3,  this.mTargetUserID)
      }

      ClickUtils.setClickListener(findViewById(ViewIds.tv_follow)) {
         onFollowAction?.invoke(mTargetUserID)
      }

      ClickUtils.setClickListener(findViewById(ViewIds.iv_report)) {
         // Opens the report screen, then closes the card.
         ReportActivity.start(context, 1, mTargetUserID)
         hide()
      }
   }

   /**
    * 更新关注按钮状态
    * @param userID 目标用户的 ID
    * @param isFollowed 关注状态标识
    *     true: 已关注，切换至不可点击的次要样式
    *     false: 未关注，切换至可点击的主要样式
    */
   fun updateFollowButton(userID: String, isFollowed: Boolean) {
      // Ignores updates meant for another user, such as a late follow result after the card
      // switched targets.
      if (userID != mTargetUserID) return
      findViewById<BLTextView>(ViewIds.tv_follow).visibility = View.VISIBLE
      if (isFollowed) {
         // 已关注：不可点击，去掉icon，显示次要文本颜色
         findViewById<BLTextView>(ViewIds.tv_follow).isEnabled = false
         findViewById<BLTextView>(ViewIds.tv_follow).text = MainApplication.getInstance().getString(R.string.str_followed)
         findViewById<BLTextView>(ViewIds.tv_follow).setTextColor(Color.parseColor("#9896A0"))
         findViewById<BLTextView>(ViewIds.tv_follow).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
      } else {
         // 未关注：可点击，显示icon，显示主要文本颜色
         findViewById<BLTextView>(ViewIds.tv_follow).isEnabled = true
         findViewById<BLTextView>(ViewIds.tv_follow).text = MainApplication.getInstance().getString(R.string.str_follow)
         findViewById<BLTextView>(ViewIds.tv_follow).setTextColor(Color.parseColor("#2C6BFF"))
         findViewById<BLTextView>(ViewIds.tv_follow).setCompoundDrawablesWithIntrinsicBounds(R.drawable.user_info_follow_icon, 0, 0, 0)
      }
   }

   /** 更新禁言状态，默认不处理，由子类覆盖 */
   open fun updateSilence(userID: String, isSilence: Boolean) {

   }

   /**
    * Looked up on each access and may be null, so reset uses a safe call.
    */
   val sendGiftView: SendGiftView?
      get() = findViewById(ViewIds.user_send_gift_view)

   /**
    * 重置组件状态
    */
   private fun hideAndReset() {
      visibility = View.GONE
      // Passing null drives every field to its empty form: blank avatar, level 0, location,
      // pursuer row and action bar hidden, gift target cleared.
      setUserInfo(null)
      sendGiftView?.reset()
   }

   /** 在 mNetScope 中发起网络请求 */
   fun <D> requestData(
      newRequest: suspend () -> BaseResponseBean<D>,
      onSuccess: ((D) -> Unit)? = null,
      onError: ErrorHandler = ApiErrorHandler()
   ) {
      // Each call gets a new ApiErrorHandler unless one is passed in.
      NetRequestHelper.request(mNetScope, newRequest, onSuccess, onError)
   }

   /** 调用接口获取目标用户信息 */
   private fun getUserHomeInfo(targetID: String, friendRoomID: String?) {
      val map = hashMapOf<String, Any>()
      map["targetUserID"] = targetID
      // A null or empty room ID is left out of the request body.
      if (!friendRoomID.isNullOrEmpty()) {
         map["friendRoomID"] = friendRoomID
      }
      requestData({
         ApiClient.getService(GirlFriendApi::class.java).getFriendRoomInfo(ApiClient.buildRequestBody(map))
      }, {
         // Applies the result only if the card still targets the same user.
         if (targetID == mTargetUserID) setUserInfo(it)
      })
   }

   /** 将接口返回的用户数据应用到 UI 组件 */
   private fun setUserInfo(bean: RoomUserInfoBean?) {
      this.mUserInfo = bean
      // 头像、昵称（贵族）、年龄性别、财富等级、城市
      findViewById<StatusAnimationImageView>(ViewIds.iv_avatar).buildParams(bean?.avatar ?: "", markUrl = bean?.avatarMarkUrl, isMoving = true)
      findViewById<UserNobleNickView>(ViewIds.tv_nickname).setNickname(bean?.nickname, bean?.nameplateUrl)
      findViewById<UserGenderAgeView>(ViewIds.tv_age).setAgeAndGender(bean?.age, bean?.gender)
      findViewById<UserWealthLevelView>(ViewIds.tv_wealth_level).setLevel(bean?.level ?: 0)

      // Null and empty locations both hide the row.
      if (bean?.realLocate.isNullOrEmpty()) {
         findViewById<BLTextView>(ViewIds.tv_location).visibility = View.GONE
      } else {
         findViewById<BLTextView>(ViewIds.tv_location).visibility = View.VISIBLE
         findViewById<BLTextView>(ViewIds.tv_location).text = bean?.realLocate
      }

      // 追求者（非游客态且取列表第一个人）
      val pursuit = bean?.pursuitList?.firstOrNull()
      // Only the first pursuer is shown; the row stays hidden for visitors or for an empty or
      // missing list.
      if (pursuit != null && !isVisitor) {
         findViewById<androidx.constraintlayout.widget.ConstraintLayout>(ViewIds.cl_pursuer).visibility  = View.VISIBLE
         // The text refers to the card's user (me, him or her), not to the pursuer.
         findViewById<BLTextView>(ViewIds.tv_pursuer).text = getPursuitText(bean?.userID, bean?.gender)
         findViewById<StatusAnimationImageView>(ViewIds.iv_pursuer).buildParams(pursuit.avatar ?: "", markUrl = pursuit.avatarMarkUrl, isMoving = true)
      } else {
         findViewById<androidx.constraintlayout.widget.ConstraintLayout>(ViewIds.cl_pursuer).visibility  = View.GONE
      }
      // 是否是本人，本人不展示底部功能
      setActionView(bean)
      // 赠送礼物
      findViewById<SendGiftView>(ViewIds.user_send_gift_view).setSendTarget(bean?.userID, bean?.nickname, bean?.avatar, bean?.gender?.toString())
   }

   /** 处理底部按钮显示、关注状态、禁言状态 */
   private fun setActionView(bean: RoomUserInfoBean?) {
      // Any one of no data, the current user's own card, or visitor mode hides the action bar.
      if (bean == null ||
         mTargetUserID == UserRepository.getUserId() ||
         isVisitor) {
         // 无数据、本人或游客，隐藏底部操作按钮
         findViewById<LinearLayoutCompat>(ViewIds.ll_action).visibility = View.GONE
      } else {
         findViewById<LinearLayoutCompat>(ViewIds.ll_action).visibility = View.VISIBLE

         // Only isFollow == 2 counts as not followed. For example, 2 gives an enabled follow
         // button, while any other value gives the disabled followed style.
         updateFollowButton(bean.userID, bean.isFollow != 2)
         updateSilence(bean.userID, bean.isSilence)
      }
   }


   /** 跳转到用户主页 */
   private fun gotoUserHome() {
      // Only an explicit false blocks navigation; a missing callback lets it proceed.
      if (canGotoUserHome?.invoke() == false) return
      // The target ID must be a decimal integer string, because toInt throws for anything else,
      // including an empty ID.
      UserHomePageActivity.launcher.start(context, mTargetUserID.toInt(), false)
   }

   /** 优先使用缓存的礼物配置打开礼物面板，缓存不完整时先请求礼物配置 */
   fun sendGift(sendGiftType: Int, relationID: String) {
      // Does nothing unless the context is an Activity.
      val activity = context as? Activity ?: return
      // The cached config is used only when both the gift list and the time list are non-empty.
      // Otherwise it is fetched, and the panel opens in the callback.
      val info = MmkvStore.getObject("MMKV_USER_GIFT_INFO", "MMKV_USER_GIFT_INFO") as GiftInfoBean?
      if (!info?.giftList.isNullOrEmpty() && !info?.timeList.isNullOrEmpty()) {
         findViewById<SendGiftView>(ViewIds.user_send_gift_view).showGift(activity, info!!, sendGiftType, relationId = relationID, targetUser = UserInfoBO().apply { id = mTargetUserID }, showMember = false)
      } else {
         ConfigHelper.requestGiftInfo {
            // mTargetUserID is read when the callback runs, not when sendGift was called.
            findViewById<SendGiftView>(ViewIds.user_send_gift_view).showGift(activity, it, sendGiftType, relationId = relationID, targetUser = UserInfoBO().apply { id = mTargetUserID }, showMember = false)
         }
      }
   }

   companion object {
      /**
       * Checks in order: the current user's own ID gives the "me" string, gender 1 gives "him",
       * and any other value, including null, gives "her".
       */
      fun getGenderPronoun(userID: String?, gender: Int?): String {
         return when {
            userID == UserRepository.getUserId() -> MainApplication.getInstance().getString(R.string.str_me)
            gender == 1 -> MainApplication.getInstance().getString(R.string.str_him)
            else -> MainApplication.getInstance().getString(R.string.str_her)
         }
      }

      /**
       * Replaces every occurrence of the str_tip_Ta text inside str_pursuers with the chosen
       * pronoun. If it does not occur, the text is returned unchanged.
       */
      fun getPursuitText(userID: String?, gender: Int?): String {
         val pursu = MainApplication.getInstance().getString(R.string.str_pursuers)
         val ta = MainApplication.getInstance().getString(R.string.str_tip_Ta)
         val result = getGenderPronoun(userID, gender)
         return pursu.replace(ta, result)
      }
   }
}
