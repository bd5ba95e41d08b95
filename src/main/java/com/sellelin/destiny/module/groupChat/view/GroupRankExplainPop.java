/*
 * Dialog that shows a list of rank explanation strings with a close button. setExplainList both
 * shows the dialog centered and fills its RecyclerView, so callers display it through that method.
 * The adapter is created once per dialog and reused across calls.
 */
package com.sellelin.destiny.module.groupChat.view;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.sellelin.destiny.R;
import com.sellelin.destiny.base.CallbackDialog;

import java.util.ArrayList;

import app.resources.ViewIds;

public final class GroupRankExplainPop extends CallbackDialog {
    private final GroupRankExplainAdapter adapter = new GroupRankExplainAdapter();

    public GroupRankExplainPop(Activity act) {
        super(act, false);
    }

    private static final void onCloseClicked(GroupRankExplainPop pop, View view) {
        pop.dismiss();
    }

    @Override
    protected void initViews() {
        super.initViews();
        GroupRankExplainPop pop = this;
        ((ImageView) getMRootView().findViewById(ViewIds.iv_pop_close)).setOnClickListener(view -> onCloseClicked(pop, view));
    }

    @Override
    protected void applySize() {
        // -2 and -1 are WRAP_CONTENT and MATCH_PARENT, so the width follows the content and the
        // height fills the window; the base applySize is not called, so these values replace it.
        setWidth(-2);
        setHeight(-1);
        setBackgroundAlpha(1.0F);
    }

    public final void setExplainList(ArrayList<String> list) {
        showAtCenter();
        // setList replaces any earlier items, so repeated calls do not add up entries.
        adapter.setList(list);
        ((RecyclerView) getMRootView().findViewById(ViewIds.recycler_view)).setAdapter(adapter);
    }

    @Override
    protected int getLayoutID() {
        return R.layout.pop_group_rank_explain;
    }

    @Override
    protected void initData() {}
}
