/*
 * Announces a new version and lets the user start downloading it. initView shows a fixed title and
 * the description from the "KEY_NEW_VERSION_DES" extra, and wires the close and update-now
 * buttons. initData sets isForced when AppUpdater's importance is "fatal" and hides the close
 * icon. isForced is read when either button is tapped and when back is pressed, so the flag blocks
 * closing. It also keeps the dialog showing "downloading" after the download starts.
 */
package com.sellelin.destiny.module.version;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.sellelin.destiny.R;
import com.sellelin.destiny.base.BaseActivity;
import com.sellelin.destiny.base.MainApplication;
import com.sellelin.destiny.helper.bean.VersionInfoBean;
import com.sellelin.destiny.module.userhome.activity.SettingActivity;
import com.noober.background.view.BLTextView;
import com.ixveno.baselibrary.common.ClickUtils;

import app.resources.ViewIds;
import app.helper.AppUpdater;
import app.helper.UserRepository;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;

@Metadata
public final class NewVersionDialogActivity extends BaseActivity<NewVersionDialogPresenter> {
    /**
     * Stays false unless initData finds a fatal importance, and is never cleared after that.
     */
    private boolean isForced;
    /**
     * Never null: a missing extra leaves it as an empty string.
     */
    private String versionDescription = "";

    /**
     * Static accessor that gives the anonymous click listener access to the private flag.
     */
    public static final boolean isForcedUpdate(NewVersionDialogActivity newVersionDialogActivity) {
        return newVersionDialogActivity.isForced;
    }

    @Override
    protected void initEnv() {
        ImmersionBar.with(this).init();
    }

    @Override
    protected NewVersionDialogPresenter createPresenter() {
        return new NewVersionDialogPresenter();
    }

    @Override
    public void finish() {
        super.finish();
        // The first animation is for the screen being returned to; this activity fades out.
        overridePendingTransition(R.anim.activity_right_in, R.anim.alpha_out);
    }

    @Override
    protected void initData() {
        AppUpdater updater = AppUpdater.INSTANCE;
        if (updater.getVersionInfo() != null) {
            VersionInfoBean versionInfo = updater.getVersionInfo();
            // A fatal update cannot be closed
            if (StringsKt.equals("fatal", versionInfo == null ? null : versionInfo.getImportance(), true)) {
                isForced = true;
                ((ImageView) findViewById(ViewIds.iv_update_close)).setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void initView() {
        String stringExtra = getIntent().getStringExtra("KEY_NEW_VERSION_DES");
        // A missing extra becomes "", so the describe view never receives null.
        versionDescription = stringExtra == null ? "" : stringExtra;
        TextView tv_update_title = (TextView) findViewById(ViewIds.tv_update_title);
        tv_update_title.setText(MainApplication.companion.getInstance().getString(R.string.str_sneak_peek));
        TextView tv_describe = (TextView) findViewById(ViewIds.tv_describe);
        tv_describe.setText(versionDescription);

        // Close goes through onBackPressed, so a forced update also ignores it when the icon is
        // visible.
        ClickUtils.INSTANCE.setClickListener((ImageView) findViewById(ViewIds.iv_update_close), new Function1<View, Unit>() {
            @Override
            public Unit invoke(View view) {
                onClick(view);
                return Unit.INSTANCE;
            }

            public final void onClick(View it) {
                onBackPressed();
            }
        });

        ClickUtils.INSTANCE.setClickListener((BLTextView) findViewById(ViewIds.tv_update_now), new Function1<View, Unit>() {
            @Override
            public Unit invoke(View view) {
                onClick(view);
                return Unit.INSTANCE;
            }

            public final void onClick(View it) {
                // With no connection, the user only sees a toast; no download starts and the
                // dialog stays.
                if (!NetworkUtils.isConnected()) {
                    ToastUtils.showShort(R.string.str_tips_not_net);
                    return;
                }
                AppUpdater.INSTANCE.startDownload();
                // Logged-in users also get the settings screen opened on top of this dialog.
                if (UserRepository.INSTANCE.isLoggedIn()) {
                    SettingActivity.Companion.start(NewVersionDialogActivity.this);
                }
                // A forced update keeps the dialog open and shows the download state
                if (isForcedUpdate(NewVersionDialogActivity.this)) {
                    ((BLTextView) findViewById(ViewIds.tv_update_now)).setText(MainApplication.companion.getInstance().getString(R.string.str_downloading));
                } else {
                    finish();
                }
            }
        });
    }


    @Override
    public void onBackPressed() {
        // When forced, back does nothing at all. Otherwise AppUpdater is dismissed before the
        // activity closes.
        if (!isForced) {
            AppUpdater.INSTANCE.dismiss();
            super.onBackPressed();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_new_version_dialog;
    }
}
