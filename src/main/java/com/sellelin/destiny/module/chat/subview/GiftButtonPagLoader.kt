/*
 * Supplies the gift-button PAG animation, loaded from the application's assets, through one shared
 * instance.
 */
package com.sellelin.destiny.module.chat.subview

import com.sellelin.destiny.base.MainApplication
import org.libpag.PAGFile

/**
 * Loads the gift-button animation PAGFile from assets.
 */
internal class GiftButtonPagLoader private constructor() : () -> PAGFile {
    override fun invoke(): PAGFile {
        // Each call loads the asset again, and this class keeps no result.
        return PAGFile.Load(MainApplication.application.assets, "room_gift_btn.pag")
    }

    companion object {
        val instance = GiftButtonPagLoader()
    }
}
