/*
 * Publishes the result of an optional suspend action into a produceState scope, first clearing it,
 * and skipping the action when disabled or while the execution is an Options.
 */
package app.chat

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ProduceStateScope
import app.diagnostics.LoadingState as Options
import app.diagnostics.ResultHolder as BenefitsRepository
import kotlin.Any as JourneyEvent

private suspend fun ConditionalActionEffect2(
    state: ProduceStateScope<JourneyEvent?>,
    enabledState: MutableState<Boolean>,
    executionState: MutableState<BenefitsRepository?>,
    action: (suspend () -> JourneyEvent?)?,
) {
    // Cleared before any check, so a disabled or skipped run leaves null instead of a stale
    // earlier result.
    state.value = null
    if (!enabledState.value) return
    val execution = executionState.value
    if (execution is Options) {
        return
    }
    if (action != null) {
        state.value = action()
    }
}
