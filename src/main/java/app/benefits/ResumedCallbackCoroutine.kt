/*
 * Runs onReady once the lifecycle is at least RESUMED, suspending until then, but only if the page
 * state is expired when this starts.
 */
package app.benefits

import androidx.compose.runtime.MutableState
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.withResumed

internal class ResumedCallbackCoroutine(
    private val lifecycleOwner: Lifecycle,
    private val stateHolder: MutableState<BenefitsPageState>,
    private val onReady: () -> Unit
) {
    suspend fun run() {
        if (stateHolder.value.expired) {
            lifecycleOwner.withResumed {
                onReady.invoke()
            }
        }
    }
}
