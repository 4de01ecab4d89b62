/*
 * Maps one integer variant to one cache table, and gives Room both the insert SQL for that table
 * and the code that copies an entity's fields into that statement's placeholders. Room's
 * EntityInsertionAdapter compiles the text from createQuery and calls bind once for each entity it
 * inserts. For each variant, the column list in createQuery and the indices used in bind must
 * therefore match one to one. The variant is fixed at construction, so an instance serves a single
 * table, and each entity passed to it must be of the class its bind case casts to.
 */
package app.cache2;

import app.cache.entity.AnsweredRequestRecord;
import app.cache.entity.CacheEntry;
import app.cache.entity.CachedConversationThreadEntity;
import app.cache.entity.CachedEnvironmentListEntity;
import app.cache.entity.CachedLogicalProjectGroupEntity;
import app.cache.entity.CachedLogicalProjectMemberEntity;
import app.cache.entity.CachedSessionListWindowEntity;
import app.cache.entity.CachedVoiceConversationEntity;
import app.cache.entity.CachedVoiceConversationWindowEntity;
import app.cache.entity.ConversationEventRecord;
import app.cache.entity.VmCachedPageEntity;
import app.cache.entity.VmContentChunkEntity;
import app.cache.entity.VmItemEntity;
import app.cache.entity.VmSessionEntity;
import errors.ErrorFactory;
import com.alnevio.mobile.data.local.AlnevioDatabase;
import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;


public final class CacheUpsertAdapter extends EntityInsertionAdapter {

    // Selects the table whose insert statement and bindings this adapter uses.
    public final int variant;

    /**
     * Selects variant 10, which upserts message_cache_scopes rows of scopeKey and epoch.
     */
    public CacheUpsertAdapter(AlnevioDatabase db) {
        super(db);
        variant = 10;
    }

    /**
     * The table argument is stored unchanged as the variant. Values 0 to 16 pick their own cases,
     * and any other value, negative ones included, falls to the vm_content_chunks default in both
     * createQuery and bind.
     */
    public CacheUpsertAdapter(AlnevioDatabase db, boolean dedupe, int table) {
        super(db);
        variant = table;
    }

    @Override
    public String createQuery() {
        // INSERT OR REPLACE variants remove any row whose primary or unique key collides and then
        // write the new row. The plain INSERT variants (3 to 6 and 13 upward) keep SQLite's
        // default conflict handling, so a duplicate key aborts that insert with a constraint error
        // instead of overwriting.
        return switch (variant) {
            case 0 -> "INSERT OR REPLACE INTO `answered_requests` (`requestId`,`threadId`) VALUES (?,?)";
            case 1 -> "INSERT OR REPLACE INTO `environment_list_cache` (`id`,`payloadJson`,`updatedAt`) VALUES (?,?,?)";
            case 2 -> "INSERT OR REPLACE INTO `voice_conversation_cache` (`conversationID`,`locale`,`title`,`currentSequenceNumber`,`createdAt`,`updatedAt`,`isPinned`,`isArchived`,`cachedAt`) VALUES (?,?,?,?,?,?,?,?,?)";
            // Bind case 3 fills placeholders 1 through 46 in exactly this column order. Adding a
            // column means adding it to this list, adding one more ?, and binding it at the
            // matching index.
            case 3 ->
                    "INSERT INTO `conversation_threads` (`id`,`title`,`conversationCode`,`deviceName`,`deviceModel`,`deviceSymbol`,`ownerName`,`summary`,`lastActivityAt`,`lastEndTurnAt`,`unreadCount`,`isPinned`,`pinnedSortOrder`,`relatedFilesCount`,`status`,`phase`,`tagsJson`,`cachedAt`,`lastAccessedAt`,`latestSequenceNumber`,`latestEventID`,`connectionStatus`,`isAiTitleGenerated`,`sessionStatus`,`environmentID`,`remoteDeviceID`,`legacyHostnameKey`,`deviceProduct`,`mobileVisible`,`cacheNamespace`,`deviceSummaryJson`,`environmentName`,`origin`,`environmentType`,`projectName`,`workspaceID`,`workspaceType`,`workspacePath`,`createdAt`,`updatedAt`,`model`,`automationSource`,`localSessionID`,`oldestCachedSequenceNumber`,`executionHostJson`,`executionStatus`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            case 4 ->
                    "INSERT INTO `logical_project_groups` (`scopeKey`,`groupKey`,`kind`,`displayName`,`disambiguator`,`presentationJson`,`sessionCount`,`lastSessionAt`,`groupOrder`,`hasMore`,`cachedAt`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
            case 5 ->
                    "INSERT INTO `logical_project_members` (`scopeKey`,`groupKey`,`threadId`,`memberOrder`) VALUES (?,?,?,?)";
            case 6 ->
                    "INSERT INTO `conversation_events` (`eventId`,`threadId`,`sequenceNumber`,`source`,`eventType`,`payloadJson`,`createdAt`,`sortOrder`,`rawRevision`,`payloadVersion`) VALUES (?,?,?,?,?,?,?,?,?,?)";
            case 7 ->
                    "INSERT OR REPLACE INTO `session_list_windows` (`queryKey`,`orderedIdsJson`,`updatedAt`) VALUES (?,?,?)";
            case 8 ->
                    "INSERT OR REPLACE INTO `voice_conversation_window` (`id`,`orderedIdsJson`,`hasMore`,`updatedAt`) VALUES (?,?,?,?)";
            case 9 ->
                    "INSERT OR REPLACE INTO `voice_timeline_page_cache` (`conversationID`,`payloadJson`,`updatedAt`) VALUES (?,?,?)";
            // Variant 10 is also what the one-argument constructor selects.
            case 10 ->
                    "INSERT OR REPLACE INTO `message_cache_scopes` (`scopeKey`,`epoch`) VALUES (?,?)";
            case 11 ->
                    "INSERT OR REPLACE INTO `message_cache_pages` (`scopeKey`,`pageKey`,`watermark`,`metadataJson`,`memberIdsJson`,`updatedAt`) VALUES (?,?,?,?,?,?)";
            case 12 ->
                    "INSERT OR REPLACE INTO `message_cache_items` (`scopeKey`,`itemId`,`orderKey`,`revision`,`isRead`,`deleted`,`payloadJson`,`payloadBytes`,`updatedAt`) VALUES (?,?,?,?,?,?,?,?,?)";
            case 13 ->
                    "INSERT INTO `vm_sessions` (`namespace`,`sessionID`,`adopted`,`adoptedAt`,`generation`,`cacheEpoch`,`safeReplayFromSeq`,`historySyncJson`) VALUES (?,?,?,?,?,?,?,?)";
            case 14 ->
                    "INSERT INTO `vm_turns` (`namespace`,`sessionID`,`turnID`,`generation`,`revision`,`turnOrder`,`status`,`complete`,`sourceJson`,`inputEventID`,`inputUUID`,`inputCanonicalID`,`terminalUUID`,`finalTextID`,`isActive`,`needsRefresh`,`notifiedRevision`,`notifiedComplete`,`requestOrdinal`,`deleted`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            case 15 ->
                    "INSERT INTO `vm_items` (`namespace`,`sessionID`,`turnID`,`generation`,`itemID`,`parentItemID`,`itemOrder`,`kind`,`role`,`timestamp`,`summaryJson`,`sourceJson`,`canonicalMessageID`,`toolUseID`,`requestID`,`partID`,`sourceUUID`,`contentUUID`,`contentLength`,`deleted`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            case 16 ->
                    "INSERT INTO `vm_cached_pages` (`namespace`,`sessionID`,`turnID`,`generation`,`pageKey`,`resourceType`,`parentOrUUID`,`direction`,`requestCursor`,`nextCursor`,`hasMore`,`memberIDsJson`,`startOrder`,`startID`,`endOrder`,`endID`,`byteOffset`,`byteLength`,`requestOrdinal`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            // Reached for variant 17 and for any variant outside 0 to 16. Bind's default branch
            // casts to VmContentChunkEntity to match.
            default ->
                    "INSERT INTO `vm_content_chunks` (`namespace`,`sessionID`,`uuid`,`offset`,`bytes`,`byteLength`) VALUES (?,?,?,?,?,?)";
        };
    }

    @Override
    public void bind(SupportSQLiteStatement st, Object entity) {
        // Each case first casts the object to its table's entity class, so an entity of the wrong
        // class throws ClassCastException before anything is bound. Placeholder indices start at 1
        // and follow the column order of the same variant in createQuery.
        switch (variant) {
            case 0: {
                AnsweredRequestRecord e = (AnsweredRequestRecord) entity;
                // Fields bound without a null check are treated as always present. Only the fields
                // guarded by bindNull may be absent.
                st.bindString(1, e.requestId);
                st.bindString(2, e.threadId);
                break;
            }
            case 1: {
                CachedEnvironmentListEntity e = (CachedEnvironmentListEntity) entity;
                st.bindLong(1, e.id);
                st.bindString(2, e.payloadJson);
                st.bindLong(3, e.updatedAt);
                break;
            }
            case 2: {
                CachedVoiceConversationEntity e = (CachedVoiceConversationEntity) entity;
                st.bindString(1, e.conversationID);
                // A null field goes through bindNull, so the column stores SQL NULL rather than an
                // empty string.
                if (e.locale == null) st.bindNull(2);
                else st.bindString(2, e.locale);
                if (e.title == null) st.bindNull(3);
                else st.bindString(3, e.title);
                st.bindLong(4, e.currentSequenceNumber);
                st.bindLong(5, e.createdAt);
                st.bindLong(6, e.updatedAt);
                // SQLite has no boolean type, so flags are stored as integers. For example,
                // isPinned true binds 1L and false binds 0L.
                st.bindLong(7, e.isPinned ? 1L : 0L);
                st.bindLong(8, e.isArchived ? 1L : 0L);
                st.bindLong(9, e.cachedAt);
                break;
            }
            case 3: {
                CachedConversationThreadEntity e = (CachedConversationThreadEntity) entity;
                // The id, title and the device and owner strings up to index 8 are bound directly
                // with no null branch.
                st.bindString(1, e.id);
                st.bindString(2, e.title);
                st.bindString(3, e.conversationCode);
                st.bindString(4, e.deviceName);
                st.bindString(5, e.deviceModel);
                st.bindString(6, e.deviceSymbol);
                st.bindString(7, e.ownerName);
                st.bindString(8, e.summary);
                st.bindLong(9, e.lastActivityAt);
                // Boxed numeric fields such as lastEndTurnAt are tested for null before bindLong.
                // bindLong takes a primitive long, so unboxing a null would throw
                // NullPointerException.
                if (e.lastEndTurnAt == null) st.bindNull(10);
                else st.bindLong(10, e.lastEndTurnAt);
                st.bindLong(11, e.unread ? 1L : 0L);
                st.bindLong(12, e.isPinned ? 1L : 0L);
                if (e.pinnedSortOrder == null) st.bindNull(13);
                else st.bindLong(13, e.pinnedSortOrder);
                st.bindLong(14, e.relatedFilesCount);
                st.bindString(15, e.status);
                st.bindString(16, e.phase);
                st.bindString(17, e.tagsJson);
                st.bindLong(18, e.cachedAt);
                st.bindLong(19, e.lastAccessedAt);
                // latestSequenceNumber and latestEventID are the two columns that
                // CacheWriteStatement variant 3 later overwrites for one thread id.
                if (e.latestSequenceNumber == null) st.bindNull(20);
                else st.bindLong(20, e.latestSequenceNumber);
                if (e.latestEventID == null) st.bindNull(21);
                else st.bindString(21, e.latestEventID);
                st.bindString(22, e.connectionStatus);
                st.bindLong(23, e.isAiTitleGenerated ? 1L : 0L);
                if (e.sessionStatus == null) st.bindNull(24);
                else st.bindString(24, e.sessionStatus);
                if (e.environmentID == null) st.bindNull(25);
                else st.bindString(25, e.environmentID);
                if (e.remoteDeviceID == null) st.bindNull(26);
                else st.bindString(26, e.remoteDeviceID);
                if (e.legacyHostnameKey == null) st.bindNull(27);
                else st.bindString(27, e.legacyHostnameKey);
                if (e.deviceProduct == null) st.bindNull(28);
                else st.bindString(28, e.deviceProduct);
                // mobileVisible is a primitive flag and is always written as 1 or 0, unlike the
                // nullable strings around it.
                st.bindLong(29, e.mobileVisible ? 1L : 0L);
                if (e.cacheNamespace == null) st.bindNull(30);
                else st.bindString(30, e.cacheNamespace);
                if (e.deviceSummaryJson == null) st.bindNull(31);
                else st.bindString(31, e.deviceSummaryJson);
                if (e.environmentName == null) st.bindNull(32);
                else st.bindString(32, e.environmentName);
                if (e.origin == null) st.bindNull(33);
                else st.bindString(33, e.origin);
                if (e.environmentType == null) st.bindNull(34);
                else st.bindString(34, e.environmentType);
                if (e.projectName == null) st.bindNull(35);
                else st.bindString(35, e.projectName);
                if (e.workspaceID == null) st.bindNull(36);
                else st.bindString(36, e.workspaceID);
                if (e.workspaceType == null) st.bindNull(37);
                else st.bindString(37, e.workspaceType);
                if (e.workspacePath == null) st.bindNull(38);
                else st.bindString(38, e.workspacePath);
                if (e.createdAt == null) st.bindNull(39);
                else st.bindLong(39, e.createdAt);
                if (e.updatedAt == null) st.bindNull(40);
                else st.bindLong(40, e.updatedAt);
                if (e.model == null) st.bindNull(41);
                else st.bindString(41, e.model);
                if (e.automationSource == null) st.bindNull(42);
                else st.bindString(42, e.automationSource);
                if (e.localSessionID == null) st.bindNull(43);
                else st.bindString(43, e.localSessionID);
                if (e.oldestCachedSequenceNumber == null) st.bindNull(44);
                else st.bindLong(44, e.oldestCachedSequenceNumber);
                if (e.executionHostJson == null) st.bindNull(45);
                else st.bindString(45, e.executionHostJson);
                // Index 46 is the last placeholder and maps to executionStatus, the final column
                // of the variant 3 insert.
                if (e.executionStatus == null) st.bindNull(46);
                else st.bindString(46, e.executionStatus);
                break;
            }
            case 4: {
                CachedLogicalProjectGroupEntity e = (CachedLogicalProjectGroupEntity) entity;
                // Rows of this table are removed per scopeKey by CacheWriteStatement variant 2, so
                // scopeKey groups every row written for one scope.
                st.bindString(1, e.scopeKey);
                st.bindString(2, e.groupKey);
                st.bindString(3, e.kind);
                st.bindString(4, e.displayName);
                // disambiguator and presentationJson are optional. displayName and kind are bound
                // as required strings.
                if (e.disambiguator == null) st.bindNull(5);
                else st.bindString(5, e.disambiguator);
                if (e.presentationJson == null) st.bindNull(6);
                else st.bindString(6, e.presentationJson);
                st.bindLong(7, e.sessionCount);
                // lastSessionAt may be absent and then stores NULL. sessionCount, groupOrder and
                // cachedAt are primitives and always bind a number.
                if (e.lastSessionAt == null) st.bindNull(8);
                else st.bindLong(8, e.lastSessionAt);
                st.bindLong(9, e.groupOrder);
                st.bindLong(10, e.hasMore ? 1L : 0L);
                st.bindLong(11, e.cachedAt);
                break;
            }
            case 5: {
                CachedLogicalProjectMemberEntity e = (CachedLogicalProjectMemberEntity) entity;
                st.bindString(1, e.scopeKey);
                st.bindString(2, e.groupKey);
                st.bindString(3, e.threadId);
                // memberOrder is the only numeric column of a member row. The three key strings
                // before it are bound as given.
                st.bindLong(4, e.memberOrder);
                break;
            }
            case 6: {
                ConversationEventRecord e = (ConversationEventRecord) entity;
                // eventId is the value CacheWriteStatement variant 1 matches on when it rewrites
                // an event's payload.
                st.bindString(1, e.eventId);
                st.bindString(2, e.threadId);
                st.bindLong(3, e.sequenceNumber);
                if (e.source == null) st.bindNull(4);
                else st.bindString(4, e.source);
                st.bindString(5, e.eventType);
                st.bindString(6, e.payloadJson);
                // createdAt is bound as text here, unlike the long timestamps bound in the other
                // cases.
                st.bindString(7, e.createdAt);
                st.bindLong(8, e.sortOrder);
                if (e.rawRevision == null) st.bindNull(9);
                else st.bindString(9, e.rawRevision);
                // payloadVersion is the value that CacheWriteStatement variant 1 compares against
                // before replacing payloadJson, rawRevision and payloadVersion.
                st.bindString(10, e.payloadVersion);
                break;
            }
            case 7: {
                CachedSessionListWindowEntity e = (CachedSessionListWindowEntity) entity;
                st.bindString(1, e.queryKey);
                st.bindString(2, e.orderedIdsJson);
                st.bindLong(3, e.updatedAt);
                break;
            }
            case 8: {
                CachedVoiceConversationWindowEntity e = (CachedVoiceConversationWindowEntity) entity;
                // id is a long key. Because this table is written with INSERT OR REPLACE, writing
                // the same id again replaces the stored window.
                st.bindLong(1, e.id);
                st.bindString(2, e.orderedIdsJson);
                // hasMore is stored as 1 or 0 alongside the ordered id list.
                st.bindLong(3, e.hasMore ? 1L : 0L);
                st.bindLong(4, e.updatedAt);
                break;
            }
            // Variant 9 binds no values. Any bind call for it throws whatever
            // ErrorFactory.unexpectedValue builds from the entity, so no insert through a variant
            // 9 adapter gets past binding.
            case 9:
                throw ErrorFactory.unexpectedValue(entity);
            case 10: {
                MessageCacheScopeEntity e = (MessageCacheScopeEntity) entity;
                // A scope row pairs scopeKey with an epoch string. CacheWriteStatement variant 0
                // deletes every scope row at once.
                st.bindString(1, e.scopeKey);
                st.bindString(2, e.epoch);
                break;
            }
            case 11: {
                MessageCachePageEntity e = (MessageCachePageEntity) entity;
                st.bindString(1, e.scopeKey);
                // scopeKey and pageKey identify the page. watermark, metadataJson and
                // memberIdsJson are all bound as required strings.
                st.bindString(2, e.pageKey);
                st.bindString(3, e.watermark);
                st.bindString(4, e.metadataJson);
                st.bindString(5, e.memberIdsJson);
                st.bindLong(6, e.updatedAt);
                break;
            }
            case 12: {
                MessageCacheItemEntity e = (MessageCacheItemEntity) entity;
                st.bindString(1, e.scopeKey);
                st.bindString(2, e.itemId);
                st.bindString(3, e.orderKey);
                st.bindString(4, e.revision);
                // isRead and deleted are stored as 1 or 0. CacheWriteStatement variant 4 later
                // sets isRead to 1 for one scopeKey and itemId pair without rewriting the rest of
                // the row.
                st.bindLong(5, e.isRead ? 1L : 0L);
                st.bindLong(6, e.deleted ? 1L : 0L);
                // payloadJson may be null, while payloadBytes is a primitive and is always bound
                // as a number.
                if (e.payloadJson == null) st.bindNull(7);
                else st.bindString(7, e.payloadJson);
                st.bindLong(8, e.payloadBytes);
                st.bindLong(9, e.updatedAt);
                break;
            }
            case 13: {
                VmSessionEntity e = (VmSessionEntity) entity;
                st.bindString(1, e.namespace);
                st.bindString(2, e.sessionID);
                // adopted is a required flag, while adoptedAt is nullable and stores NULL when
                // unset.
                st.bindLong(3, e.adopted ? 1L : 0L);
                if (e.adoptedAt == null) st.bindNull(4);
                else st.bindLong(4, e.adoptedAt);
                // generation and cacheEpoch written here are what CacheWriteStatement variant 9
                // later increments and replaces across all vm_sessions rows.
                st.bindLong(5, e.generation);
                st.bindString(6, e.cacheEpoch);
                // safeReplayFromSeq and historySyncJson are optional. Variant 9 of
                // CacheWriteStatement also resets historySyncJson to NULL for every session.
                if (e.safeReplayFromSeq == null) st.bindNull(7);
                else st.bindLong(7, e.safeReplayFromSeq);
                if (e.historySyncJson == null) st.bindNull(8);
                else st.bindString(8, e.historySyncJson);
                break;
            }
            case 14: {
                // vm_turns rows come from CacheEntry. revision, isActive, needsRefresh,
                // notifiedRevision and notifiedComplete are the fields that CacheWriteStatement
                // variants 10 and 11 later adjust in place.
                CacheEntry e = (CacheEntry) entity;
                st.bindString(1, e.namespace);
                st.bindString(2, e.sessionID);
                st.bindString(3, e.turnID);
                st.bindLong(4, e.generation);
                st.bindLong(5, e.revision);
                // turnOrder is bound as a string, so turns stored this way compare by text order,
                // not numeric order.
                st.bindString(6, e.turnOrder);
                st.bindString(7, e.status);
                st.bindLong(8, e.complete ? 1L : 0L);
                st.bindString(9, e.sourceJson);
                if (e.inputEventID == null) st.bindNull(10);
                else st.bindString(10, e.inputEventID);
                if (e.inputUUID == null) st.bindNull(11);
                else st.bindString(11, e.inputUUID);
                if (e.inputCanonicalID == null) st.bindNull(12);
                else st.bindString(12, e.inputCanonicalID);
                if (e.terminalUUID == null) st.bindNull(13);
                else st.bindString(13, e.terminalUUID);
                if (e.finalTextID == null) st.bindNull(14);
                else st.bindString(14, e.finalTextID);
                st.bindLong(15, e.isActive ? 1L : 0L);
                st.bindLong(16, e.needsRefresh ? 1L : 0L);
                // notifiedRevision may be NULL. In CacheWriteStatement variant 11 the COALESCE
                // falls back to the row's revision in that case.
                if (e.notifiedRevision == null) st.bindNull(17);
                else st.bindLong(17, e.notifiedRevision);
                st.bindLong(18, e.notifiedComplete ? 1L : 0L);
                // requestOrdinal is a primitive and always binds a number.
                st.bindLong(19, e.requestOrdinal);
                st.bindLong(20, e.deleted ? 1L : 0L);
                break;
            }
            case 15: {
                // namespace, sessionID, turnID and generation bound here are the four keys that
                // CacheWriteStatement variant 12 uses to delete one turn's items for a single
                // generation.
                VmItemEntity e = (VmItemEntity) entity;
                st.bindString(1, e.namespace);
                st.bindString(2, e.sessionID);
                st.bindString(3, e.turnID);
                st.bindLong(4, e.generation);
                st.bindString(5, e.itemID);
                // parentItemID is nullable, so a NULL here marks an item bound without a parent.
                if (e.parentItemID == null) st.bindNull(6);
                else st.bindString(6, e.parentItemID);
                st.bindString(7, e.itemOrder);
                st.bindString(8, e.kind);
                st.bindString(9, e.role);
                if (e.timestamp == null) st.bindNull(10);
                else st.bindString(10, e.timestamp);
                st.bindString(11, e.summaryJson);
                if (e.sourceJson == null) st.bindNull(12);
                else st.bindString(12, e.sourceJson);
                if (e.canonicalMessageID == null) st.bindNull(13);
                else st.bindString(13, e.canonicalMessageID);
                if (e.toolUseID == null) st.bindNull(14);
                else st.bindString(14, e.toolUseID);
                if (e.requestID == null) st.bindNull(15);
                else st.bindString(15, e.requestID);
                if (e.partID == null) st.bindNull(16);
                else st.bindString(16, e.partID);
                if (e.sourceUUID == null) st.bindNull(17);
                else st.bindString(17, e.sourceUUID);
                if (e.contentUUID == null) st.bindNull(18);
                else st.bindString(18, e.contentUUID);
                // contentLength is a boxed number and is checked for null before unboxing, like
                // the other optional longs.
                if (e.contentLength == null) st.bindNull(19);
                else st.bindLong(19, e.contentLength);
                st.bindLong(20, e.deleted ? 1L : 0L);
                break;
            }
            case 16: {
                // Cached pages share the namespace, sessionID, turnID and generation keys with
                // vm_items. CacheWriteStatement variant 13 deletes them by the same four values.
                VmCachedPageEntity e = (VmCachedPageEntity) entity;
                st.bindString(1, e.namespace);
                st.bindString(2, e.sessionID);
                st.bindString(3, e.turnID);
                st.bindLong(4, e.generation);
                st.bindString(5, e.pageKey);
                st.bindString(6, e.resourceType);
                st.bindString(7, e.parentOrUUID);
                st.bindString(8, e.direction);
                st.bindString(9, e.requestCursor);
                // nextCursor may be NULL, while requestCursor and direction are required strings.
                if (e.nextCursor == null) st.bindNull(10);
                else st.bindString(10, e.nextCursor);
                st.bindLong(11, e.hasMore ? 1L : 0L);
                st.bindString(12, e.memberIDsJson);
                // The start and end order and id bounds are all optional strings, each bound as
                // NULL when absent.
                if (e.startOrder == null) st.bindNull(13);
                else st.bindString(13, e.startOrder);
                if (e.startID == null) st.bindNull(14);
                else st.bindString(14, e.startID);
                if (e.endOrder == null) st.bindNull(15);
                else st.bindString(15, e.endOrder);
                if (e.endID == null) st.bindNull(16);
                else st.bindString(16, e.endID);
                // byteOffset and byteLength are boxed and optional. A page stored without them
                // keeps both columns NULL.
                if (e.byteOffset == null) st.bindNull(17);
                else st.bindLong(17, e.byteOffset);
                if (e.byteLength == null) st.bindNull(18);
                else st.bindLong(18, e.byteLength);
                st.bindLong(19, e.requestOrdinal);
                break;
            }
            default: { // 17
                VmContentChunkEntity e = (VmContentChunkEntity) entity;
                st.bindString(1, e.namespace);
                st.bindString(2, e.sessionID);
                st.bindString(3, e.uuid);
                st.bindLong(4, e.offset);
                // The chunk's raw bytes are stored as a BLOB. byteLength is bound from its own
                // field and is not taken from the array's length here.
                st.bindBlob(5, e.bytes);
                st.bindLong(6, e.byteLength);
                break;
            }
        }
    }
}
