/*
 * Wraps opening this app's system detail-settings page as a no-argument Kotlin function, which
 * CameraHelper's permission-denied popup uses as its settings action. invoke runs it and returns
 * Unit.
 */
package app.auth.photo;

import com.blankj.utilcode.util.PermissionUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class LaunchSettingsAction extends Lambda implements Function0 {
    public static final LaunchSettingsAction INSTANCE = new LaunchSettingsAction();

    LaunchSettingsAction() {
        super(0);
    }

    public final void launchSettings() {
        PermissionUtils.launchAppDetailsSettings();
    }

    @Override
    public Object invoke() {
        launchSettings();
        return Unit.INSTANCE;
    }
}
