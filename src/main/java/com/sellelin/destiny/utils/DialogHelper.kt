package com.sellelin.destiny.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import androidx.core.content.FileProvider
import app.helper.UserRepository
import java.io.File

/**
 * Sharing to the social apps (WeChat friends "WEIXIN" and moments "MOMENT", "QQ", "WEIBO") through
 * the system share sheet of the platform's own app, so no platform SDK is involved: a platform is
 * available when its app is installed, and the register / activity-result / release calls have
 * nothing to hand on. init, setup and build all return this helper ready for use.
 */
class DialogHelper {

    fun init(): DialogHelper = this

    fun setup(): DialogHelper = this

    fun build(): DialogHelper = this

    fun register(activity: Activity) {}

    fun attach(activity: Activity) {}

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?, activity: Activity) {}

    fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?, activity: Activity) {}

    fun unregister(activity: Activity) {}

    fun release(activity: Activity) {}

    /** True when the platform's app is on the device. An unknown platform is never installed. */
    fun isAppInstalled(platform: String, context: Context): Boolean {
        val packageName = packageOf(platform) ?: return false
        return try {
            context.packageManager.getPackageInfo(packageName, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    fun isPlatformInstalled(platform: String, context: Context): Boolean = isAppInstalled(platform, context)

    /**
     * Hands the image file to the platform's app; onShared runs once the share screen has been
     * opened. Nothing happens for a missing file or an app that is not installed.
     */
    fun shareToPlatform(activity: Activity, imagePath: String?, platform: String, onShared: () -> Unit) {
        val packageName = packageOf(platform) ?: return
        if (imagePath.isNullOrEmpty() || !File(imagePath).exists() || !isAppInstalled(platform, activity)) {
            return
        }
        val uri: Uri = FileProvider.getUriForFile(activity, activity.packageName + ".fileprovider", File(imagePath))
        val intent = Intent(Intent.ACTION_SEND).apply {
            type = "image/*"
            putExtra(Intent.EXTRA_STREAM, uri)
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            setPackage(packageName)
        }
        activity.startActivity(intent)
        onShared()
    }

    /**
     * The link a room share opens: webUrl with shareType, roomID, creatorUserID and the sharing
     * user's userID added, e.g. "…?shareType=11&roomID=7&creatorUserID=42&userID=9".
     */
    fun buildShareUrl(webUrl: String, roomId: String?, creatorUserId: String?, shareType: Int): String {
        val separator = if (webUrl.contains('?')) "&" else "?"
        return webUrl + separator + "shareType=" + shareType + "&roomID=" + (roomId ?: "") +
            "&creatorUserID=" + (creatorUserId ?: "") + "&userID=" + UserRepository.getUserId()
    }

    private fun packageOf(platform: String): String? = when (platform) {
        "WEIXIN", "MOMENT" -> "com.tencent.mm"
        "QQ" -> "com.tencent.mobileqq"
        "WEIBO" -> "com.sina.weibo"
        else -> null
    }
}
