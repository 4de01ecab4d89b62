/*
 * Runs one resource toggle. When disabled it prefetches or syncs the resource; when enabled it
 * sets the flag to true exactly when loading returns null. It always clears pendingState
 * afterwards.
 */
package app.chat

import androidx.compose.runtime.MutableState
import app.model.VmResourceRequest
import app.session3.CachedSessionStore
import java.util.concurrent.CancellationException

private class ToggleSessionFlagAction(
    private val flagState: MutableState<Boolean?>,
    private val errorState: MutableState<Exception?>,
    private val pendingState: MutableState<Boolean?>,
    private val session: VmResourceRequest,
    private val repository: CachedSessionStore,
    private val enabled: Boolean,
) {
    suspend fun invoke() {
        try {
            if (!enabled) {
                if (session.content == null) repository.prefetchResource(session) else repository.syncResource(session)
            } else {
                flagState.value = repository.loadResource(session) == null
            }
        } catch (error: CancellationException) {
            throw error
        } catch (error: Exception) {
            if (isResourceGone(error)) throw error
            errorState.value = error
        } finally {
            pendingState.value = false
        }
    }
}
