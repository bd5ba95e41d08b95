/*
 * Shows a group's leader and administrators in a refreshable list and lets the user open a
 * member's home page, remove an administrator after a confirmation dialog, or share the group. The
 * group info is read from the "groupInfo" intent extra that Companion.start puts there. Its group
 * id is sent to the presenter on every load and removal, and an empty string is sent when the info
 * or id is absent. Loads start from a pull to refresh, from autoRefresh in initData, or from the
 * add-manager bus event. showGroupManageList rebuilds the whole list from the response, and
 * removeAdapterItem drops a single row by position.
 */
package com.sellelin.destiny.module.groupChat.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.resources.ViewIds;
import app.groupchat.presenter.GroupManagePresenter;
import app.share.message.ShareHelper;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.BusUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sellelin.destiny.R;
import com.sellelin.destiny.base.BaseActivity;
import com.sellelin.destiny.base.MainApplication;
import com.sellelin.destiny.base.widget.TSmartRefreshLayout;
import com.sellelin.destiny.module.groupChat.adapter.GroupManageListAdapter;
import com.sellelin.destiny.module.groupChat.bean.GroupManageBean;
import com.sellelin.destiny.module.groupChat.bean.GroupManageList;
import com.sellelin.destiny.module.groupChat.bean.GroupSettingBean;
import com.sellelin.destiny.module.share.activity.CommonShareActivity;
import com.sellelin.destiny.module.userhome.activity.UserHomePageActivity;
import com.ixveno.baselibrary.common.ClickUtils;
import com.ixveno.baselibrary.popup.ConfirmPopup;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * 群管理
 */
public final class GroupManageActivity extends BaseActivity<GroupManagePresenter> {
    public static final Companion Companion = new Companion(null);
    /**
     * Computed once, on first access. A missing extra or an extra of another type gives null
     * instead of a ClassCastException, so every caller null-checks the result.
     */
    private final Lazy groupInfo$delegate = LazyKt.lazy(new Function0<GroupSettingBean>() {
        @Override
        public GroupSettingBean invoke() {
            Serializable serializableExtra = getIntent().getSerializableExtra("groupInfo");
            if (!(serializableExtra instanceof GroupSettingBean)) {
                serializableExtra = null;
            }
            return (GroupSettingBean) serializableExtra;
        }
    });
    /**
     * The adapter is built once by the shared factory, so initView, afterInit and the
     * list-updating methods all work on the same instance.
     */
    private final Lazy adapter$delegate = LazyKt.lazy(GroupManageAdapterFactory.INSTANCE);

    private final GroupSettingBean getGroupInfo() {
        return (GroupSettingBean) this.groupInfo$delegate.getValue();
    }

    private final GroupManageListAdapter getAdapter() {
        return (GroupManageListAdapter) this.adapter$delegate.getValue();
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_group_manage;
    }

    @Override
    protected void initData() {
        ((TSmartRefreshLayout) findViewById(ViewIds.smart_refresh_layout)).autoRefresh();
    }

    /**
     * With the item animator turned off, removeAt and setList change rows without animation.
     * autoRefresh in initData fires the refresh listener registered here.
     */
    @Override
    protected void initView() {
        ((RecyclerView) findViewById(ViewIds.recycler_view)).setItemAnimator(null);
        ((RecyclerView) findViewById(ViewIds.recycler_view)).setAdapter(getAdapter());
        ((TSmartRefreshLayout) findViewById(ViewIds.smart_refresh_layout)).setOnRefreshListener(refreshLayout -> onRefresh(this, refreshLayout));
    }

    /**
     * Does nothing while there is no presenter. Otherwise it passes the group id, or "" when the
     * info or id is null, so loadManageList never receives null.
     */
    private static final void onRefresh(GroupManageActivity groupManageActivity, RefreshLayout refreshLayout) {
        GroupManagePresenter presenter = groupManageActivity.getPresenter();
        if (presenter != null) {
            GroupSettingBean groupInfo = groupManageActivity.getGroupInfo();
            String sistersGroupID = groupInfo == null ? null : groupInfo.getSistersGroupID();
            if (sistersGroupID == null) {
                sistersGroupID = "";
            }
            presenter.loadManageList(sistersGroupID);
        }
    }

    @Override
    protected void afterInit() {
        ClickUtils clickUtils = ClickUtils.INSTANCE;
        ImageView imageView = (ImageView) findViewById(ViewIds.iv_back);
        // The back icon only finishes this activity.
        clickUtils.setClickListener(imageView, new Function1<View, Unit>() {
            @Override
            public Unit invoke(View view) {
                GroupManageActivity.this.finish();
                return Unit.INSTANCE;
            }
        });
        // Whole-row clicks are used only for the share entry, and child-view clicks handle the
        // avatar and remove buttons.
        getAdapter().setOnItemClickListener((adapter, view, position) -> onItemClick(this, adapter, view, position));
        getAdapter().setOnItemChildClickListener((adapter, view, position) -> onItemChildClick(this, adapter, view, position));
    }

    private static final void onItemClick(GroupManageActivity groupManageActivity, BaseQuickAdapter baseQuickAdapter, View view, int position) {
        // view type 3 is the share entry at the end of the list
        if (baseQuickAdapter.getItemViewType(position) == 3) {
            GroupSettingBean groupInfo = groupManageActivity.getGroupInfo();
            if (groupInfo != null) {
                // The group id and member count are stored as strings and parsed with
                // Integer.parseInt. For example, id "57" and count "12" are passed as 57 and 12,
                // and the triggering view goes along to launchShare.
                CommonShareActivity.Companion.launchShare(groupManageActivity, ShareHelper.Companion.createShareMessage(3, Integer.parseInt(groupInfo.getSistersGroupID()), groupInfo.getUserID(), groupInfo.getSistersGroupName(), groupInfo.getSistersGroupAvatar(), Integer.parseInt(groupInfo.getMemberCount()), "", "", ""), view);
            }
        }
    }

    private static final void onItemChildClick(GroupManageActivity groupManageActivity, BaseQuickAdapter baseQuickAdapter, View view, int position) {
        // position indexes the same flat list that showGroupManageList built, section headers
        // included, so the bean here is the row that was tapped.
        GroupManageBean groupManageBean = groupManageActivity.getAdapter().getData().get(position);
        int id = view.getId();
        if (id == R.id.iv_avatar) {
            // The user id is also parsed from its string form before the home page is opened.
            UserHomePageActivity.launcher.start(groupManageActivity, Integer.parseInt(groupManageBean.getUserID()), false);
        } else if (id == R.id.tv_remove_manager) {
            // The row position travels with the request so that the matching row can later be
            // removed with removeAdapterItem.
            groupManageActivity.showRemoveManagerDialog(groupManageBean.getNickname(), groupManageBean.getUserID(), position);
        }
    }

    /**
     * The message string is formatted with the nickname. Only the confirm action has a callback
     * here, and it sends the group id (or "" when absent), the user id and the position to
     * removeManager.
     */
    private final void showRemoveManagerDialog(String nickname, String userId, int position) {
        MainApplication.Companion companion = MainApplication.Companion;
        String message = companion.getApplication().getString(R.string.str_remove_from_admins, nickname);
        String cancelText = companion.getApplication().getString(R.string.str_cancel);
        String ensureText = companion.getApplication().getString(R.string.str_ensure);
        int cancelColor = ContextCompat.getColor(this, R.color.c_9896A0);
        int ensureColor = ContextCompat.getColor(this, R.color.c_F92D2D);
        // 28960702 is the Kotlin default-argument mask for the parameters left unset
        new ConfirmPopup(this, false, null, null, null, null, message, null, null, null, null, cancelText, Integer.valueOf(cancelColor), null,
                null, false, null, ensureText, Integer.valueOf(ensureColor), null, null, false, new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        GroupManagePresenter presenter = GroupManageActivity.this.getPresenter();
                        if (presenter != null) {
                            GroupSettingBean groupInfo = GroupManageActivity.this.getGroupInfo();
                            String sistersGroupID = groupInfo == null ? null : groupInfo.getSistersGroupID();
                            if (sistersGroupID == null) {
                                sistersGroupID = "";
                            }
                            presenter.removeManager(sistersGroupID, userId, position);
                        }
                        return Unit.INSTANCE;
                    }
                }, null, null, 28960702, null)
                .showAtCenter();
    }

    /**
     * position must still point at the manager's row. Any list rebuild that shifts rows would make
     * it refer to a different entry.
     */
    public final void removeAdapterItem(int position) {
        getAdapter().removeAt(position);
    }

    /**
     * When the EVENT_SHARE_ADD_MANAGER_SUCCESS tag is posted, the full list is reloaded with the
     * same empty-id fallback that onRefresh uses.
     */
    @BusUtils.Bus(tag = "EVENT_SHARE_ADD_MANAGER_SUCCESS")
    public final void onAddGroupManager() {
        GroupManagePresenter presenter = getPresenter();
        if (presenter != null) {
            GroupSettingBean groupInfo = getGroupInfo();
            String sistersGroupID = groupInfo == null ? null : groupInfo.getSistersGroupID();
            presenter.loadManageList(sistersGroupID == null ? "" : sistersGroupID);
        }
    }

    /**
     * Flattens the response into typed rows and stops the refresh indicator first. For example, a
     * creator, two managers and role 3 give six rows: leader header, creator, admin header with
     * count 2, manager, manager, share entry. With no creator the admin header comes first.
     */
    public final void showGroupManageList(GroupManageList groupManageList) {
        Iterable<GroupManageBean> iterable;
        ((TSmartRefreshLayout) findViewById(ViewIds.smart_refresh_layout)).finishRefresh();
        // item types: 1 = section header, 2 = member row, 3 = share entry
        List list = new ArrayList();
        // A header row and the creator row are added only when creator info is present, and both
        // get manager type 3.
        GroupManageBean creatorInfo = groupManageList.getCreatorInfo();
        if (creatorInfo != null) {
            GroupManageBean leaderHeader = new GroupManageBean();
            leaderHeader.setType(1);
            leaderHeader.setManagerType(3);
            String leaderTitle = MainApplication.Companion.getApplication().getString(R.string.str_group_leader);
            leaderHeader.setNickname(leaderTitle);
            list.add(leaderHeader);
            creatorInfo.setType(2);
            creatorInfo.setManagerType(3);
            list.add(creatorInfo);
        }
        // The admin header is always added, so an empty or null manager list still shows the
        // section with a count of 0.
        GroupManageBean adminHeader = new GroupManageBean();
        adminHeader.setType(1);
        String adminTitle = MainApplication.Companion.getApplication().getString(R.string.str_admin);
        adminHeader.setNickname(adminTitle);
        ArrayList<GroupManageBean> managerList = groupManageList.getManagerList();
        adminHeader.setMemberCount(managerList == null ? 0 : managerList.size());
        list.add(adminHeader);
        ArrayList<GroupManageBean> managers = groupManageList.getManagerList();
        if (managers != null) {
            iterable = managers;
        } else {
            iterable = null;
        }
        if (iterable != null) {
            // The response's own beans are tagged in place as member rows with manager type 2
            // before they are added.
            for (GroupManageBean manager : iterable) {
                manager.setType(2);
                manager.setManagerType(2);
                list.add(manager);
            }
        }
        // The share entry is appended only for role 3, and onItemClick acts only on that view
        // type.
        if (groupManageList.getRole() == 3) {
            GroupManageBean shareItem = new GroupManageBean();
            shareItem.setType(3);
            list.add(shareItem);
        }
        // The mode is set before setList, so the new rows are bound under the current role.
        getAdapter().setMode(groupManageList.getRole());
        getAdapter().setList(list);
    }

    /**
     * start stores the bean under the same "groupInfo" key that groupInfo$delegate reads and
     * launches the activity with that bundle.
     */
    public static final class Companion {
        private Companion() {
        }

        /**
         * Used by the static Companion field initializer. The marker argument is ignored.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final void start(GroupSettingBean groupSettingBean) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("groupInfo", groupSettingBean);
            ActivityUtils.startActivity(bundle, GroupManageActivity.class);
        }
    }

    @Override
    protected GroupManagePresenter createPresenter() {
        return new GroupManagePresenter();
    }
}
