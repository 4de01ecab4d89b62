package app.startup2

import app.diagnostics.AppLogger
import com.alnevio.mobile.MainActivity

/**
 * Backstop of MainActivity's splash screen, posted 4 seconds after create: if the resume handling
 * has not released the splash by then, it releases it.
 */
class SplashWatchdog(private val activity: MainActivity) : Runnable {
    override fun run() {
        if (!activity.resumeHandled.getAndSet(true)) {
            AppLogger.delegate.log("Alnevio.App", "splash_watchdog_released", null)
        }
    }
}
