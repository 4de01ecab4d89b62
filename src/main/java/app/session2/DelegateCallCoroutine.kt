/*
 * Suspending callback that passes the held job to the catalog's clearRefreshJob.
 */
package app.session2

import kotlinx.coroutines.Job as Gate

class DelegateCallCoroutine(
    private val owner: EnvironmentCatalog,
    private val gate: Gate,
) : suspend () -> Unit {
    override suspend fun invoke() {
        owner.clearRefreshJob(gate)
    }
}
