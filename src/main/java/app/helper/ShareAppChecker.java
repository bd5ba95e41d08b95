package app.helper;

import android.app.Activity;
import android.content.Intent;

import com.blankj.utilcode.util.ToastUtils;
import com.sellelin.destiny.R;

/**
 * Opens another app by its package (WeChat, where the user pastes an id copied just before). When
 * the app is not on the device the user is told so and nothing else happens.
 */
public final class ShareAppChecker {
    public static final ShareAppChecker instance = new ShareAppChecker();

    private static final String WECHAT_PACKAGE = "com.tencent.mm";

    private ShareAppChecker() {
    }

    public String getWechatPackage() {
        return WECHAT_PACKAGE;
    }

    public void openApp(String packageName, Activity activity) {
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            if (WECHAT_PACKAGE.equals(packageName)) {
                ToastUtils.showShort(R.string.str_share_user_info_not_install_WEIXIN);
            }
            return;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }
}
