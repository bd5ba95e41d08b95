/*
 * Lays out six dice views and six wine views inside an inflated layout and forwards their taps to
 * a single RoomPanelCallback. setData stores the room info and places the dice by the room's
 * dice-game flag: in two rows at full size, or clustered on seats at 0.6 scale. It then snaps the
 * wines into place and refreshes the controls that only the creator sees. Slot coordinates are
 * computed once in the constructor from the screen width and fixed dp offsets, and animateView
 * moves views to them. Click handlers read roomInfo and the callback when they fire, so both can
 * be set after construction.
 */
package com.sellelin.destiny.module.girlfriend.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.blankj.utilcode.util.ScreenUtils;
import com.sellelin.destiny.R;
import com.sellelin.destiny.base.MainApplication;
import com.sellelin.destiny.module.girlfriend.GirlfriendRoomViewManager;
import com.sellelin.destiny.module.girlfriend.bean.DeskListBO;
import com.sellelin.destiny.module.girlfriend.bean.DiceGameInfo;
import com.sellelin.destiny.module.girlfriend.bean.EnterGirlFriendBean;
import com.sellelin.destiny.module.girlfriend.bean.FriendRoomInfoBO;
import com.sellelin.destiny.module.room.bean.RoomMemberBO;
import com.ixveno.baselibrary.common.ClickUtils;

import app.helper.UserRepository;

import java.util.ArrayList;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import me.jessyan.autosize.utils.AutoSizeUtils;

public final class WineTableView
extends ConstraintLayout {
    /**
     * Room data passed to setData; null until setData is called, and the visibility, button and
     * creator checks all read it.
     */
    private EnterGirlFriendBean roomInfo;
    /**
     * Screen width in px, read once at construction; the slot maths uses it, so the slots are not
     * recomputed later.
     */
    private final int screenWidth;
    /**
     * Receiver of all table events; each handler null-checks it, so taps do nothing while none is
     * set.
     */
    private RoomPanelCallback miWineDeskContact;
    /**
     * Top-left pixel of the seat cluster, 24 dp by 65 dp, set during field initialisation from the
     * application instance; the six seat slots are offsets from it.
     */
    private Pair<Integer, Integer> tableOrigin = new Pair<Integer, Integer>(AutoSizeUtils.dp2px(MainApplication.Companion.getInstance(), 24.0f), AutoSizeUtils.dp2px(MainApplication.Companion.getInstance(), 65.0f));
    /**
     * Targets for dice 1 to 6 when clustered on seats, filled by computeDiceSeats.
     */
    private Pair<Integer, Integer> diceSeatPos1;
    private Pair<Integer, Integer> diceSeatPos2;
    private Pair<Integer, Integer> diceSeatPos3;
    private Pair<Integer, Integer> diceSeatPos4;
    private Pair<Integer, Integer> diceSeatPos5;
    private Pair<Integer, Integer> diceSeatPos6;
    /**
     * Targets for dice 1 to 6 when laid out in two rows of three, filled by computeDiceSeats.
     */
    private Pair<Integer, Integer> diceRowPos1;
    private Pair<Integer, Integer> diceRowPos2;
    private Pair<Integer, Integer> diceRowPos3;
    private Pair<Integer, Integer> diceRowPos4;
    private Pair<Integer, Integer> diceRowPos5;
    private Pair<Integer, Integer> diceRowPos6;
    /**
     * Targets for wines 1 to 6, two rows of three, filled by computeWineSeats.
     */
    private Pair<Integer, Integer> winePos1;
    private Pair<Integer, Integer> winePos2;
    private Pair<Integer, Integer> winePos3;
    private Pair<Integer, Integer> winePos4;
    private Pair<Integer, Integer> winePos5;
    private Pair<Integer, Integer> winePos6;

    public WineTableView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.screenWidth = ScreenUtils.getScreenWidth();
        ScreenUtils.getScreenHeight();
        // One shared (0,0) placeholder for all 18 slots; the two compute calls below give each
        // slot its own Pair, so no slot keeps the placeholder after the constructor.
        Pair<Integer, Integer> pair = new Pair<Integer, Integer>(0, 0);
        this.diceSeatPos1 = pair;
        this.diceSeatPos2 = pair;
        this.diceSeatPos3 = pair;
        this.diceSeatPos4 = pair;
        this.diceSeatPos5 = pair;
        this.diceSeatPos6 = pair;
        this.diceRowPos1 = pair;
        this.diceRowPos2 = pair;
        this.diceRowPos3 = pair;
        this.diceRowPos4 = pair;
        this.diceRowPos5 = pair;
        this.diceRowPos6 = pair;
        this.winePos1 = pair;
        this.winePos2 = pair;
        this.winePos3 = pair;
        this.winePos4 = pair;
        this.winePos5 = pair;
        this.winePos6 = pair;
        // Inflation must come before bindEvents, which looks up the children by id; attaching to
        // this makes the layout's views children of this table.
        LayoutInflater.from(this.getContext()).inflate(R.layout.room_wine_table_view_layout, this, true);
        this.bindEvents();
        // Both compute methods divide screenWidth, assigned above, into three columns, so they
        // must run after it is set.
        this.computeDiceSeats();
        this.computeWineSeats();
    }

    /**
     * Static read of roomInfo, used by the dice button's click handler.
     */
    public static final EnterGirlFriendBean access$getRoomInfo$p(WineTableView wineTableView) {
        return wineTableView.roomInfo;
    }

    /**
     * Wires each tap source to one RoomPanelCallback method. Handlers fetch the callback when the
     * tap fires, so a callback set after construction is still used.
     */
    private final void bindEvents() {
        // Empty listener: clicks on the table itself do nothing
        ClickUtils.INSTANCE.setClickListener(this, EmptyClickListener.INSTANCE);
        TextView textView = (TextView) this.findViewById(R.id.tv_dice_btn);
        if (textView != null) {
            ClickUtils.INSTANCE.setClickListener(textView, new Function1<View, Unit>() {

                @Override
                public Unit invoke(View view) {
                    EnterGirlFriendBean bean = WineTableView.access$getRoomInfo$p(WineTableView.this);
                    Boolean openDiceGame = null;
                    FriendRoomInfoBO friendRoomInfoBO = bean != null ? bean.getFriendRoomInfo() : null;
                    if (friendRoomInfoBO != null) {
                        openDiceGame = friendRoomInfoBO.isOpenDiceGame();
                    }
                    // Only an explicit false flag asks the callback to expand. A true or missing
                    // flag falls through to the all-open check, which calls onDismissPanel when
                    // the creator's dice are all open and onClear otherwise.
                    if (Intrinsics.areEqual(openDiceGame, Boolean.FALSE)) {
                        RoomPanelCallback roomPanelCallback = WineTableView.this.getMIWineDeskContact();
                        if (roomPanelCallback != null) {
                            roomPanelCallback.onExpand();
                        }
                    } else if (WineTableView.this.isAllDiceOpen()) {
                        RoomPanelCallback roomPanelCallback = WineTableView.this.getMIWineDeskContact();
                        if (roomPanelCallback != null) {
                            roomPanelCallback.onDismissPanel();
                        }
                    } else {
                        RoomPanelCallback roomPanelCallback = WineTableView.this.getMIWineDeskContact();
                        if (roomPanelCallback != null) {
                            roomPanelCallback.onClear();
                        }
                    }
                    return Unit.INSTANCE;
                }
            });
        }
        // The dice container's child count bounds the loop; each pass looks the container up again
        // and skips any child that is not a DiceView.
        int diceCount = ((ConstraintLayout) this.findViewById(R.id.cl_dice)).getChildCount();
        for (int i = 0; i <= diceCount; ++i) {
            ViewGroup diceGroup = (ConstraintLayout) this.findViewById(R.id.cl_dice);
            View child = diceGroup != null ? diceGroup.getChildAt(i) : null;
            DiceView diceView = child instanceof DiceView ? (DiceView) child : null;
            if (diceView != null) {
                // Each DiceView reports a rock tap as onTitleChanged and its rock-state signal as
                // onUrlChanged, both with the user id the dice supplies.
                diceView.setOnRockClick(new Function1<String, Unit>() {

                    @Override
                    public Unit invoke(String userID) {
                        RoomPanelCallback roomPanelCallback = WineTableView.this.getMIWineDeskContact();
                        if (roomPanelCallback != null) {
                            roomPanelCallback.onTitleChanged(userID);
                        }
                        return Unit.INSTANCE;
                    }
                });
            }
            ViewGroup rockGroup = (ConstraintLayout) this.findViewById(R.id.cl_dice);
            View rockChild = rockGroup != null ? rockGroup.getChildAt(i) : null;
            DiceView rockView = rockChild instanceof DiceView ? (DiceView) rockChild : null;
            if (rockView != null) {
                rockView.setShowRockState(new Function1<String, Unit>() {

                    @Override
                    public Unit invoke(String userID) {
                        RoomPanelCallback roomPanelCallback = WineTableView.this.getMIWineDeskContact();
                        if (roomPanelCallback != null) {
                            roomPanelCallback.onUrlChanged(userID);
                        }
                        return Unit.INSTANCE;
                    }
                });
            }
        }
        // Same pattern for the wine container: a tap sends the user id and the tapped WineView,
        // and a value change forwards the id and the float to setAlpha.
        int wineCount = ((ConstraintLayout) this.findViewById(R.id.cl_wine)).getChildCount();
        for (int i = 0; i <= wineCount; ++i) {
            ViewGroup wineGroup = (ConstraintLayout) this.findViewById(R.id.cl_wine);
            View child = wineGroup != null ? wineGroup.getChildAt(i) : null;
            WineView wineView = child instanceof WineView ? (WineView) child : null;
            if (wineView != null) {
                wineView.setOnWineClick(new Function1<String, Unit>() {

                    @Override
                    public Unit invoke(String userID) {
                        RoomPanelCallback roomPanelCallback = WineTableView.this.getMIWineDeskContact();
                        if (roomPanelCallback != null) {
                            roomPanelCallback.onPanelItemClick(userID, wineView);
                        }
                        return Unit.INSTANCE;
                    }
                });
                wineView.setOnWineChange(new Function2<String, Float, Unit>() {

                    @Override
                    public Unit invoke(String userID, Float value) {
                        RoomPanelCallback roomPanelCallback = WineTableView.this.getMIWineDeskContact();
                        if (roomPanelCallback != null) {
                            roomPanelCallback.setAlpha(userID, value);
                        }
                        return Unit.INSTANCE;
                    }
                });
            }
        }
        // The two icons map to onOpen (close icon) and onCollapse (set icon).
        ImageView imageView = (ImageView) this.findViewById(R.id.iv_dice_close);
        if (imageView != null) {
            ClickUtils.INSTANCE.setClickListener(imageView, new Function1<View, Unit>() {

                @Override
                public Unit invoke(View view) {
                    RoomPanelCallback roomPanelCallback = WineTableView.this.getMIWineDeskContact();
                    if (roomPanelCallback != null) {
                        roomPanelCallback.onOpen();
                    }
                    return Unit.INSTANCE;
                }
            });
        }
        ImageView imageView2 = (ImageView) this.findViewById(R.id.iv_dice_set);
        if (imageView2 != null) {
            ClickUtils.INSTANCE.setClickListener(imageView2, new Function1<View, Unit>() {

                @Override
                public Unit invoke(View view) {
                    RoomPanelCallback roomPanelCallback = WineTableView.this.getMIWineDeskContact();
                    if (roomPanelCallback != null) {
                        roomPanelCallback.onCollapse();
                    }
                    return Unit.INSTANCE;
                }
            });
        }
    }

    /**
     * Shows the dice controls to the room creator only. For the creator, a true dice-game flag
     * shows both icons and labels the button next round when the creator's dice are all open, or
     * open all otherwise. A false or missing flag labels the button play dice and hides the icons.
     * Non-creators get all three controls set INVISIBLE, which keeps their layout space.
     */
    public final void updateDiceButtons() {
        if (this.isCurrentUserCreator()) {
            TextView textView = (TextView) this.findViewById(R.id.tv_dice_btn);
            if (textView != null) {
                textView.setVisibility(View.VISIBLE);
            }
            EnterGirlFriendBean enterGirlFriendBean = this.roomInfo;
            Boolean openDiceGame = null;
            if (enterGirlFriendBean != null) {
                FriendRoomInfoBO friendRoomInfo = enterGirlFriendBean.getFriendRoomInfo();
                if (friendRoomInfo != null) {
                    openDiceGame = friendRoomInfo.isOpenDiceGame();
                }
            }
            if (Intrinsics.areEqual(openDiceGame, Boolean.TRUE)) {
                ImageView closeView = (ImageView) this.findViewById(R.id.iv_dice_close);
                if (closeView != null) {
                    closeView.setVisibility(View.VISIBLE);
                }
                ImageView setView = (ImageView) this.findViewById(R.id.iv_dice_set);
                if (setView != null) {
                    setView.setVisibility(View.VISIBLE);
                }
                if (this.isAllDiceOpen()) {
                    TextView textView2 = (TextView) this.findViewById(R.id.tv_dice_btn);
                    if (textView2 != null) {
                        textView2.setText(MainApplication.Companion.getInstance().getString(R.string.str_next_round));
                    }
                } else {
                    TextView textView2 = (TextView) this.findViewById(R.id.tv_dice_btn);
                    if (textView2 != null) {
                        textView2.setText(MainApplication.Companion.getInstance().getString(R.string.str_open_all));
                    }
                }
            } else {
                TextView textView2 = (TextView) this.findViewById(R.id.tv_dice_btn);
                if (textView2 != null) {
                    textView2.setText(MainApplication.Companion.getInstance().getString(R.string.str_play_dice));
                }
                ImageView closeView = (ImageView) this.findViewById(R.id.iv_dice_close);
                if (closeView != null) {
                    closeView.setVisibility(View.INVISIBLE);
                }
                ImageView setView = (ImageView) this.findViewById(R.id.iv_dice_set);
                if (setView != null) {
                    setView.setVisibility(View.INVISIBLE);
                }
            }
        } else {
            TextView textView = (TextView) this.findViewById(R.id.tv_dice_btn);
            if (textView != null) {
                textView.setVisibility(View.INVISIBLE);
            }
            ImageView closeView = (ImageView) this.findViewById(R.id.iv_dice_close);
            if (closeView != null) {
                closeView.setVisibility(View.INVISIBLE);
            }
            ImageView setView = (ImageView) this.findViewById(R.id.iv_dice_set);
            if (setView != null) {
                setView.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Moves view so its top-left corner lands on (targetX, targetY) at the given scale, either at
     * once or over 200 ms, and then runs endAction. A null view is ignored and its endAction does
     * not run.
     */
    public final void animateView(View view, float targetX, float targetY, float scale, boolean animate, Function0<Unit> endAction) {
        if (view == null) {
            return;
        }
        // The pivot sits at the top-left so scaling does not shift the corner that x and y place;
        // with the default centre pivot a 0.6 scale would pull the visible edges inward.
        view.setPivotX(0.0f);
        view.setPivotY(0.0f);
        // The target is kept on the view under the two tag ids, so it stays readable while the
        // animation is still running.
        view.setTag(R.id.tag_target_x, Float.valueOf(targetX));
        view.setTag(R.id.tag_target_y, Float.valueOf(targetY));
        // Cancelling first matters for the instant path, because an unfinished animation would
        // otherwise keep writing x, y and scale over the values set below.
        view.animate().cancel();
        if (!animate) {
            view.setX(targetX);
            view.setY(targetY);
            view.setScaleX(scale);
            view.setScaleY(scale);
            if (endAction != null) {
                endAction.invoke();
            }
            return;
        }
        // ViewPropertyAnimator runs the end action only when the animation completes without being
        // cancelled, so a later animateView call on the same view drops this endAction.
        view.animate().x(targetX).y(targetY).scaleX(scale).scaleY(scale).setDuration(200L).withEndAction(endAction != null ? () -> runAction(endAction) : null).start();
    }

    /**
     * Stores the member list on roomInfo, then binds members in list order to the dice and wine
     * children at the same index. Slots beyond the list length keep what they showed before, and
     * an empty list binds nothing. flag is passed through to each WineView.bindDesk.
     */
    public final void bindMembers(ArrayList<DeskListBO> memberList, Integer integer, boolean flag) {
        EnterGirlFriendBean enterGirlFriendBean = this.roomInfo;
        if (enterGirlFriendBean != null) {
            enterGirlFriendBean.setOnlineMemberList(memberList);
        }
        int index = 0;
        for (DeskListBO deskListBO : memberList) {
            int next = index + 1;
            // Indexes 0 to 5 map to the six slots. For example, the seventh member has index 6 and
            // is not bound, though the loop still walks the rest of the list.
            if (index <= 5) {
                ViewGroup diceGroup = (ConstraintLayout) this.findViewById(R.id.cl_dice);
                View diceChild = diceGroup != null ? diceGroup.getChildAt(index) : null;
                DiceView diceView = diceChild instanceof DiceView ? (DiceView) diceChild : null;
                if (diceView != null) {
                    diceView.setData(deskListBO);
                }
                ViewGroup wineGroup = (ConstraintLayout) this.findViewById(R.id.cl_wine);
                View wineChild = wineGroup != null ? wineGroup.getChildAt(index) : null;
                WineView wineView = wineChild instanceof WineView ? (WineView) wineChild : null;
                if (wineView != null) {
                    wineView.bindDesk(deskListBO, flag);
                }
            }
            index = next;
        }
    }

    /**
     * Applies defaults by mask: bit 2 sets integer to null and bit 4 sets flag to true. For
     * example, mask 6 yields bindMembers(list, null, true).
     */
    public static void bindMembers$default(WineTableView wineTableView, ArrayList arrayList, Integer integer, boolean flag, int mask, Object object) {
        if ((mask & 2) != 0) {
            integer = null;
        }
        if ((mask & 4) != 0) {
            flag = true;
        }
        wineTableView.bindMembers(arrayList, integer, flag);
    }

    /**
     * Checks dice1 to dice6 in order and returns the first whose member's user id equals userID,
     * or null if none matches. A null userID matches the first dice with no member or no id,
     * because Intrinsics.areEqual treats two nulls as equal.
     */
    public final DiceView findDiceViewByUserId(String userID) {
        RoomMemberBO memberBO = ((DiceView) this.findViewById(R.id.dice1)).getMemberBO();
        if (Intrinsics.areEqual(memberBO != null ? memberBO.getUserID() : null, userID)) {
            return (DiceView) this.findViewById(R.id.dice1);
        }
        RoomMemberBO memberBO1 = ((DiceView) this.findViewById(R.id.dice2)).getMemberBO();
        if (Intrinsics.areEqual(memberBO1 != null ? memberBO1.getUserID() : null, userID)) {
            return (DiceView) this.findViewById(R.id.dice2);
        }
        RoomMemberBO memberBO2 = ((DiceView) this.findViewById(R.id.dice3)).getMemberBO();
        if (Intrinsics.areEqual(memberBO2 != null ? memberBO2.getUserID() : null, userID)) {
            return (DiceView) this.findViewById(R.id.dice3);
        }
        RoomMemberBO memberBO3 = ((DiceView) this.findViewById(R.id.dice4)).getMemberBO();
        if (Intrinsics.areEqual(memberBO3 != null ? memberBO3.getUserID() : null, userID)) {
            return (DiceView) this.findViewById(R.id.dice4);
        }
        RoomMemberBO memberBO4 = ((DiceView) this.findViewById(R.id.dice5)).getMemberBO();
        if (Intrinsics.areEqual(memberBO4 != null ? memberBO4.getUserID() : null, userID)) {
            return (DiceView) this.findViewById(R.id.dice5);
        }
        RoomMemberBO memberBO5 = ((DiceView) this.findViewById(R.id.dice6)).getMemberBO();
        if (Intrinsics.areEqual(memberBO5 != null ? memberBO5.getUserID() : null, userID)) {
            return (DiceView) this.findViewById(R.id.dice6);
        }
        return null;
    }

    /**
     * Same ordered search over wine1 to wine6, with the same matching of null ids.
     */
    public final WineView findWineViewByUserId(String userID) {
        RoomMemberBO memberBO = ((WineView) this.findViewById(R.id.wine1)).getMemberBO();
        if (Intrinsics.areEqual(memberBO != null ? memberBO.getUserID() : null, userID)) {
            return (WineView) this.findViewById(R.id.wine1);
        }
        RoomMemberBO memberBO1 = ((WineView) this.findViewById(R.id.wine2)).getMemberBO();
        if (Intrinsics.areEqual(memberBO1 != null ? memberBO1.getUserID() : null, userID)) {
            return (WineView) this.findViewById(R.id.wine2);
        }
        RoomMemberBO memberBO2 = ((WineView) this.findViewById(R.id.wine3)).getMemberBO();
        if (Intrinsics.areEqual(memberBO2 != null ? memberBO2.getUserID() : null, userID)) {
            return (WineView) this.findViewById(R.id.wine3);
        }
        RoomMemberBO memberBO3 = ((WineView) this.findViewById(R.id.wine4)).getMemberBO();
        if (Intrinsics.areEqual(memberBO3 != null ? memberBO3.getUserID() : null, userID)) {
            return (WineView) this.findViewById(R.id.wine4);
        }
        RoomMemberBO memberBO4 = ((WineView) this.findViewById(R.id.wine5)).getMemberBO();
        if (Intrinsics.areEqual(memberBO4 != null ? memberBO4.getUserID() : null, userID)) {
            return (WineView) this.findViewById(R.id.wine5);
        }
        RoomMemberBO memberBO5 = ((WineView) this.findViewById(R.id.wine6)).getMemberBO();
        if (Intrinsics.areEqual(memberBO5 != null ? memberBO5.getUserID() : null, userID)) {
            return (WineView) this.findViewById(R.id.wine6);
        }
        return null;
    }

    public final RoomPanelCallback getMIWineDeskContact() {
        return this.miWineDeskContact;
    }

    /**
     * Reads the creator's dice state from the room's video group, reached through
     * GirlfriendRoomViewManager, not from this table's own dice. Returns that dice's isOpenAll, or
     * false when the room view, video group, dice, member or game info is missing.
     */
    public final boolean isAllDiceOpen() {
        GirlfriendRoomContentView roomView = GirlfriendRoomViewManager.INSTANCE.getRoomView();
        DiceGameInfo diceGameInfo = null;
        RoomVideoViewGroup videoGroup = roomView != null ? roomView.getVideoGroupView() : null;
        RoomMemberBO memberBO;
        if (videoGroup != null) {
            EnterGirlFriendBean enterGirlFriendBean = this.roomInfo;
            RoomMemberBO creatorInfo;
            FriendRoomInfoBO friendRoomInfo;
            if (enterGirlFriendBean != null && (friendRoomInfo = enterGirlFriendBean.getFriendRoomInfo()) != null) {
                creatorInfo = friendRoomInfo.getCreatorInfo();
            } else {
                creatorInfo = null;
            }
            // Without a creator id the lookup receives an empty string rather than null.
            String creatorId = "";
            if (creatorInfo != null) {
                String userID = creatorInfo.getUserID();
                if (userID != null) {
                    creatorId = userID;
                }
            }
            DiceView diceView = videoGroup.findDiceByUserId(creatorId);
            memberBO = diceView != null ? diceView.getMemberBO() : null;
        } else {
            memberBO = null;
        }
        if (memberBO != null) {
            diceGameInfo = memberBO.getDiceGameInfo();
        }
        return diceGameInfo == null ? false : diceGameInfo.isOpenAll();
    }

    /**
     * Compares the logged-in user id with the room creator's id; both being null also counts as a
     * match.
     */
    public final boolean isCurrentUserCreator() {
        String userId = UserRepository.Companion.getUserId();
        EnterGirlFriendBean enterGirlFriendBean = this.roomInfo;
        String creatorId = null;
        FriendRoomInfoBO friendRoomInfo = enterGirlFriendBean != null ? enterGirlFriendBean.getFriendRoomInfo() : null;
        if (friendRoomInfo != null) {
            RoomMemberBO creatorInfo = friendRoomInfo.getCreatorInfo();
            if (creatorInfo != null) {
                creatorId = creatorInfo.getUserID();
            }
        }
        return Intrinsics.areEqual(userId, creatorId);
    }

    /**
     * Lays the dice out in two rows of three at full size, after clearing the constraint setting
     * on dice 4 to 6, then refreshes the creator controls. Mask 32 only resets endAction, so the
     * animate argument is honoured.
     */
    public final void moveDiceToRow(boolean animate) {
        this.setDiceConstraints(false);
        WineTableView.animateView$default(this, (DiceView) this.findViewById(R.id.dice1), this.diceRowPos1.getFirst().intValue(), this.diceRowPos1.getSecond().intValue(), 1.0f, animate, null, 32, null);
        WineTableView.animateView$default(this, (DiceView) this.findViewById(R.id.dice2), this.diceRowPos2.getFirst().intValue(), this.diceRowPos2.getSecond().intValue(), 1.0f, animate, null, 32, null);
        WineTableView.animateView$default(this, (DiceView) this.findViewById(R.id.dice3), this.diceRowPos3.getFirst().intValue(), this.diceRowPos3.getSecond().intValue(), 1.0f, animate, null, 32, null);
        WineTableView.animateView$default(this, (DiceView) this.findViewById(R.id.dice4), this.diceRowPos4.getFirst().intValue(), this.diceRowPos4.getSecond().intValue(), 1.0f, animate, null, 32, null);
        WineTableView.animateView$default(this, (DiceView) this.findViewById(R.id.dice5), this.diceRowPos5.getFirst().intValue(), this.diceRowPos5.getSecond().intValue(), 1.0f, animate, null, 32, null);
        WineTableView.animateView$default(this, (DiceView) this.findViewById(R.id.dice6), this.diceRowPos6.getFirst().intValue(), this.diceRowPos6.getSecond().intValue(), 1.0f, animate, null, 32, null);
        this.updateDiceButtons();
    }

    /**
     * Clusters the dice on their seat slots at 0.6 scale with the constraint setting on for dice 4
     * to 6; otherwise it works like moveDiceToRow.
     */
    public final void moveDiceToSeats(boolean animate) {
        this.setDiceConstraints(true);
        WineTableView.animateView$default(this, (DiceView) this.findViewById(R.id.dice1), this.diceSeatPos1.getFirst().intValue(), this.diceSeatPos1.getSecond().intValue(), 0.6f, animate, null, 32, null);
        WineTableView.animateView$default(this, (DiceView) this.findViewById(R.id.dice2), this.diceSeatPos2.getFirst().intValue(), this.diceSeatPos2.getSecond().intValue(), 0.6f, animate, null, 32, null);
        WineTableView.animateView$default(this, (DiceView) this.findViewById(R.id.dice3), this.diceSeatPos3.getFirst().intValue(), this.diceSeatPos3.getSecond().intValue(), 0.6f, animate, null, 32, null);
        WineTableView.animateView$default(this, (DiceView) this.findViewById(R.id.dice4), this.diceSeatPos4.getFirst().intValue(), this.diceSeatPos4.getSecond().intValue(), 0.6f, animate, null, 32, null);
        WineTableView.animateView$default(this, (DiceView) this.findViewById(R.id.dice5), this.diceSeatPos5.getFirst().intValue(), this.diceSeatPos5.getSecond().intValue(), 0.6f, animate, null, 32, null);
        WineTableView.animateView$default(this, (DiceView) this.findViewById(R.id.dice6), this.diceSeatPos6.getFirst().intValue(), this.diceSeatPos6.getSecond().intValue(), 0.6f, animate, null, 32, null);
        this.updateDiceButtons();
    }

    /**
     * Passes count to the empty-wine view when the layout contains one.
     */
    public final void setEmptyWineCount(int count) {
        WineEmptyView wineEmptyView = (WineEmptyView) this.findViewById(R.id.wine_empty_view);
        if (wineEmptyView != null) {
            wineEmptyView.updateWineCount(count);
        }
    }

    /**
     * Mask 48 is 16 plus 32, so animate is reset to true and endAction to null. The false written
     * in these calls does not apply, and each wine slides to its slot over 200 ms.
     */
    public final void moveWinesToSeats() {
        WineTableView.animateView$default(this, (WineView) this.findViewById(R.id.wine1), this.winePos1.getFirst().intValue(), this.winePos1.getSecond().intValue(), 1.0f, false, null, 48, null);
        WineTableView.animateView$default(this, (WineView) this.findViewById(R.id.wine2), this.winePos2.getFirst().intValue(), this.winePos2.getSecond().intValue(), 1.0f, false, null, 48, null);
        WineTableView.animateView$default(this, (WineView) this.findViewById(R.id.wine3), this.winePos3.getFirst().intValue(), this.winePos3.getSecond().intValue(), 1.0f, false, null, 48, null);
        WineTableView.animateView$default(this, (WineView) this.findViewById(R.id.wine4), this.winePos4.getFirst().intValue(), this.winePos4.getSecond().intValue(), 1.0f, false, null, 48, null);
        WineTableView.animateView$default(this, (WineView) this.findViewById(R.id.wine5), this.winePos5.getFirst().intValue(), this.winePos5.getSecond().intValue(), 1.0f, false, null, 48, null);
        WineTableView.animateView$default(this, (WineView) this.findViewById(R.id.wine6), this.winePos6.getFirst().intValue(), this.winePos6.getSecond().intValue(), 1.0f, false, null, 48, null);
    }

    public final void setMIWineDeskContact(RoomPanelCallback roomPanelCallback) {
        this.miWineDeskContact = roomPanelCallback;
    }

    /**
     * roomInfo is stored first because the dice moves call updateDiceButtons, which reads it. A
     * true dice-game flag puts the dice in rows; anything else, null included, puts them on seats,
     * with no animation either way. Then come the wines, the control visibility and the empty-wine
     * count, which is 0 without room info.
     */
    public final void setData(EnterGirlFriendBean roomInfo) {
        this.roomInfo = roomInfo;
        Boolean openDiceGame;
        FriendRoomInfoBO friendRoomInfo;
        if (roomInfo != null && (friendRoomInfo = roomInfo.getFriendRoomInfo()) != null) {
            openDiceGame = friendRoomInfo.isOpenDiceGame();
        } else {
            openDiceGame = null;
        }
        if (Intrinsics.areEqual(openDiceGame, Boolean.TRUE)) {
            this.moveDiceToRow(false);
        } else {
            this.moveDiceToSeats(false);
        }
        this.moveWinesToSeats();
        this.updateDiceControlVisibility();
        EnterGirlFriendBean enterGirlFriendBean = this.roomInfo;
        FriendRoomInfoBO info = enterGirlFriendBean != null ? enterGirlFriendBean.getFriendRoomInfo() : null;
        int count = info != null ? info.getEmptyWineCount() : 0;
        this.setEmptyWineCount(count);
    }

    /**
     * Only dice 4 to 6 receive the flag; dice 1 to 3 are left as they are.
     */
    public final void setDiceConstraints(boolean constraints) {
        ((DiceView) this.findViewById(R.id.dice4)).setConstraints(constraints);
        ((DiceView) this.findViewById(R.id.dice5)).setConstraints(constraints);
        ((DiceView) this.findViewById(R.id.dice6)).setConstraints(constraints);
    }

    /**
     * Sets the same visibility as updateDiceButtons but leaves the button text alone. Here only an
     * explicit false hides the icons, so a missing flag shows them to the creator, while
     * updateDiceButtons hides them in that case.
     */
    public final void updateDiceControlVisibility() {
        if (this.isCurrentUserCreator()) {
            TextView textView = (TextView) this.findViewById(R.id.tv_dice_btn);
            if (textView != null) {
                textView.setVisibility(View.VISIBLE);
            }
            EnterGirlFriendBean enterGirlFriendBean = this.roomInfo;
            Boolean openDiceGame = null;
            if (enterGirlFriendBean != null) {
                FriendRoomInfoBO friendRoomInfo = enterGirlFriendBean.getFriendRoomInfo();
                if (friendRoomInfo != null) {
                    openDiceGame = friendRoomInfo.isOpenDiceGame();
                }
            }
            if (Intrinsics.areEqual(openDiceGame, Boolean.FALSE)) {
                ImageView setView = (ImageView) this.findViewById(R.id.iv_dice_set);
                if (setView != null) {
                    setView.setVisibility(View.INVISIBLE);
                }
                ImageView closeView = (ImageView) this.findViewById(R.id.iv_dice_close);
                if (closeView != null) {
                    closeView.setVisibility(View.INVISIBLE);
                }
            } else {
                ImageView setView = (ImageView) this.findViewById(R.id.iv_dice_set);
                if (setView != null) {
                    setView.setVisibility(View.VISIBLE);
                }
                ImageView closeView = (ImageView) this.findViewById(R.id.iv_dice_close);
                if (closeView != null) {
                    closeView.setVisibility(View.VISIBLE);
                }
            }
        } else {
            TextView textView = (TextView) this.findViewById(R.id.tv_dice_btn);
            if (textView != null) {
                textView.setVisibility(View.INVISIBLE);
            }
            ImageView setView = (ImageView) this.findViewById(R.id.iv_dice_set);
            if (setView != null) {
                setView.setVisibility(View.INVISIBLE);
            }
            ImageView closeView = (ImageView) this.findViewById(R.id.iv_dice_close);
            if (closeView != null) {
                closeView.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Seat slots are fixed dp offsets from tableOrigin: 23 and 47 dp across, 18 dp down. Row slots
     * come from three equal columns of the screen width minus 75 dp, at y 4 dp and 120 dp.
     */
    public final void computeDiceSeats() {
        MainApplication.Companion companion = MainApplication.Companion;
        // Width of one of three columns left after the 75dp margins
        int column = (this.screenWidth - AutoSizeUtils.dp2px(companion.getInstance(), 75.0f)) / 3;
        // Example, assuming 1 dp = 3 px on a 1080 px screen: column = (1080 - 225) / 3 = 285,
        // tableOrigin = (72, 195), so the seats sit at x 72, 141 or 213 and y 195 or 249.
        this.diceSeatPos1 = new Pair<Integer, Integer>(this.tableOrigin.getFirst(), this.tableOrigin.getSecond());
        this.diceSeatPos2 = new Pair<Integer, Integer>(this.tableOrigin.getFirst().intValue() + AutoSizeUtils.dp2px(companion.getInstance(), 23.0f), this.tableOrigin.getSecond());
        this.diceSeatPos3 = new Pair<Integer, Integer>(this.tableOrigin.getFirst().intValue() + AutoSizeUtils.dp2px(companion.getInstance(), 47.0f), this.tableOrigin.getSecond());
        this.diceSeatPos4 = new Pair<Integer, Integer>(this.tableOrigin.getFirst(), this.tableOrigin.getSecond().intValue() + AutoSizeUtils.dp2px(companion.getInstance(), 18.0f));
        this.diceSeatPos5 = new Pair<Integer, Integer>(this.tableOrigin.getFirst().intValue() + AutoSizeUtils.dp2px(companion.getInstance(), 23.0f), this.tableOrigin.getSecond().intValue() + AutoSizeUtils.dp2px(companion.getInstance(), 18.0f));
        this.diceSeatPos6 = new Pair<Integer, Integer>(this.tableOrigin.getFirst().intValue() + AutoSizeUtils.dp2px(companion.getInstance(), 47.0f), this.tableOrigin.getSecond().intValue() + AutoSizeUtils.dp2px(companion.getInstance(), 18.0f));
        // Rows in the same example: x = 285 - 72 = 213, 570 - 36 = 534 and 855, at y 12 or 360.
        // Integer division drops any remainder from the column width.
        this.diceRowPos1 = new Pair<Integer, Integer>(column - AutoSizeUtils.dp2px(companion.getInstance(), 24.0f), AutoSizeUtils.dp2px(companion.getInstance(), 4.0f));
        this.diceRowPos2 = new Pair<Integer, Integer>(column * 2 - AutoSizeUtils.dp2px(companion.getInstance(), 12.0f), AutoSizeUtils.dp2px(companion.getInstance(), 4.0f));
        this.diceRowPos3 = new Pair<Integer, Integer>(column * 3, AutoSizeUtils.dp2px(companion.getInstance(), 4.0f));
        this.diceRowPos4 = new Pair<Integer, Integer>(column - AutoSizeUtils.dp2px(companion.getInstance(), 24.0f), AutoSizeUtils.dp2px(companion.getInstance(), 120.0f));
        this.diceRowPos5 = new Pair<Integer, Integer>(column * 2 - AutoSizeUtils.dp2px(companion.getInstance(), 12.0f), AutoSizeUtils.dp2px(companion.getInstance(), 120.0f));
        this.diceRowPos6 = new Pair<Integer, Integer>(column * 3, AutoSizeUtils.dp2px(companion.getInstance(), 120.0f));
    }

    /**
     * Invokes the end action from the animator's end callback.
     */
    private static final void runAction(Function0<Unit> action) {
        action.invoke();
    }

    /**
     * Wines use the same column width, adding x offsets of 26, 38 and 50 dp to 0, 1 and 2 columns,
     * with rows at y 0 and 132 dp. In the 1080 px, 3 px per dp example this gives x 78, 399 and
     * 720 and y 0 or 396.
     */
    public final void computeWineSeats() {
        MainApplication.Companion companion = MainApplication.Companion;
        int column = (this.screenWidth - AutoSizeUtils.dp2px(companion.getInstance(), 75.0f)) / 3;
        this.winePos1 = new Pair<Integer, Integer>(AutoSizeUtils.dp2px(companion.getInstance(), 26.0f), 0);
        this.winePos2 = new Pair<Integer, Integer>(AutoSizeUtils.dp2px(companion.getInstance(), 38.0f) + column, 0);
        this.winePos3 = new Pair<Integer, Integer>(AutoSizeUtils.dp2px(companion.getInstance(), 50.0f) + column * 2, 0);
        this.winePos4 = new Pair<Integer, Integer>(AutoSizeUtils.dp2px(companion.getInstance(), 26.0f), AutoSizeUtils.dp2px(companion.getInstance(), 132.0f));
        this.winePos5 = new Pair<Integer, Integer>(column + AutoSizeUtils.dp2px(companion.getInstance(), 38.0f), AutoSizeUtils.dp2px(companion.getInstance(), 132.0f));
        this.winePos6 = new Pair<Integer, Integer>(column * 2 + AutoSizeUtils.dp2px(companion.getInstance(), 50.0f), AutoSizeUtils.dp2px(companion.getInstance(), 132.0f));
    }

    /**
     * For each bit set in mask, from bit 2 (targetX) to bit 32 (endAction), a default replaces the
     * passed value: targetX and targetY 0, scale 1, animate true, endAction null. Unset bits keep
     * the value passed in, and the trailing object is ignored.
     */
    public static void animateView$default(WineTableView wineTableView, View view, float targetX, float targetY, float scale, boolean animate, Function0<Unit> endAction, int mask, Object object) {
        if ((mask & 2) != 0) {
            targetX = 0.0f;
        }
        if ((mask & 4) != 0) {
            targetY = 0.0f;
        }
        if ((mask & 8) != 0) {
            scale = 1.0f;
        }
        if ((mask & 16) != 0) {
            animate = true;
        }
        if ((mask & 32) != 0) {
            endAction = null;
        }
        wineTableView.animateView(view, targetX, targetY, scale, animate, endAction);
    }

}
