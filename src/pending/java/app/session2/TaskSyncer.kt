package app.session2

import app.bot.BotUtils
import app.cache.entity.CachedConversationThreadEntity
import app.cache2.ConversationDao
import app.cache2.EntityInsertTask
import app.session2.HostConfigCodec

internal object TaskSyncer {
    private val workDetailsAdapter = lazy(BotUtils.createSynchronizedLazy(16))
    private val remoteDeviceAdapter = lazy(BotUtils.createSynchronizedLazy(17))

    suspend fun syncPendingTasks(
        dao: ConversationDao,
        tasks: List<WorkTaskStatus>,
        cacheTime: Long,
        scopeWeight: Int?,
        pageNumber: String?,
    ) {
        // Tasks with a local web are dropped before numbering, so index counts only synced tasks
        // and pinned order has no gaps.
        for ((index, task) in tasks.filterNot { it.hasLocalWeb() }.withIndex()) {
            // The existing cached row, if any, fills fields the task leaves null.
            val server = dao.getThread(task.threadId)

            val entity =
                CachedConversationThreadEntity(
                    threadId = task.threadId,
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
                    pinned = task.isPinned,

                    pinnedSortOrder =
                        when {
                            // Unpinned tasks never keep a sort order.
                            !task.isPinned -> null
                            // With a weight, pinned tasks get consecutive orders in list order,
                            // e.g. weight 100 gives 100, 101, 102; without one the cached order is
                            // kept.
                            scopeWeight != null -> scopeWeight + index
                            else -> server?.pinnedSortOrder
                        },

                    relatedFilesCount = task.relatedFilesCount,
                    status = task.status.name,
                    stage = task.phase.name,

                    workDetailsJson = ListStringAdapters.adapter.toJson(task.tags),
                    environmentType = task.environmentType?.name ?: task.rawEnvironmentType,
                    cachedAt = server?.cachedAt ?: cacheTime,
                    lastAccessedAt = server?.lastAccessedAt ?: (task.lastEndTurnAt ?: task.lastActivityAt).toEpochMilli(),
                    latestSequenceNumber = server?.latestSequenceNumber,
                    latestEventId = server?.latestEventId,
                    conversationStatus = task.connectionStatus.name,
                    titleGenerated = task.isAiTitleGenerated,
                    sessionStatus = task.sessionStatus,
                    environmentId = task.environmentID,
                    remoteDeviceId = task.remoteDeviceID,
                    legacyHostnameKey = task.legacyHostnameKey,
                    device = task.deviceProduct,
                    mobileVisible = task.mobileVisible,

                    mobileDeviceId = pageNumber,
                    remoteDeviceSummaryJson = task.remoteDeviceSummary?.let { remoteDeviceAdapter.value.toJson(it) } ?: server?.remoteDeviceSummaryJson,

                    environmentName = task.environmentName,
                    rawServerData = task.rawServerData,
                    projectName = task.projectName,
                    workspaceId = task.workspaceID,
                    workspaceType = task.workspaceType,
                    workspacePath = task.workspacePath,
                    createdAtEpochMs = task.createdAt?.toEpochMilli(),
                    updatedAtEpochMs = task.updatedAt?.toEpochMilli(),
                    model = task.model,
                    automationSource = when {
                        // Precedence: identity key, then a cached value parseAutomationLink
                        // accepts, then the task's value, then any cached value.
                        task.automationIdentity != null -> task.automationIdentity!!.buildKey()
                        server?.automationSource?.let { app.bot.parseAutomationLink(it) } != null -> server.automationSource
                        task.automationSource != null -> task.automationSource
                        else -> server?.automationSource
                    },
                    localSessionId = task.localSessionID ?: server?.localSessionId,
                    revisionNumber = server?.revisionNumber,
                    executionHostJson = task.executionHost?.let { HostConfigCodec.hostAdapter.toJson(HostConfigCodec.toMap(it)) } ?: server?.executionHostJson,
                    executionStatus = task.executionStatus ?: server?.executionStatus,
                )

            // Save to DB
            Flows.transact(dao.database, EntityInsertTask(dao, entity))
        }
    }
}
