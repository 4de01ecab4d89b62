/*
 * Writes a logical project groups page to the conversation store under one key, either as a call
 * with empty lists or as a grouped persist inside a transaction.
 */
package app.session2

import app.cache2.ConversationDao
import app.model.LogicalProjectGroupsPage

internal class DatabaseWriteContinuation(
    private val source: LogicalProjectGroupsPage,
    private val key: String,
    private val callback: ChatMonitor,
) {
    suspend fun run(writer: ConversationDao) {
        // Without device grouping, nothing from the page is persisted: the key's sessions and
        // artifacts are passed as empty lists.
        if (!source.usesDeviceGrouping) {
            writer.writeDatabaseTransaction(
                key = key,
                sessions = emptyList(),
                artifacts = emptyList(),
            )
        } else {
            // The persist runs inside the writer's transaction, wrapped in the callback's begin
            // block.
            writer.withTransaction {
                this@DatabaseWriteContinuation.callback.begin {
                    persistLogicalProjectLibraryState(
                        response = this@DatabaseWriteContinuation.source,
                        userId = this@DatabaseWriteContinuation.key,
                    )
                }
            }
        }
    }
}
