package com.alnevio.mobile.features.notification

import android.app.Service
import app.startup2.ServiceInjector

/**
 * The base that sets NotificationPushService's @Inject fields from the app's graph once, in
 * onCreate before the service's own onCreate code runs.
 */
abstract class Hilt_NotificationPushService : Service() {
    private var injected = false

    override fun onCreate() {
        if (!injected) {
            injected = true
            ServiceInjector.inject(this as NotificationPushService)
        }
        super.onCreate()
    }
}
