/*
 * Applies incoming sync notifications and stream checkpoints to local storage. SyncCoroutine
 * merges a notification's history-sync revision into the session row, bumping its generation only
 * when the merge changes something, then records the turn's revision and completion.
 * CheckpointWriter either appends one item to an owner-guarded stream checkpoint after checking
 * that every referenced item exists and is settled, or replaces a named checkpoint when the
 * caller's owner token ranks at least as high as the stored one.
 */
package app.cache2

import app.cache.entity.VmSessionEntity
import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import app.cytalio.ApiException
import app.model.TimelineSupport
import app.model.VmHistoryScope
import app.model.VmNotification
import app.message.cache.CachedMessageRecord as StreamItem
import app.session2.AsrRepositoryImpl as LocalDataManager
import app.util.OwnerTokens

internal class SyncCoroutine(private val localDataManager: LocalDataManager) {
    suspend fun updateSessionSyncMetadata(
        dao: VmDao,
        session: VmSessionEntity,
        scope: VmHistoryScope,
        notification: VmNotification,
    ) {
        val converter = localDataManager.codecs.historySync
        val existing = converter.decode(session.historySyncJson)
        val merged = TimelineSupport.mergeRevision(existing, notification.historySync)
        // Only a changed merge result is written, so a repeated notification with the same
        // revision neither rewrites the row nor raises its generation.
        if (merged != existing) {
            val updatedJson = converter.encode(merged)
            dao.upsertSession(
                session.copy(
                    generation = session.generation + 1,
                    historySyncJson = updatedJson,
                ),
            )
            AppLogger.log(
                LogLevel.INFO,
                "Alnevio.Cache",
                "vm_sync_metadata sid=${scope.sessionID} from=${existing?.revision} to=${merged?.revision}" +
                    " batch=${merged?.state} seq=${merged?.stateSequenceNumber}",
            )
        }

        // Turn bookkeeping runs even when the metadata was unchanged; it stops silently if the
        // notification has no turn ID or no stored turn matches it.
        val turnId = notification.turnID ?: return
        val turn = dao.getLatestTurn(scope.namespace, scope.sessionID, turnId) ?: return
        // A notification without a revision keeps the turn's current revision while still applying
        // its completion flag.
        val revision = notification.revision ?: turn.revision
        val completed = notification.complete
        dao.withTransaction {
            dao.updateTurnRevision(
                ownerKey = scope.namespace,
                sessionId = scope.sessionID,
                turnId = turnId,
                revision = revision,
                completed = completed,
            )
        }
    }
}

internal class CheckpointWriter(private val repository: CheckpointRepository) {
    suspend fun appendToStreamCheckpoint(
        dao: CheckpointDao,
        scope: Scope2,
        owner: String,
        item: StreamItem?,
        cursor: String,
    ): Boolean {
        // Returns false without writing when the checkpoint is missing or held by another owner;
        // the item is stored only after both checks pass.
        val checkpoint = dao.findCheckpoint(scope.key, "stream-checkpoint-v1") ?: return false
        if (checkpoint.owner != owner) {
            AppLogger.log(
                LogLevel.INFO,
                "Alnevio.State",
                "qbot_checkpoint event=write_rejected reason=stale_owner",
            )
            return false
        }
        if (item != null) {
            repository.storeItems(dao, scope, listOf(item))
        }
        @Suppress("UNCHECKED_CAST")
        val storedIds = repository.jsonAdapter.fromJson(checkpoint.itemsJson) as List<String>?
        val ids = (storedIds ?: emptyList()) + listOfNotNull(item?.id)
        val storedItems = dao.findItems(scope.key, ids.distinct())
        // Every referenced item must exist and be settled before the checkpoint advances.
        if (storedItems.size != ids.distinct().size || storedItems.any { !it.hasBody && !it.deleted }) {
            throw ApiException(23)
        }
        val json = repository.jsonAdapter.toJson(repository.collectItemIds(storedItems))
        dao.upsertCheckpoint(
            checkpoint.copy(
                metadataJson = cursor,
                memberIdsJson = json,
                updatedAt = System.currentTimeMillis(),
            ),
        )
        return true
    }

    suspend fun writeCheckpoint(
        dao: CheckpointDao,
        scope: Scope2,
        items: List<StreamItem>,
        name: String,
        owner: String,
        cursor: String,
    ) {
        repository.storeItems(dao, scope, items)
        val existing = dao.findCheckpoint(scope.key, name)
        // An equal owner token also overwrites, so the same owner can rewrite its checkpoint; the
        // items were stored above even when this write is skipped.
        if (existing == null || OwnerTokens.compare(owner, existing.owner) >= 0) {
            val json = repository.jsonAdapter.toJson(items.map { it.id })
            dao.upsertCheckpoint(
                CheckpointEntity(scope.key, name, owner, cursor, json, System.currentTimeMillis()),
            )
        }
    }
}
