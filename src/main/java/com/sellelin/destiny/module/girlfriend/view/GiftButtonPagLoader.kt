/*
 * Loads the gift button PAG animation from the application's assets each time it is invoked.
 */
package com.sellelin.destiny.module.girlfriend.view

import com.sellelin.destiny.base.MainApplication
import org.libpag.PAGFile

internal object GiftButtonPagLoader : () -> PAGFile {
    override fun invoke(): PAGFile =
        PAGFile.Load(MainApplication.getContext().assets, "room_gift_btn.pag")
}
