/*
 * Suspends until the view model's awaitSession for the given owner finishes, returning its Boolean
 * result.
 */
package app.benefits

import kotlinx.coroutines.CoroutineScope

internal class PendingActionLambda(
    private val controller: BenefitsCenterViewModel,
    private val owner: BenefitsCenterScope
) : Runnable1<CoroutineScope, Boolean> {
    override suspend fun run(scope: CoroutineScope): Boolean {
        return controller.awaitSession(owner)
    }
}
