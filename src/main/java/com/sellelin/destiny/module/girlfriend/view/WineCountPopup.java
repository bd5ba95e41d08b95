/*
 * Popup that lists wine count choices in a RecyclerView, placed above an anchor view. initViews
 * binds only the other-count text, which runs otherCountAction without dismissing. Each show
 * builds a fresh adapter, marks selectedPosition, fills the list with the options, then measures
 * the popup to place it. Tapping a row passes the row's count, label and position to
 * onCountSelected and then dismisses.
 */
package com.sellelin.destiny.module.girlfriend.view;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.resources.ViewIds;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sellelin.destiny.R;
import com.sellelin.destiny.base.BaseAdapter;
import com.sellelin.destiny.base.CallbackPopupWindow;
import com.sellelin.destiny.base.MainApplication;
import com.ixveno.baselibrary.common.ClickUtils;

import java.util.List;

import kotlin.Triple;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;
import kotlin.collections.CollectionsKt;

public final class WineCountPopup extends CallbackPopupWindow {
    /**
     * Callbacks are read when a tap happens, so they can be set before or after show. When they
     * are null, a row tap is a plain dismiss.
     */
    private Function0<Unit> otherCountAction;
    private Function3<? super Integer, ? super String, ? super Integer, Unit> onCountSelected;
    private WineCountSelectAdapter adapter;

    public WineCountPopup(@org.jetbrains.annotations.NotNull
    Activity activity) {
        super(activity);
    }

    private final void setupAdapter(int selectedPosition) {
        // A new adapter on every show drops the previous selection and listener, so only the
        // current selectedPosition is marked.
        WineCountSelectAdapter countAdapter = new WineCountSelectAdapter();
        this.adapter = countAdapter;
        if (countAdapter != null) {
            // The row is read from this.adapter at tap time. Only the first two Triple values and
            // the position reach the callback, and dismiss runs whether or not a callback was set.
            countAdapter.setOnItemClickListener((quickAdapter, clickedView, position) -> {
                BaseQuickAdapter currentAdapter = this.adapter;
                List data;
                if (currentAdapter == null) {
                    data = null;
                } else {
                    data = currentAdapter.getData();
                }
                if (data != null) {
                    Triple triple = (Triple) data.get(position);
                    if (triple != null) {
                        Function3 callback = getOnCountSelected();
                        if (callback != null) {
                            callback.invoke(triple.getFirst(), triple.getSecond(), position);
                        }
                    }
                }
                dismiss();
            });
        }
        WineCountSelectAdapter currentAdapter = this.adapter;
        if (currentAdapter != null) {
            // Selection is applied before the list is set, so it is already in place when the rows
            // are filled.
            currentAdapter.setSelectedPosition(selectedPosition);
        }
        View rootView = getMRootView();
        int recyclerId = ViewIds.rv_count;
        ((RecyclerView) rootView.findViewById(recyclerId)).setLayoutManager(new LinearLayoutManager(getContext()));
        ((RecyclerView) getMRootView().findViewById(recyclerId)).setAdapter(this.adapter);
        MainApplication.Companion app;
        // A single option: a count of 24 with the box label, plus the twenty-four-bottles text as
        // a third value that the click handler does not pass on.
        List list = CollectionsKt.mutableListOf(new Triple[]{new Triple<>(24,
                (app = MainApplication.Companion).getContext().getString(R.string.str_a_box),
                app.getContext().getString(R.string.str_twenty_four_bottles))});
        BaseAdapter listAdapter = this.adapter;
        if (listAdapter != null) {
            listAdapter.setList(list);
        }
    }

    private final void bindOtherCountClick() {
        TextView otherCountView = (TextView) getMRootView().findViewById(ViewIds.tv_other_count);
        if (otherCountView != null) {
            // Unlike a row tap, this does not dismiss the popup.
            ClickUtils.INSTANCE.setOnClick(otherCountView, it -> {
                Function0<Unit> action = getOtherCountAction();
                if (action != null) {
                    action.invoke();
                }
                return Unit.INSTANCE;
            });
        }
    }

    @Override
    protected void initViews() {
        // The list is filled in show, not here, so each opening uses the selection passed to show.
        bindOtherCountClick();
    }

    @Override
    protected void applySize() {
        setAnimationStyle(R.style.anim_room_chat_function);
        setWidth(-2);
        setHeight(-2);
        setBackgroundAlpha(1.0F);
    }

    @SuppressWarnings("unchecked")
    public final Function3<Integer, String, Integer, Unit> getOnCountSelected() {
        return (Function3<Integer, String, Integer, Unit>) onCountSelected;
    }

    public final Function0<Unit> getOtherCountAction() {
        return otherCountAction;
    }

    public final void setOnCountSelected(Function3<? super Integer, ? super String, ? super Integer, Unit> onCountSelected) {
        this.onCountSelected = onCountSelected;
    }

    public final void setOtherCountAction(Function0<Unit> otherCountAction) {
        this.otherCountAction = otherCountAction;
    }

    public final void show(@org.jetbrains.annotations.NotNull
    View view, int selectedPosition) {
        setupAdapter(selectedPosition);
        // Measuring with 0, an UNSPECIFIED spec, gives the content's natural size before the popup
        // is shown, which the offsets need. showAsDropDown starts below the anchor. For example, a
        // 300x200 popup on a 100x40 anchor gets offsets -200 and -240, which puts the popup's
        // bottom at the anchor's top and lines up their right edges.
        getMRootView().measure(0, 0);
        // place the popup above the anchor, aligned to its right edge
        showAsDropDown(view, -(getMRootView().getMeasuredWidth() - view.getWidth()), -(getMRootView().getMeasuredHeight() + view.getHeight()));
    }

    @Override
    protected int getLayoutID2() {
        return R.layout.pop_select_wine_count;
    }

    @Override
    protected void initData() {
    }
}
