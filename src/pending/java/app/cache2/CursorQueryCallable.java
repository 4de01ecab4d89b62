package app.cache2;

import android.database.Cursor;

import com.alnevio.mobile.data.local.AlnevioDatabase;

import java.util.ArrayList;
import java.util.concurrent.Callable;

/**
 * Runs a prepared query and maps the cursor by kind: 0 one page, 1 item list, 2 item summaries,
 * anything else one scope.
 */
public final class CursorQueryCallable implements Callable {
  public final int kind;

  public final MessageCacheDao dao;

  public final n4.t_2 query;

  public CursorQueryCallable(MessageCacheDao dao, n4.t_2 query, int kind) {
    this.kind = kind;
    this.dao = dao;
    this.query = query;
  }

  @Override
  public final Object call() {
    switch (this.kind) {
      case 0: {
        AlnevioDatabase database = this.dao.database;
        n4.t_2 query = this.query;
        // Every branch closes the cursor and releases the query in finally, even when mapping
        // throws.
        Cursor cursor = a.a_2.J(database, query);
        MessageCachePageEntity page;
        try {
          // Columns are found by name, so the page query may select them in any order.
          int scopeKeyIndex = Y9.d_2.p(cursor, "scopeKey");
          int pageKeyIndex = Y9.d_2.p(cursor, "pageKey");
          int watermarkIndex = Y9.d_2.p(cursor, "watermark");
          int metadataIndex = Y9.d_2.p(cursor, "metadataJson");
          int memberIdsIndex = Y9.d_2.p(cursor, "memberIdsJson");
          int updatedAtIndex = Y9.d_2.p(cursor, "updatedAt");
          // Only the first row is used; an empty result gives null.
          if (cursor.moveToFirst()) {
            String scopeKey = cursor.getString(scopeKeyIndex);
            String pageKey = cursor.getString(pageKeyIndex);
            String watermark = cursor.getString(watermarkIndex);
            String metadataJson = cursor.getString(metadataIndex);
            String memberIdsJson = cursor.getString(memberIdsIndex);
            long updatedAt = cursor.getLong(updatedAtIndex);
            page = new MessageCachePageEntity(scopeKey, pageKey, watermark, metadataJson, updatedAt, memberIdsJson);
          } else {
            page = null;
          }
        } finally {
          cursor.close();
          query.l();
        }
        return page;
      }
      case 1: {
        AlnevioDatabase database = this.dao.database;
        n4.t_2 query = this.query;
        Cursor cursor = a.a_2.J(database, query);
        ArrayList items;
        try {
          int scopeKeyIndex = Y9.d_2.p(cursor, "scopeKey");
          int itemIdIndex = Y9.d_2.p(cursor, "itemId");
          int orderKeyIndex = Y9.d_2.p(cursor, "orderKey");
          int revisionIndex = Y9.d_2.p(cursor, "revision");
          int isReadIndex = Y9.d_2.p(cursor, "isRead");
          int deletedIndex = Y9.d_2.p(cursor, "deleted");
          int payloadJsonIndex = Y9.d_2.p(cursor, "payloadJson");
          int payloadBytesIndex = Y9.d_2.p(cursor, "payloadBytes");
          int updatedAtIndex = Y9.d_2.p(cursor, "updatedAt");
          // The list is presized to the row count; no rows gives an empty list, never null.
          items = new ArrayList<>(cursor.getCount());
          while (cursor.moveToNext()) {
            String scopeKey = cursor.getString(scopeKeyIndex);
            String itemId = cursor.getString(itemIdIndex);
            String orderKey = cursor.getString(orderKeyIndex);
            String revision = cursor.getString(revisionIndex);
            boolean isRead = cursor.getInt(isReadIndex) != 0;
            boolean deleted = cursor.getInt(deletedIndex) != 0;
            // payloadJson is the only nullable column read; null stays null.
            String payloadJson = cursor.isNull(payloadJsonIndex) ? null : cursor.getString(payloadJsonIndex);
            long payloadBytes = cursor.getLong(payloadBytesIndex);
            long updatedAt = cursor.getLong(updatedAtIndex);
            items.add(new MessageCacheItemEntity(payloadBytes, updatedAt, scopeKey, itemId, orderKey, revision, payloadJson, isRead, deleted));
          }
        } finally {
          cursor.close();
          query.l();
        }
        return items;
      }
      case 2: {
        AlnevioDatabase database = this.dao.database;
        n4.t_2 query = this.query;
        Cursor cursor = a.a_2.J(database, query);
        ArrayList summaries;
        try {
          // Summary columns are read by position, so they must come in the select order itemId,
          // orderKey, revision, isRead, deleted, hasBody, payloadBytes.
          summaries = new ArrayList<>(cursor.getCount());
          while (cursor.moveToNext()) {
            String itemId = cursor.getString(0);
            String orderKey = cursor.getString(1);
            String revision = cursor.getString(2);
            boolean isRead = cursor.getInt(3) != 0;
            boolean deleted = cursor.getInt(4) != 0;
            // hasBody is any nonzero integer, as computed by the query.
            boolean hasBody = cursor.getInt(5) != 0;
            long payloadBytes = cursor.getLong(6);
            summaries.add(new MessageCacheItemSummary(itemId, orderKey, revision, isRead, deleted, hasBody, payloadBytes));
          }
        } finally {
          cursor.close();
          query.l();
        }
        return summaries;
      }
      default: {
        AlnevioDatabase database = this.dao.database;
        n4.t_2 query = this.query;
        Cursor cursor = a.a_2.J(database, query);
        MessageCacheScopeEntity scope;
        try {
          int scopeKeyIndex = Y9.d_2.p(cursor, "scopeKey");
          int epochIndex = Y9.d_2.p(cursor, "epoch");
          // An absent scope row gives null.
          if (cursor.moveToFirst()) {
            String scopeKey = cursor.getString(scopeKeyIndex);
            String epoch = cursor.getString(epochIndex);
            scope = new MessageCacheScopeEntity(scopeKey, epoch);
          } else {
            scope = null;
          }
        } finally {
          cursor.close();
          query.l();
        }
        return scope;
      }
    }
  }
}
