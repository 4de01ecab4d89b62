/*
 * Suspend function object that ignores its scope and starts a usage fetch, unless usageState is a
 * LoadedState or equals JobStatus.
 */
package app.settings

import app.session.SetupSteps
import kotlinx.coroutines.CoroutineScope

internal class ResendCodeCoroutine(
    private val owner: UsageViewModel
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        when (owner.usageState.value) {
            is LoadedState, JobStatus -> {
                return
            }

            else -> {
                owner.fetchUsage(SetupSteps(1, 1, null) as suspend () -> Boolean)
            }
        }
    }
}
