package com.sellelin.destiny.module.chat.subview

import com.blankj.utilcode.util.BusUtils
import com.sellelin.destiny.module.chat.bean.EvaluationBO

/**
 * Posts the "show live info" bus event when there is a live session,
 * otherwise shows the evaluation directly if the call is connected.
 */
internal class LiveInfoEventRunner(
    private val hasLive: Boolean,
    private val view: ChatSubView,
    private val evaluationBO: EvaluationBO
) : () -> Unit {

    override fun invoke() {
        run()
    }

    fun run() {
        if (hasLive) {
            // Posting defers the connection check until the message runs, not when this is
            // invoked.
            view.post {
                showLiveInfo(view, evaluationBO)
            }
        } else if (view.isCallConnected()) {
            // With no live session and no connected call, nothing happens.
            view.showEvaluationPopup(evaluationBO)
        }
    }

    private companion object {
        fun showLiveInfo(view: ChatSubView, evaluationBO: EvaluationBO) {
            if (view.isCallConnected()) {
                // Only a connected call sends the evaluation along with the live info event.
                BusUtils.post("EVENT_SHOW_LIVE_INFO_ALTER_AND_EVALUATION", evaluationBO)
            } else {
                BusUtils.post("EVENT_SHOW_LIVE_INFO_ALTER")
            }
        }
    }
}
