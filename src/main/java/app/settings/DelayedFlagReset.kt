/*
 * When a tag is given, waits 300 ms and then sets the flag to true; with a null tag it does
 * nothing.
 */
package app.settings

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

internal class DelayedFlagReset(
    private val stateFlow: MutableState<Boolean>,
    private val tag: String?,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        if (tag != null) {
            delay(300)
            stateFlow.value = true
        }
    }
}
