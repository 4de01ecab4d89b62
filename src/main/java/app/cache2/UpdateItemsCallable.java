/*
 * Runs a bulk statement on message_cache_items for one scope key and a list of item IDs. The kind
 * picks the statement: 0 marks matching non-deleted items as read, and any other value deletes
 * every matching item. The SQL is compiled fresh on each call because its placeholder count
 * depends on the list size. Both variants run inside a transaction and return Unit.
 */
package app.cache2;

import com.alnevio.mobile.data.local.AlnevioDatabase;

import java.util.List;
import java.util.concurrent.Callable;
import androidx.room.util.StringUtil;
import kotlin.Unit;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class UpdateItemsCallable implements Callable {
  public final int kind;

  public final MessageCacheDao dao;

  public final List itemIds;

  public final String scopeKey;

  public UpdateItemsCallable(MessageCacheDao dao, List list, String value, int kind) {
    this.kind = kind;
    this.dao = dao;
    this.itemIds = list;
    this.scopeKey = value;
  }

  @Override
  public final Object call() {
    switch(this.kind) {
      case 0: {
        StringBuilder builder = new StringBuilder("UPDATE message_cache_items SET isRead = 1 WHERE scopeKey = ? AND itemId IN (");
        List itemIds = this.itemIds;
        // One placeholder per ID. For example, IDs [a, b] produce "IN (?,?)", bound at indexes 2
        // and 3 after scopeKey at 1.
        StringUtil.appendPlaceholders(builder, itemIds.size());
        // The "deleted = 0" filter leaves rows already flagged deleted untouched, so their isRead
        // value does not change.
        String sql = builder.append(") AND deleted = 0").toString();
        AlnevioDatabase database = this.dao.database;
        SupportSQLiteStatement statement = database.compileStatement(sql);
        statement.bindString(1, this.scopeKey);
        int index = 2;

        for (String itemId : (List<String>) itemIds) {
          statement.bindString(index, itemId);
          index++;
        }

        database.beginTransaction();

        try {
          statement.executeUpdateDelete();
          database.setTransactionSuccessful();
        } finally {
          database.endTransaction();
        }

        return Unit.INSTANCE;
      }
      default: {
        // No deleted filter here: rows are removed whether or not they are flagged deleted.
        StringBuilder builder = new StringBuilder("DELETE FROM message_cache_items WHERE scopeKey = ? AND itemId IN (");
        List itemIds = this.itemIds;
        StringUtil.appendPlaceholders(builder, itemIds.size());
        String sql = builder.append(")").toString();
        AlnevioDatabase database = this.dao.database;
        SupportSQLiteStatement statement = database.compileStatement(sql);
        statement.bindString(1, this.scopeKey);
        int index = 2;

        for (String itemId : (List<String>) itemIds) {
          statement.bindString(index, itemId);
          index++;
        }

        database.beginTransaction();

        try {
          // The statement is compiled and bound before the transaction begins; only its execution
          // runs inside the transaction.
          statement.executeUpdateDelete();
          database.setTransactionSuccessful();
        } finally {
          database.endTransaction();
        }

        return Unit.INSTANCE;
      }
    }
  }
}
