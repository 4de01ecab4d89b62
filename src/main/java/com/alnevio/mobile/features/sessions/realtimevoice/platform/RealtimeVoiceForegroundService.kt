package com.alnevio.mobile.features.sessions.realtimevoice.platform

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat
import androidx.core.app.ServiceCompat
import com.alnevio.mobile.R

/**
 * Keeps a realtime voice call going while the app is in the background: an ongoing notification
 * for as long as it runs; the STOP action ends it.
 */
class RealtimeVoiceForegroundService : Service() {
    /** The id of the latest start, so an idle stop leaves a newer start running. */
    @JvmField var lastStartId = 0

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        lastStartId = startId
        if (intent?.action == ACTION_STOP) {
            ServiceCompat.stopForeground(this, ServiceCompat.STOP_FOREGROUND_REMOVE)
            stopSelf()
            return START_NOT_STICKY
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getSystemService(NotificationManager::class.java)?.createNotificationChannel(
                NotificationChannel(CHANNEL_ID, getString(R.string.alnevio_channel), NotificationManager.IMPORTANCE_LOW),
            )
        }
        val notification = NotificationCompat.Builder(this, CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_back)
            .setContentTitle(getString(R.string.realtime_voice_settings_background_title))
            .setContentText(getString(R.string.realtime_voice_settings_background_description))
            .setOngoing(true)
            .build()
        ServiceCompat.startForeground(this, NOTIFICATION_ID, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MICROPHONE)
        return START_NOT_STICKY
    }

    companion object {
        const val ACTION_STOP = "com.alnevio.mobile.voice.action.STOP"
        private const val CHANNEL_ID = "realtime_voice"
        private const val NOTIFICATION_ID = 4108
    }
}
