/*
 * Runs a MarkdownPrepareJob for the key each time the lifecycle owner reaches STARTED, with both
 * state holders, cancelling it on stop. load suspends until the owner is destroyed.
 */
package app.chat

import androidx.compose.runtime.MutableState
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle

internal class RepeatOnStartLoader(
    private val lifecycleOwner: LifecycleOwner,
    private val key: String,
    private val firstState: MutableState<PreparedConversationMarkdown?>,
    private val secondState: MutableState<Boolean>
) {

    suspend fun load() {
        lifecycleOwner.repeatOnLifecycle(
            Lifecycle.State.STARTED,
            MarkdownPrepareJob(key, firstState, secondState)
        )
    }
}
