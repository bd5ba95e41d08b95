package app.common.core.media.resource

import app.helper.ConfigHelper

/**
 * Fetches the media the main screen plays ahead of use: the gift catalogue, whose animations
 * ConfigHelper.requestGiftInfo downloads into StoragePaths.GIFT_RESOURCE_DOWNLOAD_DIR.
 */
class ResourcePreloader private constructor() {

    fun preload() {
        ConfigHelper.requestGiftInfo()
    }

    companion object {
        @get:JvmName("lazyInstance")
        private val instance by lazy { ResourcePreloader() }

        fun getInstance(): ResourcePreloader = instance
    }
}
