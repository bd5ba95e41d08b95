package app.shared.core.panel.recharge

/**
 * Where the running recharge was started, so that the screen that asked for it can tell the
 * user once the roses are in (1008 and 1015 video date, 1013 remove blur, 1014 super like; 0
 * none).
 */
object RechargeSource {
    var currentSource = 0
}
