/*
 * Runs one prepared Room query against the DAO's database and turns the resulting cursor into
 * whatever object the caller expects, with the integer queryId choosing among twenty-eight
 * numbered row mappings plus a default. Each branch opens a cursor with DBUtil.query and reads
 * columns either by name through CursorUtil.getColumnIndexOrThrow or by fixed position. It then
 * builds an entity, a list of entities, a boxed number, a boolean or a string, and closes the
 * cursor and releases the statement in a finally block. Results come back as a plain Object, so
 * the caller must know which type its queryId yields. Because the statement is released at the end
 * of every branch, a second call() on the same instance would run with a statement already
 * released.
 */
package app.cache2;

import android.database.Cursor;

import app.cache.entity.CachedConversationThreadEntity;
import app.cache.entity.CachedEnvironmentListEntity;
import app.cache.entity.CachedLogicalProjectGroupEntity;
import app.cache.entity.CachedLogicalProjectMemberEntity;
import app.cache.entity.CachedSessionListWindowEntity;
import app.cache.entity.CachedVoiceConversationEntity;
import app.cache.entity.CachedVoiceConversationWindowEntity;
import app.cache.entity.ConversationEventRecord;
import app.cache.entity.SnapshotRecord;
import androidx.room.RoomSQLiteQuery;

import androidx.room.util.DBUtil;

import androidx.room.util.CursorUtil;

import java.util.ArrayList;
import java.util.concurrent.Callable;

/**
 * Implements the raw Callable type, so call() returns Object and nothing checks the result type at
 * compile time. The three fields are final and set only in the constructor, so the query shape,
 * the database and the mapping are fixed for the life of an instance.
 */
public final class RoomQueryCallable implements Callable {
    // Selects which query's row mapping call() runs.
    public final int queryId;
    /**
     * Supplies the database handle. Every branch passes dao.database to DBUtil.query, so the DAO
     * must already hold its database when call() runs.
     */
    public final ConversationDao dao;
    /**
     * The bound query to execute. Its SQL and arguments decide which columns come back, and the
     * branch picked by queryId must match that shape, or the name lookups throw and the positional
     * reads pick up the wrong values.
     */
    public final RoomSQLiteQuery statement;

    /**
     * Stores the arguments without checking them. A null dao or statement only fails once call()
     * reaches DBUtil.query. The parameter order puts queryId last, although that field is assigned
     * first.
     */
    public RoomQueryCallable(final ConversationDao dao, final RoomSQLiteQuery statement, final int queryId) {
        this.queryId = queryId;
        this.dao = dao;
        this.statement = statement;
    }

    @Override
    public final Object call() {
        // Holder shared by the single-value branches. Each branch that uses it assigns it before
        // returning, and only one branch runs per call, so no value carries over between cases.
        Object result;
        // Cases 0, 14, 15, 18, 21, 22 and 23 return one object or null. Cases 1, 2, 3, 5 to 8, 11,
        // 13, 16, 20, 27 and the default return lists. Cases 4, 9, 10, 12, 17, 19, 24, 25 and 26
        // return a single scalar from column 0.
        switch (this.queryId) {
            case 0: {
                // Passing false for maybeCopy returns the live cursor rather than an in-memory
                // copy, and the null cancellation signal means the query cannot be cancelled
                // partway through. The same call opens the cursor in every branch.
                final Cursor query3 = DBUtil.query(this.dao.database, this.statement, false, null);
                try {
                    // Column positions are resolved by name once, before any row is read, and then
                    // reused. If a name is absent from the result, getColumnIndexOrThrow throws,
                    // and the finally block below still closes the cursor and releases the
                    // statement.
                    final int columnIndex3 = CursorUtil.getColumnIndexOrThrow(query3, "id");
                    final int columnIndex4 = CursorUtil.getColumnIndexOrThrow(query3, "title");
                    final int columnIndex5 = CursorUtil.getColumnIndexOrThrow(query3, "conversationCode");
                    final int columnIndex6 = CursorUtil.getColumnIndexOrThrow(query3, "deviceName");
                    final int columnIndex7 = CursorUtil.getColumnIndexOrThrow(query3, "deviceModel");
                    final int columnIndex8 = CursorUtil.getColumnIndexOrThrow(query3, "deviceSymbol");
                    final int columnIndex9 = CursorUtil.getColumnIndexOrThrow(query3, "ownerName");
                    final int columnIndex10 = CursorUtil.getColumnIndexOrThrow(query3, "summary");
                    final int columnIndex11 = CursorUtil.getColumnIndexOrThrow(query3, "lastActivityAt");
                    // lastEndTurnAt is one of the nullable columns; the mapping below checks
                    // isNull before reading it as a long.
                    final int columnIndex12 = CursorUtil.getColumnIndexOrThrow(query3, "lastEndTurnAt");
                    final int columnIndex13 = CursorUtil.getColumnIndexOrThrow(query3, "unreadCount");
                    final int columnIndex14 = CursorUtil.getColumnIndexOrThrow(query3, "isPinned");
                    // pinnedSortOrder may be NULL, for example on an unpinned row, and is passed
                    // through as a null Integer rather than 0.
                    final int columnIndex15 = CursorUtil.getColumnIndexOrThrow(query3, "pinnedSortOrder");
                    final int columnIndex16 = CursorUtil.getColumnIndexOrThrow(query3, "relatedFilesCount");
                    final int columnIndex17 = CursorUtil.getColumnIndexOrThrow(query3, "status");
                    final int columnIndex18 = CursorUtil.getColumnIndexOrThrow(query3, "phase");
                    final int columnIndex19 = CursorUtil.getColumnIndexOrThrow(query3, "tagsJson");
                    final int columnIndex20 = CursorUtil.getColumnIndexOrThrow(query3, "cachedAt");
                    final int columnIndex21 = CursorUtil.getColumnIndexOrThrow(query3, "lastAccessedAt");
                    // latestSequenceNumber and latestEventID are nullable and read as Integer and
                    // String respectively, so a thread with no recorded events can map cleanly.
                    final int columnIndex22 = CursorUtil.getColumnIndexOrThrow(query3, "latestSequenceNumber");
                    final int columnIndex23 = CursorUtil.getColumnIndexOrThrow(query3, "latestEventID");
                    final int columnIndex24 = CursorUtil.getColumnIndexOrThrow(query3, "connectionStatus");
                    final int columnIndex25 = CursorUtil.getColumnIndexOrThrow(query3, "isAiTitleGenerated");
                    final int columnIndex26 = CursorUtil.getColumnIndexOrThrow(query3, "sessionStatus");
                    // From sessionStatus onward, every column except mobileVisible is guarded by
                    // isNull, so these 25 fields may all arrive as null.
                    final int columnIndex27 = CursorUtil.getColumnIndexOrThrow(query3, "environmentID");
                    final int columnIndex28 = CursorUtil.getColumnIndexOrThrow(query3, "remoteDeviceID");
                    final int columnIndex29 = CursorUtil.getColumnIndexOrThrow(query3, "legacyHostnameKey");
                    final int columnIndex30 = CursorUtil.getColumnIndexOrThrow(query3, "deviceProduct");
                    final int columnIndex31 = CursorUtil.getColumnIndexOrThrow(query3, "mobileVisible");
                    final int columnIndex32 = CursorUtil.getColumnIndexOrThrow(query3, "cacheNamespace");
                    final int columnIndex33 = CursorUtil.getColumnIndexOrThrow(query3, "deviceSummaryJson");
                    final int columnIndex34 = CursorUtil.getColumnIndexOrThrow(query3, "environmentName");
                    final int columnIndex35 = CursorUtil.getColumnIndexOrThrow(query3, "origin");
                    final int columnIndex36 = CursorUtil.getColumnIndexOrThrow(query3, "environmentType");
                    final int columnIndex37 = CursorUtil.getColumnIndexOrThrow(query3, "projectName");
                    final int columnIndex38 = CursorUtil.getColumnIndexOrThrow(query3, "workspaceID");
                    final int columnIndex39 = CursorUtil.getColumnIndexOrThrow(query3, "workspaceType");
                    final int columnIndex40 = CursorUtil.getColumnIndexOrThrow(query3, "workspacePath");
                    final int columnIndex41 = CursorUtil.getColumnIndexOrThrow(query3, "createdAt");
                    final int columnIndex42 = CursorUtil.getColumnIndexOrThrow(query3, "updatedAt");
                    final int columnIndex43 = CursorUtil.getColumnIndexOrThrow(query3, "model");
                    final int columnIndex44 = CursorUtil.getColumnIndexOrThrow(query3, "automationSource");
                    final int columnIndex45 = CursorUtil.getColumnIndexOrThrow(query3, "localSessionID");
                    final int columnIndex46 = CursorUtil.getColumnIndexOrThrow(query3, "oldestCachedSequenceNumber");
                    final int columnIndex47 = CursorUtil.getColumnIndexOrThrow(query3, "executionHostJson");
                    final int columnIndex48 = CursorUtil.getColumnIndexOrThrow(query3, "executionStatus");
                    // Only the first row is mapped and any further rows are ignored. An empty
                    // result skips to the null below.
                    if (query3.moveToFirst()) {
                        // Booleans are stored as integers and read as getInt(...) != 0, so 0 gives
                        // false and 1 or any other nonzero value gives true. This covers
                        // unreadCount, isPinned, isAiTitleGenerated and mobileVisible. Nullable
                        // columns are checked with isNull first, so SQL NULL becomes a Java null
                        // instead of 0. The first eight strings, lastActivityAt,
                        // relatedFilesCount, status, phase, tagsJson, cachedAt, lastAccessedAt and
                        // connectionStatus are read without that check.
                        result = new CachedConversationThreadEntity(query3.getString(columnIndex3), query3.getString(columnIndex4), query3.getString(columnIndex5), query3.getString(columnIndex6), query3.getString(columnIndex7), query3.getString(columnIndex8), query3.getString(columnIndex9), query3.getString(columnIndex10), query3.getLong(columnIndex11), query3.isNull(columnIndex12) ? null : query3.getLong(columnIndex12), query3.getInt(columnIndex13) != 0, query3.getInt(columnIndex14) != 0, query3.isNull(columnIndex15) ? null : query3.getInt(columnIndex15), query3.getInt(columnIndex16), query3.getString(columnIndex17), query3.getString(columnIndex18), query3.getString(columnIndex19), query3.getLong(columnIndex20), query3.getLong(columnIndex21), query3.isNull(columnIndex22) ? null : query3.getInt(columnIndex22), query3.isNull(columnIndex23) ? null : query3.getString(columnIndex23), query3.getString(columnIndex24), query3.getInt(columnIndex25) != 0, query3.isNull(columnIndex26) ? null : query3.getString(columnIndex26), query3.isNull(columnIndex27) ? null : query3.getString(columnIndex27), query3.isNull(columnIndex28) ? null : query3.getString(columnIndex28), query3.isNull(columnIndex29) ? null : query3.getString(columnIndex29), query3.isNull(columnIndex30) ? null : query3.getString(columnIndex30), query3.getInt(columnIndex31) != 0, query3.isNull(columnIndex32) ? null : query3.getString(columnIndex32), query3.isNull(columnIndex33) ? null : query3.getString(columnIndex33), query3.isNull(columnIndex34) ? null : query3.getString(columnIndex34), query3.isNull(columnIndex35) ? null : query3.getString(columnIndex35), query3.isNull(columnIndex36) ? null : query3.getString(columnIndex36), query3.isNull(columnIndex37) ? null : query3.getString(columnIndex37), query3.isNull(columnIndex38) ? null : query3.getString(columnIndex38), query3.isNull(columnIndex39) ? null : query3.getString(columnIndex39), query3.isNull(columnIndex40) ? null : query3.getString(columnIndex40), query3.isNull(columnIndex41) ? null : query3.getLong(columnIndex41), query3.isNull(columnIndex42) ? null : query3.getLong(columnIndex42), query3.isNull(columnIndex43) ? null : query3.getString(columnIndex43), query3.isNull(columnIndex44) ? null : query3.getString(columnIndex44), query3.isNull(columnIndex45) ? null : query3.getString(columnIndex45), query3.isNull(columnIndex46) ? null : query3.getInt(columnIndex46), query3.isNull(columnIndex47) ? null : query3.getString(columnIndex47), query3.isNull(columnIndex48) ? null : query3.getString(columnIndex48));
                        return result;
                    }
                    // An empty cursor yields null rather than an exception, so the caller must
                    // handle the case where no matching thread exists.
                    result = null;
                    return result;
                }
                finally {
                    // Closing in finally runs on the early return above, on the null return, and
                    // when a column lookup throws.
                    query3.close();
                    // Releasing hands the statement back to Room's shared query pool, so this
                    // instance's statement must not be executed again afterwards.
                    this.statement.release();
                }
            }
            // Uses the same 46-column thread mapping as case 0, but collects every row instead of
            // only the first.
            case 1: {
                final Cursor query4 = DBUtil.query(this.dao.database, this.statement, false, null);
                try {
                    // The lookups name every column the entity constructor needs, so the query
                    // behind this id has to select all 46 thread columns. Selecting a subset makes
                    // the first missing name throw.
                    final int columnIndex49 = CursorUtil.getColumnIndexOrThrow(query4, "id");
                    final int columnIndex50 = CursorUtil.getColumnIndexOrThrow(query4, "title");
                    final int columnIndex51 = CursorUtil.getColumnIndexOrThrow(query4, "conversationCode");
                    final int columnIndex52 = CursorUtil.getColumnIndexOrThrow(query4, "deviceName");
                    final int columnIndex53 = CursorUtil.getColumnIndexOrThrow(query4, "deviceModel");
                    final int columnIndex54 = CursorUtil.getColumnIndexOrThrow(query4, "deviceSymbol");
                    final int columnIndex55 = CursorUtil.getColumnIndexOrThrow(query4, "ownerName");
                    final int columnIndex56 = CursorUtil.getColumnIndexOrThrow(query4, "summary");
                    final int columnIndex57 = CursorUtil.getColumnIndexOrThrow(query4, "lastActivityAt");
                    final int columnIndex58 = CursorUtil.getColumnIndexOrThrow(query4, "lastEndTurnAt");
                    final int columnIndex59 = CursorUtil.getColumnIndexOrThrow(query4, "unreadCount");
                    final int columnIndex60 = CursorUtil.getColumnIndexOrThrow(query4, "isPinned");
                    final int columnIndex61 = CursorUtil.getColumnIndexOrThrow(query4, "pinnedSortOrder");
                    final int columnIndex62 = CursorUtil.getColumnIndexOrThrow(query4, "relatedFilesCount");
                    final int columnIndex63 = CursorUtil.getColumnIndexOrThrow(query4, "status");
                    final int columnIndex64 = CursorUtil.getColumnIndexOrThrow(query4, "phase");
                    final int columnIndex65 = CursorUtil.getColumnIndexOrThrow(query4, "tagsJson");
                    final int columnIndex66 = CursorUtil.getColumnIndexOrThrow(query4, "cachedAt");
                    final int columnIndex67 = CursorUtil.getColumnIndexOrThrow(query4, "lastAccessedAt");
                    final int columnIndex68 = CursorUtil.getColumnIndexOrThrow(query4, "latestSequenceNumber");
                    final int columnIndex69 = CursorUtil.getColumnIndexOrThrow(query4, "latestEventID");
                    final int columnIndex70 = CursorUtil.getColumnIndexOrThrow(query4, "connectionStatus");
                    final int columnIndex71 = CursorUtil.getColumnIndexOrThrow(query4, "isAiTitleGenerated");
                    final int columnIndex72 = CursorUtil.getColumnIndexOrThrow(query4, "sessionStatus");
                    final int columnIndex73 = CursorUtil.getColumnIndexOrThrow(query4, "environmentID");
                    final int columnIndex74 = CursorUtil.getColumnIndexOrThrow(query4, "remoteDeviceID");
                    final int columnIndex75 = CursorUtil.getColumnIndexOrThrow(query4, "legacyHostnameKey");
                    final int columnIndex76 = CursorUtil.getColumnIndexOrThrow(query4, "deviceProduct");
                    final int columnIndex77 = CursorUtil.getColumnIndexOrThrow(query4, "mobileVisible");
                    final int columnIndex78 = CursorUtil.getColumnIndexOrThrow(query4, "cacheNamespace");
                    final int columnIndex79 = CursorUtil.getColumnIndexOrThrow(query4, "deviceSummaryJson");
                    final int columnIndex80 = CursorUtil.getColumnIndexOrThrow(query4, "environmentName");
                    final int columnIndex81 = CursorUtil.getColumnIndexOrThrow(query4, "origin");
                    final int columnIndex82 = CursorUtil.getColumnIndexOrThrow(query4, "environmentType");
                    final int columnIndex83 = CursorUtil.getColumnIndexOrThrow(query4, "projectName");
                    final int columnIndex84 = CursorUtil.getColumnIndexOrThrow(query4, "workspaceID");
                    final int columnIndex85 = CursorUtil.getColumnIndexOrThrow(query4, "workspaceType");
                    final int columnIndex86 = CursorUtil.getColumnIndexOrThrow(query4, "workspacePath");
                    final int columnIndex87 = CursorUtil.getColumnIndexOrThrow(query4, "createdAt");
                    final int columnIndex88 = CursorUtil.getColumnIndexOrThrow(query4, "updatedAt");
                    final int columnIndex89 = CursorUtil.getColumnIndexOrThrow(query4, "model");
                    final int columnIndex90 = CursorUtil.getColumnIndexOrThrow(query4, "automationSource");
                    final int columnIndex91 = CursorUtil.getColumnIndexOrThrow(query4, "localSessionID");
                    final int columnIndex92 = CursorUtil.getColumnIndexOrThrow(query4, "oldestCachedSequenceNumber");
                    final int columnIndex93 = CursorUtil.getColumnIndexOrThrow(query4, "executionHostJson");
                    final int columnIndex94 = CursorUtil.getColumnIndexOrThrow(query4, "executionStatus");
                    // The list is presized to the cursor's row count, so adding rows never grows
                    // the backing array. An empty result yields an empty list, never null.
                    final ArrayList<CachedConversationThreadEntity> list = new ArrayList<CachedConversationThreadEntity>(query4.getCount());
                    // moveToNext starts from the position before the first row and visits each row
                    // once, in the order the SQL returns them. No sorting happens here.
                    while (query4.moveToNext()) {
                        // Arguments follow the lookup order one to one: the ninth is
                        // lastActivityAt as a long, the tenth is lastEndTurnAt as a nullable Long,
                        // and the fourteenth is relatedFilesCount as a plain int. Adding a column
                        // therefore means inserting both a lookup and an argument at the matching
                        // position.
                        list.add(new CachedConversationThreadEntity(query4.getString(columnIndex49), query4.getString(columnIndex50), query4.getString(columnIndex51), query4.getString(columnIndex52), query4.getString(columnIndex53), query4.getString(columnIndex54), query4.getString(columnIndex55), query4.getString(columnIndex56), query4.getLong(columnIndex57), query4.isNull(columnIndex58) ? null : query4.getLong(columnIndex58), query4.getInt(columnIndex59) != 0, query4.getInt(columnIndex60) != 0, query4.isNull(columnIndex61) ? null : query4.getInt(columnIndex61), query4.getInt(columnIndex62), query4.getString(columnIndex63), query4.getString(columnIndex64), query4.getString(columnIndex65), query4.getLong(columnIndex66), query4.getLong(columnIndex67), query4.isNull(columnIndex68) ? null : query4.getInt(columnIndex68), query4.isNull(columnIndex69) ? null : query4.getString(columnIndex69), query4.getString(columnIndex70), query4.getInt(columnIndex71) != 0, query4.isNull(columnIndex72) ? null : query4.getString(columnIndex72), query4.isNull(columnIndex73) ? null : query4.getString(columnIndex73), query4.isNull(columnIndex74) ? null : query4.getString(columnIndex74), query4.isNull(columnIndex75) ? null : query4.getString(columnIndex75), query4.isNull(columnIndex76) ? null : query4.getString(columnIndex76), query4.getInt(columnIndex77) != 0, query4.isNull(columnIndex78) ? null : query4.getString(columnIndex78), query4.isNull(columnIndex79) ? null : query4.getString(columnIndex79), query4.isNull(columnIndex80) ? null : query4.getString(columnIndex80), query4.isNull(columnIndex81) ? null : query4.getString(columnIndex81), query4.isNull(columnIndex82) ? null : query4.getString(columnIndex82), query4.isNull(columnIndex83) ? null : query4.getString(columnIndex83), query4.isNull(columnIndex84) ? null : query4.getString(columnIndex84), query4.isNull(columnIndex85) ? null : query4.getString(columnIndex85), query4.isNull(columnIndex86) ? null : query4.getString(columnIndex86), query4.isNull(columnIndex87) ? null : query4.getLong(columnIndex87), query4.isNull(columnIndex88) ? null : query4.getLong(columnIndex88), query4.isNull(columnIndex89) ? null : query4.getString(columnIndex89), query4.isNull(columnIndex90) ? null : query4.getString(columnIndex90), query4.isNull(columnIndex91) ? null : query4.getString(columnIndex91), query4.isNull(columnIndex92) ? null : query4.getInt(columnIndex92), query4.isNull(columnIndex93) ? null : query4.getString(columnIndex93), query4.isNull(columnIndex94) ? null : query4.getString(columnIndex94)));
                    }
                    // The caller receives the list as an Object and has to cast it to a list of
                    // thread entities.
                    return list;
                }
                finally {
                    query4.close();
                    // The statement is released even when the result is an empty list, so it
                    // cannot be reused for paging.
                    this.statement.release();
                }
            }
            // Maps logical project group rows, eleven named columns each, into a list.
            case 2: {
                final Cursor query5 = DBUtil.query(this.dao.database, this.statement, false, null);
                try {
                    // scopeKey, groupKey, kind and displayName are read as plain strings.
                    // disambiguator and presentationJson are the nullable text columns.
                    final int columnIndex95 = CursorUtil.getColumnIndexOrThrow(query5, "scopeKey");
                    final int columnIndex96 = CursorUtil.getColumnIndexOrThrow(query5, "groupKey");
                    final int columnIndex97 = CursorUtil.getColumnIndexOrThrow(query5, "kind");
                    final int columnIndex98 = CursorUtil.getColumnIndexOrThrow(query5, "displayName");
                    final int columnIndex99 = CursorUtil.getColumnIndexOrThrow(query5, "disambiguator");
                    final int columnIndex100 = CursorUtil.getColumnIndexOrThrow(query5, "presentationJson");
                    final int columnIndex101 = CursorUtil.getColumnIndexOrThrow(query5, "sessionCount");
                    final int columnIndex102 = CursorUtil.getColumnIndexOrThrow(query5, "lastSessionAt");
                    final int columnIndex103 = CursorUtil.getColumnIndexOrThrow(query5, "groupOrder");
                    final int columnIndex104 = CursorUtil.getColumnIndexOrThrow(query5, "hasMore");
                    final int columnIndex105 = CursorUtil.getColumnIndexOrThrow(query5, "cachedAt");
                    // Presized like the other list branches; an empty result returns an empty
                    // list.
                    final ArrayList<CachedLogicalProjectGroupEntity> list2 = new ArrayList<CachedLogicalProjectGroupEntity>(query5.getCount());
                    while (query5.moveToNext()) {
                        // sessionCount and groupOrder are plain ints, lastSessionAt is a nullable
                        // Long, hasMore is true for any nonzero stored value, and cachedAt is a
                        // long. For example, a row with hasMore stored as 1 and lastSessionAt NULL
                        // yields hasMore true and lastSessionAt null.
                        list2.add(new CachedLogicalProjectGroupEntity(query5.getString(columnIndex95), query5.getString(columnIndex96), query5.getString(columnIndex97), query5.getString(columnIndex98), query5.isNull(columnIndex99) ? null : query5.getString(columnIndex99), query5.isNull(columnIndex100) ? null : query5.getString(columnIndex100), query5.getInt(columnIndex101), query5.isNull(columnIndex102) ? null : query5.getLong(columnIndex102), query5.getInt(columnIndex103), query5.getInt(columnIndex104) != 0, query5.getLong(columnIndex105)));
                    }
                    // Rows keep the query's order, so any group ordering has to come from the SQL,
                    // not from groupOrder here.
                    return list2;
                }
                finally {
                    query5.close();
                    this.statement.release();
                }
            }
            // Maps project membership rows, each pairing a scope and group key with a threadId and
            // its memberOrder.
            case 3: {
                final Cursor query6 = DBUtil.query(this.dao.database, this.statement, false, null);
                try {
                    final int columnIndex106 = CursorUtil.getColumnIndexOrThrow(query6, "scopeKey");
                    final int columnIndex107 = CursorUtil.getColumnIndexOrThrow(query6, "groupKey");
                    final int columnIndex108 = CursorUtil.getColumnIndexOrThrow(query6, "threadId");
                    final int columnIndex109 = CursorUtil.getColumnIndexOrThrow(query6, "memberOrder");
                    final ArrayList<CachedLogicalProjectMemberEntity> list3 = new ArrayList<CachedLogicalProjectMemberEntity>(query6.getCount());
                    while (query6.moveToNext()) {
                        // None of the four columns is checked with isNull. memberOrder is read as
                        // an int and kept in cursor order rather than re-sorted by its value.
                        list3.add(new CachedLogicalProjectMemberEntity(query6.getString(columnIndex106), query6.getString(columnIndex107), query6.getString(columnIndex108), query6.getInt(columnIndex109)));
                    }
                    // An empty result gives an empty list, so a group with no members is not an
                    // error.
                    return list3;
                }
                finally {
                    query6.close();
                    this.statement.release();
                }
            }
            // Reads a single int from column 0 of the first row.
            case 4: {
                final Cursor query7 = DBUtil.query(this.dao.database, this.statement, false, null);
                try {
                    // The value is read by position, so the SQL must put it first; extra columns
                    // and extra rows are ignored.
                    if (query7.moveToFirst()) {
                        // Autoboxed to Integer because call() returns Object.
                        return query7.getInt(0);
                    }
                    // An empty result gives 0 rather than null, so the caller cannot tell an empty
                    // result apart from a stored 0.
                    return 0;
                }
                finally {
                    query7.close();
                    this.statement.release();
                }
            }
            // Builds event metadata from positional columns 0 to 10 without any name lookups, so
            // the order of the SELECT list is what ties each value to its constructor argument.
            case 5: {
                final Cursor query = DBUtil.query(this.dao.database, this.statement, false, null);
                try {
                    // Presized to the row count; an empty result returns an empty list.
                    final ArrayList<CachedConversationEventMetadata> list4 = new ArrayList<CachedConversationEventMetadata>(query.getCount());
                    while (query.moveToNext()) {
                        // Positions are not passed in order. After column 6, the constructor
                        // receives columns 9 and 10 as longs, then column 7 as a string and column
                        // 8 as a nullable string. For a row c0 to c10, the arguments are c0, c1,
                        // c2, c3 or null, c4, c5, c6, c9, c10, c7, and c8 or null.
                        list4.add(new CachedConversationEventMetadata(query.getString(0), query.getString(1), query.getInt(2), query.isNull(3) ? null : query.getString(3), query.getString(4), query.getString(5), query.getInt(6), query.getLong(9), query.getLong(10), query.getString(7), query.isNull(8) ? null : query.getString(8)));
                    }
                    // The list holds lightweight metadata objects, not full event records, because
                    // only these eleven positions are read.
                    return list4;
                }
                finally {
                    query.close();
                    this.statement.release();
                }
            }
            // Applies the same positional mapping as case 5 under a different id, so it relies on
            // its own statement selecting the same eleven columns in the same order.
            case 6: {
                final Cursor query2 = DBUtil.query(this.dao.database, this.statement, false, null);
                try {
                    final ArrayList<CachedConversationEventMetadata> list5 = new ArrayList<CachedConversationEventMetadata>(query2.getCount());
                    while (query2.moveToNext()) {
                        // Columns 3 and 8 are the only ones guarded by isNull. The other nine are
                        // read directly: columns 2 and 6 as ints, columns 9 and 10 as longs, and
                        // the rest as strings.
                        list5.add(new CachedConversationEventMetadata(query2.getString(0), query2.getString(1), query2.getInt(2), query2.isNull(3) ? null : query2.getString(3), query2.getString(4), query2.getString(5), query2.getInt(6), query2.getLong(9), query2.getLong(10), query2.getString(7), query2.isNull(8) ? null : query2.getString(8)));
                    }
                    return list5;
                }
                finally {
                    query2.close();
                    this.statement.release();
                }
            }
            // A third use of the positional event-metadata mapping. Cases 5, 6 and 7 each repeat
            // the same reads, so a change to the SELECT order has to be mirrored in every branch
            // whose query it affects.
            case 7: {
                final Cursor query8 = DBUtil.query(this.dao.database, this.statement, false, null);
                try {
                    // An empty result yields an empty list, never null.
                    final ArrayList<CachedConversationEventMetadata> list6 = new ArrayList<CachedConversationEventMetadata>(query8.getCount());
                    while (query8.moveToNext()) {
                        // Columns 9 and 10 are read with getLong before column 7, matching the
                        // constructor's parameter order rather than the column order.
                        list6.add(new CachedConversationEventMetadata(query8.getString(0), query8.getString(1), query8.getInt(2), query8.isNull(3) ? null : query8.getString(3), query8.getString(4), query8.getString(5), query8.getInt(6), query8.getLong(9), query8.getLong(10), query8.getString(7), query8.isNull(8) ? null : query8.getString(8)));
                    }
                    return list6;
                }
                finally {
                    query8.close();
                    this.statement.release();
                }
            }
            // Maps full event records by column name, so unlike cases 5 to 7 the SELECT order does
            // not matter, only the ten names.
            case 8: {
                final Cursor query9 = DBUtil.query(this.dao.database, this.statement, false, null);
                try {
                    final int columnIndex110 = CursorUtil.getColumnIndexOrThrow(query9, "eventId");
                    final int columnIndex111 = CursorUtil.getColumnIndexOrThrow(query9, "threadId");
                    // sequenceNumber is read as an int.
                    final int columnIndex112 = CursorUtil.getColumnIndexOrThrow(query9, "sequenceNumber");
                    final int columnIndex113 = CursorUtil.getColumnIndexOrThrow(query9, "source");
                    final int columnIndex114 = CursorUtil.getColumnIndexOrThrow(query9, "eventType");
                    final int columnIndex115 = CursorUtil.getColumnIndexOrThrow(query9, "payloadJson");
                    final int columnIndex116 = CursorUtil.getColumnIndexOrThrow(query9, "createdAt");
                    final int columnIndex117 = CursorUtil.getColumnIndexOrThrow(query9, "sortOrder");
                    // rawRevision may be NULL and maps to a null string.
                    final int columnIndex118 = CursorUtil.getColumnIndexOrThrow(query9, "rawRevision");
                    final int columnIndex119 = CursorUtil.getColumnIndexOrThrow(query9, "payloadVersion");
                    // Presized to the row count; an empty result returns an empty list.
                    final ArrayList<ConversationEventRecord> list7 = new ArrayList<ConversationEventRecord>(query9.getCount());
                    while (query9.moveToNext()) {
                        // source and rawRevision are the only nullable reads. sequenceNumber and
                        // sortOrder are ints, while eventType, payloadJson, createdAt and
                        // payloadVersion are all read as strings, so createdAt stays as the stored
                        // text.
                        list7.add(new ConversationEventRecord(query9.getString(columnIndex110), query9.getString(columnIndex111), query9.getInt(columnIndex112), query9.isNull(columnIndex113) ? null : query9.getString(columnIndex113), query9.getString(columnIndex114), query9.getString(columnIndex115), query9.getString(columnIndex116), query9.getInt(columnIndex117), query9.isNull(columnIndex118) ? null : query9.getString(columnIndex118), query9.getString(columnIndex119)));
                    }
                    // Records come back in the query's row order; no re-sorting by sequenceNumber
                    // or sortOrder happens here.
                    return list7;
                }
                finally {
                    query9.close();
                    this.statement.release();
                }
            }
            // Returns a nullable Integer from column 0 of the first row.
            case 9: {
                final Cursor query10 = DBUtil.query(this.dao.database, this.statement, false, null);
                try {
                    // result starts as null, so two situations share the null outcome: no row at
                    // all, or a row whose column 0 is SQL NULL. Only a present, non-null value
                    // becomes a boxed Integer. For instance, if the statement were a MAX over no
                    // rows, SQLite would return one row holding NULL and this branch would yield
                    // null.
                    result = null;
                    if (query10.moveToFirst()) {
                        result = null;
                        if (!query10.isNull(0)) {
                            // The int is boxed to Integer, so a stored 0 comes back as 0, distinct
                            // from the null of the cases above.
                            result = query10.getInt(0);
                        }
                    }
                    return result;
                }
                finally {
                    query10.close();
                    this.statement.release();
                }
            }
            // Performs the same nullable Integer read as case 9 against its own statement.
            case 10: {
                final Cursor query11 = DBUtil.query(this.dao.database, this.statement, false, null);
                try {
                    result = null;
                    // With no row, result stays null.
                    if (query11.moveToFirst()) {
                        result = null;
                        if (!query11.isNull(0)) {
                            // Only a non-null column 0 replaces the null preset.
                            result = query11.getInt(0);
                        }
                    }
                    return result;
                }
                finally {
                    query11.close();
                    this.statement.release();
                }
            }
            // Collects column 0 of every row as a String.
            case 11: {
                final Cursor query12 = DBUtil.query(this.dao.database, this.statement, false, null);
                try {
                    // Presized to the row count; an empty result gives an empty list.
                    final ArrayList<String> list8 = new ArrayList<String>(query12.getCount());
                    while (query12.moveToNext()) {
                        // Only column 0 is read, so the query needs to put the wanted value first,
                        // and rows keep the order the query returns.
                        list8.add(query12.getString(0));
                    }
                    return list8;
                }
                finally {
                    query12.close();
                    this.statement.release();
                }
            }
            // Uses the same int-or-zero read as case 4: column 0 of the first row, or 0 when there
            // are no rows.
            case 12: {
                final Cursor query13 = DBUtil.query(this.dao.database, this.statement, false, null);
                try {
                    if (query13.moveToFirst()) {
                        // Boxed to Integer for the Object return type.
                        return query13.getInt(0);
                    }
                    return 0;
                }
                finally {
                    query13.close();
                    this.statement.release();
                }
            }
            // Uses the same string-list read as case 11, column 0 of each row in query order.
            case 13: {
                final Cursor query14 = DBUtil.query(this.dao.database, this.statement, false, null);
                try {
                    final ArrayList<String> list9 = new ArrayList<String>(query14.getCount());
                    while (query14.moveToNext()) {
                        // Values are added in cursor order without de-duplication, so duplicate
                        // rows stay duplicated in the list.
                        list9.add(query14.getString(0));
                    }
                    return list9;
                }
                finally {
                    query14.close();
                    this.statement.release();
                }
            }
            // Reads one environment list row: an int id, a payloadJson string and an updatedAt
            // long.
            case 14: {
                final Cursor query15 = DBUtil.query(this.dao.database, this.statement, false, null);
                try {
                    final int columnIndex120 = CursorUtil.getColumnIndexOrThrow(query15, "id");
                    final int columnIndex121 = CursorUtil.getColumnIndexOrThrow(query15, "payloadJson");
                    final int columnIndex122 = CursorUtil.getColumnIndexOrThrow(query15, "updatedAt");
                    // Only the first row is used; when there are none, the branch returns null.
                    if (query15.moveToFirst()) {
                        // payloadJson is passed through as stored text, and none of the three
                        // columns is checked for NULL.
                        result = new CachedEnvironmentListEntity(query15.getInt(columnIndex120), query15.getString(columnIndex121), query15.getLong(columnIndex122));
                        return result;
                    }
                    result = null;
                    return result;
                }
                finally {
                    query15.close();
                    this.statement.release();
                }
            }
            // Reads a single voice conversation from nine named columns.
            case 15: {
                final Cursor query16 = DBUtil.query(this.dao.database, this.statement, false, null);
                try {
                    final int columnIndex123 = CursorUtil.getColumnIndexOrThrow(query16, "conversationID");
                    final int columnIndex124 = CursorUtil.getColumnIndexOrThrow(query16, "locale");
                    final int columnIndex125 = CursorUtil.getColumnIndexOrThrow(query16, "title");
                    final int columnIndex126 = CursorUtil.getColumnIndexOrThrow(query16, "currentSequenceNumber");
                    final int columnIndex127 = CursorUtil.getColumnIndexOrThrow(query16, "createdAt");
                    final int columnIndex128 = CursorUtil.getColumnIndexOrThrow(query16, "updatedAt");
                    final int columnIndex129 = CursorUtil.getColumnIndexOrThrow(query16, "isPinned");
                    final int columnIndex130 = CursorUtil.getColumnIndexOrThrow(query16, "isArchived");
                    final int columnIndex131 = CursorUtil.getColumnIndexOrThrow(query16, "cachedAt");
                    // result is preset to null, so an empty cursor falls straight through to the
                    // return with null.
                    result = null;
                    if (query16.moveToFirst()) {
                        final String string = query16.getString(columnIndex123);
                        String locale;
                        // locale and title are the nullable columns. This if/else form does the
                        // same job as the ternaries elsewhere, mapping SQL NULL to a Java null.
                        if (query16.isNull(columnIndex124)) {
                            locale = null;
                        }
                        else {
                            locale = query16.getString(columnIndex124);
                        }
                        String s;
                        if (query16.isNull(columnIndex125)) {
                            s = null;
                        }
                        else {
                            s = query16.getString(columnIndex125);
                        }
                        // currentSequenceNumber, createdAt, updatedAt and cachedAt are read as
                        // longs. isPinned and isArchived map any nonzero int to true, so stored
                        // values 0 and 1 give false and true.
                        result = new CachedVoiceConversationEntity(string, locale, s, query16.getLong(columnIndex126), query16.getLong(columnIndex127), query16.getLong(columnIndex128), query16.getInt(columnIndex129) != 0, query16.getInt(columnIndex130) != 0, query16.getLong(columnIndex131));
                    }
                    return result;
                }
                finally {
                    query16.close();
                    this.statement.release();
                }
            }
            // List form of case 15, mapping every row with the same nine named columns.
            case 16: {
                final Cursor query17 = DBUtil.query(this.dao.database, this.statement, false, null);
                try {
                    final int columnIndex132 = CursorUtil.getColumnIndexOrThrow(query17, "conversationID");
                    final int columnIndex133 = CursorUtil.getColumnIndexOrThrow(query17, "locale");
                    final int columnIndex134 = CursorUtil.getColumnIndexOrThrow(query17, "title");
                    final int columnIndex135 = CursorUtil.getColumnIndexOrThrow(query17, "currentSequenceNumber");
                    final int columnIndex136 = CursorUtil.getColumnIndexOrThrow(query17, "createdAt");
                    final int columnIndex137 = CursorUtil.getColumnIndexOrThrow(query17, "updatedAt");
                    final int columnIndex138 = CursorUtil.getColumnIndexOrThrow(query17, "isPinned");
                    final int columnIndex139 = CursorUtil.getColumnIndexOrThrow(query17, "isArchived");
                    final int columnIndex140 = CursorUtil.getColumnIndexOrThrow(query17, "cachedAt");
                    // Presized to the row count; an empty result returns an empty list.
                    final ArrayList<CachedVoiceConversationEntity> list10 = new ArrayList<CachedVoiceConversationEntity>(query17.getCount());
                    // Each row is mapped independently, so the nullable locale and title are
                    // decided per row.
                    while (query17.moveToNext()) {
                        final String string2 = query17.getString(columnIndex132);
                        String s2;
                        if (query17.isNull(columnIndex133)) {
                            s2 = null;
                        }
                        else {
                            s2 = query17.getString(columnIndex133);
                        }
                        String s3;
                        if (query17.isNull(columnIndex134)) {
                            s3 = null;
                        }
                        else {
                            s3 = query17.getString(columnIndex134);
                        }
                        // Constructor arguments match case 15 exactly, with the two nullable
                        // strings resolved just above for this row.
                        list10.add(new CachedVoiceConversationEntity(string2, s2, s3, query17.getLong(columnIndex135), query17.getLong(columnIndex136), query17.getLong(columnIndex137), query17.getInt(columnIndex138) != 0, query17.getInt(columnIndex139) != 0, query17.getLong(columnIndex140)));
                    }
                    return list10;
                }
                finally {
                    query17.close();
                    this.statement.release();
                }
            }
            // Reads an int from column 0 of the first row, giving 0 when the result is empty, the
            // same as cases 4 and 12.
            case 17: {
                final Cursor query18 = DBUtil.query(this.dao.database, this.statement, false, null);
                try {
                    if (query18.moveToFirst()) {
                        return query18.getInt(0);
                    }
                    // Returns 0 for no rows, so a caller testing the value cannot separate an
                    // empty result from a stored zero.
                    return 0;
                }
                finally {
                    query18.close();
                    this.statement.release();
                }
            }
            // Reads one snapshot record from three named columns: snapshotKey, payloadJson and
            // sourceStartedAt.
            case 18: {
                final Cursor query19 = DBUtil.query(this.dao.database, this.statement, false, null);
                try {
                    final int columnIndex141 = CursorUtil.getColumnIndexOrThrow(query19, "snapshotKey");
                    final int columnIndex142 = CursorUtil.getColumnIndexOrThrow(query19, "payloadJson");
                    final int columnIndex143 = CursorUtil.getColumnIndexOrThrow(query19, "sourceStartedAt");
                    // Only the first row is mapped; none gives null.
                    if (query19.moveToFirst()) {
                        // sourceStartedAt is read as a long, and payloadJson is returned as
                        // unparsed text.
                        result = new SnapshotRecord(query19.getString(columnIndex141), query19.getString(columnIndex142), query19.getLong(columnIndex143));
                        return result;
                    }
                    result = null;
                    return result;
                }
                finally {
                    query19.close();
                    this.statement.release();
                }
            }
            // Long counterpart of cases 4, 12 and 17: column 0 is read with getLong, and 0L is
            // returned when there is no row.
            case 19: {
                final Cursor query20 = DBUtil.query(this.dao.database, this.statement, false, null);
                try {
                    if (query20.moveToFirst()) {
                        // The value is boxed to Long rather than Integer, so a caller expecting
                        // the int branches' type would fail its cast here.
                        return query20.getLong(0);
                    }
                    return 0L;
                }
                finally {
                    query20.close();
                    this.statement.release();
                }
            }
            // Applies the same 46-column thread list mapping as case 1, differing only in the
            // statement it runs.
            case 20: {
                final Cursor query21 = DBUtil.query(this.dao.database, this.statement, false, null);
                try {
                    final int columnIndex144 = CursorUtil.getColumnIndexOrThrow(query21, "id");
                    final int columnIndex145 = CursorUtil.getColumnIndexOrThrow(query21, "title");
                    final int columnIndex146 = CursorUtil.getColumnIndexOrThrow(query21, "conversationCode");
                    final int columnIndex147 = CursorUtil.getColumnIndexOrThrow(query21, "deviceName");
                    final int columnIndex148 = CursorUtil.getColumnIndexOrThrow(query21, "deviceModel");
                    final int columnIndex149 = CursorUtil.getColumnIndexOrThrow(query21, "deviceSymbol");
                    final int columnIndex150 = CursorUtil.getColumnIndexOrThrow(query21, "ownerName");
                    final int columnIndex151 = CursorUtil.getColumnIndexOrThrow(query21, "summary");
                    final int columnIndex152 = CursorUtil.getColumnIndexOrThrow(query21, "lastActivityAt");
                    // lastEndTurnAt is nullable; a NULL here becomes null, not 0, in the entity.
                    final int columnIndex153 = CursorUtil.getColumnIndexOrThrow(query21, "lastEndTurnAt");
                    final int columnIndex154 = CursorUtil.getColumnIndexOrThrow(query21, "unreadCount");
                    final int columnIndex155 = CursorUtil.getColumnIndexOrThrow(query21, "isPinned");
                    final int columnIndex156 = CursorUtil.getColumnIndexOrThrow(query21, "pinnedSortOrder");
                    final int columnIndex157 = CursorUtil.getColumnIndexOrThrow(query21, "relatedFilesCount");
                    final int columnIndex158 = CursorUtil.getColumnIndexOrThrow(query21, "status");
                    final int columnIndex159 = CursorUtil.getColumnIndexOrThrow(query21, "phase");
                    final int columnIndex160 = CursorUtil.getColumnIndexOrThrow(query21, "tagsJson");
                    final int columnIndex161 = CursorUtil.getColumnIndexOrThrow(query21, "cachedAt");
                    final int columnIndex162 = CursorUtil.getColumnIndexOrThrow(query21, "lastAccessedAt");
                    final int columnIndex163 = CursorUtil.getColumnIndexOrThrow(query21, "latestSequenceNumber");
                    final int columnIndex164 = CursorUtil.getColumnIndexOrThrow(query21, "latestEventID");
                    final int columnIndex165 = CursorUtil.getColumnIndexOrThrow(query21, "connectionStatus");
                    final int columnIndex166 = CursorUtil.getColumnIndexOrThrow(query21, "isAiTitleGenerated");
                    final int columnIndex167 = CursorUtil.getColumnIndexOrThrow(query21, "sessionStatus");
                    final int columnIndex168 = CursorUtil.getColumnIndexOrThrow(query21, "environmentID");
                    final int columnIndex169 = CursorUtil.getColumnIndexOrThrow(query21, "remoteDeviceID");
                    final int columnIndex170 = CursorUtil.getColumnIndexOrThrow(query21, "legacyHostnameKey");
                    final int columnIndex171 = CursorUtil.getColumnIndexOrThrow(query21, "deviceProduct");
                    // mobileVisible is read as a non-null flag, so a row needs a value here; any
                    // nonzero int means true.
                    final int columnIndex172 = CursorUtil.getColumnIndexOrThrow(query21, "mobileVisible");
                    final int columnIndex173 = CursorUtil.getColumnIndexOrThrow(query21, "cacheNamespace");
                    final int columnIndex174 = CursorUtil.getColumnIndexOrThrow(query21, "deviceSummaryJson");
                    final int columnIndex175 = CursorUtil.getColumnIndexOrThrow(query21, "environmentName");
                    final int columnIndex176 = CursorUtil.getColumnIndexOrThrow(query21, "origin");
                    final int columnIndex177 = CursorUtil.getColumnIndexOrThrow(query21, "environmentType");
                    final int columnIndex178 = CursorUtil.getColumnIndexOrThrow(query21, "projectName");
                    final int columnIndex179 = CursorUtil.getColumnIndexOrThrow(query21, "workspaceID");
                    final int columnIndex180 = CursorUtil.getColumnIndexOrThrow(query21, "workspaceType");
                    final int columnIndex181 = CursorUtil.getColumnIndexOrThrow(query21, "workspacePath");
                    final int columnIndex182 = CursorUtil.getColumnIndexOrThrow(query21, "createdAt");
                    final int columnIndex183 = CursorUtil.getColumnIndexOrThrow(query21, "updatedAt");
                    final int columnIndex184 = CursorUtil.getColumnIndexOrThrow(query21, "model");
                    final int columnIndex185 = CursorUtil.getColumnIndexOrThrow(query21, "automationSource");
                    final int columnIndex186 = CursorUtil.getColumnIndexOrThrow(query21, "localSessionID");
                    final int columnIndex187 = CursorUtil.getColumnIndexOrThrow(query21, "oldestCachedSequenceNumber");
                    final int columnIndex188 = CursorUtil.getColumnIndexOrThrow(query21, "executionHostJson");
                    final int columnIndex189 = CursorUtil.getColumnIndexOrThrow(query21, "executionStatus");
                    // Presized to the row count; an empty result returns an empty list.
                    final ArrayList<CachedConversationThreadEntity> list11 = new ArrayList<CachedConversationThreadEntity>(query21.getCount());
                    while (query21.moveToNext()) {
                        // Each entity takes all 46 columns in lookup order; 26 of them pass
                        // through isNull, and the rest are read directly.
                        list11.add(new CachedConversationThreadEntity(query21.getString(columnIndex144), query21.getString(columnIndex145), query21.getString(columnIndex146), query21.getString(columnIndex147), query21.getString(columnIndex148), query21.getString(columnIndex149), query21.getString(columnIndex150), query21.getString(columnIndex151), query21.getLong(columnIndex152), query21.isNull(columnIndex153) ? null : query21.getLong(columnIndex153), query21.getInt(columnIndex154) != 0, query21.getInt(columnIndex155) != 0, query21.isNull(columnIndex156) ? null : query21.getInt(columnIndex156), query21.getInt(columnIndex157), query21.getString(columnIndex158), query21.getString(columnIndex159), query21.getString(columnIndex160), query21.getLong(columnIndex161), query21.getLong(columnIndex162), query21.isNull(columnIndex163) ? null : query21.getInt(columnIndex163), query21.isNull(columnIndex164) ? null : query21.getString(columnIndex164), query21.getString(columnIndex165), query21.getInt(columnIndex166) != 0, query21.isNull(columnIndex167) ? null : query21.getString(columnIndex167), query21.isNull(columnIndex168) ? null : query21.getString(columnIndex168), query21.isNull(columnIndex169) ? null : query21.getString(columnIndex169), query21.isNull(columnIndex170) ? null : query21.getString(columnIndex170), query21.isNull(columnIndex171) ? null : query21.getString(columnIndex171), query21.getInt(columnIndex172) != 0, query21.isNull(columnIndex173) ? null : query21.getString(columnIndex173), query21.isNull(columnIndex174) ? null : query21.getString(columnIndex174), query21.isNull(columnIndex175) ? null : query21.getString(columnIndex175), query21.isNull(columnIndex176) ? null : query21.getString(columnIndex176), query21.isNull(columnIndex177) ? null : query21.getString(columnIndex177), query21.isNull(columnIndex178) ? null : query21.getString(columnIndex178), query21.isNull(columnIndex179) ? null : query21.getString(columnIndex179), query21.isNull(columnIndex180) ? null : query21.getString(columnIndex180), query21.isNull(columnIndex181) ? null : query21.getString(columnIndex181), query21.isNull(columnIndex182) ? null : query21.getLong(columnIndex182), query21.isNull(columnIndex183) ? null : query21.getLong(columnIndex183), query21.isNull(columnIndex184) ? null : query21.getString(columnIndex184), query21.isNull(columnIndex185) ? null : query21.getString(columnIndex185), query21.isNull(columnIndex186) ? null : query21.getString(columnIndex186), query21.isNull(columnIndex187) ? null : query21.getInt(columnIndex187), query21.isNull(columnIndex188) ? null : query21.getString(columnIndex188), query21.isNull(columnIndex189) ? null : query21.getString(columnIndex189)));
                    }
                    // The list reflects the query's ordering, with no filtering or sorting added
                    // here.
                    return list11;
                }
                finally {
                    query21.close();
                    this.statement.release();
                }
            }
            // Reads one session list window: a queryKey, orderedIdsJson as stored text, and an
            // updatedAt long.
            case 21: {
                final Cursor query22 = DBUtil.query(this.dao.database, this.statement, false, null);
                try {
                    final int columnIndex190 = CursorUtil.getColumnIndexOrThrow(query22, "queryKey");
                    final int columnIndex191 = CursorUtil.getColumnIndexOrThrow(query22, "orderedIdsJson");
                    final int columnIndex192 = CursorUtil.getColumnIndexOrThrow(query22, "updatedAt");
                    result = null;
                    // When the cursor has a row, the JSON id list is handed over unparsed; with no
                    // row, result keeps its null preset.
                    if (query22.moveToFirst()) {
                        result = new CachedSessionListWindowEntity(query22.getString(columnIndex190), query22.getString(columnIndex191), query22.getLong(columnIndex192));
                    }
                    return result;
                }
                finally {
                    query22.close();
                    this.statement.release();
                }
            }
            // Reads one voice conversation window with an int id, orderedIdsJson, a hasMore flag
            // and updatedAt.
            case 22: {
                final Cursor query23 = DBUtil.query(this.dao.database, this.statement, false, null);
                try {
                    final int columnIndex193 = CursorUtil.getColumnIndexOrThrow(query23, "id");
                    final int columnIndex194 = CursorUtil.getColumnIndexOrThrow(query23, "orderedIdsJson");
                    final int columnIndex195 = CursorUtil.getColumnIndexOrThrow(query23, "hasMore");
                    final int columnIndex196 = CursorUtil.getColumnIndexOrThrow(query23, "updatedAt");
                    result = null;
                    if (query23.moveToFirst()) {
                        // hasMore becomes true for any nonzero stored value. For example, a stored
                        // 1 with updatedAt 500 yields hasMore true and updatedAt 500.
                        result = new CachedVoiceConversationWindowEntity(query23.getInt(columnIndex193), query23.getString(columnIndex194), query23.getInt(columnIndex195) != 0, query23.getLong(columnIndex196));
                    }
                    // null when the window has no stored row.
                    return result;
                }
                finally {
                    query23.close();
                    this.statement.release();
                }
            }
            // Builds a CachePayloadSnapshot from six positional columns, with no name lookups.
            case 23: {
                final Cursor query24 = DBUtil.query(this.dao.database, this.statement, false, null);
                try {
                    result = null;
                    if (query24.moveToFirst()) {
                        // Positions are reordered for the constructor: columns 0, 3, 4 and 5 go
                        // first as ints, then columns 1 and 2 as booleans. For a row 7, 1, 0, 2,
                        // 3, 4 the arguments are 7, 2, 3, 4, true and false.
                        result = new CachePayloadSnapshot(query24.getInt(0), query24.getInt(3), query24.getInt(4), query24.getInt(5), query24.getInt(1) != 0, query24.getInt(2) != 0);
                    }
                    // null when the query returns no row.
                    return result;
                }
                finally {
                    query24.close();
                    this.statement.release();
                }
            }
            // Returns a boolean from column 0 of the first row.
            case 24: {
                final Cursor query25 = DBUtil.query(this.dao.database, this.statement, false, null);
                try {
                    // Defaults to false, so no row and a stored 0 give the same answer, while a
                    // stored 1 or any other nonzero value gives true.
                    boolean b2 = false;
                    if (query25.moveToFirst()) {
                        b2 = (query25.getInt(0) != 0);
                    }
                    // Boxed to Boolean for the Object return type.
                    return b2;
                }
                finally {
                    query25.close();
                    this.statement.release();
                }
            }
            // Returns a nullable String from column 0 of the first row, which is null when there
            // is no row or when the value is SQL NULL.
            case 25: {
                final Cursor query26 = DBUtil.query(this.dao.database, this.statement, false, null);
                try {
                    result = null;
                    if (query26.moveToFirst()) {
                        result = null;
                        if (!query26.isNull(0)) {
                            // The string is returned as stored, with no trimming or parsing.
                            result = query26.getString(0);
                        }
                    }
                    return result;
                }
                finally {
                    query26.close();
                    this.statement.release();
                }
            }
            // Performs the same nullable String read as case 25 against its own statement.
            case 26: {
                final Cursor query27 = DBUtil.query(this.dao.database, this.statement, false, null);
                try {
                    result = null;
                    if (query27.moveToFirst()) {
                        result = null;
                        if (!query27.isNull(0)) {
                            // Only a non-null column 0 replaces the null preset.
                            result = query27.getString(0);
                        }
                    }
                    return result;
                }
                finally {
                    query27.close();
                    this.statement.release();
                }
            }
            // A fourth use of the 46-column thread list mapping, identical to cases 1 and 20 apart
            // from the statement it runs.
            case 27: {
                final Cursor query28 = DBUtil.query(this.dao.database, this.statement, false, null);
                try {
                    final int columnIndex197 = CursorUtil.getColumnIndexOrThrow(query28, "id");
                    final int columnIndex198 = CursorUtil.getColumnIndexOrThrow(query28, "title");
                    final int columnIndex199 = CursorUtil.getColumnIndexOrThrow(query28, "conversationCode");
                    final int columnIndex200 = CursorUtil.getColumnIndexOrThrow(query28, "deviceName");
                    final int columnIndex201 = CursorUtil.getColumnIndexOrThrow(query28, "deviceModel");
                    final int columnIndex202 = CursorUtil.getColumnIndexOrThrow(query28, "deviceSymbol");
                    final int columnIndex203 = CursorUtil.getColumnIndexOrThrow(query28, "ownerName");
                    final int columnIndex204 = CursorUtil.getColumnIndexOrThrow(query28, "summary");
                    final int columnIndex205 = CursorUtil.getColumnIndexOrThrow(query28, "lastActivityAt");
                    final int columnIndex206 = CursorUtil.getColumnIndexOrThrow(query28, "lastEndTurnAt");
                    final int columnIndex207 = CursorUtil.getColumnIndexOrThrow(query28, "unreadCount");
                    final int columnIndex208 = CursorUtil.getColumnIndexOrThrow(query28, "isPinned");
                    final int columnIndex209 = CursorUtil.getColumnIndexOrThrow(query28, "pinnedSortOrder");
                    final int columnIndex210 = CursorUtil.getColumnIndexOrThrow(query28, "relatedFilesCount");
                    final int columnIndex211 = CursorUtil.getColumnIndexOrThrow(query28, "status");
                    final int columnIndex212 = CursorUtil.getColumnIndexOrThrow(query28, "phase");
                    final int columnIndex213 = CursorUtil.getColumnIndexOrThrow(query28, "tagsJson");
                    final int columnIndex214 = CursorUtil.getColumnIndexOrThrow(query28, "cachedAt");
                    final int columnIndex215 = CursorUtil.getColumnIndexOrThrow(query28, "lastAccessedAt");
                    // latestSequenceNumber is read as a nullable Integer; NULL stays null rather
                    // than becoming 0.
                    final int columnIndex216 = CursorUtil.getColumnIndexOrThrow(query28, "latestSequenceNumber");
                    final int columnIndex217 = CursorUtil.getColumnIndexOrThrow(query28, "latestEventID");
                    final int columnIndex218 = CursorUtil.getColumnIndexOrThrow(query28, "connectionStatus");
                    final int columnIndex219 = CursorUtil.getColumnIndexOrThrow(query28, "isAiTitleGenerated");
                    final int columnIndex220 = CursorUtil.getColumnIndexOrThrow(query28, "sessionStatus");
                    final int columnIndex221 = CursorUtil.getColumnIndexOrThrow(query28, "environmentID");
                    final int columnIndex222 = CursorUtil.getColumnIndexOrThrow(query28, "remoteDeviceID");
                    final int columnIndex223 = CursorUtil.getColumnIndexOrThrow(query28, "legacyHostnameKey");
                    final int columnIndex224 = CursorUtil.getColumnIndexOrThrow(query28, "deviceProduct");
                    final int columnIndex225 = CursorUtil.getColumnIndexOrThrow(query28, "mobileVisible");
                    final int columnIndex226 = CursorUtil.getColumnIndexOrThrow(query28, "cacheNamespace");
                    final int columnIndex227 = CursorUtil.getColumnIndexOrThrow(query28, "deviceSummaryJson");
                    final int columnIndex228 = CursorUtil.getColumnIndexOrThrow(query28, "environmentName");
                    final int columnIndex229 = CursorUtil.getColumnIndexOrThrow(query28, "origin");
                    final int columnIndex230 = CursorUtil.getColumnIndexOrThrow(query28, "environmentType");
                    final int columnIndex231 = CursorUtil.getColumnIndexOrThrow(query28, "projectName");
                    final int columnIndex232 = CursorUtil.getColumnIndexOrThrow(query28, "workspaceID");
                    final int columnIndex233 = CursorUtil.getColumnIndexOrThrow(query28, "workspaceType");
                    final int columnIndex234 = CursorUtil.getColumnIndexOrThrow(query28, "workspacePath");
                    final int columnIndex235 = CursorUtil.getColumnIndexOrThrow(query28, "createdAt");
                    final int columnIndex236 = CursorUtil.getColumnIndexOrThrow(query28, "updatedAt");
                    final int columnIndex237 = CursorUtil.getColumnIndexOrThrow(query28, "model");
                    final int columnIndex238 = CursorUtil.getColumnIndexOrThrow(query28, "automationSource");
                    final int columnIndex239 = CursorUtil.getColumnIndexOrThrow(query28, "localSessionID");
                    final int columnIndex240 = CursorUtil.getColumnIndexOrThrow(query28, "oldestCachedSequenceNumber");
                    final int columnIndex241 = CursorUtil.getColumnIndexOrThrow(query28, "executionHostJson");
                    final int columnIndex242 = CursorUtil.getColumnIndexOrThrow(query28, "executionStatus");
                    // Presized to the row count; an empty result returns an empty list.
                    final ArrayList<CachedConversationThreadEntity> list12 = new ArrayList<CachedConversationThreadEntity>(query28.getCount());
                    while (query28.moveToNext()) {
                        // Booleans come from nonzero tests, and guarded columns become null on SQL
                        // NULL, exactly as in the other thread mappings.
                        list12.add(new CachedConversationThreadEntity(query28.getString(columnIndex197), query28.getString(columnIndex198), query28.getString(columnIndex199), query28.getString(columnIndex200), query28.getString(columnIndex201), query28.getString(columnIndex202), query28.getString(columnIndex203), query28.getString(columnIndex204), query28.getLong(columnIndex205), query28.isNull(columnIndex206) ? null : query28.getLong(columnIndex206), query28.getInt(columnIndex207) != 0, query28.getInt(columnIndex208) != 0, query28.isNull(columnIndex209) ? null : query28.getInt(columnIndex209), query28.getInt(columnIndex210), query28.getString(columnIndex211), query28.getString(columnIndex212), query28.getString(columnIndex213), query28.getLong(columnIndex214), query28.getLong(columnIndex215), query28.isNull(columnIndex216) ? null : query28.getInt(columnIndex216), query28.isNull(columnIndex217) ? null : query28.getString(columnIndex217), query28.getString(columnIndex218), query28.getInt(columnIndex219) != 0, query28.isNull(columnIndex220) ? null : query28.getString(columnIndex220), query28.isNull(columnIndex221) ? null : query28.getString(columnIndex221), query28.isNull(columnIndex222) ? null : query28.getString(columnIndex222), query28.isNull(columnIndex223) ? null : query28.getString(columnIndex223), query28.isNull(columnIndex224) ? null : query28.getString(columnIndex224), query28.getInt(columnIndex225) != 0, query28.isNull(columnIndex226) ? null : query28.getString(columnIndex226), query28.isNull(columnIndex227) ? null : query28.getString(columnIndex227), query28.isNull(columnIndex228) ? null : query28.getString(columnIndex228), query28.isNull(columnIndex229) ? null : query28.getString(columnIndex229), query28.isNull(columnIndex230) ? null : query28.getString(columnIndex230), query28.isNull(columnIndex231) ? null : query28.getString(columnIndex231), query28.isNull(columnIndex232) ? null : query28.getString(columnIndex232), query28.isNull(columnIndex233) ? null : query28.getString(columnIndex233), query28.isNull(columnIndex234) ? null : query28.getString(columnIndex234), query28.isNull(columnIndex235) ? null : query28.getLong(columnIndex235), query28.isNull(columnIndex236) ? null : query28.getLong(columnIndex236), query28.isNull(columnIndex237) ? null : query28.getString(columnIndex237), query28.isNull(columnIndex238) ? null : query28.getString(columnIndex238), query28.isNull(columnIndex239) ? null : query28.getString(columnIndex239), query28.isNull(columnIndex240) ? null : query28.getInt(columnIndex240), query28.isNull(columnIndex241) ? null : query28.getString(columnIndex241), query28.isNull(columnIndex242) ? null : query28.getString(columnIndex242)));
                    }
                    return list12;
                }
                finally {
                    query28.close();
                    this.statement.release();
                }
            }
            // Every queryId not matched above, including negative values and anything above 27,
            // lands here and is mapped as a thread list. An unknown id therefore does not throw on
            // dispatch; instead its statement must return the thread columns, or the first missing
            // name lookup throws.
            default: {
                final Cursor query29 = DBUtil.query(this.dao.database, this.statement, false, null);
                try {
                    // The same 46 name lookups as the other thread branches, resolved once before
                    // rows are read.
                    final int columnIndex243 = CursorUtil.getColumnIndexOrThrow(query29, "id");
                    final int columnIndex244 = CursorUtil.getColumnIndexOrThrow(query29, "title");
                    final int columnIndex245 = CursorUtil.getColumnIndexOrThrow(query29, "conversationCode");
                    final int columnIndex246 = CursorUtil.getColumnIndexOrThrow(query29, "deviceName");
                    final int columnIndex247 = CursorUtil.getColumnIndexOrThrow(query29, "deviceModel");
                    final int columnIndex248 = CursorUtil.getColumnIndexOrThrow(query29, "deviceSymbol");
                    final int columnIndex249 = CursorUtil.getColumnIndexOrThrow(query29, "ownerName");
                    final int columnIndex250 = CursorUtil.getColumnIndexOrThrow(query29, "summary");
                    final int columnIndex251 = CursorUtil.getColumnIndexOrThrow(query29, "lastActivityAt");
                    final int columnIndex252 = CursorUtil.getColumnIndexOrThrow(query29, "lastEndTurnAt");
                    final int columnIndex253 = CursorUtil.getColumnIndexOrThrow(query29, "unreadCount");
                    final int columnIndex254 = CursorUtil.getColumnIndexOrThrow(query29, "isPinned");
                    final int columnIndex255 = CursorUtil.getColumnIndexOrThrow(query29, "pinnedSortOrder");
                    final int columnIndex256 = CursorUtil.getColumnIndexOrThrow(query29, "relatedFilesCount");
                    final int columnIndex257 = CursorUtil.getColumnIndexOrThrow(query29, "status");
                    final int columnIndex258 = CursorUtil.getColumnIndexOrThrow(query29, "phase");
                    final int columnIndex259 = CursorUtil.getColumnIndexOrThrow(query29, "tagsJson");
                    final int columnIndex260 = CursorUtil.getColumnIndexOrThrow(query29, "cachedAt");
                    final int columnIndex261 = CursorUtil.getColumnIndexOrThrow(query29, "lastAccessedAt");
                    final int columnIndex262 = CursorUtil.getColumnIndexOrThrow(query29, "latestSequenceNumber");
                    final int columnIndex263 = CursorUtil.getColumnIndexOrThrow(query29, "latestEventID");
                    final int columnIndex264 = CursorUtil.getColumnIndexOrThrow(query29, "connectionStatus");
                    final int columnIndex265 = CursorUtil.getColumnIndexOrThrow(query29, "isAiTitleGenerated");
                    final int columnIndex266 = CursorUtil.getColumnIndexOrThrow(query29, "sessionStatus");
                    final int columnIndex267 = CursorUtil.getColumnIndexOrThrow(query29, "environmentID");
                    final int columnIndex268 = CursorUtil.getColumnIndexOrThrow(query29, "remoteDeviceID");
                    final int columnIndex269 = CursorUtil.getColumnIndexOrThrow(query29, "legacyHostnameKey");
                    final int columnIndex270 = CursorUtil.getColumnIndexOrThrow(query29, "deviceProduct");
                    final int columnIndex271 = CursorUtil.getColumnIndexOrThrow(query29, "mobileVisible");
                    final int columnIndex272 = CursorUtil.getColumnIndexOrThrow(query29, "cacheNamespace");
                    final int columnIndex273 = CursorUtil.getColumnIndexOrThrow(query29, "deviceSummaryJson");
                    final int columnIndex274 = CursorUtil.getColumnIndexOrThrow(query29, "environmentName");
                    final int columnIndex275 = CursorUtil.getColumnIndexOrThrow(query29, "origin");
                    final int columnIndex276 = CursorUtil.getColumnIndexOrThrow(query29, "environmentType");
                    final int columnIndex277 = CursorUtil.getColumnIndexOrThrow(query29, "projectName");
                    final int columnIndex278 = CursorUtil.getColumnIndexOrThrow(query29, "workspaceID");
                    final int columnIndex279 = CursorUtil.getColumnIndexOrThrow(query29, "workspaceType");
                    final int columnIndex280 = CursorUtil.getColumnIndexOrThrow(query29, "workspacePath");
                    final int columnIndex281 = CursorUtil.getColumnIndexOrThrow(query29, "createdAt");
                    final int columnIndex282 = CursorUtil.getColumnIndexOrThrow(query29, "updatedAt");
                    final int columnIndex283 = CursorUtil.getColumnIndexOrThrow(query29, "model");
                    final int columnIndex284 = CursorUtil.getColumnIndexOrThrow(query29, "automationSource");
                    final int columnIndex285 = CursorUtil.getColumnIndexOrThrow(query29, "localSessionID");
                    final int columnIndex286 = CursorUtil.getColumnIndexOrThrow(query29, "oldestCachedSequenceNumber");
                    final int columnIndex287 = CursorUtil.getColumnIndexOrThrow(query29, "executionHostJson");
                    final int columnIndex288 = CursorUtil.getColumnIndexOrThrow(query29, "executionStatus");
                    // Presized to the row count; an empty result returns an empty list.
                    final ArrayList<CachedConversationThreadEntity> list13 = new ArrayList<CachedConversationThreadEntity>(query29.getCount());
                    while (query29.moveToNext()) {
                        // Nullable checks, boolean conversions and argument order match case 0
                        // exactly, so the same entity constructor serves all five thread branches.
                        list13.add(new CachedConversationThreadEntity(query29.getString(columnIndex243), query29.getString(columnIndex244), query29.getString(columnIndex245), query29.getString(columnIndex246), query29.getString(columnIndex247), query29.getString(columnIndex248), query29.getString(columnIndex249), query29.getString(columnIndex250), query29.getLong(columnIndex251), query29.isNull(columnIndex252) ? null : query29.getLong(columnIndex252), query29.getInt(columnIndex253) != 0, query29.getInt(columnIndex254) != 0, query29.isNull(columnIndex255) ? null : query29.getInt(columnIndex255), query29.getInt(columnIndex256), query29.getString(columnIndex257), query29.getString(columnIndex258), query29.getString(columnIndex259), query29.getLong(columnIndex260), query29.getLong(columnIndex261), query29.isNull(columnIndex262) ? null : query29.getInt(columnIndex262), query29.isNull(columnIndex263) ? null : query29.getString(columnIndex263), query29.getString(columnIndex264), query29.getInt(columnIndex265) != 0, query29.isNull(columnIndex266) ? null : query29.getString(columnIndex266), query29.isNull(columnIndex267) ? null : query29.getString(columnIndex267), query29.isNull(columnIndex268) ? null : query29.getString(columnIndex268), query29.isNull(columnIndex269) ? null : query29.getString(columnIndex269), query29.isNull(columnIndex270) ? null : query29.getString(columnIndex270), query29.getInt(columnIndex271) != 0, query29.isNull(columnIndex272) ? null : query29.getString(columnIndex272), query29.isNull(columnIndex273) ? null : query29.getString(columnIndex273), query29.isNull(columnIndex274) ? null : query29.getString(columnIndex274), query29.isNull(columnIndex275) ? null : query29.getString(columnIndex275), query29.isNull(columnIndex276) ? null : query29.getString(columnIndex276), query29.isNull(columnIndex277) ? null : query29.getString(columnIndex277), query29.isNull(columnIndex278) ? null : query29.getString(columnIndex278), query29.isNull(columnIndex279) ? null : query29.getString(columnIndex279), query29.isNull(columnIndex280) ? null : query29.getString(columnIndex280), query29.isNull(columnIndex281) ? null : query29.getLong(columnIndex281), query29.isNull(columnIndex282) ? null : query29.getLong(columnIndex282), query29.isNull(columnIndex283) ? null : query29.getString(columnIndex283), query29.isNull(columnIndex284) ? null : query29.getString(columnIndex284), query29.isNull(columnIndex285) ? null : query29.getString(columnIndex285), query29.isNull(columnIndex286) ? null : query29.getInt(columnIndex286), query29.isNull(columnIndex287) ? null : query29.getString(columnIndex287), query29.isNull(columnIndex288) ? null : query29.getString(columnIndex288)));
                    }
                    // Returned as Object, so the caller casts it to a list of thread entities.
                    return list13;
                }
                finally {
                    // The cursor is closed whether rows were mapped or a lookup threw.
                    query29.close();
                    // The statement is released last, after the cursor it produced has been
                    // closed, as in every other branch.
                    this.statement.release();
                }
            }
        }
    }
}
