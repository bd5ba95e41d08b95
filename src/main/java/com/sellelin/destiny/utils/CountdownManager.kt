package com.sellelin.destiny.utils

import android.os.SystemClock
import java.security.InvalidParameterException
import java.util.HashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * Checks all registered timers once per second on the main thread. The job starts on the first
 * register and stops when no timers remain.
 */
object CountdownManager {
    @Volatile
    private var countdownJob: Job? = null
    private val callbacks: HashMap<CountdownTimer, (params: CountdownTimer) -> Unit> = hashMapOf()

    private fun startJob() {
        countdownJob = GlobalScope.launch(Dispatchers.Main) {
            while (isActive) {
                if (callbacks.isEmpty()) {
                    cancelJob()
                    break
                }
                try {
                    callbacks.entries.toList().forEach {
                        if (it.key != null && it.value != null && callbacks.containsKey(it.key)) {
                            // A timer fires one interval after its (last) registration, then one
                            // interval after each tick. Example: registered at 10000 ms with
                            // interval 1000, it fires on the first check at or after 11000, then 12000 ...
                            val lastTime = maxOf(it.key.getStartTime(), it.key.getLastAttemptTime())
                            if (SystemClock.elapsedRealtime() - lastTime >= it.key.getIntervalMs()) {
                                dispatch(it.key, it.value)
                            }
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                delay(1000)
            }
        }
    }

    private fun cancelJob() {
        countdownJob?.cancel()
        countdownJob = null
    }

    private fun dispatch(params: CountdownTimer, call: (params: CountdownTimer) -> Unit) {
        params.recordAttempt(true)
        call(params)
        // Only a timer whose maxCount ticks are used up stops by itself; the others tick until
        // their owner unregisters them (isFinished just tells them their totalDuration is over).
        if (params.isLocked()) {
            unregister(params)
        }
    }

    @Synchronized
    fun register(
        params: CountdownTimer,
        callback: (params: CountdownTimer) -> Unit
    ) {
        // Durations under 1000 ms are rejected, since timers are checked only once a second.
        if (params.getIntervalMs() < 1000) {
            throw InvalidParameterException("不支持1m以内的倒计时")
        }
        // Registering the same timer again resets its start time and replaces its callback.
        params.setStartTime(SystemClock.elapsedRealtime())
        callbacks[params] = callback
        if (countdownJob == null) {
            startJob()
        }
    }

    @Synchronized
    fun unregister(params: CountdownTimer) {
        if (callbacks.containsKey(params)) {
            callbacks.remove(params)
        }

        if (callbacks.isEmpty()) {
            cancelJob()
        }
    }

}
