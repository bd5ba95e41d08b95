package app.base.lib.res.notify

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import com.ixveno.baselibrary.common.TBaseApplication
import com.sellelin.destiny.R
import com.sellelin.destiny.module.startup.StartupActivity

/**
 * System notifications the app posts itself (a push that arrives as a custom message). A tap opens
 * the app through StartupActivity with the chat of the account as extras ("sessionId" and
 * "sessionType" 0, a 1:1 chat, which PushRouter.handleIntent routes) plus the payload.
 */
object NotificationHelper {

    private const val CHANNEL_ID = "destiny_notice"

    /** The payload of a notification of this type ("notifyType"). */
    @JvmStatic
    fun buildPayload(type: Int): HashMap<String, Any> = hashMapOf("notifyType" to type)

    /** Posts a notification about the IM account; a later one about the same account replaces it. */
    @JvmStatic
    fun showNotification(account: String, title: String, time: Long, payload: Map<String, Any>) {
        val app = TBaseApplication.getApplication()
        val manager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(
                NotificationChannel(CHANNEL_ID, app.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT))
        }
        val intent = Intent(app, StartupActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        intent.putExtra("sessionId", account)
        intent.putExtra("sessionType", 0)
        for ((key, value) in payload) {
            intent.putExtra(key, value.toString())
        }
        val pending = PendingIntent.getActivity(app, account.hashCode(), intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        val notification = NotificationCompat.Builder(app, CHANNEL_ID)
            .setSmallIcon(R.mipmap.ic_launcher)
            .setContentTitle(title)
            .setWhen(time)
            .setShowWhen(true)
            .setAutoCancel(true)
            .setContentIntent(pending)
            .build()
        manager.notify(account.hashCode(), notification)
    }
}
