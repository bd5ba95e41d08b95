package com.sellelin.destiny.utils

import android.os.Handler
import android.os.Looper

/**
 * One Handler on the main looper for the whole app. run / runOnMainThread run the task at once
 * when already on the main thread and post it otherwise; post and the delayed forms always queue
 * it.
 */
object MainThread {

    private val looperHandler: Handler by lazy { Handler(Looper.getMainLooper()) }

    @JvmStatic
    fun getHandler(): Handler = looperHandler

    @JvmStatic
    fun getMainHandler(): Handler = looperHandler

    @JvmStatic
    fun post(runnable: Runnable) {
        looperHandler.post(runnable)
    }

    @JvmStatic
    fun postDelayed(runnable: Runnable, delayMillis: Long) {
        looperHandler.postDelayed(runnable, delayMillis)
    }

    @JvmStatic
    fun postOnMainThreadDelayed(runnable: Runnable, delayMillis: Long) {
        looperHandler.postDelayed(runnable, delayMillis)
    }

    @JvmStatic
    fun removeCallbacks(runnable: Runnable) {
        looperHandler.removeCallbacks(runnable)
    }

    @JvmStatic
    fun run(runnable: Runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run()
        } else {
            looperHandler.post(runnable)
        }
    }

    @JvmStatic
    fun runOnMainThread(runnable: Runnable) {
        run(runnable)
    }
}

/** Runs block on the main thread: at once when already there, else posted. */
fun runOnMainThread(block: () -> Unit) {
    MainThread.run(Runnable { block() })
}
