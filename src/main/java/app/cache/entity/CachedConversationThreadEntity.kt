package app.cache.entity

/**
 * One cached row per conversation thread. Tags and execution host are stored as JSON strings
 * rather than parsed fields, so decoding happens outside this class. Nullable fields such as
 * latestSequenceNumber and oldestCachedSequenceNumber may be absent; null means no value is
 * cached, not zero. cachedAt and lastAccessedAt are separate timestamps.
 */
data class CachedConversationThreadEntity(
    val id: String,
    val title: String,
    val conversationCode: String,
    val deviceName: String,
    val deviceModel: String,
    val deviceSymbol: String,
    val ownerName: String,
    val summary: String,
    val lastActivityAt: Long,
    val lastEndTurnAt: Long?,
    val unread: Boolean,
    val isPinned: Boolean,
    val pinnedSortOrder: Int?,
    val relatedFilesCount: Int,
    val status: String,
    val phase: String,
    val tagsJson: String,
    val cachedAt: Long,
    val lastAccessedAt: Long,
    val latestSequenceNumber: Int?,
    val latestEventID: String?,
    val connectionStatus: String,
    val isAiTitleGenerated: Boolean,
    val sessionStatus: String?,
    val environmentID: String?,
    val remoteDeviceID: String?,
    val legacyHostnameKey: String?,
    val deviceProduct: String?,
    val mobileVisible: Boolean,
    val cacheNamespace: String?,
    val deviceSummaryJson: String?,
    val environmentName: String?,
    val origin: String?,
    val environmentType: String?,
    val projectName: String?,
    val workspaceID: String?,
    val workspaceType: String?,
    val workspacePath: String?,
    val createdAt: Long?,
    val updatedAt: Long?,
    val model: String?,
    val automationSource: String?,
    val localSessionID: String?,
    val oldestCachedSequenceNumber: Int?,
    val executionHostJson: String?,
    val executionStatus: String?
)
