/*
 * Shows an invitation screen for joining a group, built from a ShareEnterGroupBO that
 * Launcher.start puts in the "SHARE_ENTER_GROUP_DATA" intent extra. The data is read once, lazily,
 * and then shared by every later step. initView first passes the data to the presenter, then fills
 * the inviter's name and the group avatar. afterInit sends the enter tap to
 * presenter.addSisterGroup with the group and team IDs, and closes the screen on a cancel tap or a
 * touch on the root. Each finish also calls releaseHelper, which adds this screen's id from getId
 * to the IdProvider set.
 */
package com.sellelin.destiny.module.main.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.download.filter.IdProvider;
import com.gyf.immersionbar.ImmersionBar;
import com.sellelin.destiny.R;
import com.sellelin.destiny.base.BaseActivity;
import com.sellelin.destiny.base.MainApplication;
import com.sellelin.destiny.helper.bean.ShareEnterGroupBO;
import com.sellelin.destiny.module.main.presenter.ShareEnterGroupPresenter;
import com.sellelin.destiny.utils.image.ImageLoader;
import com.sellelin.destiny.view.rclayout.RCImageView;
import com.ixveno.baselibrary.common.ClickUtils;
import com.noober.background.view.BLConstraintLayout;
import com.noober.background.view.BLTextView;

import java.io.Serializable;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class ShareEnterGroupActivity extends BaseActivity<ShareEnterGroupPresenter> implements IdProvider {
    /**
     * The only Launcher instance, since Launcher's constructor is private.
     */
    public static final Launcher companion = new Launcher();
    /**
     * Not read in the constructor, because the activity has no intent until it is started. The
     * value is null when the extra is missing or is not a ShareEnterGroupBO.
     */
    private final Lazy<ShareEnterGroupBO> shareData;

    public ShareEnterGroupActivity() {
        super();
        shareData = LazyKt.lazy(() -> {
            Serializable serializableExtra = getIntent().getSerializableExtra("SHARE_ENTER_GROUP_DATA");
            return serializableExtra instanceof ShareEnterGroupBO ? (ShareEnterGroupBO) serializableExtra : null;
        });
    }

    /** Releases this screen's popup code, so the next queued popup can show. */
    public void releaseHelper() {
        IdProvider.Defaults.addIdToSet(this);
    }

    /**
     * The first call reads the intent; later calls return the same cached object or null.
     */
    public final ShareEnterGroupBO getShareData() {
        return shareData.getValue();
    }

    @Override
    public void finish() {
        // Per Android rules, overridePendingTransition must follow finish for this exit animation
        // to replace the default one.
        super.finish();
        releaseHelper();
        overridePendingTransition(R.anim.activity_right_in, R.anim.alpha_out);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_share_enter_group;
    }

    @Override
    protected void initEnv() {
        ImmersionBar.with(this).statusBarDarkFont(false).init();
    }

    @Override
    protected void initView() {
        // The presenter is called even when the share data is null.
        ShareEnterGroupPresenter presenter = getPresenter();
        if (presenter != null) {
            presenter.onShareResult(getShareData());
        }
        ShareEnterGroupBO data = getShareData();
        Boolean hasTeamSuffix;
        String userName;
        // hasTeamSuffix stays null when the data or its user name is missing. The contains check
        // is case-sensitive.
        if (data != null && (userName = data.getUserName()) != null) {
            String teamSuffix = MainApplication.Companion.getApplication().getString(R.string.str_the_sisterhood_team);
            hasTeamSuffix = StringsKt.contains(userName, teamSuffix, false);
        } else {
            hasTeamSuffix = null;
        }
        // Show the inviter's name without the team suffix
        String displayName;
        // areEqual accepts the null Boolean. checkNotNull cannot fail here, because TRUE is only
        // set when the data exists. replace removes every case-sensitive occurrence, so a name of
        // "Amy" followed by the team string shows as "Amy".
        if (Intrinsics.areEqual(hasTeamSuffix, Boolean.TRUE)) {
            ShareEnterGroupBO current = getShareData();
            Intrinsics.checkNotNull(current);
            String currentUserName = current.getUserName();
            String teamSuffix = MainApplication.Companion.getApplication().getString(R.string.str_the_sisterhood_team);
            displayName = StringsKt.replace(currentUserName, teamSuffix, "", false);
        } else {
            ShareEnterGroupBO current = getShareData();
            displayName = current == null ? null : current.getUserName();
        }
        TextView nameView = (TextView) findViewById(R.id.tv_name);
        // A null displayName is formatted as the text "null".
        nameView.setText(MainApplication.Companion.getApplication()
                .getString(R.string.str_invite_to_sister_group, displayName));
        MainApplication application = MainApplication.Companion.getApplication();
        ShareEnterGroupBO current = getShareData();
        ImageLoader.INSTANCE.loadImage(application, current != null ? current.getAvatar() : null,
                (RCImageView) findViewById(R.id.iv_group_avatar));
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void afterInit() {
        ((ConstraintLayout) findViewById(R.id.root_view)).setOnTouchListener((view, event) -> {
            // This may run for every event of one gesture. Returning false leaves the event
            // unconsumed.
            if (!(view instanceof BLConstraintLayout) && !(view instanceof ImageView)) {
                finish();
            }
            return false;
        });
        BLTextView enterView = (BLTextView) findViewById(R.id.tv_enter);
        ClickUtils.INSTANCE.setOnClick(enterView, it -> {
            ShareEnterGroupPresenter presenter = getPresenter();
            if (presenter != null) {
                ShareEnterGroupBO data = getShareData();
                // A group ID of 42 becomes "42". With no data, String.valueOf of a null Integer
                // gives "null". The team ID falls back to "" when it is absent.
                String groupId = String.valueOf(data == null ? null : Integer.valueOf(data.getGroupID()));
                ShareEnterGroupBO current = getShareData();
                String teamId = "";
                if (current != null) {
                    String teamID = current.getTeamID();
                    if (teamID != null) {
                        teamId = teamID;
                    }
                }
                presenter.addSisterGroup(groupId, teamId);
            }
            return Unit.INSTANCE;
        });
        ImageView cancelView = (ImageView) findViewById(R.id.iv_cancel);
        ClickUtils.INSTANCE.setOnClick(cancelView, it -> {
            finish();
            return Unit.INSTANCE;
        });
    }

    @Override
    protected ShareEnterGroupPresenter createPresenter() {
        return new ShareEnterGroupPresenter();
    }

    @Override
    public Integer getId() {
        // Fixed id that releaseHelper adds to the IdProvider set.
        return 1010;
    }

    public static final class Launcher {

        private Launcher() {
            super();
        }

        /**
         * shareData goes in through the Serializable extra overload, under the same key the lazy
         * reader looks up.
         */
        public final void start(Context context, ShareEnterGroupBO shareData) {
            Intent intent = new Intent(context, ShareEnterGroupActivity.class);
            intent.putExtra("SHARE_ENTER_GROUP_DATA", shareData);
            context.startActivity(intent);
        }
    }
}
