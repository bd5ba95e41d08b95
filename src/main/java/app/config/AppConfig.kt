package app.config

import android.text.TextUtils
import android.view.View
import app.event.MmkvProvider
import java.util.Locale

/**
 * App-wide settings: the server environment chosen in EnvironmentSettingActivity and the layout
 * direction.
 */
class AppConfig {
    companion object {
        const val KEY_BUILD_TYPE = "kv_dev_build_type"
        const val BUILD_TYPE_PUBLISH = "publish"

        /** "csf" (test), "gray", "zsf" (official) or "publish", as EnvironmentSettingActivity saved it. */
        fun getBuildType(): String =
            MmkvProvider.instance.mmkv?.decodeString(KEY_BUILD_TYPE, BUILD_TYPE_PUBLISH) ?: BUILD_TYPE_PUBLISH

        /** Whether the current locale lays text out right to left. */
        fun isRtlLayout(): Boolean =
            TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL
    }
}
