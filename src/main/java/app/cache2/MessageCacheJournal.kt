package app.cache2

import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * The VM history cache's tables as a migration first creates them (before the step that adds their deleted columns).
 */
object MessageCacheJournal {
    object SchemaCreator {
        fun create(db: SupportSQLiteDatabase) {
            db.execSQL("CREATE TABLE IF NOT EXISTS `vm_sessions` (`namespace` TEXT NOT NULL, `sessionID` TEXT NOT NULL, `adopted` INTEGER NOT NULL, `adoptedAt` INTEGER, `generation` INTEGER NOT NULL, `cacheEpoch` TEXT NOT NULL, `safeReplayFromSeq` INTEGER, `historySyncJson` TEXT, PRIMARY KEY(`namespace`, `sessionID`))")
            db.execSQL("CREATE TABLE IF NOT EXISTS `vm_turns` (`namespace` TEXT NOT NULL, `sessionID` TEXT NOT NULL, `turnID` TEXT NOT NULL, `generation` INTEGER NOT NULL, `revision` INTEGER NOT NULL, `turnOrder` TEXT NOT NULL, `status` TEXT NOT NULL, `complete` INTEGER NOT NULL, `sourceJson` TEXT NOT NULL, `inputEventID` TEXT, `inputUUID` TEXT, `inputCanonicalID` TEXT, `terminalUUID` TEXT, `finalTextID` TEXT, `isActive` INTEGER NOT NULL, `needsRefresh` INTEGER NOT NULL, `notifiedRevision` INTEGER, `notifiedComplete` INTEGER NOT NULL, `requestOrdinal` INTEGER NOT NULL, PRIMARY KEY(`namespace`, `sessionID`, `turnID`, `generation`))")
            db.execSQL("CREATE INDEX IF NOT EXISTS `index_vm_turns_namespace_sessionID_isActive_turnOrder_turnID` ON `vm_turns` (`namespace`, `sessionID`, `isActive`, `turnOrder`, `turnID`)")
            db.execSQL("CREATE INDEX IF NOT EXISTS `index_vm_turns_namespace_sessionID_inputEventID` ON `vm_turns` (`namespace`, `sessionID`, `inputEventID`)")
            db.execSQL("CREATE INDEX IF NOT EXISTS `index_vm_turns_namespace_sessionID_inputUUID` ON `vm_turns` (`namespace`, `sessionID`, `inputUUID`)")
            db.execSQL("CREATE INDEX IF NOT EXISTS `index_vm_turns_namespace_sessionID_inputCanonicalID` ON `vm_turns` (`namespace`, `sessionID`, `inputCanonicalID`)")
            db.execSQL("CREATE INDEX IF NOT EXISTS `index_vm_turns_namespace_sessionID_terminalUUID` ON `vm_turns` (`namespace`, `sessionID`, `terminalUUID`)")
            db.execSQL("CREATE TABLE IF NOT EXISTS `vm_items` (`namespace` TEXT NOT NULL, `sessionID` TEXT NOT NULL, `turnID` TEXT NOT NULL, `generation` INTEGER NOT NULL, `itemID` TEXT NOT NULL, `parentItemID` TEXT, `itemOrder` TEXT NOT NULL, `kind` TEXT NOT NULL, `role` TEXT NOT NULL, `timestamp` TEXT, `summaryJson` TEXT NOT NULL, `sourceJson` TEXT, `canonicalMessageID` TEXT, `toolUseID` TEXT, `requestID` TEXT, `partID` TEXT, `sourceUUID` TEXT, `contentUUID` TEXT, `contentLength` INTEGER, PRIMARY KEY(`namespace`, `sessionID`, `turnID`, `generation`, `itemID`))")
            db.execSQL("CREATE INDEX IF NOT EXISTS `index_vm_items_namespace_sessionID_turnID_generation_parentItemID_itemOrder_itemID` ON `vm_items` (`namespace`, `sessionID`, `turnID`, `generation`, `parentItemID`, `itemOrder`, `itemID`)")
            db.execSQL("CREATE INDEX IF NOT EXISTS `index_vm_items_namespace_sessionID_canonicalMessageID` ON `vm_items` (`namespace`, `sessionID`, `canonicalMessageID`)")
            db.execSQL("CREATE INDEX IF NOT EXISTS `index_vm_items_namespace_sessionID_toolUseID` ON `vm_items` (`namespace`, `sessionID`, `toolUseID`)")
            db.execSQL("CREATE INDEX IF NOT EXISTS `index_vm_items_namespace_sessionID_requestID` ON `vm_items` (`namespace`, `sessionID`, `requestID`)")
            db.execSQL("CREATE INDEX IF NOT EXISTS `index_vm_items_namespace_sessionID_sourceUUID` ON `vm_items` (`namespace`, `sessionID`, `sourceUUID`)")
            db.execSQL("CREATE TABLE IF NOT EXISTS `vm_content_chunks` (`namespace` TEXT NOT NULL, `sessionID` TEXT NOT NULL, `uuid` TEXT NOT NULL, `offset` INTEGER NOT NULL, `bytes` BLOB NOT NULL, `byteLength` INTEGER NOT NULL, PRIMARY KEY(`namespace`, `sessionID`, `uuid`, `offset`))")
            db.execSQL("CREATE TABLE IF NOT EXISTS `vm_cached_pages` (`namespace` TEXT NOT NULL, `sessionID` TEXT NOT NULL, `turnID` TEXT NOT NULL, `generation` INTEGER NOT NULL, `pageKey` TEXT NOT NULL, `resourceType` TEXT NOT NULL, `parentOrUUID` TEXT NOT NULL, `direction` TEXT NOT NULL, `requestCursor` TEXT NOT NULL, `nextCursor` TEXT, `hasMore` INTEGER NOT NULL, `memberIDsJson` TEXT NOT NULL, `startOrder` TEXT, `startID` TEXT, `endOrder` TEXT, `endID` TEXT, `byteOffset` INTEGER, `byteLength` INTEGER, `requestOrdinal` INTEGER NOT NULL, PRIMARY KEY(`namespace`, `sessionID`, `turnID`, `generation`, `pageKey`))")
            db.execSQL("CREATE INDEX IF NOT EXISTS `index_vm_cached_pages_namespace_sessionID_resourceType_turnID_generation` ON `vm_cached_pages` (`namespace`, `sessionID`, `resourceType`, `turnID`, `generation`)")
        }
    }
}
