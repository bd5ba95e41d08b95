package app.helper

import com.blankj.utilcode.util.FileUtils
import com.sellelin.destiny.helper.bean.AvatarConfig
import com.sellelin.destiny.utils.MmkvStore
import com.sellelin.destiny.utils.StoragePaths

/**
 * The wealth-level look of avatars from the server configuration: the level colours, and the
 * level animations, which are downloaded into StoragePaths.WEALTH_LEVEL_RESOURCE_DOWNLOAD_DIR under
 * their file names (where StatusAnimationImageView reads them).
 */
object AvatarConfigHelper {

    @JvmField
    val instance: AvatarConfigHelper = this

    private const val KEY = "MMKV_AVATAR_CONFIG"

    fun saveAvatarConfig(config: AvatarConfig?) {
        config ?: return
        MmkvStore.putObject(KEY, KEY, config)
    }

    fun downloadLevelResources(config: AvatarConfig?) {
        config?.levelResource?.forEach {
            val url = it.svagUrl
            if (url.isNotEmpty()) {
                DownloadManager.INSTANCE.download(url, StoragePaths.WEALTH_LEVEL_RESOURCE_DOWNLOAD_DIR, null, 0,
                    FileUtils.getFileName(url), null)
            }
        }
    }

    /** The colour of a wealth level ("" when the configuration has none). */
    fun getLevelColor(level: Int): String {
        val config = MmkvStore.getObject<AvatarConfig>(KEY, KEY) ?: return ""
        return config.levelResource?.firstOrNull { it.level == level }?.color ?: ""
    }
}
