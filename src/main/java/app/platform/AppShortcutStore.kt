package app.platform

import android.content.Context

/**
 * Store of the app's launcher shortcuts, built by the graph (FactoryProvider key 188) from the
 * application context. No file reads a member of it yet.
 */
class AppShortcutStore(private val context: Context)
