/*
 * Shows a small action bubble for a chat message in a group conversation, with a copy button and a
 * revoke button. A caller sets the callbacks, then calls bindMessage to choose which buttons,
 * separator and bubble background appear, and can call reportBubbleWidth to get the laid-out width
 * for positioning. Each button runs its callback, if one is set, and then dismisses the popup. The
 * callbacks are read from the fields at tap time, so they can be set or replaced after the
 * listeners are bound.
 */
package app.chat.popup;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.resources.ViewIds;

import com.sellelin.destiny.R;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.team.constant.TeamMemberType;
import com.ixveno.baselibrary.common.ClickUtils;
import com.ixveno.baselibrary.popup.TBasePopupWindow;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class GroupActionPopup extends TBasePopupWindow {

    /**
     * Tap actions for the copy and revoke buttons; either may stay null, in which case a tap only
     * dismisses the popup.
     */
    private Function0<Unit> copyCallback;
    private Function0<Unit> revokeCallback;
    /**
     * Receives the bubble's measured width in pixels from reportBubbleWidth; nothing is reported
     * while it is null.
     */
    private Function1<? super Float, Unit> widthCallback;

    public GroupActionPopup(final Activity act) {
        super(act);
        setFocusable(false);
    }

    /**
     * Shows revoke only when revokeVisible is true, and the separator only when both buttons are
     * shown; the caller sets copy's own visibility.
     */
    private void updateRevokeVisibility(boolean revokeVisible, boolean copyVisible) {
        ((TextView) this.getMRootView().findViewById(ViewIds.tv_revoke))
                .setVisibility(revokeVisible ? View.VISIBLE : View.GONE);
        this.getMRootView().findViewById(ViewIds.view_separator)
                .setVisibility((!copyVisible || !revokeVisible) ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void initViews() {
        this.setDimAmount((float) 1);
        this.bindClickListeners();
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void applySize() {
        // -2 is the wrap-content size, so the window takes the size of the bubble layout.
        this.setWidth(-2);
        this.setHeight(-2);
    }

    /**
     * actionType selects the rule set: 3 always offers revoke, 2 uses the time limit and
     * senderRole, and any other value, including null, offers revoke only for outgoing messages.
     */
    public final void bindMessage(Integer actionType, IMMessage targetMessage, TeamMemberType senderRole, boolean isWithinTimeLimit) {
        Intrinsics.checkNotNullParameter(targetMessage, "targetMessage");
        // By default revoke is offered only for messages this client sent, meaning any direction
        // other than incoming.
        boolean isRevokeVisible =
                targetMessage.getDirect() != MsgDirectionEnum.In;

        // Copy applies to text messages only; its visibility is set here once, and every branch
        // below relies on it for the separator and the background.
        boolean isCopyVisible = targetMessage.getMsgType() == MsgTypeEnum.text;

        ((TextView) this.getMRootView().findViewById(ViewIds.tv_copy))
                .setVisibility(isCopyVisible ? View.VISIBLE : View.GONE);
        // The right bubble is used for outgoing and the left for incoming messages, and only when
        // both buttons show; with one button the plain background is used.
        int bubbleLeft = R.drawable.icon_group_action_left_bg;
        int bubbleRight = R.drawable.icon_group_action_right_bg;

        // Type 3 shows revoke for any message, so the separator depends only on copy; for example,
        // an incoming text message gets both buttons on the left bubble.
        if (actionType != null && actionType == 3) {
            ((TextView) this.getMRootView().findViewById(ViewIds.tv_revoke)).setVisibility(View.VISIBLE);
            this.getMRootView().findViewById(ViewIds.view_separator).setVisibility(isCopyVisible ? View.VISIBLE : View.GONE);
            ((LinearLayout) this.getMRootView().findViewById(ViewIds.ll_bg))
                    .setBackgroundResource(isCopyVisible ? (isRevokeVisible ? bubbleRight : bubbleLeft) : R.drawable.icon_group_action_bg);
            return;
        }
        if (actionType != null && actionType == 2) {
            // Within the time limit the default rule applies: revoke only for outgoing messages.
            if (isWithinTimeLimit) {
                this.updateRevokeVisibility(isRevokeVisible, isCopyVisible);
                ((LinearLayout) this.getMRootView().findViewById(ViewIds.ll_bg))
                        .setBackgroundResource((isCopyVisible && isRevokeVisible) ? bubbleRight : R.drawable.icon_group_action_bg);
            } else if (!isRevokeVisible) {
                // Past the limit, an incoming message gets revoke only when senderRole is Normal;
                // any other role hides it.
                if (senderRole == TeamMemberType.Normal) {
                    ((TextView) this.getMRootView().findViewById(ViewIds.tv_revoke)).setVisibility(View.VISIBLE);
                    this.getMRootView().findViewById(ViewIds.view_separator).setVisibility(isCopyVisible ? View.VISIBLE : View.GONE);
                    ((LinearLayout) this.getMRootView().findViewById(ViewIds.ll_bg))
                            .setBackgroundResource(isCopyVisible ? bubbleLeft : R.drawable.icon_group_action_bg);
                } else {
                    ((TextView) this.getMRootView().findViewById(ViewIds.tv_revoke)).setVisibility(View.GONE);
                    this.getMRootView().findViewById(ViewIds.view_separator).setVisibility(View.GONE);
                    ((LinearLayout) this.getMRootView().findViewById(ViewIds.ll_bg)).setBackgroundResource(R.drawable.icon_group_action_bg);
                }
            } else {
                // Past the limit, an outgoing message still keeps revoke.
                this.updateRevokeVisibility(true, isCopyVisible);
                ((LinearLayout) this.getMRootView().findViewById(ViewIds.ll_bg))
                        .setBackgroundResource(isCopyVisible ? bubbleRight : R.drawable.icon_group_action_bg);
            }
        } else {
            // Example: an outgoing image message shows revoke alone, with no separator and the
            // plain background.
            this.updateRevokeVisibility(isRevokeVisible, isCopyVisible);
            ((LinearLayout) this.getMRootView().findViewById(ViewIds.ll_bg))
                    .setBackgroundResource((isCopyVisible && isRevokeVisible) ? bubbleRight : R.drawable.icon_group_action_bg);
        }
    }

    public final Function0<Unit> getCopyCallback() {
        return copyCallback;
    }

    public final Function0<Unit> getRevokeCallback() {
        return revokeCallback;
    }

    /**
     * Measures the bubble layout with -2 passed as both measure specs, then hands its measured
     * width, as a float, to widthCallback.
     */
    public final void reportBubbleWidth() {
        ((LinearLayout) this.getMRootView().findViewById(ViewIds.ll_bg)).measure(-2, -2);
        
        if (widthCallback != null) {
            widthCallback.invoke((float) ((LinearLayout) this.getMRootView().findViewById(ViewIds.ll_bg)).getMeasuredWidth());
        }
    }

    /**
     * Called from initViews, so the root view already exists; each tap runs the matching callback
     * and then dismisses the popup.
     */
    public final void bindClickListeners() {
        ClickUtils.INSTANCE.setClickListener((TextView) this.getMRootView().findViewById(ViewIds.tv_copy),
                (Function1) new Function1<View, Unit>() {
            public final void onClick(View it) {
                Intrinsics.checkNotNullParameter(it, "it");
                Function0<Unit> callback = GroupActionPopup.this.getCopyCallback();
                if (callback != null) {
                    callback.invoke();
                }
                GroupActionPopup.this.dismiss();
            }

            // ClickUtils takes a Function1, so invoke forwards to onClick and returns Unit.
            @Override
            public Unit invoke(View p1) {
                this.onClick(p1);
                return Unit.INSTANCE;
            }
        }
        );
        ClickUtils.INSTANCE.setClickListener((TextView) this.getMRootView().findViewById(ViewIds.tv_revoke),
                (Function1) new Function1<View, Unit>() {
            public final void onClick(View it) {
                Intrinsics.checkNotNullParameter(it, "it");
                Function0<Unit> callback = GroupActionPopup.this.getRevokeCallback();
                if (callback != null) {
                    callback.invoke();
                }
                GroupActionPopup.this.dismiss();
            }

            @Override
            public Unit invoke(View p1) {
                this.onClick(p1);
                return Unit.INSTANCE;
            }
        }
        );
    }

    public final void setCopyCallback(Function0<Unit> function0) {
        this.copyCallback = function0;
    }

    public final void setWidthCallback(Function1<? super Float, Unit> function1) {
        this.widthCallback = function1;
    }

    public final void setRevokeCallback(Function0<Unit> function0) {
        this.revokeCallback = function0;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pop_group_action;
    }
}
