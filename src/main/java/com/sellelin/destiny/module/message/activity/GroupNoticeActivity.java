/*
 * Shows a paged list of group notices with pull-to-refresh and load-more, and lets the user agree
 * to or refuse an application. Every load goes through requestPage to the presenter, and the
 * presenter's answer comes back in onListLoaded. That method replaces or appends rows based on the
 * page number carried in the answer. initData posts a bus event with the notice type's ordinal
 * before it asks for page 1. Launcher opens the screen from the application context.
 */
package com.sellelin.destiny.module.message.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.blankj.utilcode.util.BusUtils;
import com.sellelin.destiny.R;
import com.sellelin.destiny.base.BaseActivity;
import com.sellelin.destiny.base.MainApplication;
import com.sellelin.destiny.module.login.bean.UserInfoBO;
import com.sellelin.destiny.module.login.db.message.MessageType;
import com.sellelin.destiny.module.message.adapter.GroupNoticeAdapter;
import com.sellelin.destiny.module.message.bean.GroupNoticeBO;
import com.sellelin.destiny.module.message.bean.GroupNoticeListBean;
import com.sellelin.destiny.module.userhome.activity.UserHomePageActivity;
import com.ixveno.baselibrary.common.ClickUtils;


import kotlin.Unit;
import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * 群通知: join and manager applications to decide on, and the results of mine. Opened from the
 * sister-group notice row of the message list and from group pushes.
 */
public final class GroupNoticeActivity extends BaseActivity<GroupNoticePresenter> implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Built with a null marker. The marker is only there to reach the private constructor.
     */
    public static final Launcher launcher = new Launcher(null);

    /**
     * Page asked for last; 1 replaces the list, later pages append.
     */
    private int page = 1;
    /**
     * Holds the rows of every loaded page. The item click listener reads rows from getData by
     * their click position.
     */
    private final GroupNoticeAdapter adapter = new GroupNoticeAdapter();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_group_notice;
    }

    @Override
    protected GroupNoticePresenter createPresenter() {
        return new GroupNoticePresenter();
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.tv_banner_tittle)).setText(R.string.str_group_notice);
        RecyclerView list = findViewById(R.id.rv_notice_list);
        list.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter.bindToRecyclerView(list, true);
        adapter.setEmptyTextRes(R.string.str_empty_text);
        // Retrying reuses onRefresh, so it asks for page 1 and also stops the refresh spinner.
        adapter.setRetryAction(() -> {
            onRefresh();
            return Unit.INSTANCE;
        });
        // The next page follows the last page the server reported in onListLoaded, not a local
        // count. A load-more before any answer arrives asks for page 2.
        adapter.setLoadMoreListener(() -> requestPage(page + 1));
        ((SwipeRefreshLayout) findViewById(R.id.refresh_layout)).setOnRefreshListener(this);
        adapter.setOnItemChildClickListener((a, view, position) -> {
            GroupNoticeBO item = adapter.getData().get(position);
            int id = view.getId();
            if (id == R.id.tv_agree) {
                // applyType 1 agrees, 2 refuses; the list is reloaded after the answer.
                GroupNoticePresenter presenter = getPresenter();
                // Without a presenter the tap does nothing. The same is true for refuse.
                if (presenter != null) presenter.dealApply(item.getApplyID(), 1, item.getType());
            } else if (id == R.id.tv_refuse) {
                GroupNoticePresenter presenter = getPresenter();
                if (presenter != null) presenter.dealApply(item.getApplyID(), 2, item.getType());
            } else if (id == R.id.iv_avatar || id == R.id.tv_nickname) {
                UserInfoBO sender = item.getSendUserInfo();
                // The sender id is held as text and parsed to an int for the user page. A tap on a
                // row with no sender or no id is ignored.
                if (sender != null && sender.getId() != null) {
                    UserHomePageActivity.launcher.start(this, Integer.parseInt(sender.getId()), false);
                }
            }
        });
    }

    @Override
    protected void afterInit() {
        ImageView back = findViewById(R.id.iv_banner_back);
        ClickUtils.INSTANCE.setClickListener(back, it -> {
            finish();
            return Unit.INSTANCE;
        });
    }

    @Override
    protected void initData() {
        // Opening the notices reads them: the notice row of the message list loses its badge.
        BusUtils.post("EVENT_CLEAR_NOTICE_UNREAD", MessageType.SISTER_GROUP_NOTICE.ordinal());
        requestPage(1);
    }

    /**
     * Every page request funnels through here. If the presenter is gone, nothing is asked for.
     */
    private void requestPage(int pageNum) {
        GroupNoticePresenter presenter = getPresenter();
        if (presenter != null) {
            presenter.getGroupNoticeList(pageNum);
        }
    }

    @Override
    public void onRefresh() {
        // The spinner stops as soon as the request goes out, not when the answer arrives.
        requestPage(1);
        ((SwipeRefreshLayout) findViewById(R.id.refresh_layout)).setRefreshing(false);
    }

    /**
     * An application was answered: the list is read again from the first page.
     */
    public final void refreshList() {
        requestPage(1);
    }

    public final void onListLoaded(GroupNoticeListBean bean) {
        // The page comes from the answer. For example, an answer for page 3 sets page to 3, so the
        // next load-more asks for 4. Page 1 or lower replaces the whole list.
        page = bean.getPageNum();
        if (page <= 1) {
            adapter.setList(bean.getNoticeList());
        } else if (bean.getNoticeList() != null) {
            adapter.addData(bean.getNoticeList());
        }
        if (bean.isEnd()) {
            adapter.loadMoreEnd(true);
        } else {
            adapter.loadMoreComplete();
        }
    }

    public static final class Launcher {
        private Launcher() {
        }

        /**
         * Gives the static launcher field a way to call the private constructor.
         */
        public Launcher(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Opens the screen from anywhere (the message list passes no context), as a new task of
         * the application.
         */
        public final void start() {
            Context context = MainApplication.getInstance();
            Intent intent = new Intent(context, GroupNoticeActivity.class);
            // The application context is not an Activity, and Android needs this flag to start an
            // activity from such a context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
