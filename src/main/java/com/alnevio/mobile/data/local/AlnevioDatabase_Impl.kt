package com.alnevio.mobile.data.local

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Companion.read
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import app.cache2.ConversationDao
import app.cache2.MessageCacheDao
import app.cache2.VmDao
import kotlin.Lazy
import kotlin.String
import kotlin.collections.List
import kotlin.collections.Map
import kotlin.collections.MutableList
import kotlin.collections.MutableMap
import kotlin.collections.MutableSet
import kotlin.collections.Set
import kotlin.reflect.KClass

/**
 * Room's implementation of [AlnevioDatabase], as the annotation processor writes it: the schema of version 36 (the tables the
 * DAOs' SQL and the migrations name), its validation after a migration, the tables the invalidation tracker watches, and the DAOs.
 */
public class AlnevioDatabase_Impl : AlnevioDatabase() {
  private val _conversationDao: Lazy<ConversationDao> = lazy {
    ConversationDao(this)
  }

  private val _messageCacheDao: Lazy<MessageCacheDao> = lazy {
    MessageCacheDao(this)
  }

  private val _vmDao: Lazy<VmDao> = lazy {
    VmDao(this)
  }

  protected override fun createOpenDelegate(): RoomOpenDelegate {
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(36, "73a2cd594c8cca57b1a6b27aca18b8fb", "28d6039a6729d0b3a8718d0aea9a55ee") {
      public override fun createAllTables(connection: SQLiteConnection) {
        connection.execSQL("CREATE TABLE IF NOT EXISTS `answered_requests` (`requestId` TEXT NOT NULL, `threadId` TEXT NOT NULL, PRIMARY KEY(`requestId`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `conversation_threads` (`id` TEXT NOT NULL, `title` TEXT NOT NULL, `conversationCode` TEXT NOT NULL, `deviceName` TEXT NOT NULL, `deviceModel` TEXT NOT NULL, `deviceSymbol` TEXT NOT NULL, `ownerName` TEXT NOT NULL, `summary` TEXT NOT NULL, `lastActivityAt` INTEGER NOT NULL, `lastEndTurnAt` INTEGER, `unreadCount` INTEGER NOT NULL, `isPinned` INTEGER NOT NULL DEFAULT 0, `pinnedSortOrder` INTEGER, `relatedFilesCount` INTEGER NOT NULL, `status` TEXT NOT NULL, `phase` TEXT NOT NULL, `tagsJson` TEXT NOT NULL, `cachedAt` INTEGER NOT NULL, `lastAccessedAt` INTEGER NOT NULL, `latestSequenceNumber` INTEGER, `latestEventID` TEXT, `connectionStatus` TEXT NOT NULL, `isAiTitleGenerated` INTEGER NOT NULL, `sessionStatus` TEXT, `environmentID` TEXT, `remoteDeviceID` TEXT, `legacyHostnameKey` TEXT, `deviceProduct` TEXT, `mobileVisible` INTEGER NOT NULL DEFAULT 1, `cacheNamespace` TEXT, `deviceSummaryJson` TEXT, `environmentName` TEXT, `origin` TEXT, `environmentType` TEXT, `projectName` TEXT, `workspaceID` TEXT, `workspaceType` TEXT, `workspacePath` TEXT, `createdAt` INTEGER, `updatedAt` INTEGER, `model` TEXT, `automationSource` TEXT, `localSessionID` TEXT, `oldestCachedSequenceNumber` INTEGER, `executionHostJson` TEXT, `executionStatus` TEXT, PRIMARY KEY(`id`))")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_conversation_threads_remoteDeviceID` ON `conversation_threads` (`remoteDeviceID`)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `conversation_events` (`eventId` TEXT NOT NULL, `threadId` TEXT NOT NULL, `sequenceNumber` INTEGER NOT NULL, `source` TEXT, `eventType` TEXT NOT NULL, `payloadJson` TEXT NOT NULL, `createdAt` TEXT NOT NULL, `sortOrder` INTEGER NOT NULL, `rawRevision` TEXT, `payloadVersion` TEXT NOT NULL DEFAULT '', PRIMARY KEY(`eventId`), FOREIGN KEY(`threadId`) REFERENCES `conversation_threads`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_conversation_events_threadId_sequenceNumber` ON `conversation_events` (`threadId`, `sequenceNumber`)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `environment_list_cache` (`id` INTEGER NOT NULL, `payloadJson` TEXT NOT NULL, `updatedAt` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `catalog_snapshots` (`snapshotKey` TEXT NOT NULL, `payloadJson` TEXT NOT NULL, `sourceStartedAt` INTEGER NOT NULL, PRIMARY KEY(`snapshotKey`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `vm_history_items` (`workspaceID` TEXT NOT NULL, `itemID` TEXT NOT NULL, `turnID` TEXT, `itemOrder` TEXT NOT NULL, `kind` TEXT NOT NULL, `role` TEXT NOT NULL, `summaryJson` TEXT NOT NULL, `deleted` INTEGER NOT NULL, `capturedAt` INTEGER NOT NULL, PRIMARY KEY(`workspaceID`, `itemID`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `vm_upload_entries` (`namespace` TEXT NOT NULL, `sessionID` TEXT NOT NULL, `cursor` TEXT NOT NULL, `version` INTEGER NOT NULL, `uploaded` INTEGER NOT NULL, `queryKey` TEXT, PRIMARY KEY(`namespace`, `sessionID`, `cursor`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `voice_conversation_cache` (`conversationID` TEXT NOT NULL, `locale` TEXT, `title` TEXT, `currentSequenceNumber` INTEGER NOT NULL, `createdAt` INTEGER NOT NULL, `updatedAt` INTEGER NOT NULL, `isPinned` INTEGER NOT NULL, `isArchived` INTEGER NOT NULL, `cachedAt` INTEGER NOT NULL, PRIMARY KEY(`conversationID`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `voice_conversation_window` (`id` INTEGER NOT NULL, `orderedIdsJson` TEXT NOT NULL, `hasMore` INTEGER NOT NULL, `updatedAt` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `voice_timeline_page_cache` (`conversationID` TEXT NOT NULL, `payloadJson` TEXT NOT NULL, `updatedAt` INTEGER NOT NULL, PRIMARY KEY(`conversationID`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `session_list_windows` (`queryKey` TEXT NOT NULL, `orderedIdsJson` TEXT NOT NULL, `updatedAt` INTEGER NOT NULL, PRIMARY KEY(`queryKey`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `logical_project_groups` (`scopeKey` TEXT NOT NULL, `groupKey` TEXT NOT NULL, `kind` TEXT NOT NULL, `displayName` TEXT NOT NULL, `disambiguator` TEXT, `presentationJson` TEXT, `sessionCount` INTEGER NOT NULL, `lastSessionAt` INTEGER, `groupOrder` INTEGER NOT NULL, `hasMore` INTEGER NOT NULL, `cachedAt` INTEGER NOT NULL, PRIMARY KEY(`scopeKey`, `groupKey`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `logical_project_members` (`scopeKey` TEXT NOT NULL, `groupKey` TEXT NOT NULL, `threadId` TEXT NOT NULL, `memberOrder` INTEGER NOT NULL, PRIMARY KEY(`scopeKey`, `groupKey`, `threadId`), FOREIGN KEY(`scopeKey`, `groupKey`) REFERENCES `logical_project_groups`(`scopeKey`, `groupKey`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`threadId`) REFERENCES `conversation_threads`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_logical_project_members_scopeKey_groupKey` ON `logical_project_members` (`scopeKey`, `groupKey`)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_logical_project_members_threadId` ON `logical_project_members` (`threadId`)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `message_cache_scopes` (`scopeKey` TEXT NOT NULL, `epoch` TEXT NOT NULL, PRIMARY KEY(`scopeKey`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `message_cache_items` (`scopeKey` TEXT NOT NULL, `itemId` TEXT NOT NULL, `orderKey` TEXT NOT NULL, `revision` TEXT NOT NULL, `isRead` INTEGER NOT NULL, `deleted` INTEGER NOT NULL, `payloadJson` TEXT, `payloadBytes` INTEGER NOT NULL, `updatedAt` INTEGER NOT NULL, PRIMARY KEY(`scopeKey`, `itemId`), FOREIGN KEY(`scopeKey`) REFERENCES `message_cache_scopes`(`scopeKey`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `message_cache_pages` (`scopeKey` TEXT NOT NULL, `pageKey` TEXT NOT NULL, `watermark` TEXT NOT NULL, `metadataJson` TEXT NOT NULL, `memberIdsJson` TEXT NOT NULL, `updatedAt` INTEGER NOT NULL, PRIMARY KEY(`scopeKey`, `pageKey`), FOREIGN KEY(`scopeKey`) REFERENCES `message_cache_scopes`(`scopeKey`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `vm_sessions` (`namespace` TEXT NOT NULL, `sessionID` TEXT NOT NULL, `adopted` INTEGER NOT NULL, `adoptedAt` INTEGER, `generation` INTEGER NOT NULL, `cacheEpoch` TEXT NOT NULL, `safeReplayFromSeq` INTEGER, `historySyncJson` TEXT, PRIMARY KEY(`namespace`, `sessionID`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `vm_turns` (`namespace` TEXT NOT NULL, `sessionID` TEXT NOT NULL, `turnID` TEXT NOT NULL, `generation` INTEGER NOT NULL, `revision` INTEGER NOT NULL, `turnOrder` TEXT NOT NULL, `status` TEXT NOT NULL, `complete` INTEGER NOT NULL, `sourceJson` TEXT NOT NULL, `inputEventID` TEXT, `inputUUID` TEXT, `inputCanonicalID` TEXT, `terminalUUID` TEXT, `finalTextID` TEXT, `isActive` INTEGER NOT NULL, `needsRefresh` INTEGER NOT NULL, `notifiedRevision` INTEGER, `notifiedComplete` INTEGER NOT NULL, `requestOrdinal` INTEGER NOT NULL, `deleted` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`namespace`, `sessionID`, `turnID`, `generation`))")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_vm_turns_namespace_sessionID_isActive_turnOrder_turnID` ON `vm_turns` (`namespace`, `sessionID`, `isActive`, `turnOrder`, `turnID`)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_vm_turns_namespace_sessionID_inputEventID` ON `vm_turns` (`namespace`, `sessionID`, `inputEventID`)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_vm_turns_namespace_sessionID_inputUUID` ON `vm_turns` (`namespace`, `sessionID`, `inputUUID`)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_vm_turns_namespace_sessionID_inputCanonicalID` ON `vm_turns` (`namespace`, `sessionID`, `inputCanonicalID`)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_vm_turns_namespace_sessionID_terminalUUID` ON `vm_turns` (`namespace`, `sessionID`, `terminalUUID`)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `vm_items` (`namespace` TEXT NOT NULL, `sessionID` TEXT NOT NULL, `turnID` TEXT NOT NULL, `generation` INTEGER NOT NULL, `itemID` TEXT NOT NULL, `parentItemID` TEXT, `itemOrder` TEXT NOT NULL, `kind` TEXT NOT NULL, `role` TEXT NOT NULL, `timestamp` TEXT, `summaryJson` TEXT NOT NULL, `sourceJson` TEXT, `canonicalMessageID` TEXT, `toolUseID` TEXT, `requestID` TEXT, `partID` TEXT, `sourceUUID` TEXT, `contentUUID` TEXT, `contentLength` INTEGER, `deleted` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`namespace`, `sessionID`, `turnID`, `generation`, `itemID`))")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_vm_items_namespace_sessionID_turnID_generation_parentItemID_itemOrder_itemID` ON `vm_items` (`namespace`, `sessionID`, `turnID`, `generation`, `parentItemID`, `itemOrder`, `itemID`)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_vm_items_namespace_sessionID_canonicalMessageID` ON `vm_items` (`namespace`, `sessionID`, `canonicalMessageID`)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_vm_items_namespace_sessionID_toolUseID` ON `vm_items` (`namespace`, `sessionID`, `toolUseID`)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_vm_items_namespace_sessionID_requestID` ON `vm_items` (`namespace`, `sessionID`, `requestID`)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_vm_items_namespace_sessionID_sourceUUID` ON `vm_items` (`namespace`, `sessionID`, `sourceUUID`)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `vm_content_chunks` (`namespace` TEXT NOT NULL, `sessionID` TEXT NOT NULL, `uuid` TEXT NOT NULL, `offset` INTEGER NOT NULL, `bytes` BLOB NOT NULL, `byteLength` INTEGER NOT NULL, PRIMARY KEY(`namespace`, `sessionID`, `uuid`, `offset`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `vm_cached_pages` (`namespace` TEXT NOT NULL, `sessionID` TEXT NOT NULL, `turnID` TEXT NOT NULL, `generation` INTEGER NOT NULL, `pageKey` TEXT NOT NULL, `resourceType` TEXT NOT NULL, `parentOrUUID` TEXT NOT NULL, `direction` TEXT NOT NULL, `requestCursor` TEXT NOT NULL, `nextCursor` TEXT, `hasMore` INTEGER NOT NULL, `memberIDsJson` TEXT NOT NULL, `startOrder` TEXT, `startID` TEXT, `endOrder` TEXT, `endID` TEXT, `byteOffset` INTEGER, `byteLength` INTEGER, `requestOrdinal` INTEGER NOT NULL, PRIMARY KEY(`namespace`, `sessionID`, `turnID`, `generation`, `pageKey`))")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_vm_cached_pages_namespace_sessionID_resourceType_turnID_generation` ON `vm_cached_pages` (`namespace`, `sessionID`, `resourceType`, `turnID`, `generation`)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `conversation_raw_revisions` (`revision` TEXT NOT NULL, `sessionID` TEXT NOT NULL, `manifest` TEXT NOT NULL, `complete` INTEGER NOT NULL, `createdAt` INTEGER NOT NULL, PRIMARY KEY(`revision`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `conversation_raw_chunks` (`revision` TEXT NOT NULL, `field` INTEGER NOT NULL, `chunk` INTEGER NOT NULL, `text` TEXT NOT NULL, PRIMARY KEY(`revision`, `field`, `chunk`), FOREIGN KEY(`revision`) REFERENCES `conversation_raw_revisions`(`revision`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '73a2cd594c8cca57b1a6b27aca18b8fb')")
      }

      public override fun dropAllTables(connection: SQLiteConnection) {
        connection.execSQL("DROP TABLE IF EXISTS `answered_requests`")
        connection.execSQL("DROP TABLE IF EXISTS `conversation_threads`")
        connection.execSQL("DROP TABLE IF EXISTS `conversation_events`")
        connection.execSQL("DROP TABLE IF EXISTS `environment_list_cache`")
        connection.execSQL("DROP TABLE IF EXISTS `catalog_snapshots`")
        connection.execSQL("DROP TABLE IF EXISTS `vm_history_items`")
        connection.execSQL("DROP TABLE IF EXISTS `vm_upload_entries`")
        connection.execSQL("DROP TABLE IF EXISTS `voice_conversation_cache`")
        connection.execSQL("DROP TABLE IF EXISTS `voice_conversation_window`")
        connection.execSQL("DROP TABLE IF EXISTS `voice_timeline_page_cache`")
        connection.execSQL("DROP TABLE IF EXISTS `session_list_windows`")
        connection.execSQL("DROP TABLE IF EXISTS `logical_project_groups`")
        connection.execSQL("DROP TABLE IF EXISTS `logical_project_members`")
        connection.execSQL("DROP TABLE IF EXISTS `message_cache_scopes`")
        connection.execSQL("DROP TABLE IF EXISTS `message_cache_items`")
        connection.execSQL("DROP TABLE IF EXISTS `message_cache_pages`")
        connection.execSQL("DROP TABLE IF EXISTS `vm_sessions`")
        connection.execSQL("DROP TABLE IF EXISTS `vm_turns`")
        connection.execSQL("DROP TABLE IF EXISTS `vm_items`")
        connection.execSQL("DROP TABLE IF EXISTS `vm_content_chunks`")
        connection.execSQL("DROP TABLE IF EXISTS `vm_cached_pages`")
        connection.execSQL("DROP TABLE IF EXISTS `conversation_raw_revisions`")
        connection.execSQL("DROP TABLE IF EXISTS `conversation_raw_chunks`")
      }

      public override fun onCreate(connection: SQLiteConnection) {
      }

      public override fun onOpen(connection: SQLiteConnection) {
        connection.execSQL("PRAGMA foreign_keys = ON")
        internalInitInvalidationTracker(connection)
      }

      public override fun onPreMigrate(connection: SQLiteConnection) {
        dropFtsSyncTriggers(connection)
      }

      public override fun onPostMigrate(connection: SQLiteConnection) {
      }

      public override fun onValidateSchema(connection: SQLiteConnection): RoomOpenDelegate.ValidationResult {
        val _columnsAnsweredRequests: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsAnsweredRequests.put("requestId", TableInfo.Column("requestId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAnsweredRequests.put("threadId", TableInfo.Column("threadId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysAnsweredRequests: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesAnsweredRequests: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoAnsweredRequests: TableInfo = TableInfo("answered_requests", _columnsAnsweredRequests, _foreignKeysAnsweredRequests, _indicesAnsweredRequests)
        val _existingAnsweredRequests: TableInfo = read(connection, "answered_requests")
        if (!_infoAnsweredRequests.equals(_existingAnsweredRequests)) {
          return RoomOpenDelegate.ValidationResult(false, "answered_requests(app.cache.entity.AnsweredRequestRecord).\n Expected:\n" + _infoAnsweredRequests + "\n Found:\n" + _existingAnsweredRequests)
        }
        val _columnsConversationThreads: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsConversationThreads.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsConversationThreads.put("title", TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsConversationThreads.put("conversationCode", TableInfo.Column("conversationCode", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsConversationThreads.put("deviceName", TableInfo.Column("deviceName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsConversationThreads.put("deviceModel", TableInfo.Column("deviceModel", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsConversationThreads.put("deviceSymbol", TableInfo.Column("deviceSymbol", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsConversationThreads.put("ownerName", TableInfo.Column("ownerName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsConversationThreads.put("summary", TableInfo.Column("summary", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsConversationThreads.put("lastActivityAt", TableInfo.Column("lastActivityAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsConversationThreads.put("lastEndTurnAt", TableInfo.Column("lastEndTurnAt", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsConversationThreads.put("unreadCount", TableInfo.Column("unreadCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsConversationThreads.put("isPinned", TableInfo.Column("isPinned", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY))
        _columnsConversationThreads.put("pinnedSortOrder", TableInfo.Column("pinnedSortOrder", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsConversationThreads.put("relatedFilesCount", TableInfo.Column("relatedFilesCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsConversationThreads.put("status", TableInfo.Column("status", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsConversationThreads.put("phase", TableInfo.Column("phase", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsConversationThreads.put("tagsJson", TableInfo.Column("tagsJson", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsConversationThreads.put("cachedAt", TableInfo.Column("cachedAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsConversationThreads.put("lastAccessedAt", TableInfo.Column("lastAccessedAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsConversationThreads.put("latestSequenceNumber", TableInfo.Column("latestSequenceNumber", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsConversationThreads.put("latestEventID", TableInfo.Column("latestEventID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsConversationThreads.put("connectionStatus", TableInfo.Column("connectionStatus", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsConversationThreads.put("isAiTitleGenerated", TableInfo.Column("isAiTitleGenerated", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsConversationThreads.put("sessionStatus", TableInfo.Column("sessionStatus", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsConversationThreads.put("environmentID", TableInfo.Column("environmentID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsConversationThreads.put("remoteDeviceID", TableInfo.Column("remoteDeviceID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsConversationThreads.put("legacyHostnameKey", TableInfo.Column("legacyHostnameKey", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsConversationThreads.put("deviceProduct", TableInfo.Column("deviceProduct", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsConversationThreads.put("mobileVisible", TableInfo.Column("mobileVisible", "INTEGER", true, 0, "1", TableInfo.CREATED_FROM_ENTITY))
        _columnsConversationThreads.put("cacheNamespace", TableInfo.Column("cacheNamespace", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsConversationThreads.put("deviceSummaryJson", TableInfo.Column("deviceSummaryJson", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsConversationThreads.put("environmentName", TableInfo.Column("environmentName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsConversationThreads.put("origin", TableInfo.Column("origin", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsConversationThreads.put("environmentType", TableInfo.Column("environmentType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsConversationThreads.put("projectName", TableInfo.Column("projectName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsConversationThreads.put("workspaceID", TableInfo.Column("workspaceID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsConversationThreads.put("workspaceType", TableInfo.Column("workspaceType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsConversationThreads.put("workspacePath", TableInfo.Column("workspacePath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsConversationThreads.put("createdAt", TableInfo.Column("createdAt", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsConversationThreads.put("updatedAt", TableInfo.Column("updatedAt", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsConversationThreads.put("model", TableInfo.Column("model", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsConversationThreads.put("automationSource", TableInfo.Column("automationSource", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsConversationThreads.put("localSessionID", TableInfo.Column("localSessionID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsConversationThreads.put("oldestCachedSequenceNumber", TableInfo.Column("oldestCachedSequenceNumber", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsConversationThreads.put("executionHostJson", TableInfo.Column("executionHostJson", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsConversationThreads.put("executionStatus", TableInfo.Column("executionStatus", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysConversationThreads: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesConversationThreads: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesConversationThreads.add(TableInfo.Index("index_conversation_threads_remoteDeviceID", false, listOf("remoteDeviceID"), listOf("ASC")))
        val _infoConversationThreads: TableInfo = TableInfo("conversation_threads", _columnsConversationThreads, _foreignKeysConversationThreads, _indicesConversationThreads)
        val _existingConversationThreads: TableInfo = read(connection, "conversation_threads")
        if (!_infoConversationThreads.equals(_existingConversationThreads)) {
          return RoomOpenDelegate.ValidationResult(false, "conversation_threads(app.cache.entity.CachedConversationThreadEntity).\n Expected:\n" + _infoConversationThreads + "\n Found:\n" + _existingConversationThreads)
        }
        val _columnsConversationEvents: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsConversationEvents.put("eventId", TableInfo.Column("eventId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsConversationEvents.put("threadId", TableInfo.Column("threadId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsConversationEvents.put("sequenceNumber", TableInfo.Column("sequenceNumber", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsConversationEvents.put("source", TableInfo.Column("source", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsConversationEvents.put("eventType", TableInfo.Column("eventType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsConversationEvents.put("payloadJson", TableInfo.Column("payloadJson", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsConversationEvents.put("createdAt", TableInfo.Column("createdAt", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsConversationEvents.put("sortOrder", TableInfo.Column("sortOrder", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsConversationEvents.put("rawRevision", TableInfo.Column("rawRevision", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsConversationEvents.put("payloadVersion", TableInfo.Column("payloadVersion", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysConversationEvents: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        _foreignKeysConversationEvents.add(TableInfo.ForeignKey("conversation_threads", "CASCADE", "NO ACTION", listOf("threadId"), listOf("id")))
        val _indicesConversationEvents: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesConversationEvents.add(TableInfo.Index("index_conversation_events_threadId_sequenceNumber", false, listOf("threadId", "sequenceNumber"), listOf("ASC", "ASC")))
        val _infoConversationEvents: TableInfo = TableInfo("conversation_events", _columnsConversationEvents, _foreignKeysConversationEvents, _indicesConversationEvents)
        val _existingConversationEvents: TableInfo = read(connection, "conversation_events")
        if (!_infoConversationEvents.equals(_existingConversationEvents)) {
          return RoomOpenDelegate.ValidationResult(false, "conversation_events(app.cache.entity.ConversationEventRecord).\n Expected:\n" + _infoConversationEvents + "\n Found:\n" + _existingConversationEvents)
        }
        val _columnsEnvironmentListCache: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsEnvironmentListCache.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEnvironmentListCache.put("payloadJson", TableInfo.Column("payloadJson", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEnvironmentListCache.put("updatedAt", TableInfo.Column("updatedAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysEnvironmentListCache: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesEnvironmentListCache: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoEnvironmentListCache: TableInfo = TableInfo("environment_list_cache", _columnsEnvironmentListCache, _foreignKeysEnvironmentListCache, _indicesEnvironmentListCache)
        val _existingEnvironmentListCache: TableInfo = read(connection, "environment_list_cache")
        if (!_infoEnvironmentListCache.equals(_existingEnvironmentListCache)) {
          return RoomOpenDelegate.ValidationResult(false, "environment_list_cache(app.cache.entity.CachedEnvironmentListEntity).\n Expected:\n" + _infoEnvironmentListCache + "\n Found:\n" + _existingEnvironmentListCache)
        }
        val _columnsCatalogSnapshots: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsCatalogSnapshots.put("snapshotKey", TableInfo.Column("snapshotKey", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCatalogSnapshots.put("payloadJson", TableInfo.Column("payloadJson", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCatalogSnapshots.put("sourceStartedAt", TableInfo.Column("sourceStartedAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysCatalogSnapshots: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesCatalogSnapshots: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoCatalogSnapshots: TableInfo = TableInfo("catalog_snapshots", _columnsCatalogSnapshots, _foreignKeysCatalogSnapshots, _indicesCatalogSnapshots)
        val _existingCatalogSnapshots: TableInfo = read(connection, "catalog_snapshots")
        if (!_infoCatalogSnapshots.equals(_existingCatalogSnapshots)) {
          return RoomOpenDelegate.ValidationResult(false, "catalog_snapshots(app.cache.entity.SnapshotRecord).\n Expected:\n" + _infoCatalogSnapshots + "\n Found:\n" + _existingCatalogSnapshots)
        }
        val _columnsVoiceConversationCache: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsVoiceConversationCache.put("conversationID", TableInfo.Column("conversationID", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVoiceConversationCache.put("locale", TableInfo.Column("locale", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVoiceConversationCache.put("title", TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVoiceConversationCache.put("currentSequenceNumber", TableInfo.Column("currentSequenceNumber", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVoiceConversationCache.put("createdAt", TableInfo.Column("createdAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVoiceConversationCache.put("updatedAt", TableInfo.Column("updatedAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVoiceConversationCache.put("isPinned", TableInfo.Column("isPinned", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVoiceConversationCache.put("isArchived", TableInfo.Column("isArchived", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVoiceConversationCache.put("cachedAt", TableInfo.Column("cachedAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysVoiceConversationCache: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesVoiceConversationCache: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoVoiceConversationCache: TableInfo = TableInfo("voice_conversation_cache", _columnsVoiceConversationCache, _foreignKeysVoiceConversationCache, _indicesVoiceConversationCache)
        val _existingVoiceConversationCache: TableInfo = read(connection, "voice_conversation_cache")
        if (!_infoVoiceConversationCache.equals(_existingVoiceConversationCache)) {
          return RoomOpenDelegate.ValidationResult(false, "voice_conversation_cache(app.cache.entity.CachedVoiceConversationEntity).\n Expected:\n" + _infoVoiceConversationCache + "\n Found:\n" + _existingVoiceConversationCache)
        }
        val _columnsVoiceConversationWindow: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsVoiceConversationWindow.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVoiceConversationWindow.put("orderedIdsJson", TableInfo.Column("orderedIdsJson", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVoiceConversationWindow.put("hasMore", TableInfo.Column("hasMore", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVoiceConversationWindow.put("updatedAt", TableInfo.Column("updatedAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysVoiceConversationWindow: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesVoiceConversationWindow: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoVoiceConversationWindow: TableInfo = TableInfo("voice_conversation_window", _columnsVoiceConversationWindow, _foreignKeysVoiceConversationWindow, _indicesVoiceConversationWindow)
        val _existingVoiceConversationWindow: TableInfo = read(connection, "voice_conversation_window")
        if (!_infoVoiceConversationWindow.equals(_existingVoiceConversationWindow)) {
          return RoomOpenDelegate.ValidationResult(false, "voice_conversation_window(app.cache.entity.CachedVoiceConversationWindowEntity).\n Expected:\n" + _infoVoiceConversationWindow + "\n Found:\n" + _existingVoiceConversationWindow)
        }
        val _columnsVoiceTimelinePageCache: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsVoiceTimelinePageCache.put("conversationID", TableInfo.Column("conversationID", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVoiceTimelinePageCache.put("payloadJson", TableInfo.Column("payloadJson", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVoiceTimelinePageCache.put("updatedAt", TableInfo.Column("updatedAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysVoiceTimelinePageCache: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesVoiceTimelinePageCache: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoVoiceTimelinePageCache: TableInfo = TableInfo("voice_timeline_page_cache", _columnsVoiceTimelinePageCache, _foreignKeysVoiceTimelinePageCache, _indicesVoiceTimelinePageCache)
        val _existingVoiceTimelinePageCache: TableInfo = read(connection, "voice_timeline_page_cache")
        if (!_infoVoiceTimelinePageCache.equals(_existingVoiceTimelinePageCache)) {
          return RoomOpenDelegate.ValidationResult(false, "voice_timeline_page_cache(voice_timeline_page_cache).\n Expected:\n" + _infoVoiceTimelinePageCache + "\n Found:\n" + _existingVoiceTimelinePageCache)
        }
        val _columnsSessionListWindows: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsSessionListWindows.put("queryKey", TableInfo.Column("queryKey", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSessionListWindows.put("orderedIdsJson", TableInfo.Column("orderedIdsJson", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSessionListWindows.put("updatedAt", TableInfo.Column("updatedAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysSessionListWindows: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesSessionListWindows: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoSessionListWindows: TableInfo = TableInfo("session_list_windows", _columnsSessionListWindows, _foreignKeysSessionListWindows, _indicesSessionListWindows)
        val _existingSessionListWindows: TableInfo = read(connection, "session_list_windows")
        if (!_infoSessionListWindows.equals(_existingSessionListWindows)) {
          return RoomOpenDelegate.ValidationResult(false, "session_list_windows(app.cache.entity.CachedSessionListWindowEntity).\n Expected:\n" + _infoSessionListWindows + "\n Found:\n" + _existingSessionListWindows)
        }
        val _columnsLogicalProjectGroups: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsLogicalProjectGroups.put("scopeKey", TableInfo.Column("scopeKey", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLogicalProjectGroups.put("groupKey", TableInfo.Column("groupKey", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLogicalProjectGroups.put("kind", TableInfo.Column("kind", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLogicalProjectGroups.put("displayName", TableInfo.Column("displayName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLogicalProjectGroups.put("disambiguator", TableInfo.Column("disambiguator", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLogicalProjectGroups.put("presentationJson", TableInfo.Column("presentationJson", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLogicalProjectGroups.put("sessionCount", TableInfo.Column("sessionCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLogicalProjectGroups.put("lastSessionAt", TableInfo.Column("lastSessionAt", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLogicalProjectGroups.put("groupOrder", TableInfo.Column("groupOrder", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLogicalProjectGroups.put("hasMore", TableInfo.Column("hasMore", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLogicalProjectGroups.put("cachedAt", TableInfo.Column("cachedAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysLogicalProjectGroups: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesLogicalProjectGroups: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoLogicalProjectGroups: TableInfo = TableInfo("logical_project_groups", _columnsLogicalProjectGroups, _foreignKeysLogicalProjectGroups, _indicesLogicalProjectGroups)
        val _existingLogicalProjectGroups: TableInfo = read(connection, "logical_project_groups")
        if (!_infoLogicalProjectGroups.equals(_existingLogicalProjectGroups)) {
          return RoomOpenDelegate.ValidationResult(false, "logical_project_groups(app.cache.entity.CachedLogicalProjectGroupEntity).\n Expected:\n" + _infoLogicalProjectGroups + "\n Found:\n" + _existingLogicalProjectGroups)
        }
        val _columnsLogicalProjectMembers: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsLogicalProjectMembers.put("scopeKey", TableInfo.Column("scopeKey", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLogicalProjectMembers.put("groupKey", TableInfo.Column("groupKey", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLogicalProjectMembers.put("threadId", TableInfo.Column("threadId", "TEXT", true, 3, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLogicalProjectMembers.put("memberOrder", TableInfo.Column("memberOrder", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysLogicalProjectMembers: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        _foreignKeysLogicalProjectMembers.add(TableInfo.ForeignKey("logical_project_groups", "CASCADE", "NO ACTION", listOf("scopeKey", "groupKey"), listOf("scopeKey", "groupKey")))
        _foreignKeysLogicalProjectMembers.add(TableInfo.ForeignKey("conversation_threads", "CASCADE", "NO ACTION", listOf("threadId"), listOf("id")))
        val _indicesLogicalProjectMembers: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesLogicalProjectMembers.add(TableInfo.Index("index_logical_project_members_scopeKey_groupKey", false, listOf("scopeKey", "groupKey"), listOf("ASC", "ASC")))
        _indicesLogicalProjectMembers.add(TableInfo.Index("index_logical_project_members_threadId", false, listOf("threadId"), listOf("ASC")))
        val _infoLogicalProjectMembers: TableInfo = TableInfo("logical_project_members", _columnsLogicalProjectMembers, _foreignKeysLogicalProjectMembers, _indicesLogicalProjectMembers)
        val _existingLogicalProjectMembers: TableInfo = read(connection, "logical_project_members")
        if (!_infoLogicalProjectMembers.equals(_existingLogicalProjectMembers)) {
          return RoomOpenDelegate.ValidationResult(false, "logical_project_members(app.cache.entity.CachedLogicalProjectMemberEntity).\n Expected:\n" + _infoLogicalProjectMembers + "\n Found:\n" + _existingLogicalProjectMembers)
        }
        val _columnsMessageCacheScopes: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsMessageCacheScopes.put("scopeKey", TableInfo.Column("scopeKey", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMessageCacheScopes.put("epoch", TableInfo.Column("epoch", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysMessageCacheScopes: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesMessageCacheScopes: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoMessageCacheScopes: TableInfo = TableInfo("message_cache_scopes", _columnsMessageCacheScopes, _foreignKeysMessageCacheScopes, _indicesMessageCacheScopes)
        val _existingMessageCacheScopes: TableInfo = read(connection, "message_cache_scopes")
        if (!_infoMessageCacheScopes.equals(_existingMessageCacheScopes)) {
          return RoomOpenDelegate.ValidationResult(false, "message_cache_scopes(app.cache2.MessageCacheScopeEntity).\n Expected:\n" + _infoMessageCacheScopes + "\n Found:\n" + _existingMessageCacheScopes)
        }
        val _columnsMessageCacheItems: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsMessageCacheItems.put("scopeKey", TableInfo.Column("scopeKey", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMessageCacheItems.put("itemId", TableInfo.Column("itemId", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMessageCacheItems.put("orderKey", TableInfo.Column("orderKey", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMessageCacheItems.put("revision", TableInfo.Column("revision", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMessageCacheItems.put("isRead", TableInfo.Column("isRead", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMessageCacheItems.put("deleted", TableInfo.Column("deleted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMessageCacheItems.put("payloadJson", TableInfo.Column("payloadJson", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMessageCacheItems.put("payloadBytes", TableInfo.Column("payloadBytes", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMessageCacheItems.put("updatedAt", TableInfo.Column("updatedAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysMessageCacheItems: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        _foreignKeysMessageCacheItems.add(TableInfo.ForeignKey("message_cache_scopes", "CASCADE", "NO ACTION", listOf("scopeKey"), listOf("scopeKey")))
        val _indicesMessageCacheItems: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoMessageCacheItems: TableInfo = TableInfo("message_cache_items", _columnsMessageCacheItems, _foreignKeysMessageCacheItems, _indicesMessageCacheItems)
        val _existingMessageCacheItems: TableInfo = read(connection, "message_cache_items")
        if (!_infoMessageCacheItems.equals(_existingMessageCacheItems)) {
          return RoomOpenDelegate.ValidationResult(false, "message_cache_items(app.cache2.MessageCacheItemEntity).\n Expected:\n" + _infoMessageCacheItems + "\n Found:\n" + _existingMessageCacheItems)
        }
        val _columnsMessageCachePages: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsMessageCachePages.put("scopeKey", TableInfo.Column("scopeKey", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMessageCachePages.put("pageKey", TableInfo.Column("pageKey", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMessageCachePages.put("watermark", TableInfo.Column("watermark", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMessageCachePages.put("metadataJson", TableInfo.Column("metadataJson", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMessageCachePages.put("memberIdsJson", TableInfo.Column("memberIdsJson", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMessageCachePages.put("updatedAt", TableInfo.Column("updatedAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysMessageCachePages: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        _foreignKeysMessageCachePages.add(TableInfo.ForeignKey("message_cache_scopes", "CASCADE", "NO ACTION", listOf("scopeKey"), listOf("scopeKey")))
        val _indicesMessageCachePages: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoMessageCachePages: TableInfo = TableInfo("message_cache_pages", _columnsMessageCachePages, _foreignKeysMessageCachePages, _indicesMessageCachePages)
        val _existingMessageCachePages: TableInfo = read(connection, "message_cache_pages")
        if (!_infoMessageCachePages.equals(_existingMessageCachePages)) {
          return RoomOpenDelegate.ValidationResult(false, "message_cache_pages(app.cache2.MessageCachePageEntity).\n Expected:\n" + _infoMessageCachePages + "\n Found:\n" + _existingMessageCachePages)
        }
        val _columnsVmSessions: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsVmSessions.put("namespace", TableInfo.Column("namespace", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVmSessions.put("sessionID", TableInfo.Column("sessionID", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVmSessions.put("adopted", TableInfo.Column("adopted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVmSessions.put("adoptedAt", TableInfo.Column("adoptedAt", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVmSessions.put("generation", TableInfo.Column("generation", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVmSessions.put("cacheEpoch", TableInfo.Column("cacheEpoch", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVmSessions.put("safeReplayFromSeq", TableInfo.Column("safeReplayFromSeq", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVmSessions.put("historySyncJson", TableInfo.Column("historySyncJson", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysVmSessions: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesVmSessions: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoVmSessions: TableInfo = TableInfo("vm_sessions", _columnsVmSessions, _foreignKeysVmSessions, _indicesVmSessions)
        val _existingVmSessions: TableInfo = read(connection, "vm_sessions")
        if (!_infoVmSessions.equals(_existingVmSessions)) {
          return RoomOpenDelegate.ValidationResult(false, "vm_sessions(app.cache.entity.VmSessionEntity).\n Expected:\n" + _infoVmSessions + "\n Found:\n" + _existingVmSessions)
        }
        val _columnsVmTurns: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsVmTurns.put("namespace", TableInfo.Column("namespace", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVmTurns.put("sessionID", TableInfo.Column("sessionID", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVmTurns.put("turnID", TableInfo.Column("turnID", "TEXT", true, 3, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVmTurns.put("generation", TableInfo.Column("generation", "INTEGER", true, 4, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVmTurns.put("revision", TableInfo.Column("revision", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVmTurns.put("turnOrder", TableInfo.Column("turnOrder", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVmTurns.put("status", TableInfo.Column("status", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVmTurns.put("complete", TableInfo.Column("complete", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVmTurns.put("sourceJson", TableInfo.Column("sourceJson", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVmTurns.put("inputEventID", TableInfo.Column("inputEventID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVmTurns.put("inputUUID", TableInfo.Column("inputUUID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVmTurns.put("inputCanonicalID", TableInfo.Column("inputCanonicalID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVmTurns.put("terminalUUID", TableInfo.Column("terminalUUID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVmTurns.put("finalTextID", TableInfo.Column("finalTextID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVmTurns.put("isActive", TableInfo.Column("isActive", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVmTurns.put("needsRefresh", TableInfo.Column("needsRefresh", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVmTurns.put("notifiedRevision", TableInfo.Column("notifiedRevision", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVmTurns.put("notifiedComplete", TableInfo.Column("notifiedComplete", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVmTurns.put("requestOrdinal", TableInfo.Column("requestOrdinal", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVmTurns.put("deleted", TableInfo.Column("deleted", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysVmTurns: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesVmTurns: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesVmTurns.add(TableInfo.Index("index_vm_turns_namespace_sessionID_isActive_turnOrder_turnID", false, listOf("namespace", "sessionID", "isActive", "turnOrder", "turnID"), listOf("ASC", "ASC", "ASC", "ASC", "ASC")))
        _indicesVmTurns.add(TableInfo.Index("index_vm_turns_namespace_sessionID_inputEventID", false, listOf("namespace", "sessionID", "inputEventID"), listOf("ASC", "ASC", "ASC")))
        _indicesVmTurns.add(TableInfo.Index("index_vm_turns_namespace_sessionID_inputUUID", false, listOf("namespace", "sessionID", "inputUUID"), listOf("ASC", "ASC", "ASC")))
        _indicesVmTurns.add(TableInfo.Index("index_vm_turns_namespace_sessionID_inputCanonicalID", false, listOf("namespace", "sessionID", "inputCanonicalID"), listOf("ASC", "ASC", "ASC")))
        _indicesVmTurns.add(TableInfo.Index("index_vm_turns_namespace_sessionID_terminalUUID", false, listOf("namespace", "sessionID", "terminalUUID"), listOf("ASC", "ASC", "ASC")))
        val _infoVmTurns: TableInfo = TableInfo("vm_turns", _columnsVmTurns, _foreignKeysVmTurns, _indicesVmTurns)
        val _existingVmTurns: TableInfo = read(connection, "vm_turns")
        if (!_infoVmTurns.equals(_existingVmTurns)) {
          return RoomOpenDelegate.ValidationResult(false, "vm_turns(app.cache.entity.CacheEntry).\n Expected:\n" + _infoVmTurns + "\n Found:\n" + _existingVmTurns)
        }
        val _columnsVmItems: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsVmItems.put("namespace", TableInfo.Column("namespace", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVmItems.put("sessionID", TableInfo.Column("sessionID", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVmItems.put("turnID", TableInfo.Column("turnID", "TEXT", true, 3, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVmItems.put("generation", TableInfo.Column("generation", "INTEGER", true, 4, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVmItems.put("itemID", TableInfo.Column("itemID", "TEXT", true, 5, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVmItems.put("parentItemID", TableInfo.Column("parentItemID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVmItems.put("itemOrder", TableInfo.Column("itemOrder", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVmItems.put("kind", TableInfo.Column("kind", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVmItems.put("role", TableInfo.Column("role", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVmItems.put("timestamp", TableInfo.Column("timestamp", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVmItems.put("summaryJson", TableInfo.Column("summaryJson", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVmItems.put("sourceJson", TableInfo.Column("sourceJson", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVmItems.put("canonicalMessageID", TableInfo.Column("canonicalMessageID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVmItems.put("toolUseID", TableInfo.Column("toolUseID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVmItems.put("requestID", TableInfo.Column("requestID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVmItems.put("partID", TableInfo.Column("partID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVmItems.put("sourceUUID", TableInfo.Column("sourceUUID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVmItems.put("contentUUID", TableInfo.Column("contentUUID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVmItems.put("contentLength", TableInfo.Column("contentLength", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVmItems.put("deleted", TableInfo.Column("deleted", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysVmItems: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesVmItems: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesVmItems.add(TableInfo.Index("index_vm_items_namespace_sessionID_turnID_generation_parentItemID_itemOrder_itemID", false, listOf("namespace", "sessionID", "turnID", "generation", "parentItemID", "itemOrder", "itemID"), listOf("ASC", "ASC", "ASC", "ASC", "ASC", "ASC", "ASC")))
        _indicesVmItems.add(TableInfo.Index("index_vm_items_namespace_sessionID_canonicalMessageID", false, listOf("namespace", "sessionID", "canonicalMessageID"), listOf("ASC", "ASC", "ASC")))
        _indicesVmItems.add(TableInfo.Index("index_vm_items_namespace_sessionID_toolUseID", false, listOf("namespace", "sessionID", "toolUseID"), listOf("ASC", "ASC", "ASC")))
        _indicesVmItems.add(TableInfo.Index("index_vm_items_namespace_sessionID_requestID", false, listOf("namespace", "sessionID", "requestID"), listOf("ASC", "ASC", "ASC")))
        _indicesVmItems.add(TableInfo.Index("index_vm_items_namespace_sessionID_sourceUUID", false, listOf("namespace", "sessionID", "sourceUUID"), listOf("ASC", "ASC", "ASC")))
        val _infoVmItems: TableInfo = TableInfo("vm_items", _columnsVmItems, _foreignKeysVmItems, _indicesVmItems)
        val _existingVmItems: TableInfo = read(connection, "vm_items")
        if (!_infoVmItems.equals(_existingVmItems)) {
          return RoomOpenDelegate.ValidationResult(false, "vm_items(app.cache.entity.VmItemEntity).\n Expected:\n" + _infoVmItems + "\n Found:\n" + _existingVmItems)
        }
        val _columnsVmContentChunks: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsVmContentChunks.put("namespace", TableInfo.Column("namespace", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVmContentChunks.put("sessionID", TableInfo.Column("sessionID", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVmContentChunks.put("uuid", TableInfo.Column("uuid", "TEXT", true, 3, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVmContentChunks.put("offset", TableInfo.Column("offset", "INTEGER", true, 4, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVmContentChunks.put("bytes", TableInfo.Column("bytes", "BLOB", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVmContentChunks.put("byteLength", TableInfo.Column("byteLength", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysVmContentChunks: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesVmContentChunks: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoVmContentChunks: TableInfo = TableInfo("vm_content_chunks", _columnsVmContentChunks, _foreignKeysVmContentChunks, _indicesVmContentChunks)
        val _existingVmContentChunks: TableInfo = read(connection, "vm_content_chunks")
        if (!_infoVmContentChunks.equals(_existingVmContentChunks)) {
          return RoomOpenDelegate.ValidationResult(false, "vm_content_chunks(app.cache.entity.VmContentChunkEntity).\n Expected:\n" + _infoVmContentChunks + "\n Found:\n" + _existingVmContentChunks)
        }
        val _columnsVmCachedPages: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsVmCachedPages.put("namespace", TableInfo.Column("namespace", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVmCachedPages.put("sessionID", TableInfo.Column("sessionID", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVmCachedPages.put("turnID", TableInfo.Column("turnID", "TEXT", true, 3, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVmCachedPages.put("generation", TableInfo.Column("generation", "INTEGER", true, 4, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVmCachedPages.put("pageKey", TableInfo.Column("pageKey", "TEXT", true, 5, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVmCachedPages.put("resourceType", TableInfo.Column("resourceType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVmCachedPages.put("parentOrUUID", TableInfo.Column("parentOrUUID", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVmCachedPages.put("direction", TableInfo.Column("direction", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVmCachedPages.put("requestCursor", TableInfo.Column("requestCursor", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVmCachedPages.put("nextCursor", TableInfo.Column("nextCursor", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVmCachedPages.put("hasMore", TableInfo.Column("hasMore", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVmCachedPages.put("memberIDsJson", TableInfo.Column("memberIDsJson", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVmCachedPages.put("startOrder", TableInfo.Column("startOrder", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVmCachedPages.put("startID", TableInfo.Column("startID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVmCachedPages.put("endOrder", TableInfo.Column("endOrder", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVmCachedPages.put("endID", TableInfo.Column("endID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVmCachedPages.put("byteOffset", TableInfo.Column("byteOffset", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVmCachedPages.put("byteLength", TableInfo.Column("byteLength", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVmCachedPages.put("requestOrdinal", TableInfo.Column("requestOrdinal", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysVmCachedPages: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesVmCachedPages: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesVmCachedPages.add(TableInfo.Index("index_vm_cached_pages_namespace_sessionID_resourceType_turnID_generation", false, listOf("namespace", "sessionID", "resourceType", "turnID", "generation"), listOf("ASC", "ASC", "ASC", "ASC", "ASC")))
        val _infoVmCachedPages: TableInfo = TableInfo("vm_cached_pages", _columnsVmCachedPages, _foreignKeysVmCachedPages, _indicesVmCachedPages)
        val _existingVmCachedPages: TableInfo = read(connection, "vm_cached_pages")
        if (!_infoVmCachedPages.equals(_existingVmCachedPages)) {
          return RoomOpenDelegate.ValidationResult(false, "vm_cached_pages(app.cache.entity.VmCachedPageEntity).\n Expected:\n" + _infoVmCachedPages + "\n Found:\n" + _existingVmCachedPages)
        }
        val _columnsConversationRawRevisions: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsConversationRawRevisions.put("revision", TableInfo.Column("revision", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsConversationRawRevisions.put("sessionID", TableInfo.Column("sessionID", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsConversationRawRevisions.put("manifest", TableInfo.Column("manifest", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsConversationRawRevisions.put("complete", TableInfo.Column("complete", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsConversationRawRevisions.put("createdAt", TableInfo.Column("createdAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysConversationRawRevisions: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesConversationRawRevisions: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoConversationRawRevisions: TableInfo = TableInfo("conversation_raw_revisions", _columnsConversationRawRevisions, _foreignKeysConversationRawRevisions, _indicesConversationRawRevisions)
        val _existingConversationRawRevisions: TableInfo = read(connection, "conversation_raw_revisions")
        if (!_infoConversationRawRevisions.equals(_existingConversationRawRevisions)) {
          return RoomOpenDelegate.ValidationResult(false, "conversation_raw_revisions(conversation_raw_revisions).\n Expected:\n" + _infoConversationRawRevisions + "\n Found:\n" + _existingConversationRawRevisions)
        }
        val _columnsConversationRawChunks: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsConversationRawChunks.put("revision", TableInfo.Column("revision", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsConversationRawChunks.put("field", TableInfo.Column("field", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsConversationRawChunks.put("chunk", TableInfo.Column("chunk", "INTEGER", true, 3, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsConversationRawChunks.put("text", TableInfo.Column("text", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysConversationRawChunks: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        _foreignKeysConversationRawChunks.add(TableInfo.ForeignKey("conversation_raw_revisions", "CASCADE", "NO ACTION", listOf("revision"), listOf("revision")))
        val _indicesConversationRawChunks: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoConversationRawChunks: TableInfo = TableInfo("conversation_raw_chunks", _columnsConversationRawChunks, _foreignKeysConversationRawChunks, _indicesConversationRawChunks)
        val _existingConversationRawChunks: TableInfo = read(connection, "conversation_raw_chunks")
        if (!_infoConversationRawChunks.equals(_existingConversationRawChunks)) {
          return RoomOpenDelegate.ValidationResult(false, "conversation_raw_chunks(conversation_raw_chunks).\n Expected:\n" + _infoConversationRawChunks + "\n Found:\n" + _existingConversationRawChunks)
        }
        return RoomOpenDelegate.ValidationResult(true, null)
      }
    }
    return _openDelegate
  }

  protected override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "answered_requests", "conversation_threads", "conversation_events", "environment_list_cache", "catalog_snapshots", "vm_history_items", "vm_upload_entries", "voice_conversation_cache", "voice_conversation_window", "voice_timeline_page_cache", "session_list_windows", "logical_project_groups", "logical_project_members", "message_cache_scopes", "message_cache_items", "message_cache_pages", "vm_sessions", "vm_turns", "vm_items", "vm_content_chunks", "vm_cached_pages", "conversation_raw_revisions", "conversation_raw_chunks")
  }

  public override fun clearAllTables() {
    super.performClear(true, "answered_requests", "conversation_threads", "conversation_events", "environment_list_cache", "catalog_snapshots", "vm_history_items", "vm_upload_entries", "voice_conversation_cache", "voice_conversation_window", "voice_timeline_page_cache", "session_list_windows", "logical_project_groups", "logical_project_members", "message_cache_scopes", "message_cache_items", "message_cache_pages", "vm_sessions", "vm_turns", "vm_items", "vm_content_chunks", "vm_cached_pages", "conversation_raw_revisions", "conversation_raw_chunks")
  }

  protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    _typeConvertersMap.put(ConversationDao::class, emptyList())
    _typeConvertersMap.put(MessageCacheDao::class, emptyList())
    _typeConvertersMap.put(VmDao::class, emptyList())
    return _typeConvertersMap
  }

  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  public override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  public override fun conversationDao(): ConversationDao = _conversationDao.value

  public override fun messageDao(): MessageCacheDao = _messageCacheDao.value

  public override fun sessionDao(): VmDao = _vmDao.value
}
