package com.sellelin.destiny.module.girlfriend.view

import android.annotation.SuppressLint
import android.content.Context
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.resources.ViewIds
import app.helper.UserRepository
import com.blankj.utilcode.util.SizeUtils
import com.sellelin.destiny.R
import com.sellelin.destiny.base.MainApplication
import com.sellelin.destiny.module.girlfriend.GirlfriendRoomActivity
import com.sellelin.destiny.module.girlfriend.RoomFloatingWindow
import com.sellelin.destiny.module.girlfriend.bean.EnterGirlFriendBean
import com.sellelin.destiny.view.userInfo.RoomUserInfoView
import com.netease.nim.uikit.business.session.module.ModuleProxy
import com.netease.nim.uikit.business.session.module.input.InputPanel
import com.ixveno.baselibrary.common.LoadingView
import com.ixveno.baselibrary.popup.ConfirmPopup
import kotlinx.coroutines.channels.ReceiveChannel

/**
 * ViewConstructor is suppressed because this view is only built in code from a Context and has no
 * XML inflation constructor.
 */
@SuppressLint("MissingPermission", "ViewConstructor")
class GirlfriendRoomContentView(context: Context) : ConstraintLayout(context), LoadingView, ModuleProxy {

    var activity: GirlfriendRoomActivity? = null

    private var roomData: EnterGirlFriendBean? = null
    private var roomId2: String? = null
    private var inputPanel: InputPanel? = null
    private var mPopupWindow: ConfirmPopup? = null
    private var pendingExit: Boolean = false
    private var hasEntered: Boolean = false
    private var eventFlow: ReceiveChannel<Unit>? = null
    private val lazyAnimHelper: Lazy<ReceiveChannel<Unit>> = lazy { v(Unit) }

    private var isRequestDrinkState = false

    /**
     * Without an attached activity, no popup is built. Only a prompt raised by a back action
     * treats declining the floating window as leaving the room.
     */
    private fun showFloatViewTip(isBack: Boolean) {
        val activity2 = activity ?: return
        mPopupWindow = ConfirmPopup(
            activity2,
            title = activity?.getString(R.string.string_open_float_view_tip),
            content = activity?.getString(R.string.string_open_float_view_tip_content),
            contentTextColor = ContextCompat.getColor(MainApplication.getInstance(), R.color.c_9896A0),
            title2 = activity?.getString(R.string.string_not_open_now),
            title2TextColor = ContextCompat.getColor(MainApplication.getInstance(), R.color.c_9896A0),
            centerCallBack2 = {
                if (isBack) {
                    // Declining from a back-triggered prompt still exits. Otherwise declining
                    // leaves the room open.
                    onRoomExit(true)
                }
            },
            title3 = activity?.getString(R.string.string_open_now),
            title3TextColor = ContextCompat.getColor(MainApplication.getInstance(), R.color.c_app_color),
            centerCallBack3 = {
                RoomFloatingWindow.showRoomById(mRoomID)
            }
        )
    }

    /**
     * Nothing is bound until an activity is attached and the room data carries a creator ID,
     * because bindRoomUser needs that ID.
     */
    private fun bindUserInfoView(strUserId: String, running: Boolean = false) {
        if (activity == null) {
            return
        }

        val creatorId = roomData?.friendRoomInfo?.creatorInfo?.userID ?: return

        findViewById<RoomUserInfoView>(ViewIds.userInfoView)?.setOnFollowAction {
            mPresenter?.fetchUserInfo(it.toInt(), 1)
        }
        findViewById<RoomUserInfoView>(ViewIds.userInfoView)?.setOnOfflineAction { offlineUserId, type ->
            if (offlineUserId == UserRepository.instance.getUserId()) {
                // Taking yourself offline goes through onRoomCheck(false) instead of sending a
                // kick request for your own ID.
                onRoomCheck(false)
            } else {
                mPresenter?.kickUser(
                    mRoomData?.friendRoomInfo?.friendRoomID ?: "",
                    offlineUserId,
                    type
                )
            }

        }
        findViewById<RoomUserInfoView>(ViewIds.userInfoView)?.setOnBannedPost { userId, isBan ->
            val setType = if (isBan) {
                0
            } else {
                1
            }
            mPresenter?.setUserRole(
                mRoomData?.friendRoomInfo?.friendRoomID ?: "",
                userId,
                setType
            ) {
                // After the role change, the same user's card is rebound with running set to the
                // opposite of isBan.
                bindUserInfoView(userId, !isBan)
            }

        }
        findViewById<RoomUserInfoView>(ViewIds.userInfoView)?.setCanGotoUserHome {
            // While offline you may always open a user's home page. While online,
            // canOperate(false, true) decides.
            if (isSelfOnline()) {
                canOperate(false, true)
            } else {
                true
            }
        }
        findViewById<RoomUserInfoView>(ViewIds.userInfoView)?.bindRoomUser(
            strUserId,
            creatorId,
            isUserOnline(strUserId),
            running,
            roomData?.friendRoomInfo?.friendRoomID ?: ""
        )
    }

    private fun bindBottomActionView() {
        findViewById<GirlFriendBottomActionView>(ViewIds.bottomActionView).setMCallBack(object :
            GirlFriendBottomActionView.Callback{
            override fun onPublishChanged(on: Boolean) {
                setPublishEnabled(on)
            }

            override fun onPressRelease() {
                handlePressRelease()
            }

            override fun onInputClicked() {
                findViewById<GirlFriendBottomActionView>(ViewIds.bottomActionView).visibility = GONE
                // The offset is set before the view becomes visible, so it slides up to 0 over 200
                // ms instead of first flashing at its final position.
                findViewById<GirlFriendBottomInputView>(ViewIds.textMessageLayout).translationY = SizeUtils.dp2px(80f).toFloat()
                findViewById<GirlFriendBottomInputView>(ViewIds.textMessageLayout).visibility = VISIBLE
                findViewById<GirlFriendBottomInputView>(ViewIds.textMessageLayout).animate().translationY(0f).setDuration(200).start()
                onTextInputShown()
                inputPanel?.switchToTextLayout(true)
            }

            override fun onMicChanged(on: Boolean) {
                setMicEnabled(on)
            }

            override fun onMoreSelected() {
                onRoomExit()
            }

        })
    }

}
