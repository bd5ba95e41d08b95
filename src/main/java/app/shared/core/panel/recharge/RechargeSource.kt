package app.shared.core.panel.recharge

import com.sellelin.destiny.module.mine.activity.ChargeActivity

/**
 * Where the running recharge was started, so that the screen that asked for it can tell the
 * user once the roses are in (1008 and 1015 video date, 1013 remove blur, 1014 super like; 0
 * none).
 */
object RechargeSource {
    var currentSource = 0

    /** The action of a "recharge" tip: remembers the source and opens the charge page. */
    fun createRechargeAction(source: Int): () -> Unit = {
        currentSource = source
        ChargeActivity.Companion.start(null, source.toString())
    }
}
