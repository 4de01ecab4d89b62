/*
 * Stores the turn request in the repository's turn cache through the supplied DAO.
 */
package app.session2

import app.cache2.VmDao
import app.model.VmResourceRequest

class TurnSubmitContinuation(
    private val repository: AsrRepositoryImpl,
    private val turn: VmResourceRequest
) {
    suspend fun invokeSuspend(dao: VmDao) {
        repository.turnCache.storeTurn(dao, turn)
    }
}
