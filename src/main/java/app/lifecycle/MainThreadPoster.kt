package app.lifecycle

import android.os.Handler

/**
 * Poster onto the main thread, built by the graph (FactoryProvider key 86) around a Handler of
 * the main looper for the app visibility monitor. No file reads a member of it yet.
 */
class MainThreadPoster(private val handler: Handler)
