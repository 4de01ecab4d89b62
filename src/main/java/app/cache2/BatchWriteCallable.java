/*
 * Upserts a list of rows through the DAO inside one database transaction. The kind picks the
 * target: 0 writes to turnFlow, and any other value writes to itemFlow. The call returns Unit. If
 * the upsert throws, the transaction ends without being marked successful, so none of the batch is
 * committed.
 */
package app.cache2;

import com.alnevio.mobile.data.local.AlnevioDatabase;

import java.util.List;
import java.util.concurrent.Callable;
import kotlin.Unit;

public final class BatchWriteCallable implements Callable {
  public final int kind;

  public final VmDao dao;

  public final List items;

  public BatchWriteCallable(VmDao dao, List list, int kind) {
    this.kind = kind;
    this.dao = dao;
    this.items = list;
  }

  @Override
  public final Object call() {
    switch(this.kind) {
      case 0: {
        VmDao dao = this.dao;
        AlnevioDatabase database = dao.database;
        database.beginTransaction();

        try {
          dao.turnFlow.upsert(this.items);
          // Success is marked only after the whole list has been upserted, so a failure partway
          // through rolls back the earlier rows as well.
          database.setTransactionSuccessful();
        } finally {
          database.endTransaction();
        }

        return Unit.INSTANCE;
      }
      default: {
        VmDao dao = this.dao;
        AlnevioDatabase database = dao.database;
        database.beginTransaction();

        try {
          dao.itemFlow.upsert(this.items);
          database.setTransactionSuccessful();
        } finally {
          database.endTransaction();
        }

        return Unit.INSTANCE;
      }
    }
  }
}
