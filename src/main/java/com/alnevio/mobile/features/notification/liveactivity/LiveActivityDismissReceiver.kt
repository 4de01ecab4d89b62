/*
 * Handles the dismiss broadcast for a live activity: it reads generation_id and asks the
 * controller from the app's LiveActivityEntryPoint to dismiss only if that generation is current.
 */
package com.alnevio.mobile.features.notification.liveactivity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import dagger.hilt.android.EntryPointAccessors
import app.liveactivity.LiveActivityEntryPoint

class LiveActivityDismissReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // Any other action is ignored.
        if (intent.action != "com.alnevio.mobile.notification.LIVE_ACTIVITY_DISMISSED") {
            return
        }
        // A missing or blank generation_id ends the call, because dismissIfCurrent needs a generation to match.
        val generationId = intent.getStringExtra("generation_id")
            ?.takeIf { it.isNotBlank() }
            ?: return
        val entryPoint = EntryPointAccessors.fromApplication(
            context.applicationContext,
            LiveActivityEntryPoint::class.java,
        )
        entryPoint.liveActivityController()
            .dismissIfCurrent(generationId)
    }
}
