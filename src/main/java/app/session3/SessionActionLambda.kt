/*
 * Runs one resource request against the session store's delegate, choosing the call by an integer
 * action code.
 */
package app.session3

import app.model.VmResourceRequest

internal class SessionActionLambda(
    private val sessionStore: CachedSessionStore,
    private val request: VmResourceRequest,
    // Selects which delegate call this action performs.
    private val action: Int,
) {
    /**
     * Codes 0 and 1, and any code outside 0 to 3, return the delegate's result; codes 2 and 3
     * return Unit.
     */
    suspend fun invoke(): Any? =
        when (action) {
            0 -> {
                sessionStore.delegate.loadResource(request)
            }
            1 -> {
                sessionStore.delegate.prefetchResource(request)
            }
            2 -> {
                sessionStore.delegate.syncResource(request)
                Unit
            }
            3 -> {
                sessionStore.delegate.refreshResource(request)
                Unit
            }
            else -> {
                sessionStore.delegate.resolveItem(request)
            }
        }
}
