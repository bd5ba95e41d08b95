/*
 * Hosts six seat cards, a wine table panel and an invite view from one inflated layout, and
 * forwards taps and panel events to the RoomControlCallback in mIVideoGroupContact. Member lists
 * arrive through updateOnlineMembers, which saves them in the GirlfriendRoomViewManager room data,
 * binds them to the wine table and places them on cards by index while carrying over each card's
 * audio, video, follow and speaking state. Media availability is also kept in two maps keyed by
 * strUserID, so values can be applied when a member is bound later. Cards are looked up by userID
 * or by strUserID, which are separate fields. After each member or invite change, the invite
 * view's visibility is worked out again and a posted call asks the room view to adjust its message
 * layout.
 */
package com.sellelin.destiny.module.girlfriend.view

import android.Manifest
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import app.helper.UserRepository
import com.blankj.utilcode.util.PermissionUtils
import com.sellelin.destiny.R
import com.sellelin.destiny.module.girlfriend.GirlfriendRoomViewManager
import com.sellelin.destiny.module.girlfriend.bean.ChooseFriendBean
import com.sellelin.destiny.module.girlfriend.bean.DeskListBO
import com.sellelin.destiny.module.girlfriend.bean.DrinkWineBO
import com.sellelin.destiny.module.girlfriend.bean.EnterGirlFriendBean
import com.sellelin.destiny.module.room.bean.RoomMemberBO
import com.ixveno.baselibrary.common.ClickUtils

/**
 * 房间内视频区域容器。
 */
class RoomVideoViewGroup @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet?,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attr, defStyleAttr) {
    /**
     * Every call through this field uses a safe call, so events are dropped while it is null.
     */
    var mIVideoGroupContact: RoomControlCallback? = null
    /**
     * Written only through setInviteUser. While it is non-null, refreshGirlsInviteVisibility keeps
     * the card group visible even with no opposite member online.
     */
    var inviteUserInfo: RoomMemberBO? = null
        private set
    /**
     * Keyed by strUserID. Entries stay after a user's card is cleared, and updateOnlineMembers
     * applies them to other users' cards when it binds them.
     */
    var mUserVideoAvailable: MutableMap<String, Boolean> = mutableMapOf()
    var mUserAudioAvailable: MutableMap<String, Boolean> = mutableMapOf()
    /**
     * Filled in init in desk order, so index i holds desk i + 1. updateOnlineMembers relies on
     * this when it places member i on cardViews[i].
     */
    private val cardViews = arrayListOf<RoomCardView>()

    fun setInviteGirls(bean: ChooseFriendBean?) {
        findViewById<RoomInviteGirlsView>(R.id.girls_invite_view).inviteGirls = bean
    }

    fun setEmptyWineCount(count: Int) {
        findViewById<WineTableView>(R.id.wine_table_view)?.setEmptyWineCount(count)
    }

    fun setData(roomInfo: EnterGirlFriendBean) {
        findViewById<WineTableView>(R.id.wine_table_view)?.setData(roomInfo)
    }

    fun setSwitchIconDirection(isVertical: Boolean) {
        cardViews.forEach { it.switchIconDirection = isVertical }
    }

    fun setWineTableFlag(isVsStatus: Boolean = true) {
        findViewById<WineTableView>(R.id.wine_table_view)?.moveDiceToSeats(isVsStatus)
    }

    fun setWineTableEnabled(enabled: Boolean = true) {
        findViewById<WineTableView>(R.id.wine_table_view)?.moveDiceToRow(enabled)
    }

    fun refreshWineTable() {
        findViewById<WineTableView>(R.id.wine_table_view)?.updateDiceButtons()
    }

    /**
     * Linear scan over the six cards that returns the first match. Empty cards never match because
     * their strUserID reads as null.
     */
    fun findCardByStrUserId(strUserID: String): RoomCardView? {
        cardViews.forEach {
            if (it.deskMemberInfo?.member?.strUserID == strUserID) return it
        }
        return null
    }

    @Synchronized
    fun updateUserVideoAvailable(strUserId: String, isAvailable: Boolean) {
        mUserVideoAvailable[strUserId] = isAvailable
        findCardByStrUserId(strUserId)?.let {
            it.onVideoStateChanged(isAvailable)
        }
    }

    /**
     * Matches on userID rather than strUserID. updateOnlineMembers, clearUserCard and
     * refreshCardByUserId use this lookup.
     */
    fun findCardByUserId(userID: String): RoomCardView? {
        cardViews.forEach {
            if (it.deskMemberInfo?.member?.userID == userID) return it
        }
        return null
    }

    @Synchronized
    fun updateUserAudioAvailable(strUserId: String, isAvailable: Boolean) {
        mUserAudioAvailable[strUserId] = isAvailable
        findCardByStrUserId(strUserId)?.let {
            it.onUserAudioChanged(isAvailable)
        }
    }

    init {
        // attachToRoot is true, so the layout's views become children of this group and
        // findViewById on this view can reach them.
        LayoutInflater.from(context).inflate(R.layout.girl_friend_card_group, this, true)
        // Lets children draw outside their own bounds.
        clipChildren = false

        // Desk numbers set here decide which branch the click handler in bindCardListeners takes.
        findViewById<RoomCardView>(R.id.card_1).mDeskNo = 1
        cardViews.add(findViewById(R.id.card_1))

        findViewById<RoomCardView>(R.id.card_2).mDeskNo = 2
        cardViews.add(findViewById(R.id.card_2))

        findViewById<RoomCardView>(R.id.card_3).mDeskNo = 3
        cardViews.add(findViewById(R.id.card_3))

        findViewById<RoomCardView>(R.id.card_4).mDeskNo = 4
        cardViews.add(findViewById(R.id.card_4))

        findViewById<RoomCardView>(R.id.card_5).mDeskNo = 5
        cardViews.add(findViewById(R.id.card_5))

        findViewById<RoomCardView>(R.id.card_6).mDeskNo = 6
        cardViews.add(findViewById(R.id.card_6))

        // Must run after cardViews is filled, because bindCardListeners iterates that list.
        bindCardListeners()
    }

    private fun bindCardListeners() {
        // Each card gets its own DrinkWineCallback, and all of them act on the one shared wine
        // table.
        cardViews.forEach { card ->
            card.setContact(object : DrinkWineCallback {
                // Updates the drinker's wine text first and then the table-wide empty count. The
                // count is still updated when the user has no wine view.
                override fun onDrinkWine(wineBO: DrinkWineBO, userID: String) {
                    findViewById<WineTableView>(R.id.wine_table_view)?.let { table ->
                        table.findWineViewByUserId(userID)?.let {
                            it.setWineText(wineBO.myWineCounts)
                        }
                        table.setEmptyWineCount(wineBO.emptyWineCounts)
                    }
                }

                override fun onSendWine(wineBO: DrinkWineBO, userID: String) {
                    findViewById<WineTableView>(R.id.wine_table_view)?.let { table ->
                        table.findWineViewByUserId(userID)?.let {
                            it.applyWineIcons(wineBO.myWineCounts, wineBO.type, true)
                        }
                    }
                }

                override fun onWineSelected(id: Int) {
                    mIVideoGroupContact?.onCountChanged(id)
                }

                // The id here is a userID and is passed straight to findWineViewByUserId.
                override fun onWineFailed(id: String) {
                    findViewById<WineTableView>(R.id.wine_table_view)?.let { table ->
                        table.findWineViewByUserId(id)?.let {
                            it.refreshFromDesk()
                        }
                    }
                }

                override fun updateWineCount(count: Int, isInc: Boolean) {
                    mIVideoGroupContact?.setLoading(count, isInc)
                }
            })
            // Example tap routing: an occupied card reports onError, desk 2 does nothing, and an
            // empty desk 1 in a male-creator room that allows a wingman switch calls
            // onCountChanged(1).
            ClickUtils.setOnClick(card) {
                // Occupied seats are handled before any desk rule. A null userID is sent as an
                // empty string.
                if (card.deskMemberInfo?.member != null) {
                    mIVideoGroupContact?.onError(card.deskMemberInfo?.member?.userID ?: "")
                    return@setOnClick
                }
                if (card.mDeskNo == 2) {
                    return@setOnClick
                }
                val roomView = GirlfriendRoomViewManager
                // Read once per tap. If the room data is null, all three flags are false.
                val seatState = roomView.getRoomData()?.canSwitchWingMan() == true
                val seatGirlFriendState = roomView.getRoomData()?.canSwitchGirlFriend() == true
                val memberState = roomView.getRoomData()?.memberIsOnline(UserRepository.getUserId()) == true
                // For desks 1 and 3 in male-creator rooms, a wingman switch goes to
                // onCountChanged, and otherwise a male viewer who is not online takes the seat. In
                // other rooms, a girlfriend switch goes to onRankChanged, and otherwise a female
                // viewer who is not online takes it.
                if (card.mDeskNo == 1 || card.mDeskNo == 3) {
                    if (roomView.getRoomData()?.isMaleCreator() == true) {
                        if (card.deskMemberInfo?.deskInfo?.isDisabled == true) {
                            return@setOnClick
                        }
                        if (seatState) {
                            mIVideoGroupContact?.onCountChanged(card.mDeskNo)
                            return@setOnClick
                        } else {
                            // isFeMale == false excludes a null user, so the call only happens for
                            // a loaded male user.
                            if (!memberState && card.deskMemberInfo?.deskInfo?.isDisabled != true && UserRepository.getUser()?.isFeMale == false) {
                                mIVideoGroupContact?.onTabSelected(card.mDeskNo)
                            }
                        }
                    } else {
                        if (seatGirlFriendState) {
                            mIVideoGroupContact?.onRankChanged(card.mDeskNo)
                            return@setOnClick
                        }
                        if (!memberState) {
                            if (UserRepository.getUser()?.isFeMale == true) {
                                mIVideoGroupContact?.onTabSelected(card.mDeskNo)
                            }
                        }
                    }
                    return@setOnClick
                }

                // For desk 5, the creator of a room that is not male-created gets onScoreChanged.
                // Otherwise, a viewer who is not online and is of the opposite sex to the creator
                // type selects the seat.
                if (card.mDeskNo == 5) {
                    if (roomView.getRoomView()?.isRoomCreator() == true && roomView.getRoomData()?.isMaleCreator() == false) {
                        mIVideoGroupContact?.onScoreChanged(card.mDeskNo)
                        return@setOnClick
                    }
                    if (memberState) {
                        return@setOnClick
                    }
                    if (roomView.getRoomData()?.isMaleCreator() == true) {
                        if (UserRepository.getUser()?.isFeMale == true) {
                            mIVideoGroupContact?.onTabSelected(card.mDeskNo)
                        }
                    } else {
                        if (UserRepository.getUser()?.isFeMale == false) {
                            mIVideoGroupContact?.onTabSelected(card.mDeskNo)
                        }
                    }
                    return@setOnClick
                }
                // Desks 4 and 6 reach here. Their rules mirror desks 1 and 3 with the creator
                // types swapped.
                if (roomView.getRoomData()?.isMaleCreator() == true) {
                    if (seatGirlFriendState) {
                        mIVideoGroupContact?.onRankChanged(card.mDeskNo)
                        return@setOnClick
                    }
                    if (!memberState) {
                        if (UserRepository.getUser()?.isFeMale == true) {
                            mIVideoGroupContact?.onTabSelected(card.mDeskNo)
                        }
                    }
                } else {
                    if (card.deskMemberInfo?.deskInfo?.isDisabled == true) {
                        return@setOnClick
                    }
                    if (seatState) {
                        mIVideoGroupContact?.onCountChanged(card.mDeskNo)
                        return@setOnClick
                    }
                    if (!memberState) {
                        if (card.deskMemberInfo?.deskInfo?.isDisabled == true) {
                            return@setOnClick
                        }
                        if (UserRepository.getUser()?.isFeMale == false) {
                            mIVideoGroupContact?.onTabSelected(card.mDeskNo)
                        }
                    }
                }
            }
        }

        // Callback names are not passed through one to one: each panel event goes to the room
        // action it triggers. For example, onCollapse (the dice-set icon) forwards to onReset.
        findViewById<WineTableView>(R.id.wine_table_view)?.setMIWineDeskContact(object : RoomPanelCallback {
            override fun onCollapse() {
                mIVideoGroupContact?.onReset()
            }

            // Passes the tapped view along, so the receiver can anchor UI to it.
            override fun onPanelItemClick(itemLabel: String, view: View) {
                mIVideoGroupContact?.onItemClick(itemLabel, view)
            }

            override fun onUrlChanged(urlString: String) {
                mIVideoGroupContact?.onMessage(urlString)
            }

            override fun onTitleChanged(titleText: String) {
                mIVideoGroupContact?.onNameChanged(titleText)
            }

            override fun onExpand() {
                mIVideoGroupContact?.onConfirm()
            }

            override fun onOpen() {
                mIVideoGroupContact?.onBack()
            }

            override fun onClear() {
                mIVideoGroupContact?.onRetry()
            }

            override fun setAlpha(id: String, alpha: Float) {
                mIVideoGroupContact?.setProgress(id, alpha)
            }

            override fun onDismissPanel() {
                mIVideoGroupContact?.onHide()
            }
        })

        // A tap on the invite view only forwards onShow. The invite data is set separately through
        // setInviteGirls.
        ClickUtils.setOnClick(findViewById<RoomInviteGirlsView>(R.id.girls_invite_view)) {
            mIVideoGroupContact?.onShow()
        }
    }

    /**
     * Returns null when the layout has no wine table or no dice exists for that user.
     */
    fun findDiceByUserId(userID: String): DiceView? {
        return findViewById<WineTableView?>(R.id.wine_table_view)?.findDiceViewByUserId(userID)
    }

    @Synchronized
    fun updateOnlineMembers(
        members: ArrayList<DeskListBO>?,
        inviteID: Int? = null,
        updateMembers: Boolean = false,
        updateSubView: Boolean = true,
    ) {
        // A null list changes nothing, so no cards are cleared.
        members ?: return
        if (updateMembers) {
            // The invite id is turned into a string and looked up as a userID. A null inviteID
            // becomes an empty string, which clearUserCard ignores.
            clearUserCard(inviteID?.toString() ?: "")
        }
        // The room data gets the new list before the cards do, so the online checks at the end of
        // this method read the new list.
        GirlfriendRoomViewManager.getRoomData()?.onlineMemberList = members
        findViewById<WineTableView?>(R.id.wine_table_view)?.bindMembers(members, null, updateSubView)
        // Member i goes to the card at index i. The state of the card that showed each member
        // before is taken first, as the loop rewrites cards a later member may have come from.
        val previous = members.map { m ->
            findCardByUserId(m?.member?.userID ?: "")
                ?.let { Triple(it.mUserAudioAvailable, it.mUserVideoAvailable, it.deskMemberInfo?.member) }
        }
        // Members past the sixth have no card. The card calls are skipped, but their follow and
        // speaking fields can still be set.
        members.forEachIndexed { index, member ->
            val cardInfo = previous[index]
            // Example: a member who moves from desk 3 to desk 1 gets cardInfo from card_3 and
            // card = card_1. The media, follow and speaking state is then copied from card_3.
            val card = cardViews.getOrNull(index)
            // cardInfo is null when no card showed this member before, for example a new arrival.
            if (cardInfo != null) {
                // 同步cardView状态。
                card?.mUserAudioAvailable = cardInfo.first
                card?.mUserVideoAvailable = cardInfo.second
                member.member?.followStatus = cardInfo.third?.followStatus
                member.member?.isSpeaking = cardInfo.third?.isSpeaking == true
            }
            if (UserRepository.getUserId() != member.member?.userID) { // 不是自己

                // Applied after the carried-over card state, so a value stored in the maps wins
                // over the value copied from the previous card.
                if (mUserAudioAvailable.containsKey(member.member?.strUserID)) {
                    card?.mUserAudioAvailable = mUserAudioAvailable[member.member?.strUserID] ?: false
                }
                if (mUserVideoAvailable.containsKey(member.member?.strUserID)) {
                    card?.mUserVideoAvailable = mUserVideoAvailable[member.member?.strUserID] ?: false
                }
                card?.deskMemberInfo = member
            } else { // 是自己
                card?.deskMemberInfo = member
                // cardInfo is null only when the current user was on no card before this call, so
                // the permission check runs when the user is first placed.
                if (member.member != null && cardInfo == null) {// 添加了自己，则检查录音权限。
                    checkRecordAudioPermission(member.member!!)
                }
            }
        }
        refreshGirlsInviteVisibility() // 更新邀请女嘉宾样式
        // setInviteUser is called with false, so it only clears the field. The visibility was
        // already refreshed just above.
        if (inviteUserInfo != null) { // 邀请用户数据不为空，则去检查嘉宾是否在线。
            if (GirlfriendRoomViewManager.getRoomData()?.hasGuestOnline() == true) {
                setInviteUser(null, false)
            }
        }
    }

    /**
     * With showGirlsState false, only the field is stored and the view is not refreshed.
     */
    fun setInviteUser(inviteUser: RoomMemberBO?, showGirlsState: Boolean = true) {
        inviteUserInfo = inviteUser
        if (!showGirlsState) return
        val inviteCard = findViewById<RoomCardView>(R.id.card_5)
        // Assigning card_5's current value back to it runs the deskMemberInfo setter again with
        // the same data while the seat is empty.
        if (inviteCard.deskMemberInfo?.member == null) {
            inviteCard.deskMemberInfo = inviteCard.deskMemberInfo
        }
        refreshGirlsInviteVisibility()
    }

    @Synchronized
    fun updateCardState(strUserId: String, level: Int) {
        // An empty strUserId means the current user, who is found by userID. For example,
        // updateCardState("", 5) sends level 5 to the card of UserRepository.getUserId().
        val card = if (strUserId.isEmpty()) findCardByUserId(UserRepository.getUserId()) else findCardByStrUserId(strUserId)
        card?.onVolumeChanged(level)
    }

    fun refreshCardByUserId(id: String?) {
        id ?: return
        findCardByUserId(id)?.clearVideoView()
    }

    /**
     * When both inviteId and inviteUserInfo are null, the ids compare equal, so
     * setInviteUser(null) still runs and refreshes the visibility.
     */
    fun onInviteIdChanged(inviteId: Int?) {
        if (inviteUserInfo?.inviteID == inviteId) {
            setInviteUser(null)
            return
        }
    }

    /**
     * Turns off video and audio before detaching the member, so the card no longer shows that
     * user's media state.
     */
    fun clearUserCard(userID: String) {
        if (userID.isEmpty()) return
        findCardByUserId(userID)?.let {
            it.onVideoStateChanged(false)
            it.onUserAudioChanged(false)
            it.deskMemberInfo = null
        }
    }

    private fun refreshGirlsInviteVisibility() {
        val roomViewManager = GirlfriendRoomViewManager
        // Viewers who are not the creator, and partners, always see the second card group and
        // never the invite view.
        if (roomViewManager.getRoomView()?.isRoomCreator() != true || roomViewManager.getRoomData()?.isPartner() == true) {
            findViewById<Group>(R.id.group_card_second).visibility = VISIBLE
            findViewById<RoomInviteGirlsView>(R.id.girls_invite_view).visibility = GONE
            // Posted, so the message layout is adjusted on a later main-thread pass after the
            // visibility change.
            post { refreshRoomContent() }
            return
        }
        // When the room data is null, == 0 is false and the else branch shows the cards.
        if (roomViewManager.getRoomData()?.getOnlineOppositeCount() == 0 && inviteUserInfo == null) {
            // onStopTimer fires only when the invite view changes to visible, not on every refresh
            // while it is already shown.
            if (findViewById<RoomInviteGirlsView>(R.id.girls_invite_view).visibility != VISIBLE) {
                mIVideoGroupContact?.onStopTimer()
            }
            findViewById<Group>(R.id.group_card_second).visibility = GONE
            findViewById<RoomInviteGirlsView>(R.id.girls_invite_view).visibility = VISIBLE
        } else {
            findViewById<Group>(R.id.group_card_second).visibility = VISIBLE
            findViewById<RoomInviteGirlsView>(R.id.girls_invite_view).visibility = GONE
        }
        post { refreshRoomContent() }
    }

    private fun refreshRoomContent() {
        GirlfriendRoomViewManager.getRoomView()?.adjustMessageLayout()
    }

    /**
     * Calls onStartTimer only when the member is the current user, the room view exists,
     * RECORD_AUDIO is granted and room audio is not yet enabled.
     */
    private fun checkRecordAudioPermission(member: RoomMemberBO) {
        if (member.userID != UserRepository.getUserId()) {
            return
        }
        val roomView = GirlfriendRoomViewManager.getRoomView() ?: return
        if (PermissionUtils.isGranted(Manifest.permission.RECORD_AUDIO) && !roomView.isAudioEnabled()) {
            mIVideoGroupContact?.onStartTimer()
        }
    }
}
