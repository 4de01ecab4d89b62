package app.chat

import androidx.compose.runtime.MutableState

/**
 * The action and fallback that ParallelLoadCoroutine hands MarkdownUtils.awaitTimeout, one class for both
 * (kind 1 over the first source, kind 2 over the second). No file holds its body; a guess from its
 * arguments: either way the load ends, the source it stands for is cleared.
 */
class StateProvider(private val state: MutableState<String?>, private val kind: Int) : () -> Unit {
    override fun invoke() {
        when (kind) {
            1, 2 -> state.value = null
        }
    }
}
