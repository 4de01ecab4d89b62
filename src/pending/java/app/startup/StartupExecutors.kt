package app.startup

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executors

/**
 * Runs the startup steps that StartupManager does not run inline: ASYNC ones on a background
 * thread, in the order given, IDLE ones on the main thread once its queue has nothing else to do.
 */
class StartupExecutors {
    private val background = Executors.newSingleThreadExecutor { Thread(it, "startup-async") }
    private val mainHandler = Handler(Looper.getMainLooper())

    fun async(step: Runnable) {
        background.execute(step)
    }

    fun idle(step: Runnable) {
        mainHandler.post {
            Looper.myQueue().addIdleHandler {
                step.run()
                false
            }
        }
    }
}
