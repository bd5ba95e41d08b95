/*
 * Loads the KTV room background PAG animation from the assets pag folder on each call.
 */
package com.sellelin.destiny.module.girlfriend.view

import com.sellelin.destiny.base.MainApplication
import org.libpag.PAGFile

internal object KtvBackgroundPagLoader : () -> PAGFile {
    override fun invoke(): PAGFile =
        PAGFile.Load(MainApplication.getContext().assets, "pag/room_ktv_bg.pag")
}
