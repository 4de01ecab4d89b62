/*
 * Reads one snapshot from the owner's local store for the source scope. Mode 0 uses
 * TurnExistenceCheck, any other mode uses ActiveTurnQuery.run, and invoke just delegates to run.
 */
package app.session2

import app.model.VmHistoryScope
import app.model.VmSourceIdentity

internal class DualModeCollectJob(
    private val mode: Int,
    private val owner: AsrRepositoryImpl,
    private val source: VmHistoryScope,
    private val sink: VmSourceIdentity,
) {
    suspend operator fun invoke(): Any? = run()

    suspend fun run(): Any? {
        val store = owner.localStore
        val scope = source
        return if (mode == 0) {
            store.readSnapshot(scope, TurnExistenceCheck(sink, scope))
        } else {
            store.readSnapshot(scope, ActiveTurnQuery(sink, scope)::run)
        }
    }
}
