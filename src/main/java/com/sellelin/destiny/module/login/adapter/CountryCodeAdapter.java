/*
 * Binds country-code rows to R.layout.item_country_code and acts as a SectionIndexer keyed on each
 * item's sort letter. convert asks getSectionForPosition for the row's letter, then asks
 * getPositionForSection for the first row with that letter, and only that row shows the catalog
 * header. The item's name is split at "+" into a display title and a dial code, and the code is
 * written back into the item. Both index methods read getData() on every call, so list order
 * decides which row heads each letter.
 */
package com.sellelin.destiny.module.login.adapter;

import android.view.View;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.sellelin.destiny.R;
import com.sellelin.destiny.module.login.bean.CountryCodeBO;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Regex;

import org.jetbrains.annotations.NotNull;

/**
 * 功能描述：国家代码adapter
 *
 */
public final class CountryCodeAdapter extends BaseQuickAdapter<CountryCodeBO, BaseViewHolder> implements SectionIndexer {
    public CountryCodeAdapter(@NotNull List<CountryCodeBO> list) {
        super(R.layout.item_country_code, list);
        Intrinsics.checkNotNullParameter(list, "list");
    }

    @Override
    protected void convert(@NotNull BaseViewHolder holder, @NotNull CountryCodeBO item) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        Intrinsics.checkNotNullParameter(item, "item");

        // A header appears only on the first row whose uppercased letter matches this row's
        // letter; rows "A","A","B" show headers at positions 0 and 2.
        if (holder.getAdapterPosition() == getPositionForSection(getSectionForPosition(holder.getAdapterPosition()))) {
            holder.getView(R.id.catalog).setVisibility(View.VISIBLE);
            ((TextView) holder.getView(R.id.catalog)).setText(item.getSortLetters());
        } else {
            holder.getView(R.id.catalog).setVisibility(View.GONE);
        }


        String name = item.getName();
        if (name != null) {
            // Splitting "China+86" yields ["China","86"]. A name with no "+" gives one element,
            // and list.get(1) then throws IndexOutOfBoundsException.
            List<String> list = new Regex("\\+").split(name, 0);
            ((TextView) holder.getView(R.id.title)).setText(list.get(0));
            // setCode changes the bound item itself, so the item's code is filled in only once the
            // row has been displayed.
            item.setCode(Intrinsics.stringPlus("+", list.get(1)));
            ((TextView) holder.getView(R.id.title_code)).setText(item.getCode());
        }
    }


    @Override
    public int getPositionForSection(int section) {
        // Scans from index 0 and returns -1 for an empty list or when no row's uppercased first
        // letter equals section. Rows with null sortLetters are skipped, and an empty sortLetters
        // string throws on charAt(0).
        int size = getData().size();
        if (size <= 0) {
            return -1;
        } else {
            int index = 0;
            while (true) {
                int next = index + 1;
                String sortLetters = getData().get(index).getSortLetters();
                if (sortLetters != null) {
                    String upperCase = sortLetters.toUpperCase();
                    Intrinsics.checkNotNullExpressionValue(upperCase, "this as java.lang.String).toUpperCase()");
                    if (upperCase.charAt(0) == section) {
                        return index;
                    }
                }
                if (next >= size) {
                    return -1;
                }
                index = next;
            }
        }
    }

    @Override
    public int getSectionForPosition(int position) {
        // The section is the raw first char of sortLetters, not uppercased, and null sortLetters
        // gives section 0.
        String sortLetters = getData().get(position).getSortLetters();
        Character firstLetter = sortLetters == null ? null : sortLetters.charAt(0);
        return firstLetter == null ? (char) 0 : firstLetter.charValue();
    }

    @Override
    public Object[] getSections() {
        return null;
    }
}
