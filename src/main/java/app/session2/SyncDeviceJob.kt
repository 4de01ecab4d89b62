/*
 * Runs as a suspend block taking a CoroutineScope. It collects session-store updates with an
 * AccountCheckStep for this device and batch, and throws IllegalStateFailure if the collection
 * ever completes.
 */
package app.session2

import app.flow.AccountCheckStep
import com.alnevio.mobile.data.repositories.RemoteSessionRepository
import kotlinx.coroutines.CoroutineScope

internal class SyncDeviceJob(
    private val repository: RemoteSessionRepository,
    private val device: AuthSession,
    private val batch: Job3,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = run()

    suspend fun run(): Nothing {
        val state = repository.sessionStore2.updates
        state.source.collect(AccountCheckStep(repository, device, batch, 5))
        throw IllegalStateFailure()
    }
}
