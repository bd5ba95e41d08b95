/*
 * Shows a dialog after an update package has downloaded and offers to install it. initView hides
 * the title, fills the content and right-action labels, and wires both action buttons. When
 * AppUpdater's version info has importance "fatal" (case-insensitive), it hides the left action
 * and its divider, and onBackPressed ignores back. The left action calls installPackage and then
 * closes the dialog. The right action asks AppUpdater to start the install, calls installPackage,
 * and leaves the dialog open. The static launcher opens the dialog from any Context.
 */
package com.sellelin.destiny.module.version;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.sellelin.destiny.R;
import com.sellelin.destiny.base.BaseActivity;
import com.sellelin.destiny.base.MainApplication;
import com.sellelin.destiny.helper.bean.VersionInfoBean;
import com.ixveno.baselibrary.common.ClickUtils;

import app.resources.ViewIds;
import app.helper.AppUpdater;
import app.download.filter.IdProvider;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.text.StringsKt;

@Metadata
public final class DownloadFinishDialogActivity extends BaseActivity<NewVersionDialogPresenter> implements IdProvider {
    /**
     * Single shared launcher, built through the marker constructor because the no-argument
     * constructor is private.
     */
    public static final DownloadFinishLauncher launcher = new DownloadFinishLauncher(null);

    @Override
    protected void initEnv() {
        ImmersionBar.with(this).init();
    }

    @Override
    public Integer getId() {
        // Fixed id this activity reports as an IdProvider; installPackage hands the activity
        // itself to the IdProvider helper.
        return 1001;

    }

    @Override
    protected NewVersionDialogPresenter createPresenter() {
        return new NewVersionDialogPresenter();
    }

    /**
     * Both action buttons call this, so the IdProvider helper runs on either choice.
     */
    public void installPackage() {
        IdProvider.Defaults.addIdToSet(this);
    }


    @Override
    public void finish() {
        super.finish();
        // No enter animation (0) and a fade-out exit, applied on every close path, including the
        // left action and back.
        overridePendingTransition(0, R.anim.alpha_out);
    }

    @Override
    @SuppressLint({"SetTextI18n"})
    protected void initView() {
        // Only the content text and the action row stay visible.
        TextView tv_title = (TextView) findViewById(ViewIds.tv_title);
        tv_title.setVisibility(View.GONE);
        TextView tv_content = (TextView) findViewById(ViewIds.tv_content);
        tv_content.setText(MainApplication.companion.getInstance().getString(R.string.str_update_patch_downloaded));
        TextView tv_right_action = (TextView) findViewById(ViewIds.tv_right_action);
        tv_right_action.setText(MainApplication.companion.getInstance().getString(R.string.str_install));

        // The listener is attached before the fatal check, so it still exists if that check later
        // hides the button.
        ClickUtils.INSTANCE.setClickListener((TextView) findViewById(ViewIds.tv_left_action), new Function1<View, Unit>() {
            @Override
            public Unit invoke(View view) {
                onClick(view);
                return Unit.INSTANCE;
            }

            public final void onClick(View it) {
                installPackage();
                finish();
            }
        });

        AppUpdater updater = AppUpdater.INSTANCE;
        // Without version info the update is treated as not fatal, and both actions stay shown.
        if (updater.getVersionInfo() != null) {
            VersionInfoBean versionInfo = updater.getVersionInfo();
            // A fatal update cannot be skipped, so the cancel action is hidden
            if (StringsKt.equals("fatal", versionInfo == null ? null : versionInfo.getImportance(), true)) {
                TextView tv_left_action = (TextView) findViewById(ViewIds.tv_left_action);
                tv_left_action.setVisibility(View.GONE);
                View line_ver = findViewById(ViewIds.line_ver);
                line_ver.setVisibility(View.GONE);

            }
        }
        // Does not call finish, so the dialog stays up while AppUpdater handles the install.
        ClickUtils.INSTANCE.setClickListener((TextView) findViewById(ViewIds.tv_right_action), new Function1<View, Unit>() {
            @Override
            public Unit invoke(View view) {
                onClick(view);
                return Unit.INSTANCE;
            }

            public final void onClick(View it) {
                AppUpdater.INSTANCE.startInstall();
                installPackage();
             }
        });
    }


    @Override
    public void onBackPressed() {
        // Uses the same fatal test as initView; a null importance never matches, so back then
        // closes normally.
        AppUpdater updater = AppUpdater.INSTANCE;
        if (updater.getVersionInfo() != null) {
            VersionInfoBean versionInfo = updater.getVersionInfo();
            // Back is ignored while a fatal update is pending
            if (StringsKt.equals("fatal", versionInfo == null ? null : versionInfo.getImportance(), true)) {
                return;
            }
        }
        super.onBackPressed();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_update_install_dialog;
    }


    /**
     * Nothing to load; all setup happens in initView.
     */
    @Override
    protected void initData() {
    }


    @Metadata
    public static final class DownloadFinishLauncher {
        private DownloadFinishLauncher() {
        }

        /**
         * FLAG_ACTIVITY_NEW_TASK lets callers pass a non-Activity context such as the application;
         * Android rejects such a start without it.
         */
        public final void start(Context context) {
            Intent intent = new Intent(context, DownloadFinishDialogActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Unit unit = Unit.INSTANCE;
            context.startActivity(intent);
        }

        /**
         * Public entry to the private constructor, used only to build the static launcher.
         */
        public DownloadFinishLauncher(DefaultConstructorMarker marker) {
            this();
        }
    }


}
