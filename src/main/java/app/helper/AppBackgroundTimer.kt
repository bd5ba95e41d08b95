/*
 * Sends a timer report to the server through TimerApi, and repeats that report every five minutes
 * on a java.util.Timer between start and stop. The timer and its task are kept in two fields so
 * that stop can cancel both and reset them to null.
 */
package app.helper

import app.message.api.TimerApi
import app.net.ApiClient
import app.net.ApiErrorHandler
import app.net2.NetRequestHelper
import java.util.HashMap
import java.util.Timer
import java.util.TimerTask
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

object AppBackgroundTimer {

    @JvmField
    val instance: AppBackgroundTimer = this

    private var timer: Timer? = null
    private var timerTask: TimerTask? = null


    //上报
    fun report(type: Int, autoSwitch: Int) {
        // Without this check nothing is sent, and that holds for direct calls and for every timer
        // tick.
        if (!UserRepository.isEditInfo()) {
            return
        }
        HashMap<String, Any>().apply {
            put("type", type)
            put("autoSwitch", autoSwitch)
        }.also {
            NetRequestHelper.requestData(
                CoroutineScope(SupervisorJob() + Dispatchers.IO),
                {
                    ApiClient.instance.createService(TimerApi::class.java)
                        .report(ApiClient.instance.buildRequestBody(it))
                },
                {},
                object : ApiErrorHandler() {
                    // Failures show no toast and the empty success block ignores the reply, so
                    // reporting is silent.
                    override fun showErrorToast(code: Int, message: String?, data: Any?) {}
                }
            )
        }
    }

    //启动
    fun start() {
        timerTask = object : TimerTask() {
            override fun run() {
                report(2, 0)
            }
        }
        Timer().apply {
            // The first run comes after 300000 ms (five minutes), then every 300000 ms, and each
            // run calls report(2, 0) on the timer's thread.
            scheduleAtFixedRate(timerTask, 5 * 60 * 1000L, 5 * 60 * 1000L)
        }.also {
            timer = it
        }
    }

    //停止
    fun stop() {
        // With no timer running, the null-safe calls make this a no-op.
        timer?.cancel()
        timerTask?.cancel()
        timer = null
        timerTask = null
    }
}
