/*
 * Runs a prepared Room query against the conversation DAO's database and turns each result row
 * into a CachedConversationThreadEntity, returning them as a list in cursor order. Both switch
 * branches, kind 0 and every other value, look up the same 46 columns by name and build entities
 * the same way, so a change in one branch must be copied into the other. The query object is
 * released when the call ends, whether it returns or throws. Nullable columns are checked with
 * isNull before reading, while the others are read directly.
 */
package app.cache2;

import android.database.Cursor;

import com.alnevio.mobile.data.local.AlnevioDatabase_Impl;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import app.cache.entity.CachedConversationThreadEntity;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.RoomSQLiteQuery;

/**
 * Each instance holds one RoomSQLiteQuery and releases it in call's finally block, so a second
 * call would run a query that has already been released.
 */
public final class ConversationRowsCallable implements Callable {
    /**
     * Selects the branch in call; 0 and any other value lead to identical code and the same
     * result.
     */
    public final int kind;
    public final ConversationDao owner;
    /**
     * The query to run, owned by this callable once constructed and released at the end of call.
     */
    public final RoomSQLiteQuery statement;

    public ConversationRowsCallable(ConversationDao appService, RoomSQLiteQuery statement, int kind) {
        this.kind = kind;
        this.owner = appService;
        this.statement = statement;
    }

    @Override
    public final Object call() {
        // Neither branch falls through: each one returns the list or throws from inside its try.
        switch (this.kind) {
            case 0: {
                ConversationDao appService = this.owner;
                AlnevioDatabase_Impl database = appService.database;
                RoomSQLiteQuery statement = this.statement;
                // false tells DBUtil not to copy the cursor into memory first. The null
                // cancellation signal means the query cannot be cancelled from here once started.
                Cursor cursor = DBUtil.query(database, statement, false, null);
                try {
                    // Indexes are resolved by name once, before the row loop, so the loop does no
                    // name lookups. getColumnIndexOrThrow throws IllegalArgumentException if the
                    // result lacks a column, which fails the whole call before any row is read.
                    int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int titleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "title");
                    int conversationCodeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "conversationCode");
                    int deviceNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "deviceName");
                    int deviceModelIndex = CursorUtil.getColumnIndexOrThrow(cursor, "deviceModel");
                    int deviceSymbolIndex = CursorUtil.getColumnIndexOrThrow(cursor, "deviceSymbol");
                    int ownerNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ownerName");
                    int summaryIndex = CursorUtil.getColumnIndexOrThrow(cursor, "summary");
                    int lastActivityAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "lastActivityAt");
                    int lastEndTurnAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "lastEndTurnAt");
                    int unreadCountIndex = CursorUtil.getColumnIndexOrThrow(cursor, "unreadCount");
                    int isPinnedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isPinned");
                    int pinnedSortOrderIndex = CursorUtil.getColumnIndexOrThrow(cursor, "pinnedSortOrder");
                    int relatedFilesCountIndex = CursorUtil.getColumnIndexOrThrow(cursor, "relatedFilesCount");
                    int statusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "status");
                    int phaseIndex = CursorUtil.getColumnIndexOrThrow(cursor, "phase");
                    int tagsJsonIndex = CursorUtil.getColumnIndexOrThrow(cursor, "tagsJson");
                    int cachedAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cachedAt");
                    int lastAccessedAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "lastAccessedAt");
                    int latestSequenceNumberIndex = CursorUtil.getColumnIndexOrThrow(cursor, "latestSequenceNumber");
                    // Several column names end in an upper-case ID (latestEventID, environmentID,
                    // remoteDeviceID, workspaceID, localSessionID) where the local variables use
                    // Id. The strings must match the selected column names, not the locals.
                    int latestEventIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "latestEventID");
                    int connectionStatusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "connectionStatus");
                    int isAiTitleGeneratedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isAiTitleGenerated");
                    int sessionStatusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sessionStatus");
                    int environmentIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "environmentID");
                    int remoteDeviceIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "remoteDeviceID");
                    int legacyHostnameKeyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "legacyHostnameKey");
                    int deviceProductIndex = CursorUtil.getColumnIndexOrThrow(cursor, "deviceProduct");
                    int mobileVisibleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "mobileVisible");
                    int cacheNamespaceIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cacheNamespace");
                    int deviceSummaryJsonIndex = CursorUtil.getColumnIndexOrThrow(cursor, "deviceSummaryJson");
                    int environmentNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "environmentName");
                    int originIndex = CursorUtil.getColumnIndexOrThrow(cursor, "origin");
                    int environmentTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "environmentType");
                    int projectNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "projectName");
                    int workspaceIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "workspaceID");
                    int workspaceTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "workspaceType");
                    int workspacePathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "workspacePath");
                    int createdAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "createdAt");
                    int updatedAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "updatedAt");
                    int modelIndex = CursorUtil.getColumnIndexOrThrow(cursor, "model");
                    int automationSourceIndex = CursorUtil.getColumnIndexOrThrow(cursor, "automationSource");
                    int localSessionIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "localSessionID");
                    int oldestCachedSequenceNumberIndex = CursorUtil.getColumnIndexOrThrow(cursor, "oldestCachedSequenceNumber");
                    int executionHostJsonIndex = CursorUtil.getColumnIndexOrThrow(cursor, "executionHostJson");
                    int executionStatusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "executionStatus");
                    // Sized from getCount so the list does not grow while rows are added. An empty
                    // result gives an empty list, never null.
                    ArrayList list = new ArrayList(cursor.getCount());
                    // The cursor starts before the first row and moveToNext returns false after
                    // the last, so each row is visited once, in query order.
                    while (cursor.moveToNext()) {
                        // These eight text columns are read without an isNull check, so the code
                        // expects them to hold values.
                        String id = cursor.getString(idIndex);
                        String title = cursor.getString(titleIndex);
                        String conversationCode = cursor.getString(conversationCodeIndex);
                        String deviceName = cursor.getString(deviceNameIndex);
                        String deviceModel = cursor.getString(deviceModelIndex);
                        String deviceSymbol = cursor.getString(deviceSymbolIndex);
                        String ownerName = cursor.getString(ownerNameIndex);
                        String summary = cursor.getString(summaryIndex);
                        // Read as a primitive long with no null check, unlike lastEndTurnAt on the
                        // next line, which becomes null when its column is NULL.
                        long lastActivityAt = cursor.getLong(lastActivityAtIndex);
                        Long lastEndTurnAt = cursor.isNull(lastEndTurnAtIndex) ? null : Long.valueOf(cursor.getLong(lastEndTurnAtIndex));
                        int unreadCount = cursor.getInt(unreadCountIndex);
                        // The entity gets a flag, not the count: any non-zero unreadCount gives
                        // true. For example, 3 gives true, 0 gives false, and a negative value
                        // also gives true.
                        boolean hasUnread = true;
                        if (unreadCount == 0) {
                            hasUnread = false;
                        }
                        // Integer columns stand in for booleans here: any non-zero value reads as
                        // true, so 1 or 2 give true and 0 gives false.
                        boolean isPinned = cursor.getInt(isPinnedIndex) != 0;
                        // Kept as a boxed Integer so a NULL sort order stays distinct from an
                        // order of 0.
                        Integer pinnedSortOrder = cursor.isNull(pinnedSortOrderIndex) ? null : Integer.valueOf(cursor.getInt(pinnedSortOrderIndex));
                        int relatedFilesCount = cursor.getInt(relatedFilesCountIndex);
                        String status = cursor.getString(statusIndex);
                        String phase = cursor.getString(phaseIndex);
                        String tagsJson = cursor.getString(tagsJsonIndex);
                        // cachedAt and lastAccessedAt are read as required longs with no null
                        // check.
                        long cachedAt = cursor.getLong(cachedAtIndex);
                        long lastAccessedAt = cursor.getLong(lastAccessedAtIndex);
                        // A NULL sequence number becomes null rather than 0.
                        // oldestCachedSequenceNumber below follows the same rule.
                        Integer latestSequenceNumber = cursor.isNull(latestSequenceNumberIndex) ? null : Integer.valueOf(cursor.getInt(latestSequenceNumberIndex));
                        String latestEventId = cursor.isNull(latestEventIdIndex) ? null : cursor.getString(latestEventIdIndex);
                        // connectionStatus, unlike the nullable columns around it, is read with no
                        // isNull check.
                        String connectionStatus = cursor.getString(connectionStatusIndex);
                        boolean isAiTitleGenerated = cursor.getInt(isAiTitleGeneratedIndex) != 0;
                        // From here most columns pass through isNull first, so a NULL reaches the
                        // entity as null and not as an empty or default value.
                        String sessionStatus = cursor.isNull(sessionStatusIndex) ? null : cursor.getString(sessionStatusIndex);
                        String environmentId = cursor.isNull(environmentIdIndex) ? null : cursor.getString(environmentIdIndex);
                        String remoteDeviceId = cursor.isNull(remoteDeviceIdIndex) ? null : cursor.getString(remoteDeviceIdIndex);
                        String legacyHostnameKey = cursor.isNull(legacyHostnameKeyIndex) ? null : cursor.getString(legacyHostnameKeyIndex);
                        String deviceProduct = cursor.isNull(deviceProductIndex) ? null : cursor.getString(deviceProductIndex);
                        boolean mobileVisible = cursor.getInt(mobileVisibleIndex) != 0;
                        String cacheNamespace = cursor.isNull(cacheNamespaceIndex) ? null : cursor.getString(cacheNamespaceIndex);
                        String deviceSummaryJson = cursor.isNull(deviceSummaryJsonIndex) ? null : cursor.getString(deviceSummaryJsonIndex);
                        String environmentName = cursor.isNull(environmentNameIndex) ? null : cursor.getString(environmentNameIndex);
                        String origin = cursor.isNull(originIndex) ? null : cursor.getString(originIndex);
                        String environmentType = cursor.isNull(environmentTypeIndex) ? null : cursor.getString(environmentTypeIndex);
                        String projectName = cursor.isNull(projectNameIndex) ? null : cursor.getString(projectNameIndex);
                        String workspaceId = cursor.isNull(workspaceIdIndex) ? null : cursor.getString(workspaceIdIndex);
                        String workspaceType = cursor.isNull(workspaceTypeIndex) ? null : cursor.getString(workspaceTypeIndex);
                        String workspacePath = cursor.isNull(workspacePathIndex) ? null : cursor.getString(workspacePathIndex);
                        // createdAt and updatedAt are boxed Longs, so a missing timestamp stays
                        // null instead of turning into 0.
                        Long createdAt = cursor.isNull(createdAtIndex) ? null : Long.valueOf(cursor.getLong(createdAtIndex));
                        Long updatedAt = cursor.isNull(updatedAtIndex) ? null : Long.valueOf(cursor.getLong(updatedAtIndex));
                        String model = cursor.isNull(modelIndex) ? null : cursor.getString(modelIndex);
                        String automationSource = cursor.isNull(automationSourceIndex) ? null : cursor.getString(automationSourceIndex);
                        String localSessionId = cursor.isNull(localSessionIdIndex) ? null : cursor.getString(localSessionIdIndex);
                        Integer oldestCachedSequenceNumber = cursor.isNull(oldestCachedSequenceNumberIndex) ? null : Integer.valueOf(cursor.getInt(oldestCachedSequenceNumberIndex));
                        String executionHostJson = cursor.isNull(executionHostJsonIndex) ? null : cursor.getString(executionHostJsonIndex);
                        String executionStatus = cursor.isNull(executionStatusIndex) ? null : cursor.getString(executionStatusIndex);
                        // Arguments are positional and many share a type, so swapping two Strings
                        // or two longs would still compile. The order must match the entity
                        // constructor's parameters, and the derived hasUnread flag takes the place
                        // of the raw count.
                        list.add(new CachedConversationThreadEntity(id, title, conversationCode, deviceName, deviceModel, deviceSymbol, ownerName, summary, lastActivityAt, lastEndTurnAt, hasUnread, isPinned, pinnedSortOrder, relatedFilesCount, status, phase, tagsJson, cachedAt, lastAccessedAt, latestSequenceNumber, latestEventId, connectionStatus, isAiTitleGenerated, sessionStatus, environmentId, remoteDeviceId, legacyHostnameKey, deviceProduct, mobileVisible, cacheNamespace, deviceSummaryJson, environmentName, origin, environmentType, projectName, workspaceId, workspaceType, workspacePath, createdAt, updatedAt, model, automationSource, localSessionId, oldestCachedSequenceNumber, executionHostJson, executionStatus));
                    }
                    // Returned before the finally block runs, but that block still closes the
                    // cursor and releases the query.
                    return list;
                } finally {
                    // The cursor is closed before the query is released. Both run even when a
                    // column lookup or an entity constructor throws.
                    cursor.close();
                    statement.release();
                }
            }
            // Reached for any kind other than 0. Its body repeats the kind 0 branch line for line,
            // including the column list and the null handling.
            default: {
                ConversationDao appService = this.owner;
                AlnevioDatabase_Impl database = appService.database;
                RoomSQLiteQuery statement = this.statement;
                // Same query call, database and statement as in the kind 0 branch.
                Cursor cursor = DBUtil.query(database, statement, false, null);
                try {
                    // Names and order match the kind 0 lookups. A column added here must also be
                    // added there and to both entity calls.
                    int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int titleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "title");
                    int conversationCodeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "conversationCode");
                    int deviceNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "deviceName");
                    int deviceModelIndex = CursorUtil.getColumnIndexOrThrow(cursor, "deviceModel");
                    int deviceSymbolIndex = CursorUtil.getColumnIndexOrThrow(cursor, "deviceSymbol");
                    int ownerNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ownerName");
                    int summaryIndex = CursorUtil.getColumnIndexOrThrow(cursor, "summary");
                    int lastActivityAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "lastActivityAt");
                    int lastEndTurnAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "lastEndTurnAt");
                    int unreadCountIndex = CursorUtil.getColumnIndexOrThrow(cursor, "unreadCount");
                    int isPinnedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isPinned");
                    int pinnedSortOrderIndex = CursorUtil.getColumnIndexOrThrow(cursor, "pinnedSortOrder");
                    int relatedFilesCountIndex = CursorUtil.getColumnIndexOrThrow(cursor, "relatedFilesCount");
                    int statusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "status");
                    int phaseIndex = CursorUtil.getColumnIndexOrThrow(cursor, "phase");
                    int tagsJsonIndex = CursorUtil.getColumnIndexOrThrow(cursor, "tagsJson");
                    int cachedAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cachedAt");
                    int lastAccessedAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "lastAccessedAt");
                    int latestSequenceNumberIndex = CursorUtil.getColumnIndexOrThrow(cursor, "latestSequenceNumber");
                    int latestEventIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "latestEventID");
                    int connectionStatusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "connectionStatus");
                    int isAiTitleGeneratedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isAiTitleGenerated");
                    int sessionStatusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sessionStatus");
                    int environmentIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "environmentID");
                    int remoteDeviceIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "remoteDeviceID");
                    int legacyHostnameKeyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "legacyHostnameKey");
                    int deviceProductIndex = CursorUtil.getColumnIndexOrThrow(cursor, "deviceProduct");
                    int mobileVisibleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "mobileVisible");
                    int cacheNamespaceIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cacheNamespace");
                    int deviceSummaryJsonIndex = CursorUtil.getColumnIndexOrThrow(cursor, "deviceSummaryJson");
                    int environmentNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "environmentName");
                    int originIndex = CursorUtil.getColumnIndexOrThrow(cursor, "origin");
                    int environmentTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "environmentType");
                    int projectNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "projectName");
                    int workspaceIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "workspaceID");
                    int workspaceTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "workspaceType");
                    int workspacePathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "workspacePath");
                    int createdAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "createdAt");
                    int updatedAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "updatedAt");
                    int modelIndex = CursorUtil.getColumnIndexOrThrow(cursor, "model");
                    int automationSourceIndex = CursorUtil.getColumnIndexOrThrow(cursor, "automationSource");
                    int localSessionIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "localSessionID");
                    int oldestCachedSequenceNumberIndex = CursorUtil.getColumnIndexOrThrow(cursor, "oldestCachedSequenceNumber");
                    int executionHostJsonIndex = CursorUtil.getColumnIndexOrThrow(cursor, "executionHostJson");
                    int executionStatusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "executionStatus");
                    // As in kind 0, capacity comes from the row count, and no rows give an empty
                    // list.
                    ArrayList list = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        String id = cursor.getString(idIndex);
                        String title = cursor.getString(titleIndex);
                        String conversationCode = cursor.getString(conversationCodeIndex);
                        String deviceName = cursor.getString(deviceNameIndex);
                        String deviceModel = cursor.getString(deviceModelIndex);
                        String deviceSymbol = cursor.getString(deviceSymbolIndex);
                        String ownerName = cursor.getString(ownerNameIndex);
                        String summary = cursor.getString(summaryIndex);
                        long lastActivityAt = cursor.getLong(lastActivityAtIndex);
                        Long lastEndTurnAt = cursor.isNull(lastEndTurnAtIndex) ? null : Long.valueOf(cursor.getLong(lastEndTurnAtIndex));
                        // Same unread rule as kind 0: only a count of exactly 0 yields false.
                        int unreadCount = cursor.getInt(unreadCountIndex);
                        boolean hasUnread = true;
                        if (unreadCount == 0) {
                            hasUnread = false;
                        }
                        boolean isPinned = cursor.getInt(isPinnedIndex) != 0;
                        Integer pinnedSortOrder = cursor.isNull(pinnedSortOrderIndex) ? null : Integer.valueOf(cursor.getInt(pinnedSortOrderIndex));
                        int relatedFilesCount = cursor.getInt(relatedFilesCountIndex);
                        String status = cursor.getString(statusIndex);
                        String phase = cursor.getString(phaseIndex);
                        String tagsJson = cursor.getString(tagsJsonIndex);
                        long cachedAt = cursor.getLong(cachedAtIndex);
                        long lastAccessedAt = cursor.getLong(lastAccessedAtIndex);
                        Integer latestSequenceNumber = cursor.isNull(latestSequenceNumberIndex) ? null : Integer.valueOf(cursor.getInt(latestSequenceNumberIndex));
                        String latestEventId = cursor.isNull(latestEventIdIndex) ? null : cursor.getString(latestEventIdIndex);
                        String connectionStatus = cursor.getString(connectionStatusIndex);
                        boolean isAiTitleGenerated = cursor.getInt(isAiTitleGeneratedIndex) != 0;
                        String sessionStatus = cursor.isNull(sessionStatusIndex) ? null : cursor.getString(sessionStatusIndex);
                        String environmentId = cursor.isNull(environmentIdIndex) ? null : cursor.getString(environmentIdIndex);
                        String remoteDeviceId = cursor.isNull(remoteDeviceIdIndex) ? null : cursor.getString(remoteDeviceIdIndex);
                        String legacyHostnameKey = cursor.isNull(legacyHostnameKeyIndex) ? null : cursor.getString(legacyHostnameKeyIndex);
                        String deviceProduct = cursor.isNull(deviceProductIndex) ? null : cursor.getString(deviceProductIndex);
                        // Same non-zero-is-true rule as isPinned and isAiTitleGenerated.
                        boolean mobileVisible = cursor.getInt(mobileVisibleIndex) != 0;
                        String cacheNamespace = cursor.isNull(cacheNamespaceIndex) ? null : cursor.getString(cacheNamespaceIndex);
                        String deviceSummaryJson = cursor.isNull(deviceSummaryJsonIndex) ? null : cursor.getString(deviceSummaryJsonIndex);
                        String environmentName = cursor.isNull(environmentNameIndex) ? null : cursor.getString(environmentNameIndex);
                        String origin = cursor.isNull(originIndex) ? null : cursor.getString(originIndex);
                        String environmentType = cursor.isNull(environmentTypeIndex) ? null : cursor.getString(environmentTypeIndex);
                        String projectName = cursor.isNull(projectNameIndex) ? null : cursor.getString(projectNameIndex);
                        String workspaceId = cursor.isNull(workspaceIdIndex) ? null : cursor.getString(workspaceIdIndex);
                        String workspaceType = cursor.isNull(workspaceTypeIndex) ? null : cursor.getString(workspaceTypeIndex);
                        String workspacePath = cursor.isNull(workspacePathIndex) ? null : cursor.getString(workspacePathIndex);
                        Long createdAt = cursor.isNull(createdAtIndex) ? null : Long.valueOf(cursor.getLong(createdAtIndex));
                        Long updatedAt = cursor.isNull(updatedAtIndex) ? null : Long.valueOf(cursor.getLong(updatedAtIndex));
                        String model = cursor.isNull(modelIndex) ? null : cursor.getString(modelIndex);
                        String automationSource = cursor.isNull(automationSourceIndex) ? null : cursor.getString(automationSourceIndex);
                        String localSessionId = cursor.isNull(localSessionIdIndex) ? null : cursor.getString(localSessionIdIndex);
                        Integer oldestCachedSequenceNumber = cursor.isNull(oldestCachedSequenceNumberIndex) ? null : Integer.valueOf(cursor.getInt(oldestCachedSequenceNumberIndex));
                        String executionHostJson = cursor.isNull(executionHostJsonIndex) ? null : cursor.getString(executionHostJsonIndex);
                        String executionStatus = cursor.isNull(executionStatusIndex) ? null : cursor.getString(executionStatusIndex);
                        // Argument order is identical to the kind 0 entity call and must stay in
                        // step with it.
                        list.add(new CachedConversationThreadEntity(id, title, conversationCode, deviceName, deviceModel, deviceSymbol, ownerName, summary, lastActivityAt, lastEndTurnAt, hasUnread, isPinned, pinnedSortOrder, relatedFilesCount, status, phase, tagsJson, cachedAt, lastAccessedAt, latestSequenceNumber, latestEventId, connectionStatus, isAiTitleGenerated, sessionStatus, environmentId, remoteDeviceId, legacyHostnameKey, deviceProduct, mobileVisible, cacheNamespace, deviceSummaryJson, environmentName, origin, environmentType, projectName, workspaceId, workspaceType, workspacePath, createdAt, updatedAt, model, automationSource, localSessionId, oldestCachedSequenceNumber, executionHostJson, executionStatus));
                    }
                    return list;
                } finally {
                    // Cleanup order and guarantee match the kind 0 branch.
                    cursor.close();
                    statement.release();
                }
            }
        }
    }
}
