/*
 * Keeps the soft keyboard height across sessions: the confirmed height is written to MMKV and read
 * back later, and the other panel callbacks do nothing.
 */
package com.sellelin.destiny.module.girlfriend.view

import com.sellelin.destiny.utils.MmkvStore
import com.netease.nim.uikit.business.session.module.input.InputPanel

class InputPanelListener internal constructor() : InputPanel.OnInputPanelListener {
    override fun onInputPanelCollapse() {}

    override fun onPanelShow(showing: Boolean) {}

    override fun onSendVisibility(visibility: Boolean) {}

    override fun getSoftInputHeight(): Int {
        // The same string is passed twice here and in onSoftInputHeightOk; the two calls must stay
        // in step, or the read misses the stored value and yields 0.
        return MmkvStore.getInt("SP_SOFT_INPUT_HEIGHT", "SP_SOFT_INPUT_HEIGHT", 0)
    }

    override fun onSoftInputHeightChange(height: Int) {}

    override fun onSoftInputHeightOk(height: Int) {
        MmkvStore.putInt("SP_SOFT_INPUT_HEIGHT", "SP_SOFT_INPUT_HEIGHT", height)
    }

    override fun getMoreViewHeight(): Int {
        return 0
    }
}
