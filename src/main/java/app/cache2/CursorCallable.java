/*
 * Runs one prepared Room read query against the database held by a VmDao and turns the rows it
 * returns into cache entities, lists of them, or single scalar values, handed back as a plain
 * Object from call(). The int kind, fixed at construction, decides in call() which mapping runs:
 * most kinds delegate to a private query method, and a few map the cursor inline inside the
 * switch. Every mapping follows the same order: run the statement through DBUtil.query, look up
 * column indexes by name, read either the first row or every row, then close the cursor and
 * release the statement in a finally block. Kind 2 is the one exception: call() only closes the
 * cursor, and the statement is released in finalize() instead. For every other kind the statement
 * goes back to Room's query pool during the first call(), so an instance of those kinds is meant
 * to be called once.
 */
package app.cache2;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import app.cache.entity.CacheEntry;
import app.cache.entity.VmCachedPageEntity;
import app.cache.entity.VmContentChunkEntity;
import app.cache.entity.VmItemEntity;
import app.cache.entity.VmSessionEntity;
import androidx.room.RoomSQLiteQuery;

/**
 * The raw Callable hides the result type, so callers must cast according to kind: 0 gives Long or
 * null, 1 and 2 VmSessionEntity, 3 to 6, 8, 27 and any unlisted value CacheEntry, 7 a list of
 * CacheEntry, 9 to 11, 20, 24 and 25 VmCachedPageEntity, 12 and 17 String, 13 Integer, 14 a list
 * of VmItemEntity, 15 and 16 ItemAncestry, 18 VmItemEntity, 19 VmContentChunkEntity, 21 a list of
 * Long, 22 byte[], 23 a list of VmCachedPageEntity and 26 Boolean. Every single-row kind except 13
 * and 26 can also return null.
 */
public final class CursorCallable implements Callable {
	/**
	 * Selects the branch taken in call() and also whether finalize() releases the statement. Only
	 * 0 to 27 have their own case; any other value, negative ones included, falls to the default
	 * branch and maps a CacheEntry exactly as kind 6 does.
	 */
	public final int kind;
	/**
	 * Only its database field is read here; every query in this class runs against that database.
	 */
	public final VmDao holder;
	/**
	 * The query to run, with its arguments already in place, because nothing in this class binds
	 * arguments. This object owns the statement from construction on and releases it itself,
	 * either at the end of call() or, for kind 2, in finalize().
	 */
	public final RoomSQLiteQuery statement;

	/**
	 * Stores the three values without checking them; a null dao or statement only fails later,
	 * when call() dereferences it.
	 */
	public CursorCallable(VmDao vmDao, RoomSQLiteQuery roomStatement, int kind) {
		this.kind = kind;
		this.holder = vmDao;
		this.statement = roomStatement;
	}

	/**
	 * Maps the first result row to a CacheEntry, or returns null when the query yields no rows;
	 * any further rows are ignored, so the statement's ordering decides which row wins. Used by
	 * kind 6 and by the default branch of call().
	 */
	private final Object queryTurn() {
		// Passing false asks Room not to copy the result into memory first, so the cursor reads
		// directly from the database and must be closed; the null argument means the query has no
		// cancellation signal.
		Cursor cursor = DBUtil.query(this.holder.database, this.statement, false, null);
		CacheEntry entry;
		try {
			// Columns are found by name rather than by position, so the SELECT may list them in
			// any order. CursorUtil.getColumnIndex returns -1 for a name that is absent instead of
			// throwing, so a query that leaves a column out only fails once that column is read.
			int namespaceColumn = CursorUtil.getColumnIndex(cursor, "namespace");
			int sessionIdColumn = CursorUtil.getColumnIndex(cursor, "sessionID");
			int turnIdColumn = CursorUtil.getColumnIndex(cursor, "turnID");
			int generationColumn = CursorUtil.getColumnIndex(cursor, "generation");
			int revisionColumn = CursorUtil.getColumnIndex(cursor, "revision");
			int turnOrderColumn = CursorUtil.getColumnIndex(cursor, "turnOrder");
			int statusColumn = CursorUtil.getColumnIndex(cursor, "status");
			int completeColumn = CursorUtil.getColumnIndex(cursor, "complete");
			int sourceJsonColumn = CursorUtil.getColumnIndex(cursor, "sourceJson");
			int inputEventIdColumn = CursorUtil.getColumnIndex(cursor, "inputEventID");
			int inputUuidColumn = CursorUtil.getColumnIndex(cursor, "inputUUID");
			int inputCanonicalIdColumn = CursorUtil.getColumnIndex(cursor, "inputCanonicalID");
			int terminalUuidColumn = CursorUtil.getColumnIndex(cursor, "terminalUUID");
			int finalTextIdColumn = CursorUtil.getColumnIndex(cursor, "finalTextID");
			int isActiveColumn = CursorUtil.getColumnIndex(cursor, "isActive");
			int needsRefreshColumn = CursorUtil.getColumnIndex(cursor, "needsRefresh");
			int notifiedRevisionColumn = CursorUtil.getColumnIndex(cursor, "notifiedRevision");
			int notifiedCompleteColumn = CursorUtil.getColumnIndex(cursor, "notifiedComplete");
			int requestOrdinalColumn = CursorUtil.getColumnIndex(cursor, "requestOrdinal");
			int deletedColumn = CursorUtil.getColumnIndex(cursor, "deleted");
			// Set to null before the row check so that an empty result returns null rather than
			// leaving the variable unassigned.
			entry = null;
			if (cursor.moveToFirst()) {
				// These columns are read without an isNull check, which treats them as always
				// holding a value in the stored rows.
				String namespace = cursor.getString(namespaceColumn);
				String sessionId = cursor.getString(sessionIdColumn);
				String turnId = cursor.getString(turnIdColumn);
				// Read as primitive long, so this column has no null case here; a NULL in the
				// table would not survive as null.
				long generation = cursor.getLong(generationColumn);
				long revision = cursor.getLong(revisionColumn);
				String turnOrder = cursor.getString(turnOrderColumn);
				String status = cursor.getString(statusColumn);
				// Booleans are stored as integers, and any nonzero value counts as true: 1 and 5
				// both give true, only 0 gives false.
				boolean complete = cursor.getInt(completeColumn) != 0;
				String sourceJson = cursor.getString(sourceJsonColumn);
				// The nullable text columns are checked with isNull first so that SQL NULL reaches
				// CacheEntry as a Java null.
				String inputEventId = cursor.isNull(inputEventIdColumn) ? null : cursor.getString(inputEventIdColumn);
				String inputUuid = cursor.isNull(inputUuidColumn) ? null : cursor.getString(inputUuidColumn);
				String inputCanonicalId = cursor.isNull(inputCanonicalIdColumn) ? null : cursor.getString(inputCanonicalIdColumn);
				String terminalUuid = cursor.isNull(terminalUuidColumn) ? null : cursor.getString(terminalUuidColumn);
				String finalTextId = cursor.isNull(finalTextIdColumn) ? null : cursor.getString(finalTextIdColumn);
				boolean isActive = cursor.getInt(isActiveColumn) != 0;
				boolean needsRefresh = cursor.getInt(needsRefreshColumn) != 0;
				// The isNull check matters here because getLong has no null: without it a NULL
				// notifiedRevision would arrive as a number instead of null, and a stored revision
				// 0 could no longer be told apart from no revision at all.
				Long notifiedRevision = cursor.isNull(notifiedRevisionColumn) ? null : Long.valueOf(cursor.getLong(notifiedRevisionColumn));
				boolean notifiedComplete = cursor.getInt(notifiedCompleteColumn) != 0;
				// Primitive long, so unlike notifiedRevision this ordinal is taken to be present
				// on every row.
				long requestOrdinal = cursor.getLong(requestOrdinalColumn);
				boolean deleted = cursor.getInt(deletedColumn) != 0;
				// The twenty arguments are positional and must follow the CacheEntry constructor's
				// parameter order; swapping two values of the same type, such as generation and
				// revision, would compile and silently corrupt the entry.
				entry = new CacheEntry(namespace, sessionId, turnId, generation, revision, turnOrder, status, complete, sourceJson, inputEventId, inputUuid, inputCanonicalId, terminalUuid, finalTextId, isActive, needsRefresh, notifiedRevision, notifiedComplete, requestOrdinal, deleted);
			}
		}
		finally {
			// The cursor is closed before the statement is released, and both run in finally so a
			// failure while mapping a column still frees them; the statement must not be used
			// after release because Room may hand it out again.
			cursor.close();
			this.statement.release();
		}
		// Returned after the finally block, so by the time the caller sees the entry the cursor is
		// already closed.
		return entry;
	}

	/**
	 * Maps every result row to a CacheEntry, in the order the cursor returns them, which is
	 * whatever the statement's ORDER BY gives. An empty result yields an empty list, never null.
	 * Used by kind 7.
	 */
	private final Object queryTurnList() {
		Cursor cursor = DBUtil.query(this.holder.database, this.statement, false, null);
		ArrayList<CacheEntry> list;
		try {
			int namespaceColumn = CursorUtil.getColumnIndex(cursor, "namespace");
			int sessionIdColumn = CursorUtil.getColumnIndex(cursor, "sessionID");
			int turnIdColumn = CursorUtil.getColumnIndex(cursor, "turnID");
			int generationColumn = CursorUtil.getColumnIndex(cursor, "generation");
			int revisionColumn = CursorUtil.getColumnIndex(cursor, "revision");
			int turnOrderColumn = CursorUtil.getColumnIndex(cursor, "turnOrder");
			int statusColumn = CursorUtil.getColumnIndex(cursor, "status");
			int completeColumn = CursorUtil.getColumnIndex(cursor, "complete");
			int sourceJsonColumn = CursorUtil.getColumnIndex(cursor, "sourceJson");
			int inputEventIdColumn = CursorUtil.getColumnIndex(cursor, "inputEventID");
			int inputUuidColumn = CursorUtil.getColumnIndex(cursor, "inputUUID");
			int inputCanonicalIdColumn = CursorUtil.getColumnIndex(cursor, "inputCanonicalID");
			int terminalUuidColumn = CursorUtil.getColumnIndex(cursor, "terminalUUID");
			int finalTextIdColumn = CursorUtil.getColumnIndex(cursor, "finalTextID");
			int isActiveColumn = CursorUtil.getColumnIndex(cursor, "isActive");
			int needsRefreshColumn = CursorUtil.getColumnIndex(cursor, "needsRefresh");
			int notifiedRevisionColumn = CursorUtil.getColumnIndex(cursor, "notifiedRevision");
			int notifiedCompleteColumn = CursorUtil.getColumnIndex(cursor, "notifiedComplete");
			int requestOrdinalColumn = CursorUtil.getColumnIndex(cursor, "requestOrdinal");
			int deletedColumn = CursorUtil.getColumnIndex(cursor, "deleted");
			// The list is presized to the row count; getCount may make the cursor step through the
			// whole result to count it before the loop starts.
			list = new ArrayList<>(cursor.getCount());
			// A fresh cursor sits before the first row, so the first moveToNext lands on row one;
			// with three rows the loop body runs three times and the list ends with three entries.
			while (cursor.moveToNext()) {
				String namespace = cursor.getString(namespaceColumn);
				String sessionId = cursor.getString(sessionIdColumn);
				String turnId = cursor.getString(turnIdColumn);
				long generation = cursor.getLong(generationColumn);
				long revision = cursor.getLong(revisionColumn);
				String turnOrder = cursor.getString(turnOrderColumn);
				String status = cursor.getString(statusColumn);
				boolean complete = cursor.getInt(completeColumn) != 0;
				String sourceJson = cursor.getString(sourceJsonColumn);
				String inputEventId = cursor.isNull(inputEventIdColumn) ? null : cursor.getString(inputEventIdColumn);
				String inputUuid = cursor.isNull(inputUuidColumn) ? null : cursor.getString(inputUuidColumn);
				String inputCanonicalId = cursor.isNull(inputCanonicalIdColumn) ? null : cursor.getString(inputCanonicalIdColumn);
				String terminalUuid = cursor.isNull(terminalUuidColumn) ? null : cursor.getString(terminalUuidColumn);
				String finalTextId = cursor.isNull(finalTextIdColumn) ? null : cursor.getString(finalTextIdColumn);
				boolean isActive = cursor.getInt(isActiveColumn) != 0;
				boolean needsRefresh = cursor.getInt(needsRefreshColumn) != 0;
				Long notifiedRevision = cursor.isNull(notifiedRevisionColumn) ? null : Long.valueOf(cursor.getLong(notifiedRevisionColumn));
				boolean notifiedComplete = cursor.getInt(notifiedCompleteColumn) != 0;
				long requestOrdinal = cursor.getLong(requestOrdinalColumn);
				boolean deleted = cursor.getInt(deletedColumn) != 0;
				// Each row builds its own CacheEntry, so no entry shares state with another; the
				// same twenty-value order as in queryTurn applies.
				list.add(new CacheEntry(namespace, sessionId, turnId, generation, revision, turnOrder, status, complete, sourceJson, inputEventId, inputUuid, inputCanonicalId, terminalUuid, finalTextId, isActive, needsRefresh, notifiedRevision, notifiedComplete, requestOrdinal, deleted));
			}
		}
		finally {
			// The cursor and statement are freed even when a row in the middle fails to map; in
			// that case no partial list reaches the caller.
			cursor.close();
			this.statement.release();
		}
		return list;
	}

	/**
	 * Same first-row mapping as queryTurn, returning null on an empty result. Used by kind 8;
	 * which row is meant is decided entirely by the statement the caller prepared.
	 */
	private final Object queryTurnOrNull() {
		Cursor cursor = DBUtil.query(this.holder.database, this.statement, false, null);
		CacheEntry entry;
		try {
			int namespaceColumn = CursorUtil.getColumnIndex(cursor, "namespace");
			int sessionIdColumn = CursorUtil.getColumnIndex(cursor, "sessionID");
			int turnIdColumn = CursorUtil.getColumnIndex(cursor, "turnID");
			int generationColumn = CursorUtil.getColumnIndex(cursor, "generation");
			int revisionColumn = CursorUtil.getColumnIndex(cursor, "revision");
			int turnOrderColumn = CursorUtil.getColumnIndex(cursor, "turnOrder");
			int statusColumn = CursorUtil.getColumnIndex(cursor, "status");
			int completeColumn = CursorUtil.getColumnIndex(cursor, "complete");
			int sourceJsonColumn = CursorUtil.getColumnIndex(cursor, "sourceJson");
			int inputEventIdColumn = CursorUtil.getColumnIndex(cursor, "inputEventID");
			int inputUuidColumn = CursorUtil.getColumnIndex(cursor, "inputUUID");
			int inputCanonicalIdColumn = CursorUtil.getColumnIndex(cursor, "inputCanonicalID");
			int terminalUuidColumn = CursorUtil.getColumnIndex(cursor, "terminalUUID");
			int finalTextIdColumn = CursorUtil.getColumnIndex(cursor, "finalTextID");
			int isActiveColumn = CursorUtil.getColumnIndex(cursor, "isActive");
			int needsRefreshColumn = CursorUtil.getColumnIndex(cursor, "needsRefresh");
			int notifiedRevisionColumn = CursorUtil.getColumnIndex(cursor, "notifiedRevision");
			int notifiedCompleteColumn = CursorUtil.getColumnIndex(cursor, "notifiedComplete");
			int requestOrdinalColumn = CursorUtil.getColumnIndex(cursor, "requestOrdinal");
			int deletedColumn = CursorUtil.getColumnIndex(cursor, "deleted");
			// Cleared before the row check so that no rows means a null result.
			entry = null;
			if (cursor.moveToFirst()) {
				String namespace = cursor.getString(namespaceColumn);
				String sessionId = cursor.getString(sessionIdColumn);
				String turnId = cursor.getString(turnIdColumn);
				long generation = cursor.getLong(generationColumn);
				long revision = cursor.getLong(revisionColumn);
				String turnOrder = cursor.getString(turnOrderColumn);
				String status = cursor.getString(statusColumn);
				boolean complete = cursor.getInt(completeColumn) != 0;
				String sourceJson = cursor.getString(sourceJsonColumn);
				String inputEventId = cursor.isNull(inputEventIdColumn) ? null : cursor.getString(inputEventIdColumn);
				String inputUuid = cursor.isNull(inputUuidColumn) ? null : cursor.getString(inputUuidColumn);
				String inputCanonicalId = cursor.isNull(inputCanonicalIdColumn) ? null : cursor.getString(inputCanonicalIdColumn);
				String terminalUuid = cursor.isNull(terminalUuidColumn) ? null : cursor.getString(terminalUuidColumn);
				String finalTextId = cursor.isNull(finalTextIdColumn) ? null : cursor.getString(finalTextIdColumn);
				boolean isActive = cursor.getInt(isActiveColumn) != 0;
				boolean needsRefresh = cursor.getInt(needsRefreshColumn) != 0;
				// The isNull check keeps a missing notifiedRevision as null rather than letting it
				// read as a number.
				Long notifiedRevision = cursor.isNull(notifiedRevisionColumn) ? null : Long.valueOf(cursor.getLong(notifiedRevisionColumn));
				boolean notifiedComplete = cursor.getInt(notifiedCompleteColumn) != 0;
				long requestOrdinal = cursor.getLong(requestOrdinalColumn);
				boolean deleted = cursor.getInt(deletedColumn) != 0;
				// Constructor arguments are positional, in the same order as every other
				// CacheEntry mapping here.
				entry = new CacheEntry(namespace, sessionId, turnId, generation, revision, turnOrder, status, complete, sourceJson, inputEventId, inputUuid, inputCanonicalId, terminalUuid, finalTextId, isActive, needsRefresh, notifiedRevision, notifiedComplete, requestOrdinal, deleted);
			}
		}
		finally {
			cursor.close();
			// Released after the cursor is closed, in finally, so the pooled statement is handed
			// back even on failure.
			this.statement.release();
		}
		return entry;
	}

	/**
	 * Maps the first result row to a VmCachedPageEntity, or null when there is none. Used by kind
	 * 9. Which page is returned depends only on the SQL and ordering of the prepared statement;
	 * the mapping itself is the same as in the other page methods.
	 */
	private final Object queryPage() {
		Cursor cursor = DBUtil.query(this.holder.database, this.statement, false, null);
		VmCachedPageEntity page;
		try {
			// Nineteen columns are looked up by name; a name left out of the SELECT gives -1 and
			// fails only when it is read.
			int namespaceColumn = CursorUtil.getColumnIndex(cursor, "namespace");
			int sessionIdColumn = CursorUtil.getColumnIndex(cursor, "sessionID");
			int turnIdColumn = CursorUtil.getColumnIndex(cursor, "turnID");
			int generationColumn = CursorUtil.getColumnIndex(cursor, "generation");
			int pageKeyColumn = CursorUtil.getColumnIndex(cursor, "pageKey");
			int resourceTypeColumn = CursorUtil.getColumnIndex(cursor, "resourceType");
			int parentOrUuidColumn = CursorUtil.getColumnIndex(cursor, "parentOrUUID");
			int directionColumn = CursorUtil.getColumnIndex(cursor, "direction");
			int requestCursorColumn = CursorUtil.getColumnIndex(cursor, "requestCursor");
			int nextCursorColumn = CursorUtil.getColumnIndex(cursor, "nextCursor");
			int hasMoreColumn = CursorUtil.getColumnIndex(cursor, "hasMore");
			int memberIdsJsonColumn = CursorUtil.getColumnIndex(cursor, "memberIDsJson");
			int startOrderColumn = CursorUtil.getColumnIndex(cursor, "startOrder");
			int startIdColumn = CursorUtil.getColumnIndex(cursor, "startID");
			int endOrderColumn = CursorUtil.getColumnIndex(cursor, "endOrder");
			int endIdColumn = CursorUtil.getColumnIndex(cursor, "endID");
			int byteOffsetColumn = CursorUtil.getColumnIndex(cursor, "byteOffset");
			int byteLengthColumn = CursorUtil.getColumnIndex(cursor, "byteLength");
			int requestOrdinalColumn = CursorUtil.getColumnIndex(cursor, "requestOrdinal");
			// Null until a first row is found, so an empty result returns null.
			page = null;
			if (cursor.moveToFirst()) {
				String namespace = cursor.getString(namespaceColumn);
				String sessionId = cursor.getString(sessionIdColumn);
				String turnId = cursor.getString(turnIdColumn);
				long generation = cursor.getLong(generationColumn);
				String pageKey = cursor.getString(pageKeyColumn);
				String resourceType = cursor.getString(resourceTypeColumn);
				// parentOrUUID, direction and requestCursor are read without isNull, which treats
				// them as always set on stored pages.
				String parentOrUuid = cursor.getString(parentOrUuidColumn);
				String direction = cursor.getString(directionColumn);
				String requestCursor = cursor.getString(requestCursorColumn);
				// nextCursor may be NULL and is kept as null.
				String nextCursor = cursor.isNull(nextCursorColumn) ? null : cursor.getString(nextCursorColumn);
				// Nonzero means true, so a stored 1 gives hasMore true and 0 gives false.
				boolean hasMore = cursor.getInt(hasMoreColumn) != 0;
				String memberIdsJson = cursor.getString(memberIdsJsonColumn);
				// The four range bounds are each nullable and checked separately, so a page may
				// carry a start bound without an end bound.
				String startOrder = cursor.isNull(startOrderColumn) ? null : cursor.getString(startOrderColumn);
				String startId = cursor.isNull(startIdColumn) ? null : cursor.getString(startIdColumn);
				String endOrder = cursor.isNull(endOrderColumn) ? null : cursor.getString(endOrderColumn);
				String endId = cursor.isNull(endIdColumn) ? null : cursor.getString(endIdColumn);
				// byteOffset is read as a 64-bit value and byteLength as a 32-bit one; both become
				// null when the column holds NULL.
				Long byteOffset = cursor.isNull(byteOffsetColumn) ? null : Long.valueOf(cursor.getLong(byteOffsetColumn));
				Integer byteLength = cursor.isNull(byteLengthColumn) ? null : Integer.valueOf(cursor.getInt(byteLengthColumn));
				// Primitive long, so the ordinal is treated as present on every page row.
				long requestOrdinal = cursor.getLong(requestOrdinalColumn);
				// Nineteen positional arguments that must follow the VmCachedPageEntity
				// constructor order; the many adjacent String values make a swap easy to miss.
				page = new VmCachedPageEntity(namespace, sessionId, turnId, generation, pageKey, resourceType, parentOrUuid, direction, requestCursor, nextCursor, hasMore, memberIdsJson, startOrder, startId, endOrder, endId, byteOffset, byteLength, requestOrdinal);
			}
		}
		finally {
			// Close then release, in finally, as in every mapping here.
			cursor.close();
			this.statement.release();
		}
		return page;
	}

	/**
	 * Same first-row page mapping as queryPage, with null for no rows. Used by kind 10.
	 */
	private final Object queryPageOrNull() {
		Cursor cursor = DBUtil.query(this.holder.database, this.statement, false, null);
		VmCachedPageEntity page;
		try {
			int namespaceColumn = CursorUtil.getColumnIndex(cursor, "namespace");
			int sessionIdColumn = CursorUtil.getColumnIndex(cursor, "sessionID");
			int turnIdColumn = CursorUtil.getColumnIndex(cursor, "turnID");
			int generationColumn = CursorUtil.getColumnIndex(cursor, "generation");
			int pageKeyColumn = CursorUtil.getColumnIndex(cursor, "pageKey");
			int resourceTypeColumn = CursorUtil.getColumnIndex(cursor, "resourceType");
			int parentOrUuidColumn = CursorUtil.getColumnIndex(cursor, "parentOrUUID");
			int directionColumn = CursorUtil.getColumnIndex(cursor, "direction");
			int requestCursorColumn = CursorUtil.getColumnIndex(cursor, "requestCursor");
			int nextCursorColumn = CursorUtil.getColumnIndex(cursor, "nextCursor");
			int hasMoreColumn = CursorUtil.getColumnIndex(cursor, "hasMore");
			int memberIdsJsonColumn = CursorUtil.getColumnIndex(cursor, "memberIDsJson");
			int startOrderColumn = CursorUtil.getColumnIndex(cursor, "startOrder");
			int startIdColumn = CursorUtil.getColumnIndex(cursor, "startID");
			int endOrderColumn = CursorUtil.getColumnIndex(cursor, "endOrder");
			int endIdColumn = CursorUtil.getColumnIndex(cursor, "endID");
			int byteOffsetColumn = CursorUtil.getColumnIndex(cursor, "byteOffset");
			int byteLengthColumn = CursorUtil.getColumnIndex(cursor, "byteLength");
			int requestOrdinalColumn = CursorUtil.getColumnIndex(cursor, "requestOrdinal");
			// Null until a row is found.
			page = null;
			if (cursor.moveToFirst()) {
				String namespace = cursor.getString(namespaceColumn);
				String sessionId = cursor.getString(sessionIdColumn);
				String turnId = cursor.getString(turnIdColumn);
				long generation = cursor.getLong(generationColumn);
				String pageKey = cursor.getString(pageKeyColumn);
				String resourceType = cursor.getString(resourceTypeColumn);
				String parentOrUuid = cursor.getString(parentOrUuidColumn);
				String direction = cursor.getString(directionColumn);
				String requestCursor = cursor.getString(requestCursorColumn);
				// A NULL nextCursor stays null rather than becoming some other value.
				String nextCursor = cursor.isNull(nextCursorColumn) ? null : cursor.getString(nextCursorColumn);
				boolean hasMore = cursor.getInt(hasMoreColumn) != 0;
				String memberIdsJson = cursor.getString(memberIdsJsonColumn);
				String startOrder = cursor.isNull(startOrderColumn) ? null : cursor.getString(startOrderColumn);
				String startId = cursor.isNull(startIdColumn) ? null : cursor.getString(startIdColumn);
				String endOrder = cursor.isNull(endOrderColumn) ? null : cursor.getString(endOrderColumn);
				String endId = cursor.isNull(endIdColumn) ? null : cursor.getString(endIdColumn);
				// Nullable numeric columns are boxed only when present, so NULL arrives as null
				// and not as 0.
				Long byteOffset = cursor.isNull(byteOffsetColumn) ? null : Long.valueOf(cursor.getLong(byteOffsetColumn));
				Integer byteLength = cursor.isNull(byteLengthColumn) ? null : Integer.valueOf(cursor.getInt(byteLengthColumn));
				long requestOrdinal = cursor.getLong(requestOrdinalColumn);
				// Arguments follow the VmCachedPageEntity constructor order.
				page = new VmCachedPageEntity(namespace, sessionId, turnId, generation, pageKey, resourceType, parentOrUuid, direction, requestCursor, nextCursor, hasMore, memberIdsJson, startOrder, startId, endOrder, endId, byteOffset, byteLength, requestOrdinal);
			}
		}
		finally {
			// Cursor first, statement second, both on every exit path.
			cursor.close();
			this.statement.release();
		}
		return page;
	}

	/**
	 * Same first-row page mapping, used by kind 11; returns null when the statement matches no
	 * page.
	 */
	private final Object queryPageNext() {
		Cursor cursor = DBUtil.query(this.holder.database, this.statement, false, null);
		VmCachedPageEntity page;
		try {
			int namespaceColumn = CursorUtil.getColumnIndex(cursor, "namespace");
			int sessionIdColumn = CursorUtil.getColumnIndex(cursor, "sessionID");
			int turnIdColumn = CursorUtil.getColumnIndex(cursor, "turnID");
			int generationColumn = CursorUtil.getColumnIndex(cursor, "generation");
			int pageKeyColumn = CursorUtil.getColumnIndex(cursor, "pageKey");
			int resourceTypeColumn = CursorUtil.getColumnIndex(cursor, "resourceType");
			int parentOrUuidColumn = CursorUtil.getColumnIndex(cursor, "parentOrUUID");
			int directionColumn = CursorUtil.getColumnIndex(cursor, "direction");
			int requestCursorColumn = CursorUtil.getColumnIndex(cursor, "requestCursor");
			int nextCursorColumn = CursorUtil.getColumnIndex(cursor, "nextCursor");
			int hasMoreColumn = CursorUtil.getColumnIndex(cursor, "hasMore");
			int memberIdsJsonColumn = CursorUtil.getColumnIndex(cursor, "memberIDsJson");
			int startOrderColumn = CursorUtil.getColumnIndex(cursor, "startOrder");
			int startIdColumn = CursorUtil.getColumnIndex(cursor, "startID");
			int endOrderColumn = CursorUtil.getColumnIndex(cursor, "endOrder");
			int endIdColumn = CursorUtil.getColumnIndex(cursor, "endID");
			int byteOffsetColumn = CursorUtil.getColumnIndex(cursor, "byteOffset");
			int byteLengthColumn = CursorUtil.getColumnIndex(cursor, "byteLength");
			int requestOrdinalColumn = CursorUtil.getColumnIndex(cursor, "requestOrdinal");
			// Cleared before the row check for the empty case.
			page = null;
			if (cursor.moveToFirst()) {
				String namespace = cursor.getString(namespaceColumn);
				String sessionId = cursor.getString(sessionIdColumn);
				String turnId = cursor.getString(turnIdColumn);
				long generation = cursor.getLong(generationColumn);
				String pageKey = cursor.getString(pageKeyColumn);
				String resourceType = cursor.getString(resourceTypeColumn);
				String parentOrUuid = cursor.getString(parentOrUuidColumn);
				String direction = cursor.getString(directionColumn);
				String requestCursor = cursor.getString(requestCursorColumn);
				// nextCursor is the only cursor column allowed to be NULL in this mapping.
				String nextCursor = cursor.isNull(nextCursorColumn) ? null : cursor.getString(nextCursorColumn);
				boolean hasMore = cursor.getInt(hasMoreColumn) != 0;
				String memberIdsJson = cursor.getString(memberIdsJsonColumn);
				String startOrder = cursor.isNull(startOrderColumn) ? null : cursor.getString(startOrderColumn);
				String startId = cursor.isNull(startIdColumn) ? null : cursor.getString(startIdColumn);
				String endOrder = cursor.isNull(endOrderColumn) ? null : cursor.getString(endOrderColumn);
				String endId = cursor.isNull(endIdColumn) ? null : cursor.getString(endIdColumn);
				// byteOffset and byteLength become null on NULL instead of a number.
				Long byteOffset = cursor.isNull(byteOffsetColumn) ? null : Long.valueOf(cursor.getLong(byteOffsetColumn));
				Integer byteLength = cursor.isNull(byteLengthColumn) ? null : Integer.valueOf(cursor.getInt(byteLengthColumn));
				long requestOrdinal = cursor.getLong(requestOrdinalColumn);
				// Positional constructor call in the shared page order.
				page = new VmCachedPageEntity(namespace, sessionId, turnId, generation, pageKey, resourceType, parentOrUuid, direction, requestCursor, nextCursor, hasMore, memberIdsJson, startOrder, startId, endOrder, endId, byteOffset, byteLength, requestOrdinal);
			}
		}
		finally {
			// Freed in finally even if reading a column throws.
			cursor.close();
			this.statement.release();
		}
		return page;
	}

	/**
	 * Maps every result row to a VmItemEntity, keeping cursor order, and returns an empty list
	 * when nothing matches. Used by kind 14.
	 */
	private final Object queryItemList() {
		Cursor cursor = DBUtil.query(this.holder.database, this.statement, false, null);
		ArrayList<VmItemEntity> list;
		try {
			int namespaceColumn = CursorUtil.getColumnIndex(cursor, "namespace");
			int sessionIdColumn = CursorUtil.getColumnIndex(cursor, "sessionID");
			int turnIdColumn = CursorUtil.getColumnIndex(cursor, "turnID");
			int generationColumn = CursorUtil.getColumnIndex(cursor, "generation");
			int itemIdColumn = CursorUtil.getColumnIndex(cursor, "itemID");
			int parentItemIdColumn = CursorUtil.getColumnIndex(cursor, "parentItemID");
			int itemOrderColumn = CursorUtil.getColumnIndex(cursor, "itemOrder");
			// The column named kind is stored in a local called itemKind, so it does not shadow
			// this class's kind field that call() switches on.
			int kindColumn = CursorUtil.getColumnIndex(cursor, "kind");
			int roleColumn = CursorUtil.getColumnIndex(cursor, "role");
			int timestampColumn = CursorUtil.getColumnIndex(cursor, "timestamp");
			int summaryJsonColumn = CursorUtil.getColumnIndex(cursor, "summaryJson");
			int sourceJsonColumn = CursorUtil.getColumnIndex(cursor, "sourceJson");
			int canonicalMessageIdColumn = CursorUtil.getColumnIndex(cursor, "canonicalMessageID");
			int toolUseIdColumn = CursorUtil.getColumnIndex(cursor, "toolUseID");
			int requestIdColumn = CursorUtil.getColumnIndex(cursor, "requestID");
			int partIdColumn = CursorUtil.getColumnIndex(cursor, "partID");
			int sourceUuidColumn = CursorUtil.getColumnIndex(cursor, "sourceUUID");
			int contentUuidColumn = CursorUtil.getColumnIndex(cursor, "contentUUID");
			int contentLengthColumn = CursorUtil.getColumnIndex(cursor, "contentLength");
			int deletedColumn = CursorUtil.getColumnIndex(cursor, "deleted");
			// Presized to the row count before iterating.
			list = new ArrayList<>(cursor.getCount());
			// Starts before the first row; each moveToNext advances one row until it returns false
			// past the last.
			while (cursor.moveToNext()) {
				String namespace = cursor.getString(namespaceColumn);
				String sessionId = cursor.getString(sessionIdColumn);
				String turnId = cursor.getString(turnIdColumn);
				long generation = cursor.getLong(generationColumn);
				String itemId = cursor.getString(itemIdColumn);
				// parentItemID is nullable, so items without a parent carry null here.
				String parentItemId = cursor.isNull(parentItemIdColumn) ? null : cursor.getString(parentItemIdColumn);
				String itemOrder = cursor.getString(itemOrderColumn);
				String itemKind = cursor.getString(kindColumn);
				String role = cursor.getString(roleColumn);
				// timestamp, and most of the identifier columns below, are optional and each
				// checked with isNull.
				String timestamp = cursor.isNull(timestampColumn) ? null : cursor.getString(timestampColumn);
				String summaryJson = cursor.getString(summaryJsonColumn);
				// Unlike the turn mappings, item sourceJson is treated as nullable.
				String sourceJson = cursor.isNull(sourceJsonColumn) ? null : cursor.getString(sourceJsonColumn);
				String canonicalMessageId = cursor.isNull(canonicalMessageIdColumn) ? null : cursor.getString(canonicalMessageIdColumn);
				String toolUseId = cursor.isNull(toolUseIdColumn) ? null : cursor.getString(toolUseIdColumn);
				String requestId = cursor.isNull(requestIdColumn) ? null : cursor.getString(requestIdColumn);
				String partId = cursor.isNull(partIdColumn) ? null : cursor.getString(partIdColumn);
				String sourceUuid = cursor.isNull(sourceUuidColumn) ? null : cursor.getString(sourceUuidColumn);
				String contentUuid = cursor.isNull(contentUuidColumn) ? null : cursor.getString(contentUuidColumn);
				// contentLength is boxed only when present, so NULL stays null instead of reading
				// as a number.
				Long contentLength = cursor.isNull(contentLengthColumn) ? null : Long.valueOf(cursor.getLong(contentLengthColumn));
				// Nonzero marks the item deleted; the row is still returned, so filtering deleted
				// items is left to the statement or the caller.
				boolean deleted = cursor.getInt(deletedColumn) != 0;
				// Twenty positional arguments in the VmItemEntity constructor order.
				list.add(new VmItemEntity(namespace, sessionId, turnId, generation, itemId, parentItemId, itemOrder, itemKind, role, timestamp, summaryJson, sourceJson, canonicalMessageId, toolUseId, requestId, partId, sourceUuid, contentUuid, contentLength, deleted));
			}
		}
		finally {
			// The cursor and the pooled statement are freed even when mapping a row fails.
			cursor.close();
			this.statement.release();
		}
		return list;
	}

	/**
	 * Maps the first result row to a VmItemEntity, or null when nothing matches. Used by kind 18.
	 */
	private final Object queryItemOrNull() {
		Cursor cursor = DBUtil.query(this.holder.database, this.statement, false, null);
		VmItemEntity item;
		try {
			int namespaceColumn = CursorUtil.getColumnIndex(cursor, "namespace");
			int sessionIdColumn = CursorUtil.getColumnIndex(cursor, "sessionID");
			int turnIdColumn = CursorUtil.getColumnIndex(cursor, "turnID");
			int generationColumn = CursorUtil.getColumnIndex(cursor, "generation");
			int itemIdColumn = CursorUtil.getColumnIndex(cursor, "itemID");
			int parentItemIdColumn = CursorUtil.getColumnIndex(cursor, "parentItemID");
			int itemOrderColumn = CursorUtil.getColumnIndex(cursor, "itemOrder");
			// The item's kind column, not this object's kind field.
			int kindColumn = CursorUtil.getColumnIndex(cursor, "kind");
			int roleColumn = CursorUtil.getColumnIndex(cursor, "role");
			int timestampColumn = CursorUtil.getColumnIndex(cursor, "timestamp");
			int summaryJsonColumn = CursorUtil.getColumnIndex(cursor, "summaryJson");
			int sourceJsonColumn = CursorUtil.getColumnIndex(cursor, "sourceJson");
			int canonicalMessageIdColumn = CursorUtil.getColumnIndex(cursor, "canonicalMessageID");
			int toolUseIdColumn = CursorUtil.getColumnIndex(cursor, "toolUseID");
			int requestIdColumn = CursorUtil.getColumnIndex(cursor, "requestID");
			int partIdColumn = CursorUtil.getColumnIndex(cursor, "partID");
			int sourceUuidColumn = CursorUtil.getColumnIndex(cursor, "sourceUUID");
			int contentUuidColumn = CursorUtil.getColumnIndex(cursor, "contentUUID");
			int contentLengthColumn = CursorUtil.getColumnIndex(cursor, "contentLength");
			int deletedColumn = CursorUtil.getColumnIndex(cursor, "deleted");
			// Null until a first row is found.
			item = null;
			if (cursor.moveToFirst()) {
				String namespace = cursor.getString(namespaceColumn);
				String sessionId = cursor.getString(sessionIdColumn);
				String turnId = cursor.getString(turnIdColumn);
				long generation = cursor.getLong(generationColumn);
				String itemId = cursor.getString(itemIdColumn);
				// The optional columns go through isNull so that NULL stays null.
				String parentItemId = cursor.isNull(parentItemIdColumn) ? null : cursor.getString(parentItemIdColumn);
				String itemOrder = cursor.getString(itemOrderColumn);
				String itemKind = cursor.getString(kindColumn);
				String role = cursor.getString(roleColumn);
				String timestamp = cursor.isNull(timestampColumn) ? null : cursor.getString(timestampColumn);
				String summaryJson = cursor.getString(summaryJsonColumn);
				String sourceJson = cursor.isNull(sourceJsonColumn) ? null : cursor.getString(sourceJsonColumn);
				String canonicalMessageId = cursor.isNull(canonicalMessageIdColumn) ? null : cursor.getString(canonicalMessageIdColumn);
				String toolUseId = cursor.isNull(toolUseIdColumn) ? null : cursor.getString(toolUseIdColumn);
				String requestId = cursor.isNull(requestIdColumn) ? null : cursor.getString(requestIdColumn);
				String partId = cursor.isNull(partIdColumn) ? null : cursor.getString(partIdColumn);
				String sourceUuid = cursor.isNull(sourceUuidColumn) ? null : cursor.getString(sourceUuidColumn);
				String contentUuid = cursor.isNull(contentUuidColumn) ? null : cursor.getString(contentUuidColumn);
				// Boxed only when present, so a missing contentLength is null.
				Long contentLength = cursor.isNull(contentLengthColumn) ? null : Long.valueOf(cursor.getLong(contentLengthColumn));
				boolean deleted = cursor.getInt(deletedColumn) != 0;
				// Same positional order as the item list mapping.
				item = new VmItemEntity(namespace, sessionId, turnId, generation, itemId, parentItemId, itemOrder, itemKind, role, timestamp, summaryJson, sourceJson, canonicalMessageId, toolUseId, requestId, partId, sourceUuid, contentUuid, contentLength, deleted);
			}
		}
		finally {
			// Close and release in finally.
			cursor.close();
			this.statement.release();
		}
		return item;
	}

	/**
	 * Maps the first row to a VmContentChunkEntity with its raw bytes, or null when there is none.
	 * Used by kind 19.
	 */
	private final Object queryBlobRecord() {
		Cursor cursor = DBUtil.query(this.holder.database, this.statement, false, null);
		VmContentChunkEntity vmContentChunkEntity;
		try {
			int namespaceColumn = CursorUtil.getColumnIndex(cursor, "namespace");
			int sessionIdColumn = CursorUtil.getColumnIndex(cursor, "sessionID");
			int uuidColumn = CursorUtil.getColumnIndex(cursor, "uuid");
			// The column is named offset; it is looked up by name like every other column here.
			int offsetColumn = CursorUtil.getColumnIndex(cursor, "offset");
			int bytesColumn = CursorUtil.getColumnIndex(cursor, "bytes");
			int byteLengthColumn = CursorUtil.getColumnIndex(cursor, "byteLength");
			// This method sets the null result in the else branch instead of clearing the variable
			// first.
			if (cursor.moveToFirst()) {
				String namespace = cursor.getString(namespaceColumn);
				String sessionId = cursor.getString(sessionIdColumn);
				String uuid = cursor.getString(uuidColumn);
				long offset = cursor.getLong(offsetColumn);
				// The blob comes back as a byte array taken from the cursor, before the cursor is
				// closed.
				byte[] bytes = cursor.getBlob(bytesColumn);
				// byteLength is read from its own column and not worked out from the blob, so the
				// two are not compared here.
				int byteLength = cursor.getInt(byteLengthColumn);
				// Six positional arguments in the VmContentChunkEntity constructor order.
				vmContentChunkEntity = new VmContentChunkEntity(namespace, sessionId, uuid, offset, bytes, byteLength);
			} else {
				vmContentChunkEntity = null;
			}
		}
		finally {
			// Close then release in finally.
			cursor.close();
			this.statement.release();
		}
		return vmContentChunkEntity;
	}

	/**
	 * Same first-row page mapping as the other page methods, used by kind 20; which row is first
	 * is set by the statement's ordering, and no rows gives null.
	 */
	private final Object queryPageLatest() {
		Cursor cursor = DBUtil.query(this.holder.database, this.statement, false, null);
		VmCachedPageEntity page;
		try {
			int namespaceColumn = CursorUtil.getColumnIndex(cursor, "namespace");
			int sessionIdColumn = CursorUtil.getColumnIndex(cursor, "sessionID");
			int turnIdColumn = CursorUtil.getColumnIndex(cursor, "turnID");
			int generationColumn = CursorUtil.getColumnIndex(cursor, "generation");
			int pageKeyColumn = CursorUtil.getColumnIndex(cursor, "pageKey");
			int resourceTypeColumn = CursorUtil.getColumnIndex(cursor, "resourceType");
			int parentOrUuidColumn = CursorUtil.getColumnIndex(cursor, "parentOrUUID");
			int directionColumn = CursorUtil.getColumnIndex(cursor, "direction");
			int requestCursorColumn = CursorUtil.getColumnIndex(cursor, "requestCursor");
			int nextCursorColumn = CursorUtil.getColumnIndex(cursor, "nextCursor");
			int hasMoreColumn = CursorUtil.getColumnIndex(cursor, "hasMore");
			int memberIdsJsonColumn = CursorUtil.getColumnIndex(cursor, "memberIDsJson");
			int startOrderColumn = CursorUtil.getColumnIndex(cursor, "startOrder");
			int startIdColumn = CursorUtil.getColumnIndex(cursor, "startID");
			int endOrderColumn = CursorUtil.getColumnIndex(cursor, "endOrder");
			int endIdColumn = CursorUtil.getColumnIndex(cursor, "endID");
			int byteOffsetColumn = CursorUtil.getColumnIndex(cursor, "byteOffset");
			int byteLengthColumn = CursorUtil.getColumnIndex(cursor, "byteLength");
			int requestOrdinalColumn = CursorUtil.getColumnIndex(cursor, "requestOrdinal");
			// Null until a row is found.
			page = null;
			if (cursor.moveToFirst()) {
				String namespace = cursor.getString(namespaceColumn);
				String sessionId = cursor.getString(sessionIdColumn);
				String turnId = cursor.getString(turnIdColumn);
				long generation = cursor.getLong(generationColumn);
				String pageKey = cursor.getString(pageKeyColumn);
				String resourceType = cursor.getString(resourceTypeColumn);
				String parentOrUuid = cursor.getString(parentOrUuidColumn);
				String direction = cursor.getString(directionColumn);
				String requestCursor = cursor.getString(requestCursorColumn);
				// NULL nextCursor stays null.
				String nextCursor = cursor.isNull(nextCursorColumn) ? null : cursor.getString(nextCursorColumn);
				boolean hasMore = cursor.getInt(hasMoreColumn) != 0;
				String memberIdsJson = cursor.getString(memberIdsJsonColumn);
				String startOrder = cursor.isNull(startOrderColumn) ? null : cursor.getString(startOrderColumn);
				String startId = cursor.isNull(startIdColumn) ? null : cursor.getString(startIdColumn);
				String endOrder = cursor.isNull(endOrderColumn) ? null : cursor.getString(endOrderColumn);
				String endId = cursor.isNull(endIdColumn) ? null : cursor.getString(endIdColumn);
				// The nullable numbers are boxed only when present.
				Long byteOffset = cursor.isNull(byteOffsetColumn) ? null : Long.valueOf(cursor.getLong(byteOffsetColumn));
				Integer byteLength = cursor.isNull(byteLengthColumn) ? null : Integer.valueOf(cursor.getInt(byteLengthColumn));
				long requestOrdinal = cursor.getLong(requestOrdinalColumn);
				// Shared positional page constructor order.
				page = new VmCachedPageEntity(namespace, sessionId, turnId, generation, pageKey, resourceType, parentOrUuid, direction, requestCursor, nextCursor, hasMore, memberIdsJson, startOrder, startId, endOrder, endId, byteOffset, byteLength, requestOrdinal);
			}
		}
		finally {
			// Both resources freed on every exit path.
			cursor.close();
			this.statement.release();
		}
		return page;
	}

	/**
	 * Collects the first column of every row as a Long, in cursor order; rows 5 and 9 give a list
	 * [5, 9], and no rows give an empty list. Used by kind 21.
	 */
	private final Object queryIdList() {
		Cursor cursor = DBUtil.query(this.holder.database, this.statement, false, null);
		ArrayList<Long> list;
		try {
			// Presized to the row count.
			list = new ArrayList<>(cursor.getCount());
			while (cursor.moveToNext()) {
				// Read by position, not by name, so the statement must put the wanted value in its
				// first column.
				list.add(Long.valueOf(cursor.getLong(0)));
			}
		}
		finally {
			// Close then release, even if a read fails.
			cursor.close();
			this.statement.release();
		}
		return list;
	}

	/**
	 * Returns the first column of the first row as a byte array, or null when there is no row or
	 * the value is NULL. Used by kind 22.
	 */
	private final Object queryFirstBlob() {
		Cursor cursor = DBUtil.query(this.holder.database, this.statement, false, null);
		try {
			// The value is worked out inside try, and finally still closes the cursor and releases
			// the statement before it reaches the caller.
			return cursor.moveToFirst() && !cursor.isNull(0) ? cursor.getBlob(0) : null;
		}
		finally {
			// Runs after the return value is computed but before control leaves the method.
			cursor.close();
			this.statement.release();
		}
	}

	/**
	 * Maps every result row to a VmCachedPageEntity, in cursor order, with an empty list when
	 * nothing matches. Used by kind 23.
	 */
	private final Object queryPageList() {
		Cursor cursor = DBUtil.query(this.holder.database, this.statement, false, null);
		ArrayList<VmCachedPageEntity> list;
		try {
			int namespaceColumn = CursorUtil.getColumnIndex(cursor, "namespace");
			int sessionIdColumn = CursorUtil.getColumnIndex(cursor, "sessionID");
			int turnIdColumn = CursorUtil.getColumnIndex(cursor, "turnID");
			int generationColumn = CursorUtil.getColumnIndex(cursor, "generation");
			int pageKeyColumn = CursorUtil.getColumnIndex(cursor, "pageKey");
			int resourceTypeColumn = CursorUtil.getColumnIndex(cursor, "resourceType");
			int parentOrUuidColumn = CursorUtil.getColumnIndex(cursor, "parentOrUUID");
			int directionColumn = CursorUtil.getColumnIndex(cursor, "direction");
			int requestCursorColumn = CursorUtil.getColumnIndex(cursor, "requestCursor");
			int nextCursorColumn = CursorUtil.getColumnIndex(cursor, "nextCursor");
			int hasMoreColumn = CursorUtil.getColumnIndex(cursor, "hasMore");
			int memberIdsJsonColumn = CursorUtil.getColumnIndex(cursor, "memberIDsJson");
			int startOrderColumn = CursorUtil.getColumnIndex(cursor, "startOrder");
			int startIdColumn = CursorUtil.getColumnIndex(cursor, "startID");
			int endOrderColumn = CursorUtil.getColumnIndex(cursor, "endOrder");
			int endIdColumn = CursorUtil.getColumnIndex(cursor, "endID");
			int byteOffsetColumn = CursorUtil.getColumnIndex(cursor, "byteOffset");
			int byteLengthColumn = CursorUtil.getColumnIndex(cursor, "byteLength");
			int requestOrdinalColumn = CursorUtil.getColumnIndex(cursor, "requestOrdinal");
			// Presized to the row count before the loop.
			list = new ArrayList<>(cursor.getCount());
			// Visits each row once, starting before the first.
			while (cursor.moveToNext()) {
				String namespace = cursor.getString(namespaceColumn);
				String sessionId = cursor.getString(sessionIdColumn);
				String turnId = cursor.getString(turnIdColumn);
				long generation = cursor.getLong(generationColumn);
				String pageKey = cursor.getString(pageKeyColumn);
				String resourceType = cursor.getString(resourceTypeColumn);
				String parentOrUuid = cursor.getString(parentOrUuidColumn);
				String direction = cursor.getString(directionColumn);
				String requestCursor = cursor.getString(requestCursorColumn);
				// NULL nextCursor becomes null for that page only; each row is read on its own.
				String nextCursor = cursor.isNull(nextCursorColumn) ? null : cursor.getString(nextCursorColumn);
				boolean hasMore = cursor.getInt(hasMoreColumn) != 0;
				String memberIdsJson = cursor.getString(memberIdsJsonColumn);
				String startOrder = cursor.isNull(startOrderColumn) ? null : cursor.getString(startOrderColumn);
				String startId = cursor.isNull(startIdColumn) ? null : cursor.getString(startIdColumn);
				String endOrder = cursor.isNull(endOrderColumn) ? null : cursor.getString(endOrderColumn);
				String endId = cursor.isNull(endIdColumn) ? null : cursor.getString(endIdColumn);
				// Boxed only when present, so NULL stays null.
				Long byteOffset = cursor.isNull(byteOffsetColumn) ? null : Long.valueOf(cursor.getLong(byteOffsetColumn));
				Integer byteLength = cursor.isNull(byteLengthColumn) ? null : Integer.valueOf(cursor.getInt(byteLengthColumn));
				long requestOrdinal = cursor.getLong(requestOrdinalColumn);
				// Each row builds a new entity with the shared positional page order.
				list.add(new VmCachedPageEntity(namespace, sessionId, turnId, generation, pageKey, resourceType, parentOrUuid, direction, requestCursor, nextCursor, hasMore, memberIdsJson, startOrder, startId, endOrder, endId, byteOffset, byteLength, requestOrdinal));
			}
		}
		finally {
			// Close then release, including when a row in the middle fails.
			cursor.close();
			this.statement.release();
		}
		return list;
	}

	/**
	 * Same first-row page mapping, used by kind 24; the statement decides which ordinal is
	 * matched, and no row gives null.
	 */
	private final Object queryPageByOrdinal() {
		Cursor cursor = DBUtil.query(this.holder.database, this.statement, false, null);
		VmCachedPageEntity page;
		try {
			int namespaceColumn = CursorUtil.getColumnIndex(cursor, "namespace");
			int sessionIdColumn = CursorUtil.getColumnIndex(cursor, "sessionID");
			int turnIdColumn = CursorUtil.getColumnIndex(cursor, "turnID");
			int generationColumn = CursorUtil.getColumnIndex(cursor, "generation");
			int pageKeyColumn = CursorUtil.getColumnIndex(cursor, "pageKey");
			int resourceTypeColumn = CursorUtil.getColumnIndex(cursor, "resourceType");
			int parentOrUuidColumn = CursorUtil.getColumnIndex(cursor, "parentOrUUID");
			int directionColumn = CursorUtil.getColumnIndex(cursor, "direction");
			int requestCursorColumn = CursorUtil.getColumnIndex(cursor, "requestCursor");
			int nextCursorColumn = CursorUtil.getColumnIndex(cursor, "nextCursor");
			int hasMoreColumn = CursorUtil.getColumnIndex(cursor, "hasMore");
			int memberIdsJsonColumn = CursorUtil.getColumnIndex(cursor, "memberIDsJson");
			int startOrderColumn = CursorUtil.getColumnIndex(cursor, "startOrder");
			int startIdColumn = CursorUtil.getColumnIndex(cursor, "startID");
			int endOrderColumn = CursorUtil.getColumnIndex(cursor, "endOrder");
			int endIdColumn = CursorUtil.getColumnIndex(cursor, "endID");
			int byteOffsetColumn = CursorUtil.getColumnIndex(cursor, "byteOffset");
			int byteLengthColumn = CursorUtil.getColumnIndex(cursor, "byteLength");
			int requestOrdinalColumn = CursorUtil.getColumnIndex(cursor, "requestOrdinal");
			// Null until a row is found.
			page = null;
			if (cursor.moveToFirst()) {
				String namespace = cursor.getString(namespaceColumn);
				String sessionId = cursor.getString(sessionIdColumn);
				String turnId = cursor.getString(turnIdColumn);
				long generation = cursor.getLong(generationColumn);
				String pageKey = cursor.getString(pageKeyColumn);
				String resourceType = cursor.getString(resourceTypeColumn);
				String parentOrUuid = cursor.getString(parentOrUuidColumn);
				String direction = cursor.getString(directionColumn);
				String requestCursor = cursor.getString(requestCursorColumn);
				// NULL nextCursor stays null.
				String nextCursor = cursor.isNull(nextCursorColumn) ? null : cursor.getString(nextCursorColumn);
				boolean hasMore = cursor.getInt(hasMoreColumn) != 0;
				String memberIdsJson = cursor.getString(memberIdsJsonColumn);
				String startOrder = cursor.isNull(startOrderColumn) ? null : cursor.getString(startOrderColumn);
				String startId = cursor.isNull(startIdColumn) ? null : cursor.getString(startIdColumn);
				String endOrder = cursor.isNull(endOrderColumn) ? null : cursor.getString(endOrderColumn);
				String endId = cursor.isNull(endIdColumn) ? null : cursor.getString(endIdColumn);
				// Nullable numbers are boxed only when present.
				Long byteOffset = cursor.isNull(byteOffsetColumn) ? null : Long.valueOf(cursor.getLong(byteOffsetColumn));
				Integer byteLength = cursor.isNull(byteLengthColumn) ? null : Integer.valueOf(cursor.getInt(byteLengthColumn));
				long requestOrdinal = cursor.getLong(requestOrdinalColumn);
				// Shared positional page constructor order.
				page = new VmCachedPageEntity(namespace, sessionId, turnId, generation, pageKey, resourceType, parentOrUuid, direction, requestCursor, nextCursor, hasMore, memberIdsJson, startOrder, startId, endOrder, endId, byteOffset, byteLength, requestOrdinal);
			}
		}
		finally {
			// Freed in finally.
			cursor.close();
			this.statement.release();
		}
		return page;
	}

	/**
	 * Same first-row page mapping, used by kind 25, with null for no rows.
	 */
	private final Object queryPageRow() {
		Cursor cursor = DBUtil.query(this.holder.database, this.statement, false, null);
		VmCachedPageEntity page;
		try {
			int namespaceColumn = CursorUtil.getColumnIndex(cursor, "namespace");
			int sessionIdColumn = CursorUtil.getColumnIndex(cursor, "sessionID");
			int turnIdColumn = CursorUtil.getColumnIndex(cursor, "turnID");
			int generationColumn = CursorUtil.getColumnIndex(cursor, "generation");
			int pageKeyColumn = CursorUtil.getColumnIndex(cursor, "pageKey");
			int resourceTypeColumn = CursorUtil.getColumnIndex(cursor, "resourceType");
			int parentOrUuidColumn = CursorUtil.getColumnIndex(cursor, "parentOrUUID");
			int directionColumn = CursorUtil.getColumnIndex(cursor, "direction");
			int requestCursorColumn = CursorUtil.getColumnIndex(cursor, "requestCursor");
			int nextCursorColumn = CursorUtil.getColumnIndex(cursor, "nextCursor");
			int hasMoreColumn = CursorUtil.getColumnIndex(cursor, "hasMore");
			int memberIdsJsonColumn = CursorUtil.getColumnIndex(cursor, "memberIDsJson");
			int startOrderColumn = CursorUtil.getColumnIndex(cursor, "startOrder");
			int startIdColumn = CursorUtil.getColumnIndex(cursor, "startID");
			int endOrderColumn = CursorUtil.getColumnIndex(cursor, "endOrder");
			int endIdColumn = CursorUtil.getColumnIndex(cursor, "endID");
			int byteOffsetColumn = CursorUtil.getColumnIndex(cursor, "byteOffset");
			int byteLengthColumn = CursorUtil.getColumnIndex(cursor, "byteLength");
			int requestOrdinalColumn = CursorUtil.getColumnIndex(cursor, "requestOrdinal");
			// Null until a row is found.
			page = null;
			if (cursor.moveToFirst()) {
				String namespace = cursor.getString(namespaceColumn);
				String sessionId = cursor.getString(sessionIdColumn);
				String turnId = cursor.getString(turnIdColumn);
				long generation = cursor.getLong(generationColumn);
				String pageKey = cursor.getString(pageKeyColumn);
				String resourceType = cursor.getString(resourceTypeColumn);
				String parentOrUuid = cursor.getString(parentOrUuidColumn);
				String direction = cursor.getString(directionColumn);
				String requestCursor = cursor.getString(requestCursorColumn);
				// NULL nextCursor stays null.
				String nextCursor = cursor.isNull(nextCursorColumn) ? null : cursor.getString(nextCursorColumn);
				boolean hasMore = cursor.getInt(hasMoreColumn) != 0;
				String memberIdsJson = cursor.getString(memberIdsJsonColumn);
				String startOrder = cursor.isNull(startOrderColumn) ? null : cursor.getString(startOrderColumn);
				String startId = cursor.isNull(startIdColumn) ? null : cursor.getString(startIdColumn);
				String endOrder = cursor.isNull(endOrderColumn) ? null : cursor.getString(endOrderColumn);
				String endId = cursor.isNull(endIdColumn) ? null : cursor.getString(endIdColumn);
				// Nullable numbers are boxed only when present.
				Long byteOffset = cursor.isNull(byteOffsetColumn) ? null : Long.valueOf(cursor.getLong(byteOffsetColumn));
				Integer byteLength = cursor.isNull(byteLengthColumn) ? null : Integer.valueOf(cursor.getInt(byteLengthColumn));
				long requestOrdinal = cursor.getLong(requestOrdinalColumn);
				// Shared positional page constructor order.
				page = new VmCachedPageEntity(namespace, sessionId, turnId, generation, pageKey, resourceType, parentOrUuid, direction, requestCursor, nextCursor, hasMore, memberIdsJson, startOrder, startId, endOrder, endId, byteOffset, byteLength, requestOrdinal);
			}
		}
		finally {
			// Close then release, on every exit.
			cursor.close();
			this.statement.release();
		}
		return page;
	}

	/**
	 * Reads the first column of the first row as a Boolean: any nonzero value, such as a count of
	 * 3, gives TRUE, 0 gives FALSE, and a result with no rows also gives FALSE rather than null.
	 * Used by kind 26.
	 */
	private final Object queryFlag() {
		Cursor cursor = DBUtil.query(this.holder.database, this.statement, false, null);
		try {
			// Computed inside try, and finally frees the cursor and statement before the value is
			// returned.
			return cursor.moveToFirst() ? Boolean.valueOf(cursor.getInt(0) != 0) : Boolean.FALSE;
		}
		finally {
			cursor.close();
			this.statement.release();
		}
	}

	/**
	 * Same first-row CacheEntry mapping as queryTurn, used by kind 27; returns null when no row
	 * matches.
	 */
	private final Object queryTurnRow() {
		Cursor cursor = DBUtil.query(this.holder.database, this.statement, false, null);
		CacheEntry entry;
		try {
			int namespaceColumn = CursorUtil.getColumnIndex(cursor, "namespace");
			int sessionIdColumn = CursorUtil.getColumnIndex(cursor, "sessionID");
			int turnIdColumn = CursorUtil.getColumnIndex(cursor, "turnID");
			int generationColumn = CursorUtil.getColumnIndex(cursor, "generation");
			int revisionColumn = CursorUtil.getColumnIndex(cursor, "revision");
			int turnOrderColumn = CursorUtil.getColumnIndex(cursor, "turnOrder");
			int statusColumn = CursorUtil.getColumnIndex(cursor, "status");
			int completeColumn = CursorUtil.getColumnIndex(cursor, "complete");
			int sourceJsonColumn = CursorUtil.getColumnIndex(cursor, "sourceJson");
			int inputEventIdColumn = CursorUtil.getColumnIndex(cursor, "inputEventID");
			int inputUuidColumn = CursorUtil.getColumnIndex(cursor, "inputUUID");
			int inputCanonicalIdColumn = CursorUtil.getColumnIndex(cursor, "inputCanonicalID");
			int terminalUuidColumn = CursorUtil.getColumnIndex(cursor, "terminalUUID");
			int finalTextIdColumn = CursorUtil.getColumnIndex(cursor, "finalTextID");
			int isActiveColumn = CursorUtil.getColumnIndex(cursor, "isActive");
			int needsRefreshColumn = CursorUtil.getColumnIndex(cursor, "needsRefresh");
			int notifiedRevisionColumn = CursorUtil.getColumnIndex(cursor, "notifiedRevision");
			int notifiedCompleteColumn = CursorUtil.getColumnIndex(cursor, "notifiedComplete");
			int requestOrdinalColumn = CursorUtil.getColumnIndex(cursor, "requestOrdinal");
			int deletedColumn = CursorUtil.getColumnIndex(cursor, "deleted");
			// Null until a row is found.
			entry = null;
			if (cursor.moveToFirst()) {
				String namespace = cursor.getString(namespaceColumn);
				String sessionId = cursor.getString(sessionIdColumn);
				String turnId = cursor.getString(turnIdColumn);
				long generation = cursor.getLong(generationColumn);
				long revision = cursor.getLong(revisionColumn);
				String turnOrder = cursor.getString(turnOrderColumn);
				String status = cursor.getString(statusColumn);
				// Nonzero means complete.
				boolean complete = cursor.getInt(completeColumn) != 0;
				String sourceJson = cursor.getString(sourceJsonColumn);
				String inputEventId = cursor.isNull(inputEventIdColumn) ? null : cursor.getString(inputEventIdColumn);
				String inputUuid = cursor.isNull(inputUuidColumn) ? null : cursor.getString(inputUuidColumn);
				String inputCanonicalId = cursor.isNull(inputCanonicalIdColumn) ? null : cursor.getString(inputCanonicalIdColumn);
				String terminalUuid = cursor.isNull(terminalUuidColumn) ? null : cursor.getString(terminalUuidColumn);
				String finalTextId = cursor.isNull(finalTextIdColumn) ? null : cursor.getString(finalTextIdColumn);
				boolean isActive = cursor.getInt(isActiveColumn) != 0;
				boolean needsRefresh = cursor.getInt(needsRefreshColumn) != 0;
				// The isNull check keeps a missing notifiedRevision as null.
				Long notifiedRevision = cursor.isNull(notifiedRevisionColumn) ? null : Long.valueOf(cursor.getLong(notifiedRevisionColumn));
				boolean notifiedComplete = cursor.getInt(notifiedCompleteColumn) != 0;
				long requestOrdinal = cursor.getLong(requestOrdinalColumn);
				boolean deleted = cursor.getInt(deletedColumn) != 0;
				// Positional arguments in the CacheEntry constructor order.
				entry = new CacheEntry(namespace, sessionId, turnId, generation, revision, turnOrder, status, complete, sourceJson, inputEventId, inputUuid, inputCanonicalId, terminalUuid, finalTextId, isActive, needsRefresh, notifiedRevision, notifiedComplete, requestOrdinal, deleted);
			}
		}
		finally {
			// Close then release in finally.
			cursor.close();
			this.statement.release();
		}
		return entry;
	}

	/**
	 * Runs the mapping chosen by kind and returns its result untyped. Because every branch except
	 * kind 2 releases the statement, a second call on the same instance would run a statement Room
	 * may already have reused.
	 */
	@Override
	public final Object call() {
		// Case order in the source does not matter: Java matches by value, so default is taken
		// only when no listed case matches.
		switch (this.kind) {
			// Any kind without its own case, including negative values and those above 27, maps a
			// CacheEntry through queryTurn, the same as kind 6.
			default: {
				return this.queryTurn();
			}
			case 27: {
				return this.queryTurnRow();
			}
			case 26: {
				return this.queryFlag();
			}
			case 25: {
				return this.queryPageRow();
			}
			case 24: {
				return this.queryPageByOrdinal();
			}
			case 23: {
				return this.queryPageList();
			}
			case 22: {
				return this.queryFirstBlob();
			}
			case 21: {
				return this.queryIdList();
			}
			case 20: {
				return this.queryPageLatest();
			}
			case 19: {
				return this.queryBlobRecord();
			}
			case 18: {
				return this.queryItemOrNull();
			}
			case 17: {
				// Kind 17 returns the first column of the first row as a String, or null when
				// there is no row or the value is NULL.
				Cursor cursor = DBUtil.query(this.holder.database, this.statement, false, null);
				try {
					Object result;
					// Both conditions are checked so that an empty result and a NULL value both
					// end as null.
					if (cursor.moveToFirst() && !cursor.isNull(0)) {
						result = cursor.getString(0);
						return result;
					}
					result = null;
					return result;
				}
				finally {
					// Runs before either return leaves the method, so the cursor is always closed
					// and the statement released.
					cursor.close();
					this.statement.release();
				}
			}
			case 16: {
				// Kind 16 reads two positional columns from the first row into an ItemAncestry, or
				// gives null when there is no row.
				ItemAncestry result;
				Cursor cursor = DBUtil.query(this.holder.database, this.statement, false, null);
				try {
					if (cursor.moveToFirst()) {
						// Column 0 is the flag, nonzero meaning true, and column 1 is the int
						// value; the constructor takes them in the opposite order, value then
						// flag, so a row (1, 4) becomes ItemAncestry(4, true).
						boolean flag = cursor.getInt(0) != 0;
						int value = cursor.getInt(1);
						result = new ItemAncestry(value, flag);
					} else {
						result = null;
					}
				}
				finally {
					// Close then release before the result is returned.
					cursor.close();
					this.statement.release();
				}
				return result;
			}
			case 15: {
				// Kind 15 uses the same two-column mapping as kind 16; only the statement passed
				// in makes them differ.
				ItemAncestry result;
				Cursor cursor = DBUtil.query(this.holder.database, this.statement, false, null);
				try {
					if (cursor.moveToFirst()) {
						// Column 0 becomes the flag and column 1 the value, passed to the
						// constructor as value then flag.
						boolean flag = cursor.getInt(0) != 0;
						int value = cursor.getInt(1);
						result = new ItemAncestry(value, flag);
					} else {
						result = null;
					}
				}
				finally {
					// Freed in finally, even on failure.
					cursor.close();
					this.statement.release();
				}
				return result;
			}
			case 14: {
				return this.queryItemList();
			}
			// Kind 13 returns the first column of the first row as an Integer, or 0 when there are
			// no rows, so callers cannot tell no row from a stored 0.
			case 13: {
				Cursor cursor = DBUtil.query(this.holder.database, this.statement, false, null);
				try {
					// Boxed in both branches, so the result is never null.
					return cursor.moveToFirst() ? Integer.valueOf(cursor.getInt(0)) : Integer.valueOf(0);
				}
				finally {
					// Close then release before the value leaves.
					cursor.close();
					this.statement.release();
				}
			}
			// Kind 12 reads a single String the same way as kind 17: the first column of the first
			// row, or null when there is no row or the value is NULL.
			case 12: {
				Cursor cursor = DBUtil.query(this.holder.database, this.statement, false, null);
				try {
					Object result;
					if (cursor.moveToFirst() && !cursor.isNull(0)) {
						result = cursor.getString(0);
						return result;
					}
					result = null;
					return result;
				}
				finally {
					// Runs on both return paths.
					cursor.close();
					this.statement.release();
				}
			}
			case 11: {
				return this.queryPageNext();
			}
			case 10: {
				return this.queryPageOrNull();
			}
			case 9: {
				return this.queryPage();
			}
			case 8: {
				return this.queryTurnOrNull();
			}
			case 7: {
				return this.queryTurnList();
			}
			case 6: {
				return this.queryTurn();
			}
			// Kind 5 maps the first row to a CacheEntry inline, with the same columns and null
			// handling as queryTurn, and returns null for no rows.
			case 5: {
				CacheEntry entry;
				Cursor cursor = DBUtil.query(this.holder.database, this.statement, false, null);
				try {
					int namespaceColumn = CursorUtil.getColumnIndex(cursor, "namespace");
					int sessionIdColumn = CursorUtil.getColumnIndex(cursor, "sessionID");
					int turnIdColumn = CursorUtil.getColumnIndex(cursor, "turnID");
					int generationColumn = CursorUtil.getColumnIndex(cursor, "generation");
					int revisionColumn = CursorUtil.getColumnIndex(cursor, "revision");
					int turnOrderColumn = CursorUtil.getColumnIndex(cursor, "turnOrder");
					int statusColumn = CursorUtil.getColumnIndex(cursor, "status");
					int completeColumn = CursorUtil.getColumnIndex(cursor, "complete");
					int sourceJsonColumn = CursorUtil.getColumnIndex(cursor, "sourceJson");
					int inputEventIdColumn = CursorUtil.getColumnIndex(cursor, "inputEventID");
					int inputUuidColumn = CursorUtil.getColumnIndex(cursor, "inputUUID");
					int inputCanonicalIdColumn = CursorUtil.getColumnIndex(cursor, "inputCanonicalID");
					int terminalUuidColumn = CursorUtil.getColumnIndex(cursor, "terminalUUID");
					int finalTextIdColumn = CursorUtil.getColumnIndex(cursor, "finalTextID");
					int isActiveColumn = CursorUtil.getColumnIndex(cursor, "isActive");
					int needsRefreshColumn = CursorUtil.getColumnIndex(cursor, "needsRefresh");
					int notifiedRevisionColumn = CursorUtil.getColumnIndex(cursor, "notifiedRevision");
					int notifiedCompleteColumn = CursorUtil.getColumnIndex(cursor, "notifiedComplete");
					int requestOrdinalColumn = CursorUtil.getColumnIndex(cursor, "requestOrdinal");
					int deletedColumn = CursorUtil.getColumnIndex(cursor, "deleted");
					// Null until a row is found.
					entry = null;
					if (cursor.moveToFirst()) {
						String namespace = cursor.getString(namespaceColumn);
						String sessionId = cursor.getString(sessionIdColumn);
						String turnId = cursor.getString(turnIdColumn);
						long generation = cursor.getLong(generationColumn);
						long revision = cursor.getLong(revisionColumn);
						String turnOrder = cursor.getString(turnOrderColumn);
						String status = cursor.getString(statusColumn);
						boolean complete = cursor.getInt(completeColumn) != 0;
						String sourceJson = cursor.getString(sourceJsonColumn);
						String inputEventId = cursor.isNull(inputEventIdColumn) ? null : cursor.getString(inputEventIdColumn);
						String inputUuid = cursor.isNull(inputUuidColumn) ? null : cursor.getString(inputUuidColumn);
						String inputCanonicalId = cursor.isNull(inputCanonicalIdColumn) ? null : cursor.getString(inputCanonicalIdColumn);
						String terminalUuid = cursor.isNull(terminalUuidColumn) ? null : cursor.getString(terminalUuidColumn);
						String finalTextId = cursor.isNull(finalTextIdColumn) ? null : cursor.getString(finalTextIdColumn);
						boolean isActive = cursor.getInt(isActiveColumn) != 0;
						boolean needsRefresh = cursor.getInt(needsRefreshColumn) != 0;
						// The isNull check keeps a missing notifiedRevision as null instead of a
						// number.
						Long notifiedRevision = cursor.isNull(notifiedRevisionColumn) ? null : Long.valueOf(cursor.getLong(notifiedRevisionColumn));
						boolean notifiedComplete = cursor.getInt(notifiedCompleteColumn) != 0;
						long requestOrdinal = cursor.getLong(requestOrdinalColumn);
						boolean deleted = cursor.getInt(deletedColumn) != 0;
						// Positional arguments in the CacheEntry constructor order.
						entry = new CacheEntry(namespace, sessionId, turnId, generation, revision, turnOrder, status, complete, sourceJson, inputEventId, inputUuid, inputCanonicalId, terminalUuid, finalTextId, isActive, needsRefresh, notifiedRevision, notifiedComplete, requestOrdinal, deleted);
					}
				}
				finally {
					// Close then release in finally.
					cursor.close();
					this.statement.release();
				}
				return entry;
			}
			// Kind 4 repeats the inline first-row CacheEntry mapping; the statement alone decides
			// which row it reads.
			case 4: {
				CacheEntry entry;
				Cursor cursor = DBUtil.query(this.holder.database, this.statement, false, null);
				try {
					int namespaceColumn = CursorUtil.getColumnIndex(cursor, "namespace");
					int sessionIdColumn = CursorUtil.getColumnIndex(cursor, "sessionID");
					int turnIdColumn = CursorUtil.getColumnIndex(cursor, "turnID");
					int generationColumn = CursorUtil.getColumnIndex(cursor, "generation");
					int revisionColumn = CursorUtil.getColumnIndex(cursor, "revision");
					int turnOrderColumn = CursorUtil.getColumnIndex(cursor, "turnOrder");
					int statusColumn = CursorUtil.getColumnIndex(cursor, "status");
					int completeColumn = CursorUtil.getColumnIndex(cursor, "complete");
					int sourceJsonColumn = CursorUtil.getColumnIndex(cursor, "sourceJson");
					int inputEventIdColumn = CursorUtil.getColumnIndex(cursor, "inputEventID");
					int inputUuidColumn = CursorUtil.getColumnIndex(cursor, "inputUUID");
					int inputCanonicalIdColumn = CursorUtil.getColumnIndex(cursor, "inputCanonicalID");
					int terminalUuidColumn = CursorUtil.getColumnIndex(cursor, "terminalUUID");
					int finalTextIdColumn = CursorUtil.getColumnIndex(cursor, "finalTextID");
					int isActiveColumn = CursorUtil.getColumnIndex(cursor, "isActive");
					int needsRefreshColumn = CursorUtil.getColumnIndex(cursor, "needsRefresh");
					int notifiedRevisionColumn = CursorUtil.getColumnIndex(cursor, "notifiedRevision");
					int notifiedCompleteColumn = CursorUtil.getColumnIndex(cursor, "notifiedComplete");
					int requestOrdinalColumn = CursorUtil.getColumnIndex(cursor, "requestOrdinal");
					int deletedColumn = CursorUtil.getColumnIndex(cursor, "deleted");
					// Null until a row is found.
					entry = null;
					if (cursor.moveToFirst()) {
						String namespace = cursor.getString(namespaceColumn);
						String sessionId = cursor.getString(sessionIdColumn);
						String turnId = cursor.getString(turnIdColumn);
						long generation = cursor.getLong(generationColumn);
						long revision = cursor.getLong(revisionColumn);
						String turnOrder = cursor.getString(turnOrderColumn);
						String status = cursor.getString(statusColumn);
						boolean complete = cursor.getInt(completeColumn) != 0;
						String sourceJson = cursor.getString(sourceJsonColumn);
						String inputEventId = cursor.isNull(inputEventIdColumn) ? null : cursor.getString(inputEventIdColumn);
						String inputUuid = cursor.isNull(inputUuidColumn) ? null : cursor.getString(inputUuidColumn);
						String inputCanonicalId = cursor.isNull(inputCanonicalIdColumn) ? null : cursor.getString(inputCanonicalIdColumn);
						String terminalUuid = cursor.isNull(terminalUuidColumn) ? null : cursor.getString(terminalUuidColumn);
						String finalTextId = cursor.isNull(finalTextIdColumn) ? null : cursor.getString(finalTextIdColumn);
						boolean isActive = cursor.getInt(isActiveColumn) != 0;
						boolean needsRefresh = cursor.getInt(needsRefreshColumn) != 0;
						// NULL notifiedRevision stays null.
						Long notifiedRevision = cursor.isNull(notifiedRevisionColumn) ? null : Long.valueOf(cursor.getLong(notifiedRevisionColumn));
						boolean notifiedComplete = cursor.getInt(notifiedCompleteColumn) != 0;
						long requestOrdinal = cursor.getLong(requestOrdinalColumn);
						boolean deleted = cursor.getInt(deletedColumn) != 0;
						// Same positional CacheEntry order.
						entry = new CacheEntry(namespace, sessionId, turnId, generation, revision, turnOrder, status, complete, sourceJson, inputEventId, inputUuid, inputCanonicalId, terminalUuid, finalTextId, isActive, needsRefresh, notifiedRevision, notifiedComplete, requestOrdinal, deleted);
					}
				}
				finally {
					// Freed on every exit.
					cursor.close();
					this.statement.release();
				}
				return entry;
			}
			// Kind 3 uses the same inline first-row CacheEntry mapping as kinds 4 and 5.
			case 3: {
				CacheEntry entry;
				Cursor cursor = DBUtil.query(this.holder.database, this.statement, false, null);
				try {
					int namespaceColumn = CursorUtil.getColumnIndex(cursor, "namespace");
					int sessionIdColumn = CursorUtil.getColumnIndex(cursor, "sessionID");
					int turnIdColumn = CursorUtil.getColumnIndex(cursor, "turnID");
					int generationColumn = CursorUtil.getColumnIndex(cursor, "generation");
					int revisionColumn = CursorUtil.getColumnIndex(cursor, "revision");
					int turnOrderColumn = CursorUtil.getColumnIndex(cursor, "turnOrder");
					int statusColumn = CursorUtil.getColumnIndex(cursor, "status");
					int completeColumn = CursorUtil.getColumnIndex(cursor, "complete");
					int sourceJsonColumn = CursorUtil.getColumnIndex(cursor, "sourceJson");
					int inputEventIdColumn = CursorUtil.getColumnIndex(cursor, "inputEventID");
					int inputUuidColumn = CursorUtil.getColumnIndex(cursor, "inputUUID");
					int inputCanonicalIdColumn = CursorUtil.getColumnIndex(cursor, "inputCanonicalID");
					int terminalUuidColumn = CursorUtil.getColumnIndex(cursor, "terminalUUID");
					int finalTextIdColumn = CursorUtil.getColumnIndex(cursor, "finalTextID");
					int isActiveColumn = CursorUtil.getColumnIndex(cursor, "isActive");
					int needsRefreshColumn = CursorUtil.getColumnIndex(cursor, "needsRefresh");
					int notifiedRevisionColumn = CursorUtil.getColumnIndex(cursor, "notifiedRevision");
					int notifiedCompleteColumn = CursorUtil.getColumnIndex(cursor, "notifiedComplete");
					int requestOrdinalColumn = CursorUtil.getColumnIndex(cursor, "requestOrdinal");
					int deletedColumn = CursorUtil.getColumnIndex(cursor, "deleted");
					// Null until a row is found.
					entry = null;
					if (cursor.moveToFirst()) {
						String namespace = cursor.getString(namespaceColumn);
						String sessionId = cursor.getString(sessionIdColumn);
						String turnId = cursor.getString(turnIdColumn);
						long generation = cursor.getLong(generationColumn);
						long revision = cursor.getLong(revisionColumn);
						String turnOrder = cursor.getString(turnOrderColumn);
						String status = cursor.getString(statusColumn);
						boolean complete = cursor.getInt(completeColumn) != 0;
						String sourceJson = cursor.getString(sourceJsonColumn);
						String inputEventId = cursor.isNull(inputEventIdColumn) ? null : cursor.getString(inputEventIdColumn);
						String inputUuid = cursor.isNull(inputUuidColumn) ? null : cursor.getString(inputUuidColumn);
						String inputCanonicalId = cursor.isNull(inputCanonicalIdColumn) ? null : cursor.getString(inputCanonicalIdColumn);
						String terminalUuid = cursor.isNull(terminalUuidColumn) ? null : cursor.getString(terminalUuidColumn);
						String finalTextId = cursor.isNull(finalTextIdColumn) ? null : cursor.getString(finalTextIdColumn);
						boolean isActive = cursor.getInt(isActiveColumn) != 0;
						boolean needsRefresh = cursor.getInt(needsRefreshColumn) != 0;
						// NULL notifiedRevision stays null.
						Long notifiedRevision = cursor.isNull(notifiedRevisionColumn) ? null : Long.valueOf(cursor.getLong(notifiedRevisionColumn));
						boolean notifiedComplete = cursor.getInt(notifiedCompleteColumn) != 0;
						long requestOrdinal = cursor.getLong(requestOrdinalColumn);
						boolean deleted = cursor.getInt(deletedColumn) != 0;
						// Same positional CacheEntry order.
						entry = new CacheEntry(namespace, sessionId, turnId, generation, revision, turnOrder, status, complete, sourceJson, inputEventId, inputUuid, inputCanonicalId, terminalUuid, finalTextId, isActive, needsRefresh, notifiedRevision, notifiedComplete, requestOrdinal, deleted);
					}
				}
				finally {
					// Close then release in finally.
					cursor.close();
					this.statement.release();
				}
				return entry;
			}
			case 2: {
				// Kind 2 maps the first row to a VmSessionEntity, or returns null when there is
				// none; unlike every other branch, it leaves the statement unreleased when it
				// returns.
				VmSessionEntity session;
				Cursor cursor = DBUtil.query(this.holder.database, this.statement, false, null);
				try {
					int namespaceColumn = CursorUtil.getColumnIndex(cursor, "namespace");
					int sessionIdColumn = CursorUtil.getColumnIndex(cursor, "sessionID");
					int adoptedColumn = CursorUtil.getColumnIndex(cursor, "adopted");
					int adoptedAtColumn = CursorUtil.getColumnIndex(cursor, "adoptedAt");
					int generationColumn = CursorUtil.getColumnIndex(cursor, "generation");
					int cacheEpochColumn = CursorUtil.getColumnIndex(cursor, "cacheEpoch");
					int safeReplayFromSeqColumn = CursorUtil.getColumnIndex(cursor, "safeReplayFromSeq");
					int historySyncJsonColumn = CursorUtil.getColumnIndex(cursor, "historySyncJson");
					// Null until a row is found.
					session = null;
					if (cursor.moveToFirst()) {
						String namespace = cursor.getString(namespaceColumn);
						String sessionId = cursor.getString(sessionIdColumn);
						// Nonzero means adopted.
						boolean adopted = cursor.getInt(adoptedColumn) != 0;
						// adoptedAt is boxed only when present, so a session that was never
						// adopted can carry null here.
						Long adoptedAt = cursor.isNull(adoptedAtColumn) ? null : Long.valueOf(cursor.getLong(adoptedAtColumn));
						long generation = cursor.getLong(generationColumn);
						String cacheEpoch = cursor.getString(cacheEpochColumn);
						// safeReplayFromSeq is read as a 32-bit value and stays null when the
						// column is NULL.
						Integer safeReplayFromSeq = cursor.isNull(safeReplayFromSeqColumn) ? null : Integer.valueOf(cursor.getInt(safeReplayFromSeqColumn));
						// historySyncJson is optional and kept as null when absent.
						String historySyncJson = cursor.isNull(historySyncJsonColumn) ? null : cursor.getString(historySyncJsonColumn);
						// Eight positional arguments in the VmSessionEntity constructor order.
						session = new VmSessionEntity(namespace, sessionId, adopted, adoptedAt, generation, cacheEpoch, safeReplayFromSeq, historySyncJson);
					}
				}
				finally {
					// the statement of this kind is released in finalize()
					cursor.close();
				}
				// Returned with the cursor closed but the statement still held by this object
				// until finalize() runs.
				return session;
			}
			case 1: {
				// Kind 1 uses the same VmSessionEntity mapping as kind 2, but releases the
				// statement in its finally block like the other kinds.
				VmSessionEntity session;
				Cursor cursor = DBUtil.query(this.holder.database, this.statement, false, null);
				try {
					int namespaceColumn = CursorUtil.getColumnIndex(cursor, "namespace");
					int sessionIdColumn = CursorUtil.getColumnIndex(cursor, "sessionID");
					int adoptedColumn = CursorUtil.getColumnIndex(cursor, "adopted");
					int adoptedAtColumn = CursorUtil.getColumnIndex(cursor, "adoptedAt");
					int generationColumn = CursorUtil.getColumnIndex(cursor, "generation");
					int cacheEpochColumn = CursorUtil.getColumnIndex(cursor, "cacheEpoch");
					int safeReplayFromSeqColumn = CursorUtil.getColumnIndex(cursor, "safeReplayFromSeq");
					int historySyncJsonColumn = CursorUtil.getColumnIndex(cursor, "historySyncJson");
					// Null until a row is found.
					session = null;
					if (cursor.moveToFirst()) {
						String namespace = cursor.getString(namespaceColumn);
						String sessionId = cursor.getString(sessionIdColumn);
						boolean adopted = cursor.getInt(adoptedColumn) != 0;
						// Boxed only when present, so NULL stays null.
						Long adoptedAt = cursor.isNull(adoptedAtColumn) ? null : Long.valueOf(cursor.getLong(adoptedAtColumn));
						long generation = cursor.getLong(generationColumn);
						String cacheEpoch = cursor.getString(cacheEpochColumn);
						Integer safeReplayFromSeq = cursor.isNull(safeReplayFromSeqColumn) ? null : Integer.valueOf(cursor.getInt(safeReplayFromSeqColumn));
						String historySyncJson = cursor.isNull(historySyncJsonColumn) ? null : cursor.getString(historySyncJsonColumn);
						// Same positional VmSessionEntity order as kind 2.
						session = new VmSessionEntity(namespace, sessionId, adopted, adoptedAt, generation, cacheEpoch, safeReplayFromSeq, historySyncJson);
					}
				}
				finally {
					// Close then release in finally.
					cursor.close();
					this.statement.release();
				}
				return session;
			}
			case 0: {
				// Kind 0 returns the first column of the first row as a Long, or null when there
				// is no row or the value is NULL.
				Cursor cursor = DBUtil.query(this.holder.database, this.statement, false, null);
				try {
					// The isNull check keeps NULL apart from 0: an aggregate such as MAX over no
					// matching rows returns one row holding NULL, which comes back here as null
					// rather than 0.
					return cursor.moveToFirst() && !cursor.isNull(0) ? Long.valueOf(cursor.getLong(0)) : null;
				}
				finally {
					// Runs before the value is returned.
					cursor.close();
					this.statement.release();
				}
			}
		}
	}

	/**
	 * Releases the statement for kind 2, whose call() branch leaves it open. When finalize runs is
	 * up to the garbage collector, and it may not run at all, so the statement of a kind 2
	 * instance stays held for as long as the instance is reachable.
	 */
	@Override
	public void finalize() throws Throwable {
		switch (this.kind) {
			// Returns right after the release, so super.finalize() is not called for this kind.
			case 2: {
				this.statement.release();
				return;
			}
			// Every other kind already released its statement inside call(), so nothing more is
			// released here.
			default: {
				super.finalize();
				return;
			}
		}
	}
}
