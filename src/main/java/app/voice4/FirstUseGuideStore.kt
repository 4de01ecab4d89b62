/*
 * Keeps a one-time completion flag for the realtime voice first-use guide in private shared
 * preferences, and the guide counts as needed until that flag is marked.
 */
package app.voice4

import android.content.Context
import android.content.SharedPreferences

class FirstUseGuideStore(
    context: Context
) {
    val prefs: SharedPreferences =
        context.applicationContext.getSharedPreferences(
            "realtime_voice_first_use_guide", Context.MODE_PRIVATE
        )

    fun needsFirstUseGuide(): Boolean =
        !prefs.getBoolean("alnevio.realtime_voice.first_use_guide.completed.v1", false)

    fun markFirstUseGuideCompleted() {
        // Skips the write when the guide is already completed, so repeated calls change nothing.
        if (prefs.getBoolean("alnevio.realtime_voice.first_use_guide.completed.v1", false)) return
        prefs.edit().putBoolean("alnevio.realtime_voice.first_use_guide.completed.v1", true).apply()
    }
}
