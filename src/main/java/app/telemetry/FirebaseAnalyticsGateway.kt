/*
 * Maps AuthAction values to Firebase Analytics events. Login logs a login event with its method,
 * BusinessActive logs a business_active event with its source event, and any other action logs
 * nothing.
 */
package app.telemetry

import android.content.Context
import android.os.Bundle
import app.auth3.AuthSessionInitializer
import com.google.firebase.analytics.FirebaseAnalytics

/**
 * Logs Firebase Analytics events.
 */
class FirebaseAnalyticsGateway(
    internal val context: Context,
    val appEnvironment: AuthSessionInitializer
) {

    /**
     * The Firebase instance is fetched on first use only and shared with FirebaseIdentitySync,
     * which sets the user id on it.
     */
    val firebaseAnalyticsLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        FirebaseAnalytics.getInstance(context)
    }

    fun logEvent(action: AuthAction) {
        when (action) {
            is Login -> {
                val firebase = firebaseAnalyticsLazy.value
                firebase.logEvent("login", Bundle().apply {
                    putString("method", action.method)
                })
            }
            is BusinessActive -> {
                val firebase = firebaseAnalyticsLazy.value
                firebase.logEvent("business_active", Bundle().apply {
                    putString("source_event", action.sourceEvent)
                })
            }
        }
    }
}
