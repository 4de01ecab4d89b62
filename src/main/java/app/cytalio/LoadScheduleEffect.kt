/*
 * Loads schedules in three steps run one after another: a store refresh whose result the runner
 * applies, a gated schedule load, then a session-wrapped finish.
 */
package app.cytalio

import kotlinx.coroutines.CoroutineScope

internal class LoadScheduleEffect(
    private val repository: QbotSettingsRepository,
    private val runner: CommandRunner,
    private val logger: CoreLogger,
    private val scheduleId: String,
    private val onLoaded: () -> Unit
) {
    suspend fun CoroutineScope.effect(): Any? {
        repository.store.refresh(QbotPageQuery()) { runner.applySchedules(it) }
        // The gate is keyed by the repository's refresh key.
        runner.gate.run(repository.refreshKey) {
            runner.loadSchedules(logger, repository, scheduleId)
        }
        // The effect's result is whatever the session block returns.
        return runner.sessions.withSession(logger) {
            runner.finishLoading(repository, logger, scheduleId, onLoaded)
        }
    }
}
