/*
 * Calls onMismatch and stops if the signed-in user and service access differ from the expected
 * pair, or if the website URL differs from currentKey. If neither differs and no key is stored
 * yet, it looks one up and stores it without validating. Otherwise it validates the stored key and
 * calls onMismatch unless the result is RequestSuccess(true).
 */
package app.benefits

import androidx.compose.runtime.MutableState
import app.model.ServiceAccessContext
import app.session.SetupSteps
import app.auth3.AuthSessionManager
import app.auth3.CacheGenerationKey
import app.auth3.EndpointConfig
import app.auth3.RequestSuccess

class SessionCheckContinuation(
    private val repository: AuthSessionManager,
    private val expectedKey: Pair<String, ServiceAccessContext>,
    private val currentKey: String,
    private val onMismatch: () -> Unit,
    private val stateHolder: MutableState<CacheGenerationKey?>,
) {
    suspend fun invoke() {
        // No credential gives null, which never equals the expected pair, so it counts as a
        // mismatch.
        val activeKey = repository.getCurrentCredential()
            ?.let { it.user.id to it.serviceAccess }
        val pending = stateHolder.value
        if (activeKey != expectedKey) {
            onMismatch()
            return
        }

        if (!EndpointConfig.getWebsiteUrl().equals(currentKey)) {
            onMismatch()
            return
        }

        if (pending == null) {
            stateHolder.value = repository.findSessionForToken(null)
            return
        }

        val result = repository.withValidSession(
            pending,
            SetupSteps(1, 2, null) as suspend () -> Boolean,
        )
        if (result != RequestSuccess(true)) {
            onMismatch()
        }
    }
}
