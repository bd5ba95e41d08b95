/*
 * Shows the waiting-room list of the VIP page on top of the base list, using the wait list type, a
 * GetWaitMMListAdapter and no gap above the first item.
 */
package com.sellelin.destiny.module.tabmain.fragment;

import android.app.Activity;
import android.os.Bundle;

import com.sellelin.destiny.module.mine.bean.AllowTableStatus;
import com.sellelin.destiny.module.tabmain.adapter.GetWaitMMListAdapter;
import com.sellelin.destiny.module.tabmain.bean.MMListBaseBean;
import com.sellelin.destiny.module.tabmain.bean.MainWaitingRoomBO;

import kotlin.jvm.internal.Intrinsics;

import me.jessyan.autosize.utils.AutoSizeUtils;

/**
 *
 * vip页面的 child fragment
 */
public final class ChildVIPFragment extends BaseRoomListFragment<MainWaitingRoomBO> {

    @Override
    protected void initView() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            Integer.valueOf(arguments.getInt("vipRoomType"));
        }
        // The empty-text margin is set after the base setup, which binds the adapter and sets its
        // empty text.
        super.initView();
        getAdapter().setEmptyTextMargin(0, AutoSizeUtils.dp2px(getContext(), 38.0f));
    }

    @Override
    public int getListType() {
        return MMListBaseBean.Companion.getMM_LIST_TYPE_WAIT();
    }

    @Override
    public int getTopOffset() {
        return 0;
    }

    @Override
    public void onTableStatus(AllowTableStatus allowTableStatus) {
        Intrinsics.checkNotNullParameter(allowTableStatus, "allowTableStatus");
    }

    @Override
    protected GetWaitMMListAdapter createAdapter() {
        // Needs an attached activity: checkNotNull throws if the adapter is first requested while
        // getActivity returns null.
        Activity activity2 = getActivity();
        Intrinsics.checkNotNull(activity2);
        return new GetWaitMMListAdapter(activity2, false);
    }
}
