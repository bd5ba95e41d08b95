/*
 * Custom row that inflates a title and an optional tip line, fills both from XML attributes and
 * keeps an integer type tag alongside them. The constructor reads the attributes and routes them
 * through setTitleAndTipsWithDefaults to setContent. setContent sets the title and passes the tip
 * to updateTip.
 */
package com.sellelin.destiny.module.userhome.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.resources.StyleableAttrs;
import app.resources.ViewIds;
import com.sellelin.destiny.R;

public final class EditInfoRedPacketTipItem extends LinearLayout {
    private CharSequence title = "";
    private String tips = "";
    private int type = -1;

    public EditInfoRedPacketTipItem(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        LayoutInflater.from(getContext()).inflate(R.layout.item_edit_info_red_packet_tip, this);
        // Attribute index 1 holds the title and index 0 the tips; missing values become empty
        // strings, and the array is recycled once both are read.
        TypedArray array = context.obtainStyledAttributes(attributeSet, StyleableAttrs.EditInfoRedPacketTipItem);
        String titleAttr = array.getString(1);
        title = titleAttr == null ? "" : titleAttr;
        String tipsAttr = array.getString(0);
        if (tipsAttr == null) {
            tipsAttr = "";
        }
        tips = tipsAttr;
        array.recycle();
        // Mask 2 has bit 2 set, so type becomes -1; bit 4 is clear, so the tips from the
        // attributes are kept.
        setTitleAndTipsWithDefaults(this, title, 0, tipsAttr, 2, null);
    }

    // mask 标记的参数使用默认值: type 为 -1, tips 为 ""
    public static void setTitleAndTipsWithDefaults(EditInfoRedPacketTipItem item, CharSequence title, int type, String tips, int mask, Object marker) {
        item.setContent(title, (mask & 2) != 0 ? -1 : type, (mask & 4) != 0 ? "" : tips);
    }

    public final void setContent(CharSequence title, int type, String tips) {
        this.type = type;
        ((TextView) findViewById(ViewIds.tv_title)).setText(title);
        updateTip(type, tips);
    }

    public final void updateTip(int type, String tips) {
        this.type = type;
        // An empty tips string hides the tip view with GONE so it takes no space; a non-empty one
        // sets the text and shows the view.
        if (tips.length() > 0) {
            int tvTip = ViewIds.tv_tip;
            ((TextView) findViewById(tvTip)).setText(tips);
            ((TextView) findViewById(tvTip)).setVisibility(View.VISIBLE);
        } else {
            ((TextView) findViewById(ViewIds.tv_tip)).setVisibility(View.GONE);
        }
    }

    public final int getType() {
        return type;
    }

    /**
     * Changes only the stored tag; no view is updated.
     */
    public final void setType(int type) {
        this.type = type;
    }

    public final void setTitle(CharSequence title) {
        this.title = title;
        ((TextView) findViewById(ViewIds.tv_title)).setText(title);
    }
}
