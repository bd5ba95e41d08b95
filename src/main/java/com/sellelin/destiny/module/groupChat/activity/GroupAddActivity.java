package com.sellelin.destiny.module.groupChat.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.sellelin.destiny.R;
import com.sellelin.destiny.base.BaseActivity;
import com.sellelin.destiny.base.MainApplication;
import com.sellelin.destiny.module.groupChat.bean.GroupSettingBean;
import com.sellelin.destiny.utils.OssImageUrl;
import com.sellelin.destiny.utils.image.ImageLoader;
import com.ixveno.baselibrary.common.ClickUtils;

import app.analytics.event.GroupEvents;
import app.groupchat.presenter.GroupAddPresenter;

import kotlin.Unit;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * 加群页: a sister group the user is not in (opened by GroupNavigator when the team is not one of
 * the user's). It shows the group and sends the join application; the group's managers decide on
 * it from their group notices.
 */
public final class GroupAddActivity extends BaseActivity<GroupAddPresenter> {
    public static final Launcher launcher = new Launcher(null);

    /**
     * Join type of an application made from this screen (4 is a join through a shared link).
     */
    private static final int JOIN_TYPE_APPLY = 1;

    private String groupID = "";
    /**
     * True while an application is on its way or waiting for the managers.
     */
    private boolean pending;
    /**
     * Where the user came from ("分享" for a shared group, "" otherwise), for the join event.
     */
    private String source = "";
    private GroupSettingBean groupInfo;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_group_add;
    }

    @Override
    protected GroupAddPresenter createPresenter() {
        return new GroupAddPresenter();
    }

    @Override
    protected void initView() {
        String id = getIntent().getStringExtra("groupID");
        groupID = id == null ? "" : id;
        pending = getIntent().getBooleanExtra("pending", false);
        String type = getIntent().getStringExtra("type");
        source = type == null ? "" : type;
        refreshJoinButton();
    }

    @Override
    protected void afterInit() {
        ImageView back = findViewById(R.id.iv_back);
        ClickUtils.INSTANCE.setClickListener(back, it -> {
            finish();
            return Unit.INSTANCE;
        });
        TextView join = findViewById(R.id.tv_join);
        ClickUtils.INSTANCE.setClickListener(join, it -> {
            // Only one application at a time; the button comes back on a failure.
            if (!pending && groupInfo != null) {
                pending = true;
                refreshJoinButton();
                GroupAddPresenter presenter = getPresenter();
                if (presenter != null) {
                    presenter.addSisterGroup(groupID, JOIN_TYPE_APPLY);
                }
            }
            return Unit.INSTANCE;
        });
    }

    @Override
    protected void initData() {
        GroupAddPresenter presenter = getPresenter();
        if (presenter != null) {
            presenter.getGroupInfo(groupID);
        }
    }

    private void refreshJoinButton() {
        TextView join = findViewById(R.id.tv_join);
        join.setEnabled(!pending);
        join.setText(pending ? R.string.str_applying : R.string.str_apply_join_group);
    }

    public final void showGroupInfo(GroupSettingBean info) {
        Intrinsics.checkNotNullParameter(info, "info");
        groupInfo = info;
        ((TextView) findViewById(R.id.tv_group_name)).setText(info.getSistersGroupName());
        ((TextView) findViewById(R.id.tv_member_count)).setText(info.getMemberCount());
        ((TextView) findViewById(R.id.tv_group_notice)).setText(info.getAnnouce());
        ImageLoader.loadImageWithDefault(this, Intrinsics.stringPlus(info.getSistersGroupAvatar(), OssImageUrl.getSmallSizeParams()), (ImageView) findViewById(R.id.iv_group_avatar));
        // The server also knows of an application still waiting.
        if (info.isApply()) {
            pending = true;
        }
        refreshJoinButton();
    }

    /**
     * The group could not be read (the error toast has been shown): nothing to join here.
     */
    public final void onGroupError() {
        finish();
    }

    /**
     * The application went through: it waits for the group's managers now.
     */
    public final void onJoinResult(int type) {
        ToastUtils.showShort(MainApplication.getInstance().getString(R.string.str_apply_online_success));
        GroupSettingBean info = groupInfo;
        if (info != null) {
            GroupEvents.instance.joinGroup(info.getSistersGroupID(), info.getSistersGroupName(), info.getCreatorID(), info.getCreatorName(), type == JOIN_TYPE_APPLY, source);
        }
        pending = true;
        refreshJoinButton();
    }

    public final void resetPending() {
        pending = false;
        refreshJoinButton();
    }

    public static final class Launcher {
        private Launcher() {
        }

        public Launcher(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Callers have no context at hand (navigation from messages, shares and pushes), so the
         * screen starts as a new task of the application.
         */
        public final void start(String groupID, boolean pending, String type) {
            Context context = MainApplication.getInstance();
            Intent intent = new Intent(context, GroupAddActivity.class);
            intent.putExtra("groupID", groupID);
            intent.putExtra("pending", pending);
            intent.putExtra("type", type);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
