package app.cache2

import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * fromVersion and toVersion are read only by the Migration constructor, and version is read only
 * in migrate. Two instances may carry the same version value. Any value not matched in migrate,
 * including negative ones, runs the else block.
 */
class DatabaseMigration(
    val fromVersion: Int,
    val toVersion: Int,
    val version: Int,
) : Migration(fromVersion, toVersion) {
    /**
     * Statements run one after another with no catch, so a failing statement throws out of migrate
     * and the later statements of that step do not run. Plain ALTER TABLE ADD COLUMN statements
     * expect the column to be absent, since SQLite rejects a duplicate column name.
     */
    override fun migrate(db: SupportSQLiteDatabase) {
        when (version) {
            // The scope table is created first because the item and page tables both declare
            // foreign keys to message_cache_scopes. Where foreign key enforcement is on, deleting
            // a scope row cascades to its items and pages.
            0 -> {
                db.execSQL("CREATE TABLE IF NOT EXISTS message_cache_scopes (scopeKey TEXT NOT NULL, epoch TEXT NOT NULL, PRIMARY KEY(scopeKey))")
                db.execSQL("CREATE TABLE IF NOT EXISTS message_cache_items (\n            scopeKey TEXT NOT NULL, itemId TEXT NOT NULL, orderKey TEXT NOT NULL, revision TEXT NOT NULL,\n            isRead INTEGER NOT NULL, deleted INTEGER NOT NULL, payloadJson TEXT, payloadBytes INTEGER NOT NULL,\n            updatedAt INTEGER NOT NULL, PRIMARY KEY(scopeKey, itemId),\n            FOREIGN KEY(scopeKey) REFERENCES message_cache_scopes(scopeKey) ON UPDATE NO ACTION ON DELETE CASCADE)")
                db.execSQL("CREATE TABLE IF NOT EXISTS message_cache_pages (\n            scopeKey TEXT NOT NULL, pageKey TEXT NOT NULL, watermark TEXT NOT NULL, metadataJson TEXT NOT NULL,\n            memberIdsJson TEXT NOT NULL, updatedAt INTEGER NOT NULL, PRIMARY KEY(scopeKey, pageKey),\n            FOREIGN KEY(scopeKey) REFERENCES message_cache_scopes(scopeKey) ON UPDATE NO ACTION ON DELETE CASCADE)")
            }
            // Added as nullable TEXT with no default, so existing threads read NULL here.
            1 -> db.execSQL("ALTER TABLE `conversation_threads` ADD COLUMN `environmentType` TEXT")
            2 -> db.execSQL("CREATE TABLE IF NOT EXISTS `environment_list_cache` (\n    `id` INTEGER NOT NULL,\n    `payloadJson` TEXT NOT NULL,\n    `updatedAt` INTEGER NOT NULL,\n    PRIMARY KEY(`id`)\n)")
            3 -> {
                db.execSQL("ALTER TABLE `conversation_threads` ADD COLUMN `workspaceType` TEXT")
                db.execSQL("ALTER TABLE `conversation_threads` ADD COLUMN `workspacePath` TEXT")
            }
            4 -> {
                // All three columns are nullable with no default, so threads stored before this
                // step hold NULL in each.
                db.execSQL("ALTER TABLE `conversation_threads` ADD COLUMN `createdAt` INTEGER")
                db.execSQL("ALTER TABLE `conversation_threads` ADD COLUMN `updatedAt` INTEGER")
                db.execSQL("ALTER TABLE `conversation_threads` ADD COLUMN `model` TEXT")
            }
            // SQLite allows NOT NULL on an added column only with a non-null default, so existing
            // threads start with isPinned set to 0.
            5 -> db.execSQL("ALTER TABLE `conversation_threads` ADD COLUMN `isPinned` INTEGER NOT NULL DEFAULT 0")
            6 -> db.execSQL("ALTER TABLE `conversation_threads` ADD COLUMN `localSessionID` TEXT")
            7 -> db.execSQL("CREATE TABLE IF NOT EXISTS `voice_conversation_list_cache` (\n    `id` INTEGER NOT NULL,\n    `payloadJson` TEXT NOT NULL,\n    `hasMore` INTEGER NOT NULL,\n    `updatedAt` INTEGER NOT NULL,\n    PRIMARY KEY(`id`)\n)")
            8 -> db.execSQL("CREATE TABLE IF NOT EXISTS `voice_timeline_page_cache` (\n    `conversationID` TEXT NOT NULL,\n    `payloadJson` TEXT NOT NULL,\n    `updatedAt` INTEGER NOT NULL,\n    PRIMARY KEY(`conversationID`)\n)")
            9 -> db.execSQL("ALTER TABLE `conversation_threads` ADD COLUMN `pinnedSortOrder` INTEGER")
            10 -> {
                // Groups are keyed by the pair (scopeKey, groupKey). Each member row references
                // both a group and a thread, so deleting either parent cascades to its member
                // rows.
                db.execSQL("CREATE TABLE IF NOT EXISTS `logical_project_groups` (\n    `scopeKey` TEXT NOT NULL,\n    `groupKey` TEXT NOT NULL,\n    `kind` TEXT NOT NULL,\n    `displayName` TEXT NOT NULL,\n    `disambiguator` TEXT,\n    `sessionCount` INTEGER NOT NULL,\n    `lastSessionAt` INTEGER,\n    `groupOrder` INTEGER NOT NULL,\n    `hasMore` INTEGER NOT NULL,\n    `cachedAt` INTEGER NOT NULL,\n    PRIMARY KEY(`scopeKey`, `groupKey`)\n)")
                db.execSQL("CREATE TABLE IF NOT EXISTS `logical_project_members` (\n    `scopeKey` TEXT NOT NULL,\n    `groupKey` TEXT NOT NULL,\n    `threadId` TEXT NOT NULL,\n    `memberOrder` INTEGER NOT NULL,\n    PRIMARY KEY(`scopeKey`, `groupKey`, `threadId`),\n    FOREIGN KEY(`scopeKey`, `groupKey`) REFERENCES `logical_project_groups`(`scopeKey`, `groupKey`) ON UPDATE NO ACTION ON DELETE CASCADE,\n    FOREIGN KEY(`threadId`) REFERENCES `conversation_threads`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE\n)")
                // These two indexes cover the foreign key columns, so lookups and cascades from
                // either parent table can use an index instead of a full scan.
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_logical_project_members_scopeKey_groupKey` ON `logical_project_members` (`scopeKey`, `groupKey`)")
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_logical_project_members_threadId` ON `logical_project_members` (`threadId`)")
            }
            11 -> {
                // The earlier list cache is dropped along with its rows before its replacements
                // are created. IF EXISTS keeps the step from failing where that table was never
                // made.
                db.execSQL("DROP TABLE IF EXISTS `voice_conversation_list_cache`")
                db.execSQL("CREATE TABLE IF NOT EXISTS `voice_conversation_cache` (\n    `conversationID` TEXT NOT NULL,\n    `locale` TEXT,\n    `title` TEXT,\n    `currentSequenceNumber` INTEGER NOT NULL,\n    `createdAt` INTEGER NOT NULL,\n    `updatedAt` INTEGER NOT NULL,\n    `isPinned` INTEGER NOT NULL,\n    `isArchived` INTEGER NOT NULL,\n    `cachedAt` INTEGER NOT NULL,\n    PRIMARY KEY(`conversationID`)\n)")
                db.execSQL("CREATE TABLE IF NOT EXISTS `voice_conversation_window` (\n    `id` INTEGER NOT NULL,\n    `orderedIdsJson` TEXT NOT NULL,\n    `hasMore` INTEGER NOT NULL,\n    `updatedAt` INTEGER NOT NULL,\n    PRIMARY KEY(`id`)\n)")
            }
            12 -> {
                // The column must be added before the UPDATE that fills it.
                db.execSQL("ALTER TABLE `conversation_threads` ADD COLUMN `oldestCachedSequenceNumber` INTEGER")
                // The correlated subquery takes the smallest sequenceNumber among that thread's
                // events. For example, events numbered 7, 3 and 9 give 3. MIN over no rows is
                // NULL, so a thread with no events keeps NULL. This statement reads
                // conversation_events, so that table must already exist.
                db.execSQL("UPDATE `conversation_threads`\nSET `oldestCachedSequenceNumber` = (\n    SELECT MIN(`sequenceNumber`) FROM `conversation_events`\n    WHERE `conversation_events`.`threadId` = `conversation_threads`.`id`\n)")
                // Runs after the backfill, on the same db.
                ConversationThreadsMigration.migrate(db)
            }
            13 -> db.execSQL("DROP TABLE IF EXISTS `conversation_previews`")
            // Makes the same ConversationThreadsMigration.migrate call as step 12, but without the
            // column add and backfill.
            14 -> ConversationThreadsMigration.migrate(db)
            15 -> db.execSQL("CREATE TABLE IF NOT EXISTS `session_list_windows` (`queryKey` TEXT NOT NULL, `orderedIdsJson` TEXT NOT NULL, `updatedAt` INTEGER NOT NULL, PRIMARY KEY(`queryKey`))")
            16 -> {
                // Repeats step 15's CREATE TABLE IF NOT EXISTS. It adds the table where it is
                // missing and leaves it unchanged where step 15 already ran.
                db.execSQL("CREATE TABLE IF NOT EXISTS `session_list_windows` (`queryKey` TEXT NOT NULL, `orderedIdsJson` TEXT NOT NULL, `updatedAt` INTEGER NOT NULL, PRIMARY KEY(`queryKey`))")
                // Each call adds its column as nullable TEXT only where it is not already present.
                // The step can therefore run on tables that already have some of these columns.
                db.addColumnIfMissing("conversation_threads", "remoteDeviceID")
                db.addColumnIfMissing("conversation_threads", "deviceSummaryJson")
                db.addColumnIfMissing("logical_project_groups", "presentationJson")
                // Created after remoteDeviceID is ensured, since CREATE INDEX fails on a missing
                // column.
                db.execSQL("CREATE INDEX IF NOT EXISTS index_conversation_threads_remoteDeviceID ON conversation_threads(remoteDeviceID)")
            }
            17 -> {
                db.execSQL("CREATE TABLE IF NOT EXISTS catalog_snapshots (snapshotKey TEXT NOT NULL PRIMARY KEY, payloadJson TEXT NOT NULL, sourceStartedAt INTEGER NOT NULL)")
                db.execSQL("ALTER TABLE conversation_threads ADD COLUMN legacyHostnameKey TEXT")
                db.execSQL("ALTER TABLE conversation_threads ADD COLUMN deviceProduct TEXT")
                // The default of 1 fills mobileVisible for every thread already stored.
                db.execSQL("ALTER TABLE conversation_threads ADD COLUMN mobileVisible INTEGER NOT NULL DEFAULT 1")
                db.execSQL("ALTER TABLE conversation_threads ADD COLUMN cacheNamespace TEXT")
            }
            18 -> {
                db.execSQL("ALTER TABLE `conversation_threads` ADD COLUMN `executionHostJson` TEXT")
                db.execSQL("ALTER TABLE `conversation_threads` ADD COLUMN `executionStatus` TEXT")
            }
            19 -> {
                // sqlite_master lists schema objects. moveToFirst returns true only when the query
                // found a row, so exists is true exactly when a table named vm_turns is present.
                // use closes the cursor before the next statement.
                val exists = db.query("SELECT 1 FROM sqlite_master WHERE type='table' AND name='vm_turns'").use {
                    it.moveToFirst()
                }
                // When vm_turns is absent, MessageCacheJournal.SchemaCreator.create is called
                // first, before the statements below alter vm_turns and vm_items.
                if (!exists) MessageCacheJournal.SchemaCreator.create(db)
                // Both new columns get NOT NULL DEFAULT 0, so existing rows read deleted as 0.
                db.execSQL("ALTER TABLE `vm_turns` ADD COLUMN `deleted` INTEGER NOT NULL DEFAULT 0")
                db.execSQL("ALTER TABLE `vm_items` ADD COLUMN `deleted` INTEGER NOT NULL DEFAULT 0")
                AppLogger.log(LogLevel.INFO, "Alnevio.Cache", "history_migration from=29 to=30 deleted_columns=2", null)
            }
            20 -> db.execSQL("ALTER TABLE `conversation_threads` ADD COLUMN `workspaceID` TEXT")
            21 -> {
                // These are the same three message cache statements as step 0. IF NOT EXISTS turns
                // each into a no-op where the table already exists.
                db.execSQL("CREATE TABLE IF NOT EXISTS message_cache_scopes (scopeKey TEXT NOT NULL, epoch TEXT NOT NULL, PRIMARY KEY(scopeKey))")
                db.execSQL("CREATE TABLE IF NOT EXISTS message_cache_items (\n            scopeKey TEXT NOT NULL, itemId TEXT NOT NULL, orderKey TEXT NOT NULL, revision TEXT NOT NULL,\n            isRead INTEGER NOT NULL, deleted INTEGER NOT NULL, payloadJson TEXT, payloadBytes INTEGER NOT NULL,\n            updatedAt INTEGER NOT NULL, PRIMARY KEY(scopeKey, itemId),\n            FOREIGN KEY(scopeKey) REFERENCES message_cache_scopes(scopeKey) ON UPDATE NO ACTION ON DELETE CASCADE)")
                db.execSQL("CREATE TABLE IF NOT EXISTS message_cache_pages (\n            scopeKey TEXT NOT NULL, pageKey TEXT NOT NULL, watermark TEXT NOT NULL, metadataJson TEXT NOT NULL,\n            memberIdsJson TEXT NOT NULL, updatedAt INTEGER NOT NULL, PRIMARY KEY(scopeKey, pageKey),\n            FOREIGN KEY(scopeKey) REFERENCES message_cache_scopes(scopeKey) ON UPDATE NO ACTION ON DELETE CASCADE)")
                val columns = db.query("PRAGMA table_info(`conversation_threads`)").use { cursor ->
                    buildSet {
                        while (cursor.moveToNext()) {
                            add(cursor.getString(cursor.getColumnIndexOrThrow("name")))
                        }
                    }
                }
                // Each name is added as nullable TEXT only if it is absent from the set. Example:
                // where step 18 already added executionHostJson and executionStatus, only
                // automationSource is added. The three names are distinct, so the set needs no
                // refresh between iterations.
                listOf("automationSource", "executionHostJson", "executionStatus").forEach { column ->
                    if (column !in columns) db.execSQL("ALTER TABLE `conversation_threads` ADD COLUMN `$column` TEXT")
                }
            }
            22 -> {
                // Events reference conversation_threads(id) with cascade delete, so removing a
                // thread removes its events where enforcement is on.
                db.execSQL("CREATE TABLE IF NOT EXISTS `conversation_events` (\n    `eventId` TEXT NOT NULL,\n    `threadId` TEXT NOT NULL,\n    `sequenceNumber` INTEGER NOT NULL,\n    `source` TEXT,\n    `eventType` TEXT NOT NULL,\n    `payloadJson` TEXT NOT NULL,\n    `createdAt` TEXT NOT NULL,\n    `sortOrder` INTEGER NOT NULL,\n    PRIMARY KEY(`eventId`),\n    FOREIGN KEY(`threadId`) REFERENCES `conversation_threads`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE\n)")
                // Leads with threadId and then sequenceNumber, so per-thread queries over sequence
                // numbers can use it, such as the MIN backfill in step 12.
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_conversation_events_threadId_sequenceNumber` ON `conversation_events` (`threadId`, `sequenceNumber`)")
            }
            // IF EXISTS lets this step run whether or not the table was ever created.
            23 -> db.execSQL("DROP TABLE IF EXISTS `conversation_messages`")
            24 -> {
                // Three nullable TEXT columns are added, and existing threads hold NULL in each.
                db.execSQL("ALTER TABLE `conversation_threads` ADD COLUMN `environmentID` TEXT")
                db.execSQL("ALTER TABLE `conversation_threads` ADD COLUMN `environmentName` TEXT")
                db.execSQL("ALTER TABLE `conversation_threads` ADD COLUMN `origin` TEXT")
            }
            25 -> db.execSQL("ALTER TABLE `conversation_threads` ADD COLUMN `projectName` TEXT")
            // The table CacheWriteJob writes (VmTurnStore), added to the v35 schema.
            27 -> db.execSQL("CREATE TABLE IF NOT EXISTS `vm_history_items` (`workspaceID` TEXT NOT NULL, `itemID` TEXT NOT NULL, `turnID` TEXT, `itemOrder` TEXT NOT NULL, `kind` TEXT NOT NULL, `role` TEXT NOT NULL, `summaryJson` TEXT NOT NULL, `deleted` INTEGER NOT NULL, `capturedAt` INTEGER NOT NULL, PRIMARY KEY(`workspaceID`, `itemID`))")
            // The upload entries VmDao.findEntry/markUploaded read and mark (v36).
            28 -> db.execSQL("CREATE TABLE IF NOT EXISTS `vm_upload_entries` (`namespace` TEXT NOT NULL, `sessionID` TEXT NOT NULL, `cursor` TEXT NOT NULL, `version` INTEGER NOT NULL, `uploaded` INTEGER NOT NULL, `queryKey` TEXT, PRIMARY KEY(`namespace`, `sessionID`, `cursor`))")
            else -> {
                // Runs for every version not matched above. It creates the vm session, turn, item,
                // content chunk and cached page tables with their indexes, then the raw revision
                // tables, then adds two columns to conversation_events. The CREATE statements use
                // IF NOT EXISTS, but the two ALTER statements at the end expect their columns to
                // be absent.
                db.execSQL("CREATE TABLE IF NOT EXISTS `vm_sessions` (`namespace` TEXT NOT NULL, `sessionID` TEXT NOT NULL, `adopted` INTEGER NOT NULL, `adoptedAt` INTEGER, `generation` INTEGER NOT NULL, `cacheEpoch` TEXT NOT NULL, `safeReplayFromSeq` INTEGER, `historySyncJson` TEXT, PRIMARY KEY(`namespace`, `sessionID`))")
                // The key includes generation, so one turnID within a session can hold several
                // generations as separate rows.
                db.execSQL("CREATE TABLE IF NOT EXISTS `vm_turns` (`namespace` TEXT NOT NULL, `sessionID` TEXT NOT NULL, `turnID` TEXT NOT NULL, `generation` INTEGER NOT NULL, `revision` INTEGER NOT NULL, `turnOrder` TEXT NOT NULL, `status` TEXT NOT NULL, `complete` INTEGER NOT NULL, `sourceJson` TEXT NOT NULL, `inputEventID` TEXT, `inputUUID` TEXT, `inputCanonicalID` TEXT, `terminalUUID` TEXT, `finalTextID` TEXT, `isActive` INTEGER NOT NULL, `needsRefresh` INTEGER NOT NULL, `notifiedRevision` INTEGER, `notifiedComplete` INTEGER NOT NULL, `requestOrdinal` INTEGER NOT NULL, PRIMARY KEY(`namespace`, `sessionID`, `turnID`, `generation`))")
                // Each vm_turns index leads with namespace and sessionID. Lookups within one
                // session, by active state and order or by one of the input or terminal ids, can
                // therefore use an index.
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_vm_turns_namespace_sessionID_isActive_turnOrder_turnID` ON `vm_turns` (`namespace`, `sessionID`, `isActive`, `turnOrder`, `turnID`)")
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_vm_turns_namespace_sessionID_inputEventID` ON `vm_turns` (`namespace`, `sessionID`, `inputEventID`)")
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_vm_turns_namespace_sessionID_inputUUID` ON `vm_turns` (`namespace`, `sessionID`, `inputUUID`)")
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_vm_turns_namespace_sessionID_inputCanonicalID` ON `vm_turns` (`namespace`, `sessionID`, `inputCanonicalID`)")
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_vm_turns_namespace_sessionID_terminalUUID` ON `vm_turns` (`namespace`, `sessionID`, `terminalUUID`)")
                // The item key extends the turn key with itemID. parentItemID is nullable, so
                // top-level items carry NULL there.
                db.execSQL("CREATE TABLE IF NOT EXISTS `vm_items` (`namespace` TEXT NOT NULL, `sessionID` TEXT NOT NULL, `turnID` TEXT NOT NULL, `generation` INTEGER NOT NULL, `itemID` TEXT NOT NULL, `parentItemID` TEXT, `itemOrder` TEXT NOT NULL, `kind` TEXT NOT NULL, `role` TEXT NOT NULL, `timestamp` TEXT, `summaryJson` TEXT NOT NULL, `sourceJson` TEXT, `canonicalMessageID` TEXT, `toolUseID` TEXT, `requestID` TEXT, `partID` TEXT, `sourceUUID` TEXT, `contentUUID` TEXT, `contentLength` INTEGER, PRIMARY KEY(`namespace`, `sessionID`, `turnID`, `generation`, `itemID`))")
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_vm_items_namespace_sessionID_turnID_generation_parentItemID_itemOrder_itemID` ON `vm_items` (`namespace`, `sessionID`, `turnID`, `generation`, `parentItemID`, `itemOrder`, `itemID`)")
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_vm_items_namespace_sessionID_canonicalMessageID` ON `vm_items` (`namespace`, `sessionID`, `canonicalMessageID`)")
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_vm_items_namespace_sessionID_toolUseID` ON `vm_items` (`namespace`, `sessionID`, `toolUseID`)")
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_vm_items_namespace_sessionID_requestID` ON `vm_items` (`namespace`, `sessionID`, `requestID`)")
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_vm_items_namespace_sessionID_sourceUUID` ON `vm_items` (`namespace`, `sessionID`, `sourceUUID`)")
                // Chunks are keyed by uuid and offset within a session. offset is backtick-quoted
                // because it is an SQL keyword.
                db.execSQL("CREATE TABLE IF NOT EXISTS `vm_content_chunks` (`namespace` TEXT NOT NULL, `sessionID` TEXT NOT NULL, `uuid` TEXT NOT NULL, `offset` INTEGER NOT NULL, `bytes` BLOB NOT NULL, `byteLength` INTEGER NOT NULL, PRIMARY KEY(`namespace`, `sessionID`, `uuid`, `offset`))")
                db.execSQL("CREATE TABLE IF NOT EXISTS `vm_cached_pages` (`namespace` TEXT NOT NULL, `sessionID` TEXT NOT NULL, `turnID` TEXT NOT NULL, `generation` INTEGER NOT NULL, `pageKey` TEXT NOT NULL, `resourceType` TEXT NOT NULL, `parentOrUUID` TEXT NOT NULL, `direction` TEXT NOT NULL, `requestCursor` TEXT NOT NULL, `nextCursor` TEXT, `hasMore` INTEGER NOT NULL, `memberIDsJson` TEXT NOT NULL, `startOrder` TEXT, `startID` TEXT, `endOrder` TEXT, `endID` TEXT, `byteOffset` INTEGER, `byteLength` INTEGER, `requestOrdinal` INTEGER NOT NULL, PRIMARY KEY(`namespace`, `sessionID`, `turnID`, `generation`, `pageKey`))")
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_vm_cached_pages_namespace_sessionID_resourceType_turnID_generation` ON `vm_cached_pages` (`namespace`, `sessionID`, `resourceType`, `turnID`, `generation`)")
                // Revisions are created before chunks because chunks reference them. Deleting a
                // revision cascades to its chunks where enforcement is on.
                db.execSQL("CREATE TABLE IF NOT EXISTS conversation_raw_revisions (revision TEXT NOT NULL PRIMARY KEY, sessionID TEXT NOT NULL, manifest TEXT NOT NULL, complete INTEGER NOT NULL, createdAt INTEGER NOT NULL)")
                db.execSQL("CREATE TABLE IF NOT EXISTS conversation_raw_chunks (revision TEXT NOT NULL, field INTEGER NOT NULL, chunk INTEGER NOT NULL, text TEXT NOT NULL, PRIMARY KEY(revision, field, chunk), FOREIGN KEY(revision) REFERENCES conversation_raw_revisions(revision) ON UPDATE NO ACTION ON DELETE CASCADE)")
                // rawRevision is nullable, so existing events hold NULL in it.
                db.execSQL("ALTER TABLE conversation_events ADD COLUMN rawRevision TEXT")
                // payloadVersion is NOT NULL, so SQLite requires the default shown, which fills
                // this column for existing events.
                db.execSQL("ALTER TABLE conversation_events ADD COLUMN payloadVersion TEXT NOT NULL DEFAULT ''")
                AppLogger.log(LogLevel.INFO, "Alnevio.Cache", "history_migration from=28 to=29 vm_tables=5 raw_tables=2 event_columns=2", null)
            }
        }
    }

    companion object {
        @JvmStatic
        fun SupportSQLiteDatabase.addColumnIfMissing(table: String, column: String) {
            val exists = query("PRAGMA table_info(`$table`)").use { cursor ->
                val nameIndex = cursor.getColumnIndexOrThrow("name")
                var exists = false
                while (cursor.moveToNext()) {
                    if (cursor.getString(nameIndex) == column) exists = true
                }
                exists
            }
            // The added column is always nullable TEXT with no default, whatever type the caller
            // might want.
            if (!exists) execSQL("ALTER TABLE `$table` ADD COLUMN `$column` TEXT")
        }
    }
}
