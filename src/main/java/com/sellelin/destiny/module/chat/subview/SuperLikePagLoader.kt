/*
 * Supplies the super-like PAG animation, loaded from the application's assets, through one shared
 * instance.
 */
package com.sellelin.destiny.module.chat.subview

import com.sellelin.destiny.base.MainApplication
import org.libpag.PAGFile

/**
 * Loads the super-like PAG animation file from assets.
 */
internal class SuperLikePagLoader private constructor() : () -> PAGFile {
    override fun invoke(): PAGFile {
        // Each call loads the asset again, and this class keeps no result.
        return PAGFile.Load(MainApplication.application.assets, "pag_chat_super_like.pag")
    }

    companion object {
        val instance = SuperLikePagLoader()
    }
}
