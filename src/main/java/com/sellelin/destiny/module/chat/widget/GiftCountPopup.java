/*
 * Popup window listing selectable gift counts in a vertical RecyclerView. showAtView builds a
 * fresh adapter from the given list, measures the content and places the popup above the anchor. A
 * tap on an unselected row then reports that row's count to itemSelectListener, marks it selected
 * and closes the popup. The adapter lives only from setupList until dismiss clears it, so
 * clearSelection does nothing while the popup is closed. The separate other-count text view runs
 * dismissCallback but does not close the popup itself.
 */
package com.sellelin.destiny.module.chat.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sellelin.destiny.R;
import com.sellelin.destiny.base.CallbackPopupWindow;
import com.sellelin.destiny.module.chat.adapter.MoreGiftCountAdapter;
import com.sellelin.destiny.module.chat.bean.GiftCountBean;
import com.ixveno.baselibrary.common.ClickUtils;

import java.util.ArrayList;
import java.util.List;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

@Metadata
public final class GiftCountPopup extends CallbackPopupWindow {
    /**
     * Null-checked in setupList; when null, no adapter is created and the list stays unset.
     */
    private final Activity activity;
    /**
     * Non-null only from setupList until dismiss, so every use re-reads and null-checks it rather
     * than holding a local copy across calls.
     */
    private MoreGiftCountAdapter adapter;
    /**
     * Receives the gift count of a newly selected row; when null, a tap still marks the row and
     * closes the popup.
     */
    private Function1<? super Integer, Unit> itemSelectListener;
    /**
     * Run when the other-count text view is tapped.
     */
    private Function0<Unit> dismissCallback;

    /**
     * Replaces any earlier adapter with a new one on each call, wires its row click, binds it to
     * rv_count and loads the data last; returns early with nothing bound when activity is null.
     */
    private final void setupList(ArrayList<GiftCountBean> data) {
        Activity activity = this.activity;
        if (activity == null) {
            return;
        }
        MoreGiftCountAdapter adapter = new MoreGiftCountAdapter();
        this.adapter = adapter;
        if (adapter != null) {
            // Only a row whose isSelect is false is reported and marked; a missing bean yields
            // null, which Boolean.FALSE.equals rejects, so such a tap, like a tap on an already
            // selected row, goes straight to dismiss.
            adapter.setOnItemClickListener((adapter1, view, position) -> {
                MoreGiftCountAdapter current = GiftCountPopup.this.adapter;
                List<GiftCountBean> list = current == null ? null : current.getData();
                GiftCountBean bean = list == null ? null : list.get(position);
                if (Boolean.FALSE.equals(bean == null ? null : bean.isSelect())) {
                    Function1<Integer, Unit> listener = GiftCountPopup.this.getItemSelectListener();
                    if (listener != null) {
                        MoreGiftCountAdapter countAdapter = GiftCountPopup.this.adapter;
                        List<GiftCountBean> countData = countAdapter == null ? null : countAdapter.getData();
                        GiftCountBean countBean = countData == null ? null : countData.get(position);
                        // Reports 0 if the row cannot be found on this second lookup.
                        listener.invoke(countBean == null ? 0 : countBean.getGiftCount());
                    }
                    MoreGiftCountAdapter selectAdapter = GiftCountPopup.this.adapter;
                    List<GiftCountBean> selectData = selectAdapter == null ? null : selectAdapter.getData();
                    GiftCountBean bean2 = selectData == null ? null : selectData.get(position);
                    if (bean2 != null) {
                        // Only this row's flag changes here; other rows keep theirs until
                        // clearSelection resets them.
                        bean2.setSelect(true);
                    }
                    MoreGiftCountAdapter changedAdapter = GiftCountPopup.this.adapter;
                    if (changedAdapter != null) {
                        // Redraws just this row so its new selected state is bound before the
                        // popup closes.
                        changedAdapter.notifyItemChanged(position);
                    }
                }
                // Runs for every tap, and dismiss also drops the adapter reference.
                GiftCountPopup.this.dismiss();
            });
        }
        ((RecyclerView) getContentView().findViewById(R.id.rv_count)).setLayoutManager(new LinearLayoutManager(activity));
        ((RecyclerView) getContentView().findViewById(R.id.rv_count)).setAdapter(this.adapter);
        MoreGiftCountAdapter adapter2 = this.adapter;
        if (adapter2 != null) {
            adapter2.setList(data);
        }
    }

    /**
     * Hooks only the other-count text view, tolerating its absence; the click leaves closing the
     * popup to whatever dismissCallback does.
     */
    @Override
    protected void initViews() {
        ClickUtils clickUtils = ClickUtils.INSTANCE;
        TextView tvOthers = getContentView().findViewById(R.id.tv_other_count);
        if (tvOthers != null) {
            clickUtils.setClickListener(tvOthers, it -> {
                Function0<Unit> dismissCallback = this.getDismissCallback();
                if (dismissCallback != null) {
                    dismissCallback.invoke();
                }
                return Unit.INSTANCE;
            });
        }
    }

    public final void setItemSelectListener(Function1<? super Integer, Unit> listener) {
        this.itemSelectListener = listener;
    }

    public final void setDismissCallback(Function0<Unit> dismiss) {
        this.dismissCallback = dismiss;
    }

    /**
     * The adapter is cleared after the base dismiss, so clearSelection and late row taps find
     * nothing until showAtView runs again.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        adapter = null;
    }

    /**
     * The anchor's current width and height feed the offsets, so before the anchor is laid out
     * they count as 0.
     */
    public final void showAtView(View view, ArrayList<GiftCountBean> list) {
        setupList(list);
        // Both specs 0 are UNSPECIFIED, so the content reports its natural size; e.g. content
        // 300x400 and anchor 100x50 give offsets x = -(300-100) = -200 and y = -(400+50) = -450,
        // moving the window from the anchor's bottom-left to sit on its top with right edges
        // aligned.
        getContentView().measure(0, 0);
        // Place the popup above the anchor, right-aligned with it.
        showAsDropDown(view, -(getContentView().getMeasuredWidth() - view.getWidth()), -(getContentView().getMeasuredHeight() + view.getHeight()));
    }

    public GiftCountPopup(Activity context) {
        super(context, false, 2, null);
        this.activity = context;
    }

    @Override
    protected void applySize() {
        setAnimationStyle(R.style.anim_room_chat_function);
        // -2 is WRAP_CONTENT, so the window takes the content's measured size.
        setWidth(-2);
        setHeight(-2);
        setDimAmount(1.0f);
    }

    /**
     * Resets every row's flag and then redraws the whole list, because any number of rows may have
     * changed.
     */
    @SuppressLint({"NotifyDataSetChanged"})
    public final void clearSelection() {
        MoreGiftCountAdapter adapter = this.adapter;
        if (adapter != null) {
            List<GiftCountBean> data = adapter.getData();
            if (data != null) {
                // Entries must be non-null here, unlike the click handler, which tolerates a
                // missing bean.
                for (GiftCountBean bean : data) {
                    if (bean.isSelect()) {
                        bean.setSelect(false);
                    }
                }
            }
        }
        MoreGiftCountAdapter adapter2 = this.adapter;
        if (adapter2 != null) {
            adapter2.notifyDataSetChanged();
        }
    }

    @Override
    protected int getLayoutID() {
        return R.layout.popupwindow_gift_count_layout;
    }

    /**
     * Nothing to load up front; the list arrives with each showAtView call.
     */
    @Override
    protected void initData() {
    }

    /**
     * Unchecked cast from the stored ? super Integer listener; it holds because a function taking
     * any supertype of Integer accepts an Integer.
     */
    public final Function1<Integer, Unit> getItemSelectListener() {
        return (Function1<Integer, Unit>) this.itemSelectListener;
    }

    public final Function0<Unit> getDismissCallback() {
        return this.dismissCallback;
    }
}
