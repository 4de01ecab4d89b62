package app.util

import app.cytalio.Disposable

/** The app's small helpers, as the qbot window names them. */
object AppUtils {
    /** Lets go of what [value] holds (its [Disposable.execute]); the message window calls it on each item it keeps. */
    fun releaseResource(value: Disposable) = value.execute()

    // The settings page's open (app.cytalio.DisposableEffectHandler2) notes the run state it
    // opened with (a guess: a log line; no file shows the body).
    fun track(profile: com.alnevio.mobile.features.qbot.QbotControlProfile) {
        app.diagnostics.AppLogger.log(
            app.diagnostics.LogLevel.DEBUG, "Alnevio.State", "qbot_settings event=cached_profile status=${profile.status}", null,
        )
    }
}
