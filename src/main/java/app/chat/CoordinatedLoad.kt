/*
 * Fetches the rename target for id, hands it to the state updater, turns failures into a displayed
 * error and always clears loading.
 */
package app.chat

import app.automation.AutomationSessionRepository
import java.util.concurrent.CancellationException

internal class CoordinatedLoad(
    private val coordinator: StateUpdater3,
    private val repository: AutomationSessionRepository,
    private val id: String,
    private val target: ChatViewModel,
) {
    /**
     * Executes the background fetch coordination.
     */
    suspend fun run() {
        try {
            val fetchResult = repository.loadRenameTarget(id)
            coordinator.invoke(fetchResult)
        } catch (e: CancellationException) {
            // Cancellation is rethrown so that it is not shown to the user as an error.
            throw e
        } catch (exception: Exception) {
            // Sets an error only when none is present, so an earlier error is kept.
            target.errorFlow.compareAndSet(
                    null,
                    ErrorMapper.buildErrorDisplay(exception, target.context),
                )
        } finally {
            target.loading = false
        }
    }
}
