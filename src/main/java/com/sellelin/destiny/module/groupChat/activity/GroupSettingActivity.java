/*
 * Shows and edits the settings of one group chat, picked by the "groupID" intent extra. initData
 * asks the presenter for the group's details. The loaded bean arrives through onGroupInfoLoaded,
 * which caches it in groupInfo and binds the avatar, name, notice, both lists, the manager state,
 * the mute switch and the exit label. Every click handler wired in afterInit reads that cached
 * bean and does nothing while it is still null. Bus events and activity results patch the same
 * bean in place and rebind only the views they affect, while a kick event reloads everything
 * through initData.
 */
package com.sellelin.destiny.module.groupChat.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.resources.ViewIds;
import app.groupchat.presenter.GroupSettingPresenter;
import app.share.message.ShareHelper;

import com.blankj.utilcode.util.BusUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.sellelin.destiny.R;
import com.sellelin.destiny.base.BaseActivity;
import com.sellelin.destiny.base.MainApplication;
import com.sellelin.destiny.module.groupChat.adapter.GroupSettingGirlfriendAdapter;
import com.sellelin.destiny.module.groupChat.adapter.GroupSettingMemberAdapter;
import com.sellelin.destiny.module.groupChat.bean.GroupSettingBean;
import com.sellelin.destiny.module.share.activity.CommonShareActivity;
import com.sellelin.destiny.module.share.bean.CommonShareBean;
import com.sellelin.destiny.utils.ImageUtils;
import com.sellelin.destiny.view.CollapsibleTextView;
import com.sellelin.destiny.view.rclayout.RCImageView;
import com.noober.background.view.BLImageView;
import com.ixveno.baselibrary.common.ClickUtils;
import com.ixveno.baselibrary.popup.ConfirmPopup;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Metadata;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/**
 * 群聊设置页（姊妹团设置）。
 */
@Metadata
public final class GroupSettingActivity extends BaseActivity<GroupSettingPresenter> {
    /**
     * Static entry point whose start method builds the launch bundle under the same "groupID" key
     * that groupIdLazy reads.
     */
    public static final Companion Companion = new Companion(null);

    /**
     * Evaluated once, on first access, so later changes to the intent are not seen; a missing
     * extra becomes "" rather than null, which keeps getGroupId non-null for the presenter calls
     * and the equality checks in the bus handlers.
     */
    private final Lazy<String> groupIdLazy = LazyKt.lazy(new Function0<String>() {
        @Override
        public final String invoke() {
            String str = getIntent().getStringExtra("groupID");
            return str == null ? "" : str;
        }
    });
    /**
     * Lazy so that initView and the bind methods share one adapter instance each; setList in
     * bindGirlfriends and bindMembers refills these same objects.
     */
    private final Lazy<GroupSettingGirlfriendAdapter> girlfriendAdapterLazy = LazyKt.lazy(new Function0<GroupSettingGirlfriendAdapter>() {
        @Override
        public final GroupSettingGirlfriendAdapter invoke() {
            return new GroupSettingGirlfriendAdapter();
        }
    });
    private final Lazy<GroupSettingMemberAdapter> memberAdapterLazy = LazyKt.lazy(new Function0<GroupSettingMemberAdapter>() {
        @Override
        public final GroupSettingMemberAdapter invoke() {
            return new GroupSettingMemberAdapter();
        }
    });
    /**
     * Last group bean handed to onGroupInfoLoaded. It is null until the first non-null load, and
     * the handlers below change its fields in place instead of reloading it.
     */
    private GroupSettingBean groupInfo;

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_group_setting;
    }

    @Override
    protected void initView() {
        ((RecyclerView) findViewById(ViewIds.rv_girls)).setAdapter(getGirlfriendAdapter());
        // The member adapter gets its limit of 6 before it is attached to the list, so the list is
        // first drawn with that limit in place.
        getMemberAdapter().setCountLimit(6);
        ((RecyclerView) findViewById(ViewIds.rv_member)).setAdapter(getMemberAdapter());
    }

    @Override
    protected GroupSettingPresenter createPresenter() {
        return new GroupSettingPresenter();
    }

    @Override
    protected void initData() {
        // Without a presenter nothing is requested, so groupInfo stays null and every click
        // handler in afterInit returns early.
        GroupSettingPresenter groupSettingPresenter = getPresenter();
        if (groupSettingPresenter == null) {
            return;
        }
        String strMGroupID = getGroupId();
        Intrinsics.checkNotNullExpressionValue(strMGroupID, "mGroupID");
        // The same request runs again from kickGroup, which replaces the whole cached bean.
        groupSettingPresenter.getGroupInfo(strMGroupID);
    }

    @Override
    protected void afterInit() {
        // Every listener is registered through ClickUtils with a Kotlin function. The notice and
        // the info block both go to openGroupEdit, which repeats the role check that bindGroupInfo
        // already uses to make them clickable.
        ClickUtils clickUtils = ClickUtils.INSTANCE;
        ImageView iv_back = (ImageView) findViewById(ViewIds.iv_back);
        Intrinsics.checkNotNullExpressionValue(iv_back, "iv_back");
        clickUtils.setClickListener(iv_back, new Function1<View, Unit>() {
            @Override
            public Unit invoke(View view) {
                Intrinsics.checkNotNullParameter(view, "");
                finish();
                return Unit.INSTANCE;
            }
        });
        CollapsibleTextView tv_group_notice = (CollapsibleTextView) findViewById(ViewIds.tv_group_notice);
        Intrinsics.checkNotNullExpressionValue(tv_group_notice, "tv_group_notice");
        clickUtils.setClickListener(tv_group_notice, new Function1<View, Unit>() {
            @Override
            public Unit invoke(View view) {
                Intrinsics.checkNotNullParameter(view, "");
                openGroupEdit();
                return Unit.INSTANCE;
            }
        });
        ConstraintLayout cl_group_info = (ConstraintLayout) findViewById(ViewIds.cl_group_info);
        Intrinsics.checkNotNullExpressionValue(cl_group_info, "cl_group_info");
        clickUtils.setClickListener(cl_group_info, new Function1<View, Unit>() {
            @Override
            public Unit invoke(View view) {
                Intrinsics.checkNotNullParameter(view, "");
                openGroupEdit();
                return Unit.INSTANCE;
            }
        });
        TextView tv_girl_friend_num = (TextView) findViewById(ViewIds.tv_girl_friend_num);
        Intrinsics.checkNotNullExpressionValue(tv_girl_friend_num, "tv_girl_friend_num");
        clickUtils.setClickListener(tv_girl_friend_num, new Function1<View, Unit>() {
            @Override
            public Unit invoke(View view) {
                Intrinsics.checkNotNullParameter(view, "");
                // The list screen needs the group id, the role and the bean, so nothing opens
                // before the first load.
                GroupSettingBean info = GroupSettingActivity.this.groupInfo;
                if (info == null) {
                    return Unit.INSTANCE;
                }
                // Mode 1 opens the girlfriend list and passes the full bean, while the member list
                // below uses mode 2 and passes null.
                GroupMemberListActivity.Companion.start(info.getSistersGroupID(), info.getRole(), 1, info);
                return Unit.INSTANCE;
            }
        });
        TextView tv_member_num = (TextView) findViewById(ViewIds.tv_member_num);
        Intrinsics.checkNotNullExpressionValue(tv_member_num, "tv_member_num");
        clickUtils.setClickListener(tv_member_num, new Function1<View, Unit>() {
            @Override
            public Unit invoke(View view) {
                Intrinsics.checkNotNullParameter(view, "");
                GroupSettingBean info = GroupSettingActivity.this.groupInfo;
                if (info == null) {
                    return Unit.INSTANCE;
                }
                GroupMemberListActivity.Companion.start(info.getSistersGroupID(), info.getRole(), 2, null);
                return Unit.INSTANCE;
            }
        });
        ImageView iv_invite = (ImageView) findViewById(ViewIds.iv_invite);
        Intrinsics.checkNotNullExpressionValue(iv_invite, "iv_invite");
        clickUtils.setClickListener(iv_invite, new Function1<View, Unit>() {
            @Override
            public Unit invoke(View view) {
                Intrinsics.checkNotNullParameter(view, "");
                shareGroup(view);
                return Unit.INSTANCE;
            }
        });
        TextView tv_group_manager = (TextView) findViewById(ViewIds.tv_group_manager);
        Intrinsics.checkNotNullExpressionValue(tv_group_manager, "tv_group_manager");
        clickUtils.setClickListener(tv_group_manager, new Function1<View, Unit>() {
            @Override
            public Unit invoke(View view) {
                Intrinsics.checkNotNullParameter(view, "");
                openManagerOrApply();
                return Unit.INSTANCE;
            }
        });
        BLImageView iv_group_mute = (BLImageView) findViewById(ViewIds.iv_group_mute);
        Intrinsics.checkNotNullExpressionValue(iv_group_mute, "iv_group_mute");
        clickUtils.setClickListener(iv_group_mute, new Function1<View, Unit>() {
            @Override
            public Unit invoke(View view) {
                Intrinsics.checkNotNullParameter(view, "");
                GroupSettingBean info = GroupSettingActivity.this.groupInfo;
                if (info == null) {
                    return Unit.INSTANCE;
                }
                // Toggles the flag: a cached isDisturb of 1 requests 0, and any other value (0, or
                // an unexpected 2) requests 1.
                int curState = info.isDisturb() == 1 ? 0 : 1;
                GroupSettingPresenter groupSettingPresenter = GroupSettingActivity.this.getPresenter();
                if (groupSettingPresenter != null) {
                    String strMGroupID = GroupSettingActivity.this.getGroupId();
                    Intrinsics.checkNotNullExpressionValue(strMGroupID, "mGroupID");
                    // The bean and the icon change only inside this callback, so if the presenter
                    // never calls it the switch keeps showing the old state.
                    groupSettingPresenter.muteGroup(strMGroupID, info.getTeamID(), curState, new Function0<Unit>() {
                        @Override
                        public Unit invoke() {
                            GroupSettingBean bean = GroupSettingActivity.this.groupInfo;
                            if (bean != null) {
                                bean.setDisturb(curState);
                            }
                            GroupSettingActivity.this.updateMuteState(curState);
                            return Unit.INSTANCE;
                        }
                    });
                }
                return Unit.INSTANCE;
            }
        });
        TextView tv_group_exit = (TextView) findViewById(ViewIds.tv_group_exit);
        Intrinsics.checkNotNullExpressionValue(tv_group_exit, "tv_group_exit");
        clickUtils.setClickListener(tv_group_exit, new Function1<View, Unit>() {
            @Override
            public Unit invoke(View view) {
                Intrinsics.checkNotNullParameter(view, "");
                showExitConfirm();
                return Unit.INSTANCE;
            }
        });
    }

    /**
     * Entry point for a loaded group. A null argument is ignored and leaves any earlier bean and
     * views as they were. The bean is stored before binding so that handlers triggered later read
     * it. The exit label ends this method: role 3 shows the disband text and every other role
     * shows leave.
     */
    public final void onGroupInfoLoaded(GroupSettingBean groupInfo) {
        if (groupInfo == null) {
            return;
        }
        this.groupInfo = groupInfo;
        bindGroupInfo(groupInfo);
        bindGirlfriends(groupInfo);
        bindMembers(groupInfo);
        bindManagerState(groupInfo);
        updateMuteState(groupInfo.isDisturb());
        ((TextView) findViewById(ViewIds.tv_group_exit)).setText(groupInfo.getRole() == 3 ? MainApplication.Companion.getApplication().getString(R.string.str_disband_sisters_group) : MainApplication.Companion.getApplication().getString(R.string.str_leave));
    }

    /**
     * Only role 3 gets the arrow and the clickable info block and notice; any other role hides the
     * arrow and turns both clicks off.
     */
    private final void bindGroupInfo(GroupSettingBean groupInfo) {
        loadGroupAvatar(groupInfo.getSistersGroupAvatar());
        bindGroupName(groupInfo.getSistersGroupName());
        bindGroupNotice(groupInfo.getAnnouce());
        if (groupInfo.getRole() == 3) {
            ((ImageView) findViewById(ViewIds.iv_group_info_arrow)).setVisibility(View.VISIBLE);
            ((ConstraintLayout) findViewById(ViewIds.cl_group_info)).setClickable(true);
            ((CollapsibleTextView) findViewById(ViewIds.tv_group_notice)).setClickable(true);
        } else {
            ((ImageView) findViewById(ViewIds.iv_group_info_arrow)).setVisibility(View.GONE);
            ((ConstraintLayout) findViewById(ViewIds.cl_group_info)).setClickable(false);
            ((CollapsibleTextView) findViewById(ViewIds.tv_group_notice)).setClickable(false);
        }
    }

    /**
     * Draws the avatar with 8 dp rounded corners, and default_image is passed for both placeholder
     * arguments. editGroupAvatar reuses this method to show a new avatar without a reload.
     */
    private final void loadGroupAvatar(String avatar) {
        ImageUtils.INSTANCE.loadRoundedImageWithPlaceholders(this, avatar, (RCImageView) findViewById(ViewIds.iv_group_avatar), SizeUtils.dp2px(8.0f), R.drawable.default_image, R.drawable.default_image);
    }

    private final void bindGroupName(String groupName) {
        ((TextView) findViewById(ViewIds.tv_group_name)).setText(groupName);
    }

    /**
     * A null or empty notice hides the view completely instead of showing a blank collapsible
     * block; any other text is shown and given in full to setFullString.
     */
    private final void bindGroupNotice(String groupNotice) {
        boolean z2 = true;
        if (groupNotice != null && groupNotice.length() != 0) {
            z2 = false;
        }
        if (z2) {
            ((CollapsibleTextView) findViewById(ViewIds.tv_group_notice)).setVisibility(View.GONE);
        } else {
            ((CollapsibleTextView) findViewById(ViewIds.tv_group_notice)).setVisibility(View.VISIBLE);
            ((CollapsibleTextView) findViewById(ViewIds.tv_group_notice)).setFullString(groupNotice);
        }
    }

    /**
     * Roles 2 and 3 get an empty label. Other roles see "apply admin" in the app color, or
     * "applying" in grey once isApply is true, for example after onActivityResult or a reload.
     */
    private final void bindManagerState(GroupSettingBean groupInfo) {
        int role = groupInfo.getRole();
        if (role == 2 || role == 3) {
            ((TextView) findViewById(ViewIds.tv_group_manager_state)).setText("");
            return;
        }
        // The text colors are resolved against this activity through ContextCompat, while the
        // strings come from the application context.
        if (!groupInfo.isApply()) {
            ((TextView) findViewById(ViewIds.tv_group_manager_state)).setText(MainApplication.Companion.getApplication().getString(R.string.str_apply_admin));
            ((TextView) findViewById(ViewIds.tv_group_manager_state)).setTextColor(androidx.core.content.ContextCompat.getColor(this, R.color.c_app_color));
        } else {
            ((TextView) findViewById(ViewIds.tv_group_manager_state)).setText(MainApplication.Companion.getApplication().getString(R.string.str_applying));
            ((TextView) findViewById(ViewIds.tv_group_manager_state)).setTextColor(androidx.core.content.ContextCompat.getColor(this, R.color.c_9896A0));
        }
    }

    /**
     * The member count is written from the bean's own count field, not from the size of the list
     * given to the adapter.
     */
    private final void bindMembers(GroupSettingBean groupInfo) {
        getMemberAdapter().setList(groupInfo.getMemberList());
        ((TextView) findViewById(ViewIds.tv_member_num)).setText(groupInfo.getMemberCount() + "");
        ((ImageView) findViewById(ViewIds.iv_invite)).setVisibility(View.VISIBLE);
    }

    private final void bindGirlfriends(GroupSettingBean groupInfo) {
        getGirlfriendAdapter().setList(groupInfo.getSistersList());
        // The count is shown only when getGender() equals the empty string exactly; any other
        // value, null included, hides it while the list is still filled.
        if (Intrinsics.areEqual(groupInfo.getGender(), "")) {
            ((TextView) findViewById(ViewIds.tv_girl_friend_num)).setVisibility(View.VISIBLE);
            ((TextView) findViewById(ViewIds.tv_girl_friend_num)).setText(groupInfo.getSistersCount() + "");
            return;
        }
        ((TextView) findViewById(ViewIds.tv_girl_friend_num)).setVisibility(View.GONE);
    }

    /**
     * Only an isDisturb of exactly 1 selects the icon, so 0 or any other value shows it
     * unselected.
     */
    private final void updateMuteState(int isDisturb) {
        ((BLImageView) findViewById(ViewIds.iv_group_mute)).setSelected(isDisturb == 1);
    }

    private final void openGroupEdit() {
        GroupSettingBean info = this.groupInfo;
        // Callers other than role 3 return here even when a click reaches this method.
        if (info == null || info.getRole() != 3) {
            return;
        }
        // The current avatar is passed to the editor only once isAvatarEdit is true, which
        // editGroupAvatar sets; before that an empty string is passed.
        String strGet = info.isAvatarEdit() ? info.getSistersGroupAvatar() : "";
        GroupEditActivity.launcher.launch(info.getSistersGroupID(), info.getSistersGroupName(), strGet, info.getAnnouce());
    }

    private final void openManagerOrApply() {
        GroupSettingBean info = this.groupInfo;
        if (info == null) {
            return;
        }
        int role = info.getRole();
        // Roles 2 and 3 open the management screen with the whole bean. Other roles open the apply
        // screen, unless an application is already pending.
        if (role == 2 || role == 3) {
            GroupManageActivity.Companion.start(info);
        } else {
            if (info.isApply()) {
                return;
            }
            // The last argument 1 matches the request code that onActivityResult checks before it
            // marks the application as pending.
            ApplyGroupManagerActivity.Companion.start(this, info.getSistersGroupID(), 1);
        }
    }

    /**
     * Builds a share message of type 2 and opens the share screen anchored to the clicked view.
     */
    private final void shareGroup(View anchor) {
        GroupSettingBean info = this.groupInfo;
        if (info == null) {
            return;
        }
        ShareHelper.ShareHelperCompanion companion = ShareHelper.Companion;
        String strMGroupID = this.getGroupId();
        Intrinsics.checkNotNullExpressionValue(strMGroupID, "mGroupID");
        // The member count is parsed leniently: "12" becomes 12, and a blank or non-numeric value
        // becomes null and then 0 below.
        Integer memberCount = StringsKt.toIntOrNull(info.getMemberCount());
        // The group id is parsed strictly, so it must be a decimal integer here; Integer.parseInt
        // throws NumberFormatException for anything else, including the "" default.
        CommonShareBean shareBean = companion.createShareMessage(2, Integer.parseInt(strMGroupID), info.getTeamID(), info.getSistersGroupName(), info.getSistersGroupAvatar(), memberCount != null ? memberCount.intValue() : 0, MainApplication.Companion.getApplication().getString(R.string.str_join_the_sisterhood_team_and_find_your_destined), "", "");
        CommonShareActivity.Companion.launchShare(this, shareBean, anchor);
    }

    private final void showExitConfirm() {
        final GroupSettingBean info = this.groupInfo;
        if (info == null) {
            return;
        }
        // Role 3 picks the disband texts plus a warning about deleted chat history. Every other
        // role gets the leave texts and an empty message.
        boolean zIsCreator = info.getRole() == 3;
        String content = zIsCreator ? MainApplication.Companion.getApplication().getString(R.string.str_confirm_disband_sisterhood_team) : MainApplication.Companion.getApplication().getString(R.string.str_confirm_leave_sisterhood_team);
        Intrinsics.checkNotNullExpressionValue(content, "if (isCreator) MainApplication.application.getString(R.string.str_confirm_disband_sisterhood_team)\n        else MainApplication.application.getString(R.string.str_confirm_leave_sisterhood_team)");
        String msg = zIsCreator ? MainApplication.Companion.getApplication().getString(R.string.str_chat_history_will_be_deleted_if_you_disband_this_group) : "";
        Intrinsics.checkNotNullExpressionValue(msg, "if (isCreator) MainApplication.application.getString(R.string.str_chat_history_will_be_deleted_if_you_disband_this_group) else \"\"");
        String btnOk = zIsCreator ? MainApplication.Companion.getApplication().getString(R.string.str_disband) : MainApplication.Companion.getApplication().getString(R.string.str_quit);
        Intrinsics.checkNotNullExpressionValue(btnOk, "if (isCreator) MainApplication.application.getString(R.string.str_disband) else MainApplication.application.getString(\n                R.string.str_quit\n            )");
        // The popup takes its options by position. Only the content, the message, the cancel and
        // confirm labels and the confirm callback are set here; the rest keep the values passed as
        // null or false.
        new ConfirmPopup(this, false, content, null, null, null, msg, null, null, null, null,
                MainApplication.Companion.getApplication().getString(R.string.str_cancel), null, null, null, false, null,
                btnOk, null, null, null, false, new Function0<Unit>() {
            @Override
            public Unit invoke() {
                GroupSettingPresenter groupSettingPresenter = GroupSettingActivity.this.getPresenter();
                if (groupSettingPresenter == null) {
                    return Unit.INSTANCE;
                }
                // The quit request uses the bean's group id, not the id from the intent.
                groupSettingPresenter.quitGroup(info.getSistersGroupID(), new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        // Other screens are told through the bus before this one closes; the event
                        // carries the group id as its value.
                        BusUtils.post("EVENT_GROUP_EXIT", info.getSistersGroupID());
                        finish();
                        return Unit.INSTANCE;
                    }
                });
                return Unit.INSTANCE;
            }
        }, null, null, 29226938, null).showAtCenter();
    }

    private final GroupSettingGirlfriendAdapter getGirlfriendAdapter() {
        return this.girlfriendAdapterLazy.getValue();
    }

    private final GroupSettingMemberAdapter getMemberAdapter() {
        return this.memberAdapterLazy.getValue();
    }

    /**
     * Every presenter call and bus-event match goes through this cached id.
     */
    private final String getGroupId() {
        return this.groupIdLazy.getValue();
    }

    /**
     * Ignores changes for other groups or before the first load. A true flag sets role 2 and a
     * false flag sets role 1, then only the manager label is rebound, so the edit and exit
     * controls are not touched.
     */
    public final void managerChanged(Pair<String, Boolean> data) {
        Intrinsics.checkNotNullParameter(data, "data");
        if (!Intrinsics.areEqual(getGroupId(), data.getFirst())) {
            return;
        }
        GroupSettingBean info = this.groupInfo;
        if (info == null) {
            return;
        }
        info.setRole(data.getSecond().booleanValue() ? 2 : 1);
        bindManagerState(info);
    }

    /**
     * Marks the avatar as edited, so openGroupEdit passes it along from now on, and shows the new
     * URL right away. The view is updated even when groupInfo is still null.
     */
    @BusUtils.Bus(tag = "event_edit_group_avatar")
    public final void editGroupAvatar(Pair<String, String> groupData) {
        Intrinsics.checkNotNullParameter(groupData, "groupData");
        if (!Intrinsics.areEqual(getGroupId(), groupData.getFirst())) {
            return;
        }
        GroupSettingBean info = this.groupInfo;
        if (info != null) {
            info.setAvatarEdit(true);
        }
        GroupSettingBean info2 = this.groupInfo;
        if (info2 != null) {
            info2.setSistersGroupAvatar(groupData.getSecond());
        }
        loadGroupAvatar(groupData.getSecond());
    }

    /**
     * Events for other groups are ignored. The name is stored in the cached bean when one exists
     * and shown in either case.
     */
    @BusUtils.Bus(tag = "event_edit_group_name")
    public final void editGroupName(Pair<String, String> groupData) {
        Intrinsics.checkNotNullParameter(groupData, "groupData");
        if (!Intrinsics.areEqual(getGroupId(), groupData.getFirst())) {
            return;
        }
        GroupSettingBean info = this.groupInfo;
        if (info != null) {
            info.setSistersGroupName(groupData.getSecond());
        }
        bindGroupName(groupData.getSecond());
    }

    /**
     * The notice goes through bindGroupNotice, so an empty new notice hides the block instead of
     * showing blank text.
     */
    @BusUtils.Bus(tag = "event_edit_group_notice")
    public final void editGroupNotice(Pair<String, String> groupData) {
        Intrinsics.checkNotNullParameter(groupData, "groupData");
        if (!Intrinsics.areEqual(getGroupId(), groupData.getFirst())) {
            return;
        }
        GroupSettingBean info = this.groupInfo;
        if (info != null) {
            info.setAnnouce(groupData.getSecond());
        }
        bindGroupNotice(groupData.getSecond());
    }

    /**
     * The kicked user id is not used here; the whole group is fetched again so that the lists and
     * counts reflect the removal.
     */
    @BusUtils.Bus(tag = "event_group_kick_success")
    public final void kickGroup(String userID) {
        Intrinsics.checkNotNullParameter(userID, "userID");
        initData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        GroupSettingBean groupSettingBean;
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK, so cancelled or failed results change nothing.
        if (resultCode != -1) {
            return;
        }
        // Request code 1 comes from the apply screen. Setting isApply locally makes the label show
        // "applying" and blocks a second application without a reload.
        if (requestCode == 1 && (groupSettingBean = this.groupInfo) != null) {
            groupSettingBean.setApply(true);
            bindManagerState(groupSettingBean);
        }
    }

    @Metadata
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        /**
         * The id is stored under the same "groupID" key that groupIdLazy reads, and ActivityUtils
         * starts the screen from the current activity.
         */
        public final void start(String groupID) {
            Intrinsics.checkNotNullParameter(groupID, "groupID");
            Bundle bundle = new Bundle();
            bundle.putString("groupID", groupID);
            com.blankj.utilcode.util.ActivityUtils.startActivity(bundle, GroupSettingActivity.class);
        }
    }
}
