/*
 * Shows a bottom sheet listing video price levels in a RecyclerView. Tapping an unlocked row
 * selects it, and the complete button hands the selected level to onSelect. updateLevelList
 * preselects the entry matching the setting's selectLevel, binds the list and shows the sheet.
 * selectedLevel is shared by the row click handler, updateLevelList and the complete button.
 * Cancel closes the sheet without calling onSelect.
 */
package com.sellelin.destiny.module.chat.widget;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.resources.ViewIds;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sellelin.destiny.R;
import com.sellelin.destiny.base.CallbackDialog;
import com.sellelin.destiny.module.chat.adapter.VideoPriceAdapter;
import com.sellelin.destiny.module.chat.bean.VideoLevelBO;
import com.sellelin.destiny.module.chat.bean.VideoSettingBean;
import com.ixveno.baselibrary.common.ClickUtils;

import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.IndexedValue;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class VideoPricePopup extends CallbackDialog {
    @NotNull
    private final Function1<VideoLevelBO, Unit> onSelect;
    /**
     * Created once in initViews and reused afterwards, so the adapter's data and selected position
     * survive repeated setup.
     */
    @Nullable
    private VideoPriceAdapter priceAdapter;
    /**
     * Only unlocked levels are stored here, either from a row tap or from preselection; null means
     * nothing is chosen yet.
     */
    @Nullable
    private VideoLevelBO selectedLevel;

    public VideoPricePopup(@NotNull Activity act, @NotNull Function1<? super VideoLevelBO, Unit> onSelect) {
        super(act, false, 2, null);
        this.onSelect = (Function1<VideoLevelBO, Unit>) onSelect;
    }

    private static final void onPriceItemClick(VideoPricePopup popup, BaseQuickAdapter adapter, View view, int position) {
        List<VideoLevelBO> data;
        VideoPriceAdapter videoPriceAdapter = popup.priceAdapter;
        VideoLevelBO videoLevelBO = null;
        // The row is looked up in the adapter's current data by position. A null adapter or null
        // data leaves the level null, so the tap does nothing.
        if (!(videoPriceAdapter == null || (data = videoPriceAdapter.getData()) == null)) {
            videoLevelBO = data.get(position);
        }
        // Taps on locked rows are ignored, leaving both the selection and the highlight unchanged.
        if (videoLevelBO != null && !videoLevelBO.isLock()) {
            popup.selectedLevel = videoLevelBO;
            VideoPriceAdapter videoPriceAdapter2 = popup.priceAdapter;
            if (videoPriceAdapter2 != null) {
                videoPriceAdapter2.setSelectedPosition(position);
            }
            VideoPriceAdapter videoPriceAdapter3 = popup.priceAdapter;
            if (videoPriceAdapter3 != null) {
                // A full refresh, so the row that lost the highlight redraws as well as the new
                // one.
                videoPriceAdapter3.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void applySize() {
        setWidth(-1);
        setHeight(-2);
        setDimAmount(1.0f);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.video_price_setting_popupwindow;
    }

    @NotNull
    public final Function1<VideoLevelBO, Unit> getOnSelect() {
        return this.onSelect;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Guarding on null keeps one adapter and one click listener even if initViews runs more
        // than once.
        if (this.priceAdapter == null) {
            VideoPriceAdapter videoPriceAdapter = new VideoPriceAdapter();
            this.priceAdapter = videoPriceAdapter;
            if (videoPriceAdapter != null) {
                videoPriceAdapter.setOnItemClickListener((baseQuickAdapter, view, i) -> onPriceItemClick(this, baseQuickAdapter, view, i));
            }
        }
        RecyclerView rv_price = (RecyclerView) getMRootView().findViewById(ViewIds.rv_price);
        if (rv_price != null) {
            rv_price.setAdapter(this.priceAdapter);
        }
        TextView tv_cancel = (TextView) getMRootView().findViewById(ViewIds.tv_cancel);
        if (tv_cancel != null) {
            ClickUtils.INSTANCE.setClickListener(tv_cancel, new Function1<View, Unit>() {
                @Override
                public Unit invoke(View it) {
                    VideoPricePopup.this.dismiss();
                    return Unit.INSTANCE;
                }
            });
        }
        TextView tv_complete = (TextView) getMRootView().findViewById(ViewIds.tv_complete);
        if (tv_complete != null) {
            ClickUtils.INSTANCE.setClickListener(tv_complete, new Function1<View, Unit>() {
                @Override
                public Unit invoke(View it) {
                    VideoLevelBO videoLevelBO;
                    videoLevelBO = VideoPricePopup.this.selectedLevel;
                    // With no selection, complete just closes the sheet without calling onSelect.
                    if (videoLevelBO != null) {
                        VideoPricePopup.this.getOnSelect().invoke(videoLevelBO);
                    }
                    VideoPricePopup.this.dismiss();
                    return Unit.INSTANCE;
                }
            });
        }
    }

    public final void updateLevelList(@NotNull VideoSettingBean data) {
        // Returns without showing only when the list is non-null and empty. A null list makes
        // areEqual(null, TRUE) false, so the method goes on, binds null and still shows the sheet.
        if (Intrinsics.areEqual(data.getLevelList() == null ? null : Boolean.valueOf(data.getLevelList().isEmpty()), Boolean.TRUE)) {
            return;
        }
        Iterable<IndexedValue<VideoLevelBO>> withIndex = data.getLevelList() == null ? null : CollectionsKt.withIndex(data.getLevelList());
        if (withIndex != null) {
            for (IndexedValue<VideoLevelBO> indexedValue : withIndex) {
                VideoLevelBO level = indexedValue.component2();
                // Every unlocked entry whose level equals selectLevel is applied, so among
                // duplicates the last one wins. For example, with selectLevel 3 and level 3
                // locked, nothing is preselected and any earlier selectedLevel stays.
                if (data.getSelectLevel() == level.getLevel() && !level.isLock()) {
                    VideoPriceAdapter videoPriceAdapter = this.priceAdapter;
                    if (videoPriceAdapter != null) {
                        // The position is set before setList, so it is already in place when the
                        // new list is bound.
                        videoPriceAdapter.setSelectedPosition(indexedValue.getIndex());
                    }
                    this.selectedLevel = level;
                }
            }
        }
        VideoPriceAdapter videoPriceAdapter2 = this.priceAdapter;
        if (videoPriceAdapter2 != null) {
            videoPriceAdapter2.setList(data.getLevelList());
        }
        // Shown only after the list and preselection are in place.
        showAtBottom();
    }
}
