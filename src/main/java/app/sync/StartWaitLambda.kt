/*
 * Suspending block that ignores its scope argument and calls startAndWait on the owner's session,
 * returning once that call returns.
 */
package app.sync

import kotlinx.coroutines.CoroutineScope

private class StartWaitLambda(private val owner: ToggleViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        owner.session.startAndWait()
    }
}
