package app.lifecycle

import android.os.Handler

/**
 * Poster onto the main thread, built by the graph (FactoryProvider key 86) around a Handler of
 * the main looper for the app visibility monitor.
 */
class MainThreadPoster(private val handler: Handler) {
    /** Runs [block] on the main thread: at once when already there, else posted. */
    fun post(block: () -> Any?) {
        if (handler.looper.isCurrentThread) {
            block()
        } else {
            handler.post { block() }
        }
    }
}
