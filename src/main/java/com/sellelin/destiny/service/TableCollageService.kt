package com.sellelin.destiny.service

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder

/**
 * The friend room's table collage while the app is in the background: MainActivity starts it on
 * going to the background (when AppFlags allows it) and stops it on coming back. A broadcast of
 * ACTION_LOCK_FLOAT_WINDOW asks InstallReceiver to take the floating window down.
 */
class TableCollageService : Service() {

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int = START_NOT_STICKY

    companion object {
        const val ACTION_LOCK_FLOAT_WINDOW = "ACTION_LOCK_FLOAT_WINDOW"

        @JvmStatic
        fun start(context: Context) {
            context.startService(Intent(context, TableCollageService::class.java))
        }

        @JvmStatic
        fun stop(context: Context) {
            context.stopService(Intent(context, TableCollageService::class.java))
        }
    }
}
