/*
 * Shows the requirements for creating a friend room, taken from a CreateFriendRoomConditionBean
 * passed under KEY_CONDITION_DATA, and one button whose action depends on isFull(). When isFull()
 * is false, the button finishes every activity except MainActivity and posts a bus event to switch
 * to the dance fragment; otherwise it asks GirlFriendRoomUnlockPresenter to unlock. unlockRoom
 * saves the unlock for the current user, tries to start room creation, and closes the screen.
 */
package com.sellelin.destiny.module.dance;

import android.app.Application;
import android.content.Intent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.resources.ViewIds;
import app.helper.UserRepository;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.BusUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.sellelin.destiny.R;
import com.sellelin.destiny.base.BaseActivity;
import com.sellelin.destiny.base.MainApplication;
import com.sellelin.destiny.module.dance.bean.CreateFriendRoomConditionBean;
import com.sellelin.destiny.module.dance.friendroom.GirlFriendDatingCreateHelp;
import com.sellelin.destiny.module.main.MainActivity;
import com.sellelin.destiny.utils.MmkvStore;
import com.noober.background.view.BLTextView;
import com.ixveno.baselibrary.common.ClickUtils;

import java.io.Serializable;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

@Metadata
public final class GirlFriendRoomUnlockActivity extends BaseActivity<GirlFriendRoomUnlockPresenter> {
    private final Lazy<CreateFriendRoomConditionBean> condition;

    public GirlFriendRoomUnlockActivity() {
        // Lazy, so the intent is read only on first use; the constructor runs before Android
        // attaches the launch intent. A missing extra, or one of another type, gives null.
        this.condition = LazyKt.lazy(() -> {
            Intent intent = GirlFriendRoomUnlockActivity.this.getIntent();
            Serializable serializable;
            if (intent == null) {
                serializable = null;
            } else {
                serializable = intent.getSerializableExtra("KEY_CONDITION_DATA");
            }
            return serializable instanceof CreateFriendRoomConditionBean
                    ? (CreateFriendRoomConditionBean) serializable : null;
        });
    }

    public static final CreateFriendRoomConditionBean getConditionBean(GirlFriendRoomUnlockActivity activity) {
        return activity.getConditionData();
    }

    public static final GirlFriendRoomUnlockPresenter getPresenter(GirlFriendRoomUnlockActivity activity) {
        return activity.getPresenter();
    }

    private final CreateFriendRoomConditionBean getConditionData() {
        return this.condition.getValue();
    }

    @Override
    protected GirlFriendRoomUnlockPresenter createPresenter() {
        return new GirlFriendRoomUnlockPresenter();
    }

    @Override
    protected void initData() {
        CreateFriendRoomConditionBean bean = this.getConditionData();
        // A null bean leaves the button text from the layout; only isFull() returning true
        // switches it to the unlock label.
        if (Intrinsics.areEqual(bean == null ? null : Boolean.valueOf(bean.isFull()), Boolean.TRUE)) {
            ((TextView) this.findViewById(ViewIds.tv_submit)).setText(MainApplication.Companion.getInstance().getString(R.string.str_unlock));
        }

        // The content is the requirements tip, then the condition message and a newline, then the
        // total dated time put into its format string.
        StringBuilder builder = new StringBuilder();
        builder.append(MainApplication.Companion.getInstance().getString(R.string.str_requirements_tip));
        CreateFriendRoomConditionBean messageBean = this.getConditionData();
        builder.append(messageBean == null ? null : messageBean.getConditionMsg()).append("\n");
        Application application = MainApplication.Companion.getInstance();
        CreateFriendRoomConditionBean timeBean = this.getConditionData();
        Object[] formatArgs = new Object[1];
        formatArgs[0] = timeBean != null ? timeBean.getTotalTime() : null;
        builder.append(application.getString(R.string.str_dated_time_format, formatArgs));
        ((BLTextView) this.findViewById(ViewIds.tv_content)).setText(builder.toString());

        TextView submitView = (TextView) this.findViewById(ViewIds.tv_submit);
        ClickUtils.INSTANCE.setClickListener(submitView, it -> {
            // A null bean is not equal to FALSE, so it takes the unlock branch, not the return to
            // the dance tab.
            CreateFriendRoomConditionBean current = GirlFriendRoomUnlockActivity.getConditionBean(GirlFriendRoomUnlockActivity.this);
            // Requirements not met: go back to the dance tab, otherwise ask the server to unlock
            if (Intrinsics.areEqual(current == null ? null : Boolean.valueOf(current.isFull()), Boolean.FALSE)) {
                com.blankj.utilcode.util.ActivityUtils.finishOtherActivities(MainActivity.class);
                BusUtils.post("EVENT_MAIN_SWITCH_FRAGMENT", "MainDanceFragment");
            } else {
                GirlFriendRoomUnlockPresenter presenter = GirlFriendRoomUnlockActivity.getPresenter(GirlFriendRoomUnlockActivity.this);
                if (presenter != null) {
                    presenter.createFriendRoomUnlock();
                }
            }
            return Unit.INSTANCE;
        });
    }

    @Override
    protected void initEnv() {
        ImmersionBar.with(this).statusBarDarkFont(false).titleBar((FrameLayout) this.findViewById(ViewIds.root_view)).init();
    }

    @Override
    protected void initView() {
        // Closes the screen at once when no condition bean was passed, before the back button is
        // set up.
        if (this.getConditionData() == null) {
            this.finish();
            return;
        }
        ImageView backView = (ImageView) this.findViewById(ViewIds.iv_back);
        ClickUtils.INSTANCE.setClickListener(backView, it -> {
            GirlFriendRoomUnlockActivity.this.finish();
            return Unit.INSTANCE;
        });
    }

    /**
     * Shows a toast, saves the flag under KEY_ROOM_CREATE_UNLOCK for the current user id before
     * tryStartCreateRoom runs, then finishes the screen.
     */
    public final void unlockRoom() {
        ToastUtils.showShort(MainApplication.Companion.getInstance().getString(R.string.str_unlocked));
        MmkvStore.INSTANCE.putBoolean(UserRepository.Companion.getUserId(), "KEY_ROOM_CREATE_UNLOCK", true);
        GirlFriendDatingCreateHelp.INSTANCE.tryStartCreateRoom();
        this.finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_girl_friend_unlock;
    }
}
