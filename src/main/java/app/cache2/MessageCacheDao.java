package app.cache2;

import android.os.CancellationSignal;

import com.alnevio.mobile.data.local.AlnevioDatabase;

import java.util.List;
import androidx.room.RoomSQLiteQuery;
import androidx.room.CoroutinesRoom;
import androidx.room.util.StringUtil;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.SuspendLambda;

/**
 * Room-style data access for message cache pages, items and scopes.
 */
public final class MessageCacheDao {
  public final AlnevioDatabase database;

  public final CacheUpsertAdapter itemUpdater;

  public final CacheUpsertAdapter itemWriter;

  public final CacheUpsertAdapter pageWriter;

  public final CacheWriteStatement scopeWriter;

  public MessageCacheDao(AlnevioDatabase database) {
    this.database = database;
    // Writers differ only by their construction arguments, which pick the table and mode.
    this.pageWriter = new CacheUpsertAdapter(database);
    this.itemWriter = new CacheUpsertAdapter(database, false, 11);
    this.itemUpdater = new CacheUpsertAdapter(database, false, 12);
    this.scopeWriter = new CacheWriteStatement(database, 4);
  }

  public final Object queryPage(String scopeKey, String pageKey, ContinuationImpl $completion) {
    // Page lookup binds scope key and page key as parameters 1 and 2.
    RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM message_cache_pages WHERE scopeKey = ? AND pageKey = ?", 2);
    _statement.bindString(1, scopeKey);
    _statement.bindString(2, pageKey);
    // Each query gets its own cancellation signal, so cancelling the calling coroutine can stop
    // it.
    CancellationSignal signal = new CancellationSignal();
    CursorQueryCallable callable = new CursorQueryCallable(this, _statement, 0);
    return CoroutinesRoom.execute(this.database, false, signal, callable, $completion);
  }

  public final Object upsertPage(MessageCachePageEntity page, SuspendLambda $completion) {
    DaoWriteCallable callable = new DaoWriteCallable(this, 6, page);
    return CoroutinesRoom.execute(this.database, true, callable, $completion);
  }

  public final Object queryItems(String scopeKey, List<String> itemIds, ContinuationImpl $completion) {
    StringBuilder builder = new StringBuilder("SELECT itemId, orderKey, revision, isRead, deleted, payloadJson IS NOT NULL AS hasBody, payloadBytes FROM message_cache_items WHERE scopeKey = ? AND itemId IN (");
    // The argument count is the number of ids plus one for the scope key; five ids give six
    // arguments.
    int size = itemIds.size();
    StringUtil.appendPlaceholders(builder, size);
    RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(builder.append(")").toString(), size + 1);
    _statement.bindString(1, scopeKey);
    int index = 2;

    // Ids bind from index 2 in list order after the scope key.
    for (String itemId : itemIds) {
      _statement.bindString(index, itemId);
      index++;
    }

    CancellationSignal signal = new CancellationSignal();
    CursorQueryCallable callable = new CursorQueryCallable(this, _statement, 2);
    return CoroutinesRoom.execute(this.database, false, signal, callable, $completion);
  }
}
