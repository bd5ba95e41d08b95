package app.config

import android.content.pm.PackageManager
import com.sellelin.destiny.base.MainApplication

/**
 * The store channel this build was made for: the application's "CHANNEL" meta-data, "" when the
 * build names none. LoginEntryActivity and ContentInfoBO compare it to tell builds apart.
 */
object ChannelProvider {

    private const val META_CHANNEL = "CHANNEL"

    @JvmField
    val instance: ChannelProvider = this

    val channel: String by lazy {
        val app = MainApplication.getInstance()
        try {
            val info = app.packageManager.getApplicationInfo(app.packageName, PackageManager.GET_META_DATA)
            info.metaData?.get(META_CHANNEL)?.toString() ?: ""
        } catch (e: PackageManager.NameNotFoundException) {
            ""
        }
    }
}
