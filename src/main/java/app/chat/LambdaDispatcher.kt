@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package app.chat

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import app.automation.AutomationRun
import app.model.ConversationThread
import app.navigation.restart
import app.settings.showSuccessCheck
import app.voice6.renderLoader

// The kinds of the class that compile, line for line; the others (settings and
// voice composables no file holds, and the default's log exporter) stand in LambdaDispatcher_uncalled.kt. No file
// constructs the class (NavRoutes and the others name app.auth3's and app.voice4's LambdaDispatcher): built by nothing.

/**
 * Picks behaviour by kind. Most kinds call a composable with a Composer. Kinds 1 and 2 return an
 * item key, and any other kind builds a log exporter.
 */
class LambdaDispatcher(
    private val kind: Int,
) : Function2<Any?, Any?, Any?> {
    // The first argument is ignored.
    constructor(ignored: Int, kind: Int) : this(kind)

    override fun invoke(first: Any?, second: Any?): Any {
        return when (kind) {
            9 -> {
                val composer = first as Composer
                second as Int
                restart(composer, updateChangedFlags(1)) { showSuccessCheck() }
                return Unit
            }

            // Item key for a thread list. The index is ignored and the key is threadId.
            1 -> {
                val index = first as Int
                var session = second as ConversationThread
                return session.threadId
            }

            // Item key for automation runs, which is runId.
            2 -> {
                val index = first as Int
                var run = second as AutomationRun
                return run.runId
            }

            6 -> {
                var composer = first as Composer
                second as Int
                restart(composer, updateChangedFlags(1)) { renderLoader() }
                return Unit
            }

            else -> throw IllegalStateException("LambdaDispatcher: no kind $kind") // the other kinds wait on composables no built file holds; they stand in LambdaDispatcher_uncalled.kt
        }
    }
}
