/*
 * Runs a forced session refresh on the given dispatcher by delegating to ForceRefreshCoroutine
 * with the same manager and pair.
 */
package app.auth3

import app.model.AuthSession
import kotlinx.coroutines.withContext

public class ForceRefreshAndAwaitCoroutine(
    private val dispatcher: SsoTelemetryElement,
    private val sessionManager: AuthSessionManager,
    private val onRefresh: Pair<*, *>,
) {
    /**
     * The caller suspends until the refreshed session comes back from the switched context.
     */
    public suspend operator fun invoke(): AuthSession = withContext(dispatcher) {
        ForceRefreshCoroutine(
            sessionManager = sessionManager,
            onRefresh = onRefresh,
        ).invoke()
    }
}
