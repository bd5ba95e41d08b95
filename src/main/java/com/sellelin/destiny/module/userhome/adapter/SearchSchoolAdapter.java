/*
 * Binds school search results to a list. It writes each name into tv_school and colours the part
 * that matches the current keyword. setKeyword only stores the keyword, and rows pick it up the
 * next time they are bound.
 */
package com.sellelin.destiny.module.userhome.adapter;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.sellelin.destiny.R;
import com.sellelin.destiny.module.userhome.bean.SearchSchoolBO;

public final class SearchSchoolAdapter extends BaseQuickAdapter<SearchSchoolBO, BaseViewHolder> {

    private int highlightIndex;
    private String keyword;

    public SearchSchoolAdapter() {
        super(R.layout.item_search_school, null);
        // An empty keyword leaves highlighting off until setKeyword is called.
        keyword = "";
    }

    @Override
    protected void convert(BaseViewHolder holder, SearchSchoolBO searchSchoolBO) {
        TextView textView = (TextView) holder.getView(R.id.tv_school);
        // Plain text is set first, so a recycled row loses any highlight from its previous item.
        textView.setText(searchSchoolBO.getName());
        // 高亮显示名称中与搜索关键字匹配的部分
        if (!"".equals(keyword) && searchSchoolBO.getName().contains(keyword)){
            // The match is case-sensitive and only the first one is coloured. For example, the
            // name "Ocean College" with the keyword "College" gives index 6 and a span from 6 to
            // 13.
            highlightIndex = searchSchoolBO.getName().indexOf(keyword);
            SpannableStringBuilder ssb = new SpannableStringBuilder();
            ssb.append(searchSchoolBO.getName());
            ForegroundColorSpan hciSpan = new ForegroundColorSpan(Color.parseColor("#FF3355"));
            ssb.setSpan(hciSpan, highlightIndex, highlightIndex + keyword.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            TextView hciTv = (TextView) holder.getView(R.id.tv_school);
            hciTv.setText(ssb);
        }
    }

    public final void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
