package app.helper

import android.content.Intent
import app.download.filter.CodeSet
import app.net.ApiClient
import app.net.ApiErrorHandler
import app.net2.NetRequestHelper
import androidx.core.content.FileProvider
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.AppUtils
import com.ixveno.baselibrary.common.TBaseApplication
import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.core.cause.EndCause
import com.liulishuo.okdownload.core.cause.ResumeFailedCause
import com.liulishuo.okdownload.core.listener.DownloadListener1
import com.liulishuo.okdownload.core.listener.assist.Listener1Assist
import com.sellelin.destiny.helper.bean.VersionInfoBean
import com.sellelin.destiny.module.userhome.activity.SettingActivity
import com.sellelin.destiny.module.version.DownloadFinishDialogActivity
import com.sellelin.destiny.module.version.NewVersionDialogActivity
import com.sellelin.destiny.utils.StoragePaths
import com.tencent.mmkv.MMKV
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

/**
 * The app's own APK update. versionInfo is the newest version the server named (system/version-info).
 *
 * - checkUpdate: asks the server; a version newer than the installed one opens
 *   NewVersionDialogActivity (description in "KEY_NEW_VERSION_DES"), unless the user closed that
 *   dialog for this version in this process (dismiss); onChecked gets the known version either way.
 * - startDownload: downloads versionInfo.apkPath through DownloadManager into StoragePaths.tmpDir
 *   as "destiny_<versioncode>.apk". Progress, failure and success go to a SettingActivity on top.
 *   When done, the file path and version code are kept in the default MMKV ("kv_apk_download_path",
 *   "kv_apk_version_code") and ACTION_INSTALL_NEW_VERSION is broadcast, which InstallReceiver turns
 *   into installNewVersion: DownloadFinishDialogActivity asks the user to install.
 * - startInstall / installApk: hand the downloaded APK to the system installer.
 */
object AppUpdater {

    @JvmField
    val instance: AppUpdater = this

    private var versionInfo: VersionInfoBean? = null
    private var dismissedVersion = 0
    private var downloadTask: DownloadTask? = null

    fun getVersionInfo(): VersionInfoBean? = versionInfo

    fun getNewVersionInfo(): VersionInfoBean? = versionInfo

    fun checkUpdate(onChecked: ((VersionInfoBean?) -> Unit)? = null) {
        NetRequestHelper.requestData(CoroutineScope(Job() + Dispatchers.IO), {
            ApiClient.apiService.getVersionInfo(ApiClient.buildRequestBody(HashMap<String, Any>()))
        }, { info ->
            versionInfo = info
            offerUpdate(onChecked)
        }, object : ApiErrorHandler() {
            override fun showErrorToast(code: Int, msg: String?, data: Any?) {
                offerUpdate(onChecked)
            }
        })
    }

    private fun offerUpdate(onChecked: ((VersionInfoBean?) -> Unit)?) {
        val info = versionInfo
        if (info != null && info.versioncode != dismissedVersion && info.versioncode > AppUtils.getAppVersionCode()) {
            val app = TBaseApplication.getApplication()
            val intent = Intent(app, NewVersionDialogActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.putExtra("KEY_NEW_VERSION_DES", info.description ?: "")
            app.startActivity(intent)
        } else {
            // No dialog: the main screen's popup queue goes on past the update slot (1001).
            CodeSet.getCodes().removeTag(1001, true)
        }
        onChecked?.invoke(info)
    }

    /** The user closed the new-version dialog: this version is not offered again in this process. */
    fun dismiss() {
        dismissedVersion = versionInfo?.versioncode ?: 0
        CodeSet.getCodes().removeTag(1001, true)
    }

    fun startDownload() {
        val info = versionInfo ?: return
        val url = info.apkPath
        if (url.isNullOrEmpty()) {
            return
        }
        DownloadManager.INSTANCE.download(url, StoragePaths.tmpDir, null, 0, "destiny_${info.versioncode}.apk",
            object : DownloadListener1() {
                override fun taskStart(task: DownloadTask, model: Listener1Assist.Listener1Model) {
                    downloadTask = task
                }

                override fun retry(task: DownloadTask, cause: ResumeFailedCause) {}

                override fun connected(task: DownloadTask, blockCount: Int, currentOffset: Long, totalLength: Long) {}

                override fun progress(task: DownloadTask, currentOffset: Long, totalLength: Long) {
                    val percent = if (totalLength > 0) (currentOffset * 100 / totalLength).toInt() else 0
                    (ActivityUtils.getTopActivity() as? SettingActivity)?.onNewVersionDownloadProgressChange(percent)
                }

                override fun taskEnd(task: DownloadTask, cause: EndCause, realCause: Exception?, model: Listener1Assist.Listener1Model) {
                    downloadTask = null
                    val setting = ActivityUtils.getTopActivity() as? SettingActivity
                    val file = task.file
                    if (cause != EndCause.COMPLETED || file == null) {
                        setting?.onNewVersionDownloadProgressFail()
                        return
                    }
                    MMKV.defaultMMKV()?.encode("kv_apk_download_path", file.absolutePath)
                    MMKV.defaultMMKV()?.encode("kv_apk_version_code", info.versioncode)
                    setting?.onNewVersionDownloadProgressSuccess()
                    val app = TBaseApplication.getApplication()
                    app.sendBroadcast(Intent("ACTION_INSTALL_NEW_VERSION").setPackage(app.packageName))
                }
            })
    }

    fun cancelDownload() {
        downloadTask?.cancel()
        downloadTask = null
    }

    /** The download is done: DownloadFinishDialogActivity asks the user to install it. */
    fun installNewVersion() {
        val app = TBaseApplication.getApplication()
        val intent = Intent(app, DownloadFinishDialogActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        app.startActivity(intent)
    }

    /** Hands the downloaded APK to the system installer; nothing happens without a download. */
    fun startInstall() {
        val path = MMKV.defaultMMKV()?.decodeString("kv_apk_download_path", "")
        if (path.isNullOrEmpty() || !File(path).exists()) {
            return
        }
        val app = TBaseApplication.getApplication()
        val uri = FileProvider.getUriForFile(app, app.packageName + ".fileprovider", File(path))
        val intent = Intent(Intent.ACTION_VIEW)
        intent.setDataAndType(uri, "application/vnd.android.package-archive")
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION)
        app.startActivity(intent)
    }

    fun installApk() {
        startInstall()
    }
}
