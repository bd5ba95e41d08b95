/*
 * Single-choice list adapter that keeps at most one selected position. Subclasses draw each row as
 * selected or not. Each toggle redraws only the row that lost the selection and the row that
 * gained it.
 */
package com.sellelin.destiny.base;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

import kotlin.Metadata;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.IntRange;

@Metadata
public abstract class BaseCheckAdapter<T> extends BaseAdapter<T, BaseViewHolder> {
    private boolean allowCancel;
    /**
     * Null means nothing is selected; otherwise it holds an adapter position.
     */
    private Integer selectedPosition;

    public abstract void onBindSelected(BaseViewHolder holder, T item, boolean selected);

    public BaseCheckAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder holder, T item) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        Integer selectedPosition;
        selectedPosition = this.selectedPosition;
        int layoutPosition = holder.getLayoutPosition();
        // A row counts as selected only when its layout position equals the stored position, so a
        // null selection marks no row.
        onBindSelected(holder, item, selectedPosition != null &&
                        selectedPosition == layoutPosition
        );
    }

    public final void toggleSelection(int selection) {
        Integer defaultValue;
        Integer newValue;
        boolean z;
        // Picking a first or different row moves the selection. Picking the selected row again
        // clears it only when allowCancel is set; otherwise the method returns without redrawing
        // anything.
        if (selectedPosition == null || selectedPosition != selection) {
            defaultValue = this.selectedPosition;
            this.selectedPosition = selection;
        } else {
            if (allowCancel) {
                defaultValue = this.selectedPosition;
                this.selectedPosition = null;
            } else {
                return;
            }
        }

        // For example, with five rows and row 1 selected, toggleSelection(3) refreshes row 1 here
        // and row 3 below. A previous position that lies outside the current data is not
        // refreshed.
        IntRange intRange = new IntRange(0, getData().size() - 1);
        if (defaultValue != null && intRange.contains(defaultValue)) {
            z = true;
        } else {
            z = false;
        }

        if (z) {
            notifyItemChanged(defaultValue);
        }

        intRange = new IntRange(0, getData().size());
        newValue = this.selectedPosition;
        boolean z1;
        if (newValue != null && intRange.contains(newValue)) {
            z1 = true;
        } else {
            z1 = false;
        }

        if (z1) {
            Integer positionValue = this.selectedPosition;
            Intrinsics.checkNotNull(positionValue);
            notifyItemChanged(positionValue);
        }

    }

    public final T getSelectedItem() {
        // A null selection maps to -1. getOrNull therefore returns null both when nothing is
        // selected and when the position is past the end of the data.
        return CollectionsKt.getOrNull(
                getData(),selectedPosition == null ? -1 : selectedPosition);
    }

    /**
     * Only stores the position; rows are not redrawn until they are next bound.
     */
    public final void setSelectedPosition(@Nullable Integer position) {
        this.selectedPosition = position;
    }
}
