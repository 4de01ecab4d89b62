/*
 * Converts a batch of task statuses into cached conversation-thread rows and writes each row in
 * its own transaction. For each task it first reads the stored row. Fields the task leaves empty,
 * such as sequence numbers, cache times, the device summary and the host config, keep their stored
 * values, while fields the task carries overwrite them. Tasks flagged hasLocalWeb are skipped
 * entirely. The Moshi adapters are built once, on first use, and shared by all calls.
 */
package app.session2

import com.alnevio.mobile.domain.entities.LogicalProjectPresentation
import com.alnevio.mobile.domain.entities.RemoteDeviceSummary
import com.squareup.moshi.Moshi
import app.cache.entity.CachedConversationThreadEntity
import app.cache2.ConversationDao
import app.cache2.EntityInsertTask
import app.session2.HostConfigCodec

internal object TaskSyncer {
    /**
     * Each adapter comes from its own Moshi instance, created the first time value is read.
     */
    private val workDetailsAdapter = lazy { Moshi.Builder().build().adapter(LogicalProjectPresentation::class.java) }
    /**
     * This adapter serializes the task's device into deviceSummaryJson.
     */
    private val remoteDeviceAdapter = lazy { Moshi.Builder().build().adapter(RemoteDeviceSummary::class.java) }

    // The names ProjectSyncCoroutine calls (its SyncWorker).
    /** The logical project presentation's adapter, as the group rows store it. */
    val presentationAdapter get() = workDetailsAdapter

    /** [syncPendingTasks] under the name the project groups' sync calls it by ([ownerKey] is the rows' cache namespace). */
    suspend fun cacheThreads(dao: ConversationDao, threads: List<app.model.ConversationThread>, cacheTime: Long, scopeWeight: Int?, ownerKey: String?) =
        syncPendingTasks(dao, threads, cacheTime, scopeWeight, ownerKey)

    @JvmStatic
    suspend fun syncPendingTasks(
        dao: ConversationDao,
        tasks: List<WorkTaskStatus>,
        cacheTime: Long,
        scopeWeight: Int?,
        pageNumber: String?,
    ) {
        // Indexes count only the kept tasks. With tasks A (hasLocalWeb), B and C, B gets index 0
        // and C gets index 1, which sets the pinned order.
        for ((index, task) in tasks.filterNot { it.hasLocalWeb }.withIndex()) {
            // This is the stored row, or null for a thread not yet cached. When it is null, the
            // fallbacks below give cacheTime, the task's lastEndTurnAt or else lastActivityAt for
            // lastAccessedAt, or null.
            val server = dao.getThread(task.threadId)

            // The entity is built in full here. Stored values survive only in the fields that
            // explicitly fall back to the stored row.
            val entity =
                CachedConversationThreadEntity(
                    id = task.threadId,
                    title = task.title,
                    conversationCode = task.conversationCode,
                    deviceName = task.deviceName,
                    deviceModel = task.deviceModel,
                    deviceSymbol = task.deviceSymbol,
                    ownerName = task.ownerName,

                    summary = task.summary,
                    lastActivityAt = task.lastActivityAt.toEpochMilli(),
                    lastEndTurnAt = task.lastEndTurnAt?.toEpochMilli(),

                    unread = task.unread,
                    isPinned = task.isPinned,

                    pinnedSortOrder =
                        when {
                            // An unpinned task always gets a null sort order, even if the stored
                            // row had one.
                            !task.isPinned -> null
                            // With a scope weight, the pinned order follows batch position: weight
                            // 100 gives the third kept task 102. Without a weight, the stored
                            // order is kept.
                            scopeWeight != null -> scopeWeight + index
                            else -> server?.pinnedSortOrder
                        },

                    relatedFilesCount = task.relatedFilesCount,
                    status = task.status.name,
                    phase = task.phase.name,

                    tagsJson = ListStringAdapters.adapter.toJson(task.tags),
                    environmentType = task.environmentType?.name ?: task.rawEnvironmentType,
                    cachedAt = server?.cachedAt ?: cacheTime,
                    lastAccessedAt = server?.lastAccessedAt ?: (task.lastEndTurnAt ?: task.lastActivityAt).toEpochMilli(),
                    latestSequenceNumber = server?.latestSequenceNumber,
                    latestEventID = server?.latestEventID,
                    connectionStatus = task.connectionStatus.name,
                    isAiTitleGenerated = task.isAiTitleGenerated,
                    sessionStatus = task.sessionStatus,
                    environmentID = task.environmentID,
                    remoteDeviceID = task.remoteDeviceID,
                    legacyHostnameKey = task.legacyHostnameKey,
                    deviceProduct = task.deviceProduct,
                    mobileVisible = task.mobileVisible,

                    cacheNamespace = pageNumber,
                    deviceSummaryJson = task.device?.let { remoteDeviceAdapter.value.toJson(it) } ?: server?.deviceSummaryJson,

                    environmentName = task.environmentName,
                    origin = task.origin,
                    projectName = task.projectName,
                    workspaceID = task.workspaceID,
                    workspaceType = task.workspaceType,
                    workspacePath = task.workspacePath,
                    createdAt = task.createdAt?.toEpochMilli(),
                    updatedAt = task.updatedAt?.toEpochMilli(),
                    model = task.model,
                    automationSource = when {
                        // An automation identity on the task wins and is rebuilt as a key. Next, a
                        // stored source that parses as an automation link is kept over the task's
                        // own source.
                        task.automationIdentity != null -> task.automationIdentity!!.buildKey()
                        server?.automationSource?.let { app.bot.parseAutomationLink(it) } != null -> server.automationSource
                        // Otherwise the task's source is used, then the stored one, so a task
                        // without a source never clears a stored source.
                        task.automationSource != null -> task.automationSource
                        else -> server?.automationSource
                    },
                    localSessionID = task.localSessionID ?: server?.localSessionID,
                    oldestCachedSequenceNumber = server?.oldestCachedSequenceNumber,
                    executionHostJson = task.executionHost?.let { HostConfigCodec.hostAdapter.toJson(HostConfigCodec.toMap(it)) } ?: server?.executionHostJson,
                    executionStatus = task.executionStatus ?: server?.executionStatus,
                )

            // Save to DB
            Flows.transact(dao.database, EntityInsertTask(dao, entity))
        }
    }
}
