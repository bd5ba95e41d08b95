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
                    callbacks.entries.forEach {
                        if (it.key != null && it.value != null) {
                            // A negative base time means the timer counts from its registration
                            // time plus extra time.
                            if (it.key.getBaseTime() < 0) {
                                if (it.key.isImmediate()) {
                                    // Immediate timers fire on every tick and are removed only
                                    // once isImmediateFinished is true.
                                    dispatch(it.key, it.value, it.key.isImmediateFinished())
                                } else {
                                    // Example: registered at 10000 ms with extra 500 and duration
                                    // 3000, it fires on the first tick after 13500.
                                    if (SystemClock.elapsedRealtime() - it.key.getStartTime() > it.key.getExtraTime() + it.key.getDuration()) {
                                        dispatch(it.key, it.value)
                                    }
                                }
                            } else {
                                if (SystemClock.elapsedRealtime() - it.key.getBaseTime() > it.key.getDuration()) {
                                    dispatch(it.key, it.value)
                                }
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

    private fun dispatch(params: CountdownTimer, call: (params: CountdownTimer) -> Unit, isFinished: Boolean = true) {
        params.setFinished(isFinished)
        call(params)
        if (params.isFinished()) {
            unregister(params)
        }
    }

    @Synchronized
    fun register(
        params: CountdownTimer,
        callback: (params: CountdownTimer) -> Unit
    ) {
        // Durations under 1000 ms are rejected, since timers are checked only once a second.
        if (params.getDuration() < 1000) {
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
            // A removed timer gets one final callback, flagged cancelled, only if it asks for it.
            if (params.isNotifyOnCancel()) {
                params.setCancelled(true)
                callbacks[params]?.invoke(params)
            }
            callbacks.remove(params)
        }

        if (callbacks.isEmpty()) {
            cancelJob()
        }
    }

}
