/*
 * Holds one cached conversation thread as a flat, immutable row of plain values. Nested or list
 * data, such as tags, the device summary and the execution host, is kept as JSON text in String
 * fields rather than as objects.
 */
package app.cache.entity

data class CachedConversationThreadEntity(
    @JvmField val id: String,
    @JvmField val title: String,
    @JvmField val conversationCode: String,
    @JvmField val deviceName: String,
    @JvmField val deviceModel: String,
    @JvmField val deviceSymbol: String,
    @JvmField val ownerName: String,
    @JvmField val summary: String,
    @JvmField val lastActivityAt: Long,
    @JvmField val lastEndTurnAt: Long?,
    @JvmField val unread: Boolean,
    @JvmField val isPinned: Boolean,
    @JvmField val pinnedSortOrder: Int?,
    @JvmField val relatedFilesCount: Int,
    @JvmField val status: String,
    @JvmField val phase: String,
    @JvmField val tagsJson: String,
    @JvmField val cachedAt: Long,
    @JvmField val lastAccessedAt: Long,
    @JvmField val latestSequenceNumber: Int?,
    @JvmField val latestEventID: String?,
    @JvmField val connectionStatus: String,
    @JvmField val isAiTitleGenerated: Boolean,
    @JvmField val sessionStatus: String?,
    @JvmField val environmentID: String?,
    @JvmField val remoteDeviceID: String?,
    @JvmField val legacyHostnameKey: String?,
    @JvmField val deviceProduct: String?,
    @JvmField val mobileVisible: Boolean,
    @JvmField val cacheNamespace: String?,
    @JvmField val deviceSummaryJson: String?,
    @JvmField val environmentName: String?,
    @JvmField val origin: String?,
    @JvmField val environmentType: String?,
    @JvmField val projectName: String?,
    @JvmField val workspaceID: String?,
    @JvmField val workspaceType: String?,
    @JvmField val workspacePath: String?,
    @JvmField val createdAt: Long?,
    @JvmField val updatedAt: Long?,
    @JvmField val model: String?,
    @JvmField val automationSource: String?,
    @JvmField val localSessionID: String?,
    @JvmField val oldestCachedSequenceNumber: Int?,
    @JvmField val executionHostJson: String?,
    @JvmField val executionStatus: String?
)
