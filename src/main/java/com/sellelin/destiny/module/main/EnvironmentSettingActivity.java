/*
 * Lets the user pick a server environment and stores the choice under "kv_dev_build_type" in MMKV,
 * then finishes and relaunches the app. initView labels the current AppConfig build type, and the
 * OK button reads the checked radio button and maps it to a build-type string.
 */
package com.sellelin.destiny.module.main;

import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.sellelin.destiny.R;
import com.sellelin.destiny.base.BaseActivity;
import com.sellelin.destiny.base.MainApplication;
import com.tencent.mmkv.MMKV;

import app.resources.ViewIds;
import app.config.AppConfig;
import app.event.MmkvProvider;

public final class EnvironmentSettingActivity extends BaseActivity<EnvironmentSettingPresenter> {

    public EnvironmentSettingActivity() {
        super();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_environment_setting;
    }

    @Override
    protected void initView() {
        String buildType = AppConfig.Companion.getBuildType();
        String string;
        // "csf", "gray" and "zsf" get their own labels; any other build type shows the
        // release-pack label.
        switch (buildType) {
            case "csf":
                string = MainApplication.Companion.getApplication().getString(R.string.str_test_server);
                break;
            case "gray":
                string = MainApplication.Companion.getApplication().getString(R.string.str_gray_release);
                break;
            case "zsf":
                string = MainApplication.Companion.getApplication().getString(R.string.str_official_server);
                break;
            default:
                string = MainApplication.Companion.getApplication().getString(R.string.str_release_pack);
                break;
        }
        ((TextView) findViewById(ViewIds.tv_current)).setText(String.valueOf(string));
    }

    @Override
    protected void initData() {
        ((Button) findViewById(ViewIds.btn_ok)).setOnClickListener(view -> onConfirmClicked(view));
    }

    private void onConfirmClicked(View v) {
        int radioGroup = ViewIds.radioGroup;
        // -1 means no button is checked: a toast is shown and nothing is saved or relaunched.
        if (((RadioGroup) findViewById(radioGroup)).getCheckedRadioButtonId() == -1) {
            ToastUtils.showLong(MainApplication.Companion.getApplication().getString(R.string.str_select_an_environment));
            return;
        }
        String buildType;
        // Any checked id other than the three listed buttons saves "publish".
        switch (((RadioGroup) findViewById(radioGroup)).getCheckedRadioButtonId()) {
            case R.id.btn_csf:
                buildType = "csf";
                break;
            case R.id.btn_gray:
                buildType = "gray";
                break;
            case R.id.btn_zsf:
                buildType = "zsf";
                break;
            default:
                buildType = "publish";
                break;
        }
        MMKV mmkv = MmkvProvider.instance.getMmkv();
        // If MMKV is unavailable nothing is written, but the activity still finishes and
        // relaunches.
        if (mmkv != null) {
            mmkv.encode("kv_dev_build_type", buildType);
        }
        finish();
        // 切换环境后重启应用
        com.blankj.utilcode.util.AppUtils.relaunchApp(true);
    }

    @Override
    protected EnvironmentSettingPresenter createPresenter() {
        return new EnvironmentSettingPresenter();
    }
}
