/*
 * Runs a prepared Room query against the DAO's database and maps the cursor rows to message-cache
 * objects. The kind picks the mapping: 0 reads at most one page row, 1 reads every full item row,
 * 2 reads item summaries by column position, and any other value reads at most one scope row. Each
 * branch closes the cursor and releases the query in a finally block, so both are freed even when
 * a column is missing or reading throws.
 */
package app.cache2;

import android.database.Cursor;

import com.alnevio.mobile.data.local.AlnevioDatabase;

import java.util.ArrayList;
import java.util.concurrent.Callable;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

public final class CursorQueryCallable implements Callable {
  public final int kind;

  public final MessageCacheDao dao;

  public final RoomSQLiteQuery query;

  public CursorQueryCallable(MessageCacheDao dao, RoomSQLiteQuery query, int kind) {
    this.kind = kind;
    this.dao = dao;
    this.query = query;
  }

  @Override
  public final Object call() {
    switch (this.kind) {
      case 0: {
        AlnevioDatabase database = this.dao.database;
        RoomSQLiteQuery query = this.query;
        // The cursor is not copied into memory (maybeCopy false), and no cancellation signal is
        // passed at this level.
        Cursor cursor = DBUtil.query(database, query, false, null);
        MessageCachePageEntity page;
        try {
          // getColumnIndexOrThrow throws when a named column is absent from the result, and
          // nothing here catches it. The finally block still closes the cursor and releases the
          // query before the exception leaves.
          int scopeKeyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "scopeKey");
          int pageKeyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "pageKey");
          int watermarkIndex = CursorUtil.getColumnIndexOrThrow(cursor, "watermark");
          int metadataIndex = CursorUtil.getColumnIndexOrThrow(cursor, "metadataJson");
          int memberIdsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "memberIdsJson");
          int updatedAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "updatedAt");
          // Only the first row is used; an empty result yields null instead of an exception.
          if (cursor.moveToFirst()) {
            String scopeKey = cursor.getString(scopeKeyIndex);
            String pageKey = cursor.getString(pageKeyIndex);
            String watermark = cursor.getString(watermarkIndex);
            String metadataJson = cursor.getString(metadataIndex);
            String memberIdsJson = cursor.getString(memberIdsIndex);
            long updatedAt = cursor.getLong(updatedAtIndex);
            page = new MessageCachePageEntity(scopeKey, pageKey, watermark, metadataJson, memberIdsJson, updatedAt);
          } else {
            page = null;
          }
        } finally {
          cursor.close();
          query.release();
        }
        return page;
      }
      case 1: {
        AlnevioDatabase database = this.dao.database;
        RoomSQLiteQuery query = this.query;
        Cursor cursor = DBUtil.query(database, query, false, null);
        ArrayList items;
        try {
          int scopeKeyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "scopeKey");
          int itemIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "itemId");
          int orderKeyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "orderKey");
          int revisionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "revision");
          int isReadIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isRead");
          int deletedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "deleted");
          int payloadJsonIndex = CursorUtil.getColumnIndexOrThrow(cursor, "payloadJson");
          int payloadBytesIndex = CursorUtil.getColumnIndexOrThrow(cursor, "payloadBytes");
          int updatedAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "updatedAt");
          // The list is sized to the cursor's row count up front, so filling it never needs to
          // grow the list.
          items = new ArrayList<>(cursor.getCount());
          while (cursor.moveToNext()) {
            String scopeKey = cursor.getString(scopeKeyIndex);
            String itemId = cursor.getString(itemIdIndex);
            String orderKey = cursor.getString(orderKeyIndex);
            String revision = cursor.getString(revisionIndex);
            // SQLite stores these flags as integers, and any nonzero value reads as true. For
            // example, 1 gives true and 0 gives false.
            boolean isRead = cursor.getInt(isReadIndex) != 0;
            boolean deleted = cursor.getInt(deletedIndex) != 0;
            // payloadJson is the only column given an explicit null check. A null payload stays
            // null instead of being read as a string.
            String payloadJson = cursor.isNull(payloadJsonIndex) ? null : cursor.getString(payloadJsonIndex);
            long payloadBytes = cursor.getLong(payloadBytesIndex);
            long updatedAt = cursor.getLong(updatedAtIndex);
            items.add(new MessageCacheItemEntity(scopeKey, itemId, orderKey, revision, isRead, deleted, payloadJson, payloadBytes, updatedAt));
          }
        } finally {
          cursor.close();
          query.release();
        }
        return items;
      }
      case 2: {
        AlnevioDatabase database = this.dao.database;
        RoomSQLiteQuery query = this.query;
        Cursor cursor = DBUtil.query(database, query, false, null);
        ArrayList summaries;
        try {
          summaries = new ArrayList<>(cursor.getCount());
          while (cursor.moveToNext()) {
            // Columns are read by position, not by name. The expected order is itemId, orderKey,
            // revision, isRead, deleted, hasBody, payloadBytes, which matches the SELECT list
            // built in MessageCacheDao.queryItems. Reordering that list would assign values to the
            // wrong fields.
            String itemId = cursor.getString(0);
            String orderKey = cursor.getString(1);
            String revision = cursor.getString(2);
            boolean isRead = cursor.getInt(3) != 0;
            boolean deleted = cursor.getInt(4) != 0;
            // hasBody comes from the SQL expression "payloadJson IS NOT NULL", which yields 1 or
            // 0.
            boolean hasBody = cursor.getInt(5) != 0;
            long payloadBytes = cursor.getLong(6);
            summaries.add(new MessageCacheItemSummary(itemId, orderKey, revision, isRead, deleted, hasBody, payloadBytes));
          }
        } finally {
          cursor.close();
          query.release();
        }
        return summaries;
      }
      default: {
        AlnevioDatabase database = this.dao.database;
        RoomSQLiteQuery query = this.query;
        Cursor cursor = DBUtil.query(database, query, false, null);
        MessageCacheScopeEntity scope;
        try {
          int scopeKeyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "scopeKey");
          int epochIndex = CursorUtil.getColumnIndexOrThrow(cursor, "epoch");
          // As with a page, only the first matching scope row is read; no row gives null.
          if (cursor.moveToFirst()) {
            String scopeKey = cursor.getString(scopeKeyIndex);
            String epoch = cursor.getString(epochIndex);
            scope = new MessageCacheScopeEntity(scopeKey, epoch);
          } else {
            scope = null;
          }
        } finally {
          cursor.close();
          query.release();
        }
        return scope;
      }
    }
  }
}
