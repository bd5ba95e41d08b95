/*
 * A popup with a single action label. When actionType is 1 it acts as a delete action, and for any
 * other value as a report action. The caller sets actionType and the two listeners before showing
 * it. onShown reads actionType to pick the label text, and the click handler reads it again at
 * click time to choose which listener runs. After the chosen listener, the popup always dismisses
 * itself, even when that listener is null.
 */
package com.sellelin.destiny.module.tabmain.popup;

import android.app.Activity;
import android.widget.TextView;

import com.sellelin.destiny.R;
import com.ixveno.baselibrary.common.ClickUtils;
import com.ixveno.baselibrary.popup.TBasePopupWindow;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class CommentActionPopup extends TBasePopupWindow {

    // 1: delete, otherwise: report
    private int actionType = 1;

    /**
     * Either listener may stay null. The click then only dismisses the popup.
     */
    private Function0<Unit> onDeleteClick;
    private Function0<Unit> onReportClick;

    public CommentActionPopup(Activity act) {
        super(act, false, 2, null);
    }

    private final void bindActionClick() {
        ClickUtils clickUtils = ClickUtils.INSTANCE;
        // The click is bound once in initViews, but the branch is decided per click. Changing
        // actionType later still routes the click correctly.
        TextView textView = (TextView) getRootView().findViewById(R.id.tv_action);
        clickUtils.setClickListener(textView, it -> {
            if (actionType == 1) {
                Function0<Unit> onDeleteListener = getOnDeleteListener();
                if (onDeleteListener != null) {
                    onDeleteListener.invoke();
                }
            } else {
                Function0<Unit> onReportListener = getOnReportListener();
                if (onReportListener != null) {
                    onReportListener.invoke();
                }
            }
            // Dismissal comes after the callback, so the callback runs while the popup is still
            // attached.
            dismiss();
            return Unit.INSTANCE;
        });
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initViews() {
        setDimAmount(1.0f);
        bindActionClick();
    }

    @Override
    public void onShown() {
        super.onShown();
        // The label is recomputed on every show, so a reused popup picks up a changed actionType
        // the next time it appears.
        if (actionType == 1) {
            ((TextView) getRootView().findViewById(R.id.tv_action)).setText(getActivity().getString(R.string.str_delete));
        } else {
            ((TextView) getRootView().findViewById(R.id.tv_action)).setText(getActivity().getString(R.string.str_report_text));
        }
    }

    @Override
    protected int getLayoutID2() {
        return R.layout.pop_comment_action;
    }

    @Override
    protected void applySize() {
        // -2 equals Android's WRAP_CONTENT, so the popup is sized to its content in both
        // directions.
        setWidth(-2);
        setHeight(-2);
    }

    public final int getActionType() {
        return actionType;
    }

    public final Function0<Unit> getOnDeleteListener() {
        return onDeleteClick;
    }

    public final Function0<Unit> getOnReportListener() {
        return onReportClick;
    }

    public final void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public final void setOnDeleteListener(Function0<Unit> onDeleteClick) {
        this.onDeleteClick = onDeleteClick;
    }

    public final void setOnReportListener(Function0<Unit> onReportClick) {
        this.onReportClick = onReportClick;
    }
}
