/*
 * Runs one of the DAO's shared update or delete statements with two string arguments inside a
 * transaction. The kind picks the statement: 0 pageQuery, 1 chunkQuery, 2 pageDataQuery, 3
 * itemTreeQuery, and any other value sessionTurnsQuery. The statement is acquired and bound before
 * the transaction starts, and it is released in the outer finally after the transaction has ended,
 * even when execution throws.
 */
package app.cache2;

import com.alnevio.mobile.data.local.AlnevioDatabase;

import java.util.concurrent.Callable;
import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.SharedSQLiteStatement;
import kotlin.Unit;

public final class ScopedStatementCallable implements Callable {
  public final int kind;

  public final VmDao dao;

  public final String firstArg;

  public final String secondArg;

  public ScopedStatementCallable(VmDao dao, String firstArg, String secondArg, int kind) {
    this.kind = kind;
    this.dao = dao;
    this.firstArg = firstArg;
    this.secondArg = secondArg;
  }

  @Override
  public final Object call() {
    final SharedSQLiteStatement statement;
    switch (this.kind) {
      case 0:
        statement = dao.pageQuery;
        break;
      case 1:
        statement = dao.chunkQuery;
        break;
      case 2:
        statement = dao.pageDataQuery;
        break;
      case 3:
        statement = dao.itemTreeQuery;
        break;
      default:
        statement = dao.sessionTurnsQuery;
        break;
    }
    final AlnevioDatabase __db = dao.database;
    final SupportSQLiteStatement _stmt = statement.acquire();
    int _argIndex = 1;
    // firstArg always binds to placeholder 1 and secondArg to placeholder 2, whichever statement
    // was chosen.
    _stmt.bindString(_argIndex, firstArg);
    _argIndex = 2;
    _stmt.bindString(_argIndex, secondArg);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        // Success is marked only after the statement runs, so an exception makes endTransaction
        // roll back.
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      statement.release(_stmt);
    }
    return Unit.INSTANCE;
  }
}
