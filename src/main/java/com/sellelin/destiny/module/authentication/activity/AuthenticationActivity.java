/*
 * Lists the user's verification items and routes taps to the matching verification screen. The
 * list comes from bindAuthList, which keeps only items of type 1 and 6. The same call resolves the
 * post info that later screens need: a copy cached per user id in MmkvStore is preferred over the
 * server copy. Taps pass through onItemClick, which ignores items whose status does not allow
 * verification. A bus event marks one item type as done and refreshes its row, so bindAuthList
 * must have filled the adapter first.
 */
package com.sellelin.destiny.module.authentication.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.BusUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sellelin.destiny.R;
import com.sellelin.destiny.base.BaseActivity;
import com.sellelin.destiny.base.MainApplication;
import com.sellelin.destiny.module.authentication.adapter.UserAuthAdapter;
import com.sellelin.destiny.module.authentication.bean.ImageBO;
import com.sellelin.destiny.module.authentication.bean.UserAuthListBean;
import com.sellelin.destiny.module.authentication.bean.UserAuthPostInfoBO;
import com.sellelin.destiny.module.authentication.bean.UserAuthStatusBO;
import com.sellelin.destiny.utils.MmkvStore;
import com.ixveno.baselibrary.common.ClickUtils;
import com.ixveno.baselibrary.popup.ConfirmPopup;

import app.resources.ViewIds;
import app.helper.UserRepository;
import app.auth.holder.AuthenticationPresenter;

import java.util.ArrayList;
import java.util.Iterator;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class AuthenticationActivity extends BaseActivity<AuthenticationPresenter> {
    /**
     * Static launcher; start opens this activity with no extras.
     */
    public static final Launcher Companion = new Launcher(null);
    /**
     * Holds the adapter; it is created on the first getAdapter call through AdapterFactory and
     * reused after that.
     */
    private final Lazy adapter$delegate;
    /**
     * Post info passed to AuthLoadIdentificationActivity; stays null until bindAuthList runs, and
     * may remain null if neither the cache nor the server has it.
     */
    private UserAuthPostInfoBO authPostInfo;

    public static final class Launcher {
        private Launcher() {
        }

        public final void start(Context activity) {
            activity.startActivity(new Intent(activity, AuthenticationActivity.class));
        }

        public Launcher(DefaultConstructorMarker marker) {
            this();
        }
    }

    public AuthenticationActivity() {
        super();
        this.adapter$delegate = LazyKt.lazy(AdapterFactory.INSTANCE);
    }

    /**
     * Static accessor so the confirm popup callback can read the adapter's current data when it
     * fires.
     */
    public static final UserAuthAdapter getAdapterFrom(AuthenticationActivity authenticationActivity) {
        return authenticationActivity.getAdapter();
    }

    private final UserAuthAdapter getAdapter() {
        return (UserAuthAdapter) this.adapter$delegate.getValue();
    }

    /**
     * Reads the tapped item's type. Type 1 opens AuthRealActivity. Type 6 opens
     * AuthLoadIdentificationActivity, but only if the list already holds a person verification;
     * otherwise a confirm popup asks the user to do real-name verification first. Any other type
     * does nothing.
     */
    private static final void onItemClick(AuthenticationActivity authenticationActivity, BaseQuickAdapter<?, ?> baseQuickAdapter, View view, int i) {
        if (UserAuthStatusBO.Companion.isCanAuth(((UserAuthStatusBO) authenticationActivity.getAdapter().getData().get(i)).getStatus())) {
            int type = ((UserAuthStatusBO) authenticationActivity.getAdapter().getData().get(i)).getType();
            if (type != 1) {
                if (type == 6) {
                    if (!UserAuthListBean.Companion.hasAuthPerson((ArrayList) authenticationActivity.getAdapter().getData())) {
                        String string = authenticationActivity.getString(R.string.str_auth_real_name_hint);
                        String string2 = MainApplication.Companion.getInstance().getString(R.string.str_cancel);
                        String string3 = authenticationActivity.getString(R.string.str_to_auth);
                        int color = ContextCompat.getColor(authenticationActivity, R.color.c_app_color);
                        Boolean boolTrue = Boolean.TRUE;
                        // the last two arguments are the mask of parameters left at their defaults and a marker
                        new ConfirmPopup(authenticationActivity, false, null, null, null, null, string, null, null, Float.valueOf(16.0f), null, string2, null, boolTrue, null, false, null, string3, Integer.valueOf(color), boolTrue, null, false, () -> {
                            // Reads the list again when the user confirms. A real-name status of 1
                            // only shows the in-progress toast; any other status opens
                            // AuthRealActivity.
                            if (UserAuthListBean.Companion.getAuthRealStatus((ArrayList) getAdapterFrom(authenticationActivity).getData()) == 1) {
                                ToastUtils.showShort(R.string.str_auth_real_ing);
                            } else {
                                AuthRealActivity.navigator.start(authenticationActivity, false);
                            }
                            return Unit.INSTANCE;
                        }, null, null, 28431806, null).showAtCenter();
                        return;
                    }
                    AuthLoadIdentificationActivity.Companion.start(authenticationActivity, authenticationActivity.authPostInfo);
                    return;
                }
                return;
            }
            AuthRealActivity.navigator.start(authenticationActivity, false);
        }
    }

    /**
     * Sets the status of every item whose type equals i: 2 when i is 1, otherwise 1.
     * changedPosition ends as the last matching index and starts at 0, so with no match row 0 is
     * the one notified. Example: items [type 1, type 6] and i = 6 give item 1 status 1 and call
     * notifyItemChanged(1).
     */
    private final void updateAuthStatus(int i) {
        int size = getAdapter().getData().size();
        int changedPosition = 0;
        for (int index = 0; index < size; index++) {
            if (((UserAuthStatusBO) getAdapter().getData().get(index)).getType() == i) {
                ((UserAuthStatusBO) getAdapter().getData().get(index)).setStatus(i == 1 ? 2 : 1);
                changedPosition = index;
            }
        }
        getAdapter().notifyItemChanged(changedPosition);
    }

    @Override
    protected void afterInit() {
        super.afterInit();
        ClickUtils clickUtils = ClickUtils.INSTANCE;
        LinearLayout linearLayout = (LinearLayout) findViewById(ViewIds.ll_banner_left);
        clickUtils.setClickListener(linearLayout, it -> {
            finish();
            return Unit.INSTANCE;
        });
    }

    /**
     * Receives the verification type carried by the EVENT_APPLY_AUTH_SUCCESS bus event and applies
     * it to the list.
     */
    @BusUtils.Bus(tag = "EVENT_APPLY_AUTH_SUCCESS")
    public final void applyAuthSuccess(int i) {
        updateAuthStatus(i);
    }

    @Override
    protected AuthenticationPresenter createPresenter() {
        return new AuthenticationPresenter();
    }

    /**
     * A null auth list gives an empty adapter. An item is kept only when its type is 1 or 6, the
     * two types onItemClick handles.
     */
    public final void bindAuthList(UserAuthListBean userAuthListBO) {
        ArrayList<UserAuthStatusBO> arrayList = new ArrayList<>();
        Iterable authList = userAuthListBO.getAuthList();
        if (authList != null) {
            Iterator it = authList.iterator();
            while (it.hasNext()) {
                UserAuthStatusBO userAuthStatusBO = (UserAuthStatusBO) it.next();
                if (userAuthStatusBO.getType() == 1 || userAuthStatusBO.getType() == 6) {
                    arrayList.add(userAuthStatusBO);
                }
            }
        }
        getAdapter().setNewInstance(arrayList);
        MmkvStore mmkvStore = MmkvStore.INSTANCE;
        UserRepository userRepository = UserRepository.instance;
        Object value = mmkvStore.getObject(userRepository.getUserId(), "MMKV_USER_AUTH_POST_INFO_BO");
        // A missing key or a value of another type leaves authPostInfo null.
        this.authPostInfo = value instanceof UserAuthPostInfoBO ? (UserAuthPostInfoBO) value : null;
        UserAuthPostInfoBO realNameAuthData = userAuthListBO.getRealNameAuthData();
        // Server data is used only when nothing is cached. It is marked filled and written back
        // under the same user id, so later calls read it from the cache.
        if (this.authPostInfo == null && realNameAuthData != null) {
            this.authPostInfo = realNameAuthData;
            if (realNameAuthData != null) {
                realNameAuthData.setFilled(true);
            }
            mmkvStore.putObject(userRepository.getUserId(), "MMKV_USER_AUTH_POST_INFO_BO", this.authPostInfo);
        }
        ArrayList<ImageBO> userPhotoList = userAuthListBO.getUserPhotoList();
        // Stores the photo list for the current user on every call, even when the server sent
        // none.
        mmkvStore.putObject(userRepository.getUserId(), "MMKV_USER_AVATAR_LIST", userPhotoList);
    }

    @Override
    protected void initData() {
        AuthenticationPresenter presenter = getPresenter();
        if (presenter != null) {
            presenter.getUserAuthStatus();
        }
    }

    @Override
    protected void initView() {
        TextView textView = (TextView) findViewById(ViewIds.tv_banner_title);
        String string = getString(R.string.str_authentication);
        textView.setText(string);
        ((RecyclerView) findViewById(ViewIds.rv_auth_list)).setLayoutManager(new LinearLayoutManager(this));
        ((RecyclerView) findViewById(ViewIds.rv_auth_list)).setAdapter(getAdapter());
        getAdapter().setOnItemClickListener((adapter, view, position) -> onItemClick(this, adapter, view, position));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_authentication;
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }
}
