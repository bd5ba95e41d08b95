/*
 * Shows the task-center screen: a header with the total award and a RecyclerView of tasks, each
 * routing to the auth or profile screen its type needs. The presenter loads task data and user
 * info on every resume, on retry and in authPass, and delivers the results back through
 * showTaskInfo and saveUserInfo. Those two methods fill the adapter and cache the user info that
 * item clicks later read. The adapter is created lazily on first use because it looks up the
 * RecyclerView, so it must not be touched before the layout is inflated.
 */
package com.sellelin.destiny.module.taskCenter.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.BusUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sellelin.destiny.R;
import com.sellelin.destiny.base.BaseActivity;
import com.sellelin.destiny.base.BaseAdapter;
import com.sellelin.destiny.base.MainApplication;
import com.sellelin.destiny.module.authentication.activity.AuthLoadIdentificationActivity;
import com.sellelin.destiny.module.authentication.activity.AuthRealActivity;
import com.sellelin.destiny.module.authentication.bean.UserAuthListBean;
import com.sellelin.destiny.module.authentication.bean.UserAuthPostInfoBO;
import com.sellelin.destiny.module.login.bean.UserBO;
import com.sellelin.destiny.module.taskCenter.adapter.TaskAdapter;
import com.sellelin.destiny.module.taskCenter.bean.TaskBO;
import com.sellelin.destiny.module.taskCenter.bean.TaskInfoBean;
import com.sellelin.destiny.module.userhome.activity.AvatarManagerActivity;
import com.sellelin.destiny.module.userhome.activity.EditPersonalInfoActivity;
import com.sellelin.destiny.module.userhome.bean.UserHomeInfoBO;
import com.sellelin.destiny.module.userhome.bean.UserInfoBean;
import com.sellelin.destiny.utils.MmkvStore;
import com.ixveno.baselibrary.common.ClickUtils;
import com.ixveno.baselibrary.popup.ConfirmPopup;

import app.resources.ViewIds;
import app.helper.UserRepository;
import app.taskcenter.presenter.TaskCenterPresenter;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

@Metadata
public final class TaskCenterActivity extends BaseActivity<TaskCenterPresenter> {
    /**
     * Shared entry point; the marker-argument constructor just forwards to the private one.
     */
    public static final Launcher launcher = new Launcher(null);
    /**
     * Null until the presenter delivers data to saveUserInfo; type 4 and types 5–7 clicks read it.
     */
    private UserInfoBean userInfo;
    /**
     * Read by item clicks and AuthRealClickHandler; every read guards against null and passes null
     * on to the UserAuthListBean helpers.
     */
    private UserAuthListBean userAuthList;
    /**
     * Lazy so the adapter is built only on first access, after the layout holding the task
     * RecyclerView exists.
     */
    private final Lazy taskAdapterLazy = LazyKt.lazy(new TaskAdapterProvider());

    @Override
    protected TaskCenterPresenter createPresenter() {
        return new TaskCenterPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_task_center;
    }

    protected boolean useImmersionBar() {
        return true;
    }

    private final TaskAdapter getTaskAdapter() {
        return (TaskAdapter) this.taskAdapterLazy.getValue();
    }

    /**
     * Binds the adapter to the task RecyclerView, sets the empty-state text and turns load-more
     * off since the whole list arrives at once. Its retry action reloads both tasks and user info.
     */
    private final TaskAdapter buildTaskAdapter() {
        TaskAdapter adapter = new TaskAdapter();
        RecyclerView recyclerView = (RecyclerView) this.findViewById(ViewIds.recycler_task);
        adapter.bindToRecyclerView(recyclerView, true);
        adapter.setEmptyTextRes(R.string.str_task_empty);
        adapter.getLoadMoreModule().setEnableLoadMore(false);
        final class RefreshAction extends Lambda implements Function0 {

            public final void refresh() {
                // The presenter is fetched again before each call and skipped when null, so a
                // retry after teardown does nothing.
                TaskCenterPresenter presenter = TaskCenterActivity.presenterOf(TaskCenterActivity.this);
                if (presenter != null) {
                    presenter.loadTaskData();
                }

                presenter = TaskCenterActivity.presenterOf(TaskCenterActivity.this);
                if (presenter != null) {
                    presenter.loadUserInfo();
                }

            }

            @Override
            public Object invoke() {
                this.refresh();
                return Unit.INSTANCE;
            }

            RefreshAction() {
                super(0);
            }
        }
        adapter.setRetryAction(new RefreshAction());
        return adapter;
    }

    /**
     * Dispatches a tapped task by type. Tasks with status 2 are ignored, and unknown types fall
     * through to an empty default.
     */
    private static void onTaskItemClick(TaskCenterActivity activity, BaseQuickAdapter adapter, View view, int position) {
        if (((TaskBO) activity.getTaskAdapter().getData().get(position)).getStatus() == 2) {
            return;
        }

        switch (((TaskBO) activity.getTaskAdapter().getData().get(position)).getType()) {
            case 2 -> {
                // Type 2 opens real-auth unless a real-auth submission is pending (status 1), in
                // which case only a toast is shown.
                if (UserAuthListBean.Companion.getAuthRealStatus(activity.userAuthList == null ? null : activity.userAuthList.getAuthList()) == 1) {
                    ToastUtils.showShort(R.string.str_auth_real_ing);
                    return;
                }

                AuthRealActivity.navigator.start(activity, false);
            }
            case 3 -> {
                // Type 3: if person auth data exists, a pending real-name check (status 1) shows a
                // toast, otherwise the upload screen opens with the saved real-name data. Without
                // person auth data, a prompt is shown instead.
                if (UserAuthListBean.Companion.hasAuthPerson(activity.userAuthList == null ? null : activity.userAuthList.getAuthList())) {
                    if (UserAuthListBean.Companion.getAuthRealNameStatus(activity.userAuthList == null ? null : activity.userAuthList.getAuthList()) == 1) {
                        ToastUtils.showShort(R.string.str_auth_real_name_ing);
                        return;
                    }

                    UserAuthPostInfoBO realNameData = activity.userAuthList == null ? null : activity.userAuthList.getRealNameAuthData();
                    AuthLoadIdentificationActivity.Companion.start(activity, realNameData);
                    return;
                }

                // Confirm prompt with a cancel label and an app-colored confirm label; confirming
                // runs AuthRealClickHandler, which repeats the pending-status check against the
                // activity's current auth list.
                new ConfirmPopup(
                    activity,
                    false,
                    null,
                    null,
                    null,
                    null,
                    activity.getString(R.string.str_auth_real_name_hint),
                    null,
                    null,
                    Float.valueOf(16.0F),
                    null,
                    MainApplication.Companion.getInstance().getString(R.string.str_cancel),
                    null,
                    Boolean.TRUE,
                    null,
                    false,
                    null,
                    activity.getString(R.string.str_to_auth),
                    Integer.valueOf(ContextCompat.getColor(activity, R.color.c_app_color)),
                    Boolean.TRUE,
                    null,
                    false,
                    new AuthRealClickHandler(activity),
                    null,
                    null,
                    28431806,
                    null
                ).showAtCenter();
            }
            case 4 -> {
                // Type 4 opens avatar management with true only when the loaded auth status equals
                // 2; a missing user info or auth status yields false.
                Integer authStatus = null;
                if (activity.userInfo != null) {
                    UserHomeInfoBO homeInfo = activity.userInfo.getUserInfo();
                    if (homeInfo != null) {
                        authStatus = homeInfo.getAuthStatus();
                    }
                }

                AvatarManagerActivity.Companion.start(activity, authStatus != null && authStatus.intValue() == 2);
            }
            case 5, 6, 7 -> {
                // Types 5–7 need loaded user info to prefill the edit screen, so a tap before
                // saveUserInfo has run does nothing.
                UserInfoBean currentUserInfo = activity.userInfo;
                if (currentUserInfo == null) {
                    return;
                }

                EditPersonalInfoActivity.Launcher.start(activity, currentUserInfo);
            }
            default -> {
            }
        }

    }

    /**
     * Static accessors let the nested action classes reach private state and the presenter.
     */
    public static final UserAuthListBean getUserAuthList(TaskCenterActivity activity) {
        return activity.userAuthList;
    }

    public static final TaskCenterPresenter presenterOf(TaskCenterActivity activity) {
        return activity.getPresenter();
    }

    public static final TaskAdapter newTaskAdapter(TaskCenterActivity activity) {
        return activity.buildTaskAdapter();
    }

    @Override
    protected void afterInit() {
        // The first call to getTaskAdapter here triggers the lazy build, which needs the views
        // that initView and the layout provide.
        ClickUtils clickUtils = ClickUtils.INSTANCE;
        ImageView backView = (ImageView) this.findViewById(ViewIds.iv_back);
        final class BackClickAction extends Lambda implements Function1 {
            public final void onBackClick(View it) {
                TaskCenterActivity.this.onBackPressed();
            }

            @Override
            public Object invoke(Object clicked) {
                this.onBackClick((View) clicked);
                return Unit.INSTANCE;
            }

            BackClickAction() {
                super(1);
            }
        }
        clickUtils.setClickListener(backView, new BackClickAction());
        this.getTaskAdapter().setOnItemClickListener((baseQuickAdapter, view, i) -> onTaskItemClick(TaskCenterActivity.this, baseQuickAdapter, view, i));
    }

    /**
     * Reloads both tasks and user info, the same pair of calls as onResume.
     */
    public final void authPass() {
        TaskCenterPresenter presenter = this.getPresenter();
        if (presenter != null) {
            presenter.loadTaskData();
        }

        presenter = this.getPresenter();
        if (presenter != null) {
            presenter.loadUserInfo();
        }

    }

    public final void onLoadMoreFailed() {
        this.getTaskAdapter().loadMoreFail();
    }

    public final void showTaskInfo(TaskInfoBean taskInfo) {
        // The award is enlarged 1.6 times and made bold across its full length; for example the
        // hint, then "500" styled, then the unit.
        SpannableString totalAward = new SpannableString(taskInfo.getTotalAward());
        // Flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE, so text appended later does not inherit the style.
        totalAward.setSpan(new RelativeSizeSpan(1.6F), 0, totalAward.length(), 33);
        totalAward.setSpan(new StyleSpan(1), 0, totalAward.length(), 33);
        SpannableStringBuilder builder = new SpannableStringBuilder(this.getString(R.string.str_task_hint));
        builder.append(totalAward);
        builder.append(taskInfo.getAwardUnit());
        ((TextView) this.findViewById(ViewIds.tv_total_award)).setText(builder);
        ((ImageView) this.findViewById(ViewIds.iv_background)).setVisibility(View.VISIBLE);
        // setList replaces the adapter's whole data set with the new task list.
        this.getTaskAdapter().setList(taskInfo.getTaskList());
        // Broadcasts whether every task is complete so other screens can update.
        BusUtils.post("EVENT_IS_COMPLETE_ALL_TASK", taskInfo.completeAllTask());
    }

    public final void saveUserInfo(UserInfoBean userInfo) {
        MmkvStore store = MmkvStore.INSTANCE;
        UserRepository repository = UserRepository.instance;
        // Caches the info in MMKV under the current user id before updating the field.
        store.putObject(repository.getUserId(), "KEY_HOME_PAGE_USER_INFO", userInfo);
        UserBO user = repository.getUser();
        // A null user yields null, which is not equal to TRUE, so the price event is posted only
        // for a known female user with home info.
        if (Intrinsics.areEqual(user == null ? null : Boolean.valueOf(user.isFeMale()), Boolean.TRUE)) {
            UserHomeInfoBO homeInfo = userInfo.getUserInfo();
            if (homeInfo != null) {
                BusUtils.post("EVENT_VIDEO_PRICE_UPDATE", homeInfo.getVideoDatingPrice());
            }
        }

        this.userInfo = userInfo;
        // Stores the photo list, or null when the bean has no home info.
        store.putObject(repository.getUserId(), "MMKV_USER_AVATAR_LIST", userInfo.getUserInfo() == null ? null : userInfo.getUserInfo().getPhotoList());
    }

    @Override
    protected void initView() {
        ((RecyclerView) this.findViewById(ViewIds.recycler_task)).setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onBackPressed() {
        // Posted before leaving so the subscriber can refresh its task list as this screen closes.
        BusUtils.post("EVENT_REFRESH_TASK_LIST");
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, so returning from an auth or profile screen shows updated task
        // states.
        TaskCenterPresenter presenter = this.getPresenter();
        if (presenter != null) {
            presenter.loadTaskData();
        }

        presenter = this.getPresenter();
        if (presenter != null) {
            presenter.loadUserInfo();
        }

    }

    private final class TaskAdapterProvider extends Lambda<TaskAdapter> implements Function0<TaskAdapter> {
        @Override
        public final TaskAdapter invoke() {
            return TaskCenterActivity.newTaskAdapter(TaskCenterActivity.this);
        }

        TaskAdapterProvider() {
            super(0);
        }
    }

    @Metadata
    public static final class Launcher {
        private Launcher() {
        }

        /**
         * Opens the task center only when the stored user is not flagged female; a null user is
         * let through.
         */
        public final void start(Activity mAct) {
            UserBO user = UserRepository.instance.getUser();
            if (Intrinsics.areEqual(user == null ? null : Boolean.valueOf(user.isFeMale()), Boolean.TRUE)) {
                return;
            }

            mAct.startActivity(new Intent(mAct, TaskCenterActivity.class));
        }

        public Launcher(DefaultConstructorMarker marker) {
            this();
        }
    }
}
