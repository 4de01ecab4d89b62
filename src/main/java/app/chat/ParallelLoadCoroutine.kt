/*
 * Runs one suspend call that passes both nullable string states to MarkdownUtils.awaitTimeout,
 * each wrapped as a StateProvider tagged 1 or 2, along with a reader of the second.
 */
package app.chat

import androidx.compose.runtime.MutableState

class ParallelLoadCoroutine(
    private val firstSource: MutableState<String?>,
    private val secondSource: MutableState<String?>
) {
    suspend fun run() {
        MarkdownUtils.awaitTimeout(
            StateProvider(firstSource, 1),
            StateProvider(secondSource, 2),
            { secondSource.value },
            32L
        )
    }
}
