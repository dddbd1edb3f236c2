package com.android.ilovepdf.utils

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import com.android.ilovepdf.R

/**
 * Notifications of the cloud upload and download services, on their own silent channel.
 */
class CloudNotificationHelper(private val context: Context) {

    private val notificationManager =
        context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    init {
        val channel = NotificationChannel(CHANNEL_ID, "Cloud", NotificationManager.IMPORTANCE_LOW)
        channel.enableVibration(false)
        channel.enableLights(false)
        notificationManager.createNotificationChannel(channel)
    }

    /** The plain notification a cloud service shows while it runs. */
    val notification: Notification
        get() = getNotification()

    /**
     * [downloadMessage] takes the place of [content] when given; with [downloadIntent] a tap opens
     * it, and [isLoading] shows an indeterminate progress bar.
     */
    fun getNotification(
        title: String? = null,
        content: String? = null,
        downloadMessage: String? = null,
        isLoading: Boolean = false,
        downloadIntent: Intent? = null
    ): Notification {
        val builder = NotificationCompat.Builder(context, CHANNEL_ID)
            .setContentTitle(title ?: context.getString(R.string.app_name))
            .setContentText(downloadMessage ?: content)
            .setSmallIcon(R.drawable.ic_build)
            .setOnlyAlertOnce(true)
        if (isLoading) builder.setProgress(0, 0, true)
        downloadIntent?.let {
            builder.setContentIntent(
                PendingIntent.getActivity(
                    context, 0, it, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )
            ).setAutoCancel(true)
        }
        return builder.build()
    }

    fun notify(id: Int, notification: Notification) {
        notificationManager.notify(id, notification)
    }

    companion object {
        private const val CHANNEL_ID = "CLOUD_SERVICE_CHANNEL"
    }
}
