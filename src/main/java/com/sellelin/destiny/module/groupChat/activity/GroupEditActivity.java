/*
 * Shows a group's name, notice and avatar, taken from the launch extras, and lets the user open an
 * editor for each. Tapping the name or notice row starts the detail editor with type 1 or 2 and
 * the text currently shown. Tapping the avatar row asks the presenter to open a picker. Bus events
 * keyed by group ID then push the new values back into the same views.
 */
package com.sellelin.destiny.module.groupChat.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.BusUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.sellelin.destiny.R;
import com.sellelin.destiny.base.BaseActivity;
import com.sellelin.destiny.utils.image.ImageLoader;
import com.ixveno.baselibrary.common.ClickUtils;

import app.resources.ViewIds;
import app.groupchat.presenter.GroupChatView;
import app.groupchat.presenter.GroupEditPresenter;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class GroupEditActivity extends BaseActivity<GroupEditPresenter> implements GroupChatView {
    /**
     * Static entry point, so callers start this screen with GroupEditActivity.launcher.launch(...)
     * instead of building the Bundle themselves.
     */
    public static final GroupEditLauncher launcher = new GroupEditLauncher(null);

    private final Lazy groupIdLazy;

    public GroupEditActivity() {
        // Lazy because the intent is not yet attached when the constructor runs. It is read on
        // first access and cached, and is null if the extra is missing.
        groupIdLazy = LazyKt.lazy(() -> getIntent().getStringExtra("groupID"));
    }

    private final void trackEnterPage() {
        // Posts a tag-only event when the page opens; any subscriber to this tag reacts to it.
        BusUtils.post("EVENT_ENTER_EDIT_PAGE");
    }

    private final String getGroupId2() {
        return (String) groupIdLazy.getValue();
    }

    @Override
    public String getPageKey() {
        // The page key is the group ID and is null when the launcher was given no ID.
        return getGroupId2();
    }

    @Override
    protected void afterInit() {
        ClickUtils.INSTANCE.setClickListener((ImageView) findViewById(ViewIds.iv_back), it -> {
            finish();
            return Unit.INSTANCE;
        });
        ClickUtils.INSTANCE.setClickListener((TextView) findViewById(ViewIds.tv_group_name), it -> {
            String name = ((TextView) findViewById(ViewIds.tv_group_name_value)).getText().toString();
            // Type 1 marks a name edit. The displayed name becomes the editor's initial text, and
            // the editor compares against it to tell whether anything changed.
            GroupEditDetailActivity.launcher.launch(1, name, getGroupId2());
            return Unit.INSTANCE;
        });
        ClickUtils.INSTANCE.setClickListener((TextView) findViewById(ViewIds.tv_group_avatar), it -> {
            GroupEditPresenter presenter = getPresenter();
            // With no presenter attached the tap does nothing.
            if (presenter != null) {
                presenter.openAvatarPicker();
            }
            return Unit.INSTANCE;
        });
        ClickUtils.INSTANCE.setClickListener((TextView) findViewById(ViewIds.tv_group_notice), it -> {
            String notice = ((TextView) findViewById(ViewIds.tv_group_notice_value)).getText().toString();
            // Type 2 marks a notice edit, with the same initial-text handling as the name row.
            GroupEditDetailActivity.launcher.launch(2, notice, getGroupId2());
            return Unit.INSTANCE;
        });
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @BusUtils.Bus(tag = "event_edit_group_avatar")
    public final void editGroupAvatar(Pair<String, String> groupData) {
        // Events carry (groupId, newValue). Those for another group are dropped, so ("g2", url)
        // while this screen shows "g1" changes nothing.
        if (!Intrinsics.areEqual(getGroupId2(), groupData.getFirst())) {
            return;
        }
        // An empty value hides the image and shows the arrow instead.
        updateAvatar(groupData.getSecond());
    }

    @BusUtils.Bus(tag = "event_edit_group_name")
    public final void editGroupName(Pair<String, String> groupData) {
        // Same group filter as the avatar handler, so edits made for another group never overwrite
        // this screen.
        if (!Intrinsics.areEqual(getGroupId2(), groupData.getFirst())) {
            return;
        }
        TextView textView = (TextView) findViewById(ViewIds.tv_group_name_value);
        String str = groupData.getSecond();
        textView.setText(str);
    }

    @BusUtils.Bus(tag = "event_edit_group_notice")
    public final void editGroupNotice(Pair<String, String> groupData) {
        if (!Intrinsics.areEqual(getGroupId2(), groupData.getFirst())) {
            return;
        }
        TextView textView = (TextView) findViewById(ViewIds.tv_group_notice_value);
        String str = groupData.getSecond();
        textView.setText(str);
    }

    @Override
    protected GroupEditPresenter createPresenter() {
        return new GroupEditPresenter();
    }

    @Override
    protected void initData() {
        // Each missing extra becomes "", so an absent name or notice shows as blank and an absent
        // avatar takes the no-image branch.
        String strName = getIntent().getStringExtra("groupName");
        if (strName == null) {
            strName = "";
        }
        String groupName = strName;
        String strNotice = getIntent().getStringExtra("groupNotice");
        if (strNotice == null) {
            strNotice = "";
        }
        String groupNotice = strNotice;
        String strAvatar = getIntent().getStringExtra("groupAvatar");
        if (strAvatar == null) {
            strAvatar = "";
        }
        String groupAvatar = strAvatar;
        ((TextView) findViewById(ViewIds.tv_group_name_value)).setText(groupName);
        ((TextView) findViewById(ViewIds.tv_group_notice_value)).setText(groupNotice);
        updateAvatar(groupAvatar);
    }

    // Without an avatar only the arrow is shown, otherwise the image is loaded
    private final void updateAvatar(String avatar) {
        // Null and empty are handled alike.
        if (avatar == null || avatar.length() == 0) {
            ((ImageView) findViewById(ViewIds.iv_group_avatar)).setVisibility(View.GONE);
            ((TextView) findViewById(ViewIds.tv_group_avatar_arrow)).setVisibility(View.VISIBLE);
        } else {
            ((ImageView) findViewById(ViewIds.iv_group_avatar)).setVisibility(View.VISIBLE);
            ((TextView) findViewById(ViewIds.tv_group_avatar_arrow)).setVisibility(View.GONE);
            // The corner radius is 4dp converted to pixels, and default_image is passed in both
            // drawable slots.
            ImageLoader.INSTANCE.loadRoundedImageWithPlaceholders(
                this,
                avatar,
                (ImageView) findViewById(ViewIds.iv_group_avatar),
                SizeUtils.dp2px(4.0f),
                R.drawable.default_image,
                R.drawable.default_image
            );
        }
    }

    @Override
    protected void initView() {
        // initView only posts the page-entry event; the views are filled in initData.
        trackEnterPage();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_group_edit;
    }

    public static final class GroupEditLauncher {
        private GroupEditLauncher() {}

        /**
         * These keys must match the ones read in initData and groupIdLazy, or the screen opens
         * blank.
         */
        public final void launch(String groupID, String groupName, String groupAvatar, String groupNotice) {
            Bundle bundle = new Bundle();
            bundle.putString("groupID", groupID);
            bundle.putString("groupName", groupName);
            bundle.putString("groupAvatar", groupAvatar);
            bundle.putString("groupNotice", groupNotice);
            ActivityUtils.startActivity(bundle, GroupEditActivity.class);
        }

        /**
         * Only delegates to the private constructor; the static launcher field passes null.
         */
        public GroupEditLauncher(DefaultConstructorMarker marker) {
            this();
        }
    }
}
