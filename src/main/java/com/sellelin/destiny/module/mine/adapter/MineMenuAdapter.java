/*
 * Binds the profile menu, where each Triple holds an id, a title string resource and an icon
 * drawable resource. convert sets the title and a start icon, hides the divider on one row, and
 * shows a dot when the item's id is in selectedIds. selectItem and deselectItem change that list
 * and redraw every row only when it actually changes.
 */
package com.sellelin.destiny.module.mine.adapter;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.sellelin.destiny.R;

import java.util.ArrayList;
import java.util.List;

import kotlin.Triple;

@SuppressLint("NotifyDataSetChanged")
public final class MineMenuAdapter extends BaseQuickAdapter<Triple<Integer, Integer, Integer>, BaseViewHolder> {
    /**
     * Holds the ids whose dot is shown; selectItem checks before adding, so the list holds no
     * duplicates.
     */
    private List<Integer> selectedIds = (List)(new ArrayList());

    public MineMenuAdapter() {
        super(R.layout.rv_myself_menu_item);
    }

    @Override
    protected void convert(BaseViewHolder holder, Triple<Integer, Integer, Integer> item) {
        TextView tv = holder.getView(R.id.tv_title_menu);
        // The Integer unboxes to setText(int), so the second value is read as a string resource
        // id.
        tv.setText(item.getSecond());
        // Bounds must be set before setCompoundDrawablesRelative, which draws at those bounds; if
        // the drawable is null, no icon is set in this call.
        Drawable drawable = ResourcesCompat.getDrawable(tv.getResources
                (), item.getThird(), (Resources.Theme)null);
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv.setCompoundDrawablesRelative(drawable, (Drawable)null, (Drawable)null, (Drawable)null);
        }
        // The divider is gone only when the raw adapter position equals the data size, e.g.
        // position 4 with 4 items.
        holder.getView(R.id.line).setVisibility(holder.getAdapterPosition() == this.getData().size() ? View.GONE : View.VISIBLE);
        holder.setVisible(R.id.view_dot, this.selectedIds.contains(item.getFirst()));
    }

    public final void selectItem(int id) {
        if (!this.selectedIds.contains(id)) {
            this.selectedIds.add(id);
            this.notifyDataSetChanged();
        }
    }

    public final void deselectItem(int id) {
        if (this.selectedIds.contains(id)) {
            List data = this.selectedIds;
            // The lookup goes through indexOf because remove on an int would treat the id as an
            // index, not a value.
            int index = this.selectedIds.indexOf(id);
            data.remove(index);
            this.notifyDataSetChanged();
        }

    }
}
