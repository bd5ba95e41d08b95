/*
 * Shows a popup menu of actions about one user: report, block, delete, not interested and cancel.
 * The constructor picks which entries and divider lines are visible from three flags, and
 * initViews looks up the entries and attaches their click handlers. Every handler dismisses the
 * menu first. It then opens the report screen, shows a lazily built block confirmation, runs a
 * caller-set callback, or does nothing more. Confirming a block shows a toast and hands the user
 * id to FeedStore.
 */
package com.sellelin.destiny.module.userhome.view;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.ToastUtils;
import com.sellelin.destiny.R;
import com.sellelin.destiny.base.CallbackDialog;
import com.sellelin.destiny.base.MainApplication;
import com.sellelin.destiny.module.userhome.activity.ReportActivity;
import com.ixveno.baselibrary.common.ClickUtils;
import com.ixveno.baselibrary.popup.ConfirmPopup;

import app.resources.ViewIds;
import app.helper.FeedStore;
import app.helper.UserRepository;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;

@Metadata
public final class ReportUserPopup extends CallbackDialog {
    private TextView cancelView;

    private TextView deleteView;

    /**
     * Holds the block confirmation popup. Kotlin lazy builds it at most once, on the first
     * getLazyPopup call, which in this class only happens when the block entry is clicked.
     */
    private final Lazy lazyPopup;

    /**
     * Null means clicking delete only dismisses the menu. It is read at click time, so a listener
     * set after initViews still takes effect.
     */
    private Function0<Unit> onDeleteListener;

    private Function0<Unit> onNotInterestedListener;

    private TextView notInterestedView;

    private TextView reportUserView;

    private TextView shieldUserView;

    /**
     * The user the menu acts on. It is passed as a string to the report screen and added to
     * FeedStore when blocking is confirmed.
     */
    private final int userId;

    private final ConfirmPopup getLazyPopup() {
        return (ConfirmPopup) this.lazyPopup.getValue();
    }

    /**
     * Static accessor used by the anonymous click handlers to reach the lazy popup.
     */
    public static final ConfirmPopup getPopupOf(ReportUserPopup reportUserPopup) {
        return reportUserPopup.getLazyPopup();
    }

    public static final int getUserId(ReportUserPopup reportUserPopup) {
        return reportUserPopup.userId;
    }

    // Default-arguments constructor: flags whose bit is set in the mask default to true.
    public ReportUserPopup(Activity activity, int userId, boolean showReport, boolean showShield, boolean showDelete, int mask, DefaultConstructorMarker marker) {
        // Each set bit forces its flag to true, whatever was passed. For example, mask 12 (4|8)
        // with showDelete false gives report true, shield true, delete false. Bits 1 and 2 are not
        // checked, so activity and userId always come from the arguments.
        this(activity, userId, (mask & 4) != 0 ? true : showReport, (mask & 8) != 0 ? true : showShield, (mask & 16) != 0 ? true : showDelete);
    }

    @Override // com.sellelin.destiny.base.CallbackDialog
    protected void initData() {
    }

    @Override // com.sellelin.destiny.base.CallbackDialog
    protected void initViews() {
        super.initViews();
        // Each lookup may yield null. bindClickListeners skips any view that is null, so an id
        // missing from the layout leaves that entry without a handler instead of crashing.
        this.reportUserView = (TextView) getRootView().findViewById(ViewIds.tv_report_user);
        this.shieldUserView = (TextView) getRootView().findViewById(ViewIds.tv_shield_user);
        this.deleteView = (TextView) getRootView().findViewById(ViewIds.tv_delete);
        this.cancelView = (TextView) getRootView().findViewById(ViewIds.tv_cancel);
        this.notInterestedView = (TextView) getRootView().findViewById(ViewIds.tv_not_interested);
        // Must run after the lookups above, otherwise every field is still null and no listener
        // gets attached.
        bindClickListeners();
    }

    @Override // com.sellelin.destiny.base.CallbackDialog
    protected void applySize() {
        super.applySize();
        // Called after the base sizing, so this dim value is the last one set here.
        setDimAmount(1.0f);
    }

    public final Function0<Unit> getOnDeleteListener() {
        return this.onDeleteListener;
    }

    public final Function0<Unit> getOnNotInterestedListener() {
        return this.onNotInterestedListener;
    }

    /**
     * Builds the block dialog with a confirm prompt, a cancel label and colour, and a confirm
     * label and colour. Only the confirm button gets an action, which is blockUser.
     */
    public final ConfirmPopup createConfirmPopup() {
        final Activity activity = getActivity();
        Function0<Unit> onConfirm = new Function0<Unit>() {
            public final void blockUser() {
                ToastUtils.showShort(MainApplication.companion.getInstance().getString(R.string.str_blocked));
                // The toast is shown before the id is stored. The id is read through the static
                // accessor on each confirm.
                FeedStore.instance.addIntegerId(ReportUserPopup.getUserId(ReportUserPopup.this));
            }

            @Override // kotlin.jvm.functions.Function0
            public Unit invoke() {
                blockUser();
                return Unit.INSTANCE;
            }
        };
        return new ConfirmPopup(activity, false, null, null, null, null, MainApplication.companion.getInstance().getString(R.string.str_confirm_block_this_user), null, null, null, null, MainApplication.companion.getInstance().getString(R.string.str_cancel), Integer.valueOf(ContextCompat.getColor(activity, R.color.c_3C3647)), null, null, false, null, MainApplication.companion.getInstance().getString(R.string.str_ensure), Integer.valueOf(ContextCompat.getColor(activity, R.color.c_7050F3)), null, null, false, onConfirm, null, null, 28960702, null);
    }

    public final void bindClickListeners() {
        TextView textView = this.reportUserView;
        if (textView != null) {
            ClickUtils.INSTANCE.setClickListener(textView, new Function1<View, Unit>() {
                public final void onClick(View view) {
                    // Dismissal comes before the login check, so the menu closes even when the
                    // user is sent to log in instead.
                    ReportUserPopup.this.dismiss();
                    // When redirectToLogin returns true the handler stops. The report screen opens
                    // only when it returns false.
                    if (UserRepository.instance.redirectToLogin()) {
                        return;
                    }
                    Activity activity = ReportUserPopup.this.getActivity();
                    // The user id is sent as its decimal string, e.g. 42 becomes "42", along with
                    // the fixed value 1.
                    ReportActivity.starter.start(activity, 1, String.valueOf(ReportUserPopup.getUserId(ReportUserPopup.this)));
                }

                @Override // kotlin.jvm.functions.Function1
                public Unit invoke(View view) {
                    onClick(view);
                    return Unit.INSTANCE;
                }
            });
        }
        TextView textView2 = this.shieldUserView;
        if (textView2 != null) {
            ClickUtils.INSTANCE.setClickListener(textView2, new Function1<View, Unit>() {
                public final void onClick(View view) {
                    ReportUserPopup.this.dismiss();
                    // The first click builds the confirmation popup through createConfirmPopup.
                    // Later clicks show the same instance again.
                    ConfirmPopup pop = ReportUserPopup.getPopupOf(ReportUserPopup.this);
                    if (pop != null) {
                        pop.showAtCenter();
                    }
                }

                @Override // kotlin.jvm.functions.Function1
                public Unit invoke(View view) {
                    onClick(view);
                    return Unit.INSTANCE;
                }
            });
        }
        TextView textView3 = this.deleteView;
        if (textView3 != null) {
            ClickUtils.INSTANCE.setClickListener(textView3, new Function1<View, Unit>() {
                public final void onClick(View view) {
                    ReportUserPopup.this.dismiss();
                    // Reads the listener through the getter at click time rather than capturing it
                    // when the handler was bound.
                    Function0<Unit> deleteCallback = ReportUserPopup.this.getOnDeleteListener();
                    if (deleteCallback != null) {
                        deleteCallback.invoke();
                    }
                }

                @Override // kotlin.jvm.functions.Function1
                public Unit invoke(View view) {
                    onClick(view);
                    return Unit.INSTANCE;
                }
            });
        }
        TextView textView4 = this.cancelView;
        if (textView4 != null) {
            ClickUtils.INSTANCE.setClickListener(textView4, new Function1<View, Unit>() {
                public final void onClick(View view) {
                    ReportUserPopup.this.dismiss();
                }

                @Override // kotlin.jvm.functions.Function1
                public Unit invoke(View view) {
                    onClick(view);
                    return Unit.INSTANCE;
                }
            });
        }
        TextView textView5 = this.notInterestedView;
        if (textView5 != null) {
            ClickUtils.INSTANCE.setClickListener(textView5, new Function1<View, Unit>() {
                public final void onClick(View view) {
                    ReportUserPopup.this.dismiss();
                    Function0<Unit> notInterestedCallback = ReportUserPopup.this.getOnNotInterestedListener();
                    if (notInterestedCallback != null) {
                        notInterestedCallback.invoke();
                    }
                }

                @Override // kotlin.jvm.functions.Function1
                public Unit invoke(View view) {
                    onClick(view);
                    return Unit.INSTANCE;
                }
            });
        }
    }

    public final void setOnDeleteListener(Function0<Unit> onDeleteListener) {
        this.onDeleteListener = onDeleteListener;
    }

    public final void setOnNotInterestedListener(Function0<Unit> onNotInterestedListener) {
        this.onNotInterestedListener = onNotInterestedListener;
    }

    /**
     * Sets the visibility of the entries directly on the root view. These lookups are not
     * null-checked, so the layout must contain every id used here or a NullPointerException
     * follows.
     */
    public ReportUserPopup(Activity act, int userId, boolean showReport, boolean showShield, boolean showDelete) {
        super(act);
        // The lazy holder is assigned before anything else so that any later access to the popup
        // finds it in place.
        this.lazyPopup = LazyKt.lazy(new Function0<ConfirmPopup>() {
            @Override // kotlin.jvm.functions.Function0
            public final ConfirmPopup invoke() {
                return ReportUserPopup.this.createConfirmPopup();
            }
        });
        this.userId = userId;
        setAnimationStyle(R.style.pop_bottom_in_out);
        TextView textView = (TextView) getRootView().findViewById(ViewIds.tv_report_user);
        // 0 is View.VISIBLE and 8 is View.GONE.
        textView.setVisibility(showReport ? 0 : 8);
        TextView textView2 = (TextView) getRootView().findViewById(ViewIds.tv_shield_user);
        textView2.setVisibility(showShield ? 0 : 8);
        View findViewById = getRootView().findViewById(ViewIds.view_line);
        // The first divider follows the block entry alone.
        findViewById.setVisibility(showShield ? 0 : 8);
        View findViewById2 = getRootView().findViewById(ViewIds.view_line2);
        // The second divider is hidden only when both delete and shield are off. For example,
        // shield true and delete false keeps it visible.
        findViewById2.setVisibility(!showDelete && !showShield ? 8 : 0);
        TextView textView3 = (TextView) getRootView().findViewById(ViewIds.tv_delete);
        textView3.setVisibility(showDelete ? 0 : 8);
        TextView textView4 = (TextView) getRootView().findViewById(ViewIds.tv_not_interested);
        // Not interested shows only when shield is on and delete is off. With shield true and
        // delete false it is visible. With delete true, or shield false, it is gone.
        textView4.setVisibility((showDelete || !showShield) ? 8 : 0);
    }

    @Override // com.sellelin.destiny.base.CallbackDialog
    protected int getLayoutID2() {
        return R.layout.pop_report_user;
    }
}
