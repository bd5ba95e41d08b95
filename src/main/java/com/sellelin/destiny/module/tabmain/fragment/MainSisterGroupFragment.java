/*
 * Lists the user's groups below the status bar and header, and opens a group's chat when its row
 * is tapped. The top offset is measured once through a lazy value and then applied as top padding
 * on the root view in initView.
 */
package com.sellelin.destiny.module.tabmain.fragment;

import android.app.Activity;
import android.view.View;

import app.group.chat.GroupNavigator;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gyf.immersionbar.ImmersionBar;
import com.sellelin.destiny.module.groupChat.bean.MyGroupInfo;
import com.sellelin.destiny.module.mine.bean.AllowTableStatus;
import com.sellelin.destiny.module.tabmain.adapter.SisterGroupAdapter;
import com.sellelin.destiny.module.tabmain.bean.MMListBaseBean;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import me.jessyan.autosize.utils.AutoSizeUtils;

public final class MainSisterGroupFragment extends BaseRoomListFragment<MyGroupInfo> {
    /**
     * The lazy value holds the offset after its first read, so the status bar height is measured
     * only once per fragment.
     */
    private final Lazy topOffset$delegate;

    public MainSisterGroupFragment()
    {
        // Status bar height plus the 44dp header
        this.topOffset$delegate = LazyKt.lazy(new Function0<Integer>() {
            @Override
            public Integer invoke()
            {
                Activity activity = MainSisterGroupFragment.this.getHostActivity();
                // The first read of the offset throws here if the fragment has no host activity
                // yet.
                Intrinsics.checkNotNull(activity);
                return ImmersionBar.getStatusBarHeight(activity) + AutoSizeUtils.dp2px(MainSisterGroupFragment.this.getHostActivity(), 44.0f);
            }
        });
        return;
    }

    private final int getTopOffset2()
    {
        return ((Number) this.topOffset$delegate.getValue()).intValue();
    }

    private static final void onItemClick(MainSisterGroupFragment fragment, BaseQuickAdapter adapter, View view, int position)
    {
        // The tapped row's position indexes the adapter's data list directly to find the group.
        MyGroupInfo info = (MyGroupInfo) fragment.getAdapter().getData().get(position);
        // The numeric group ID is passed as a string, together with the team ID from the same
        // item.
        GroupNavigator.INSTANCE.openGroup(String.valueOf(info.getGroupID()), info.getTeamID(), false, true, false, "");
        return;
    }

    @Override
    protected void initView()
    {
        super.initView();
        View rootView = this.getRootView();
        if (rootView != null) {
            // Padding rather than a margin pushes the content down, so the root view's background
            // still fills the area behind the header.
            rootView.setPadding(0, this.getTopOffset2(), 0, 0);
        }
        return;
    }

    @Override
    public int getListType()
    {
        return MMListBaseBean.Companion.getMM_LIST_TYPE_SISTER();
    }

    @Override
    protected void initListener()
    {
        MainSisterGroupFragment fragment = this;
        this.getAdapter().setOnItemClickListener((adapter, view, position) -> onItemClick(fragment, adapter, view, position));
        return;
    }

    @Override
    public void onTableStatus(AllowTableStatus allowTableStatus)
    {
        return;
    }

    @Override
    protected com.sellelin.destiny.module.tabmain.adapter.SisterGroupAdapter createAdapter()
    {
        return new com.sellelin.destiny.module.tabmain.adapter.SisterGroupAdapter();
    }

    @Override
    protected int getLayoutId()
    {
        return com.sellelin.destiny.R.layout.fragment_sister_group;
    }

    @Override
    public int getTopOffset()
    {
        return 0;
    }
}
