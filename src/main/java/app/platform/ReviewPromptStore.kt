package app.platform

import android.content.Context

/**
 * Store behind the in-app review prompt, built by the graph (FactoryProvider key 213) from the
 * application context. No file reads a member of it yet.
 */
class ReviewPromptStore(private val context: Context)
