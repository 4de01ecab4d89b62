/*
 * Runs the DAO's shared turnQuery statement with six bound arguments inside a transaction, then
 * returns Unit. The arguments are the revision, the flag as 1 or 0, three strings in order, and
 * the revision again. The statement is acquired and bound first, and it is released in the outer
 * finally after the transaction ends, whether or not execution throws.
 */
package app.cache2;

import com.alnevio.mobile.data.local.AlnevioDatabase;

import java.util.concurrent.Callable;
import androidx.room.SharedSQLiteStatement;
import kotlin.Unit;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class UpdateRevisionCallable implements Callable {
  public final VmDao dao;

  public final long revision;

  public final boolean flag;

  public final String firstValue;

  public final String secondValue;

  public final String thirdValue;

  public UpdateRevisionCallable(VmDao dao, long revision, boolean flag, String firstValue,
      String secondValue, String thirdValue) {
    this.dao = dao;
    this.revision = revision;
    this.flag = flag;
    this.firstValue = firstValue;
    this.secondValue = secondValue;
    this.thirdValue = thirdValue;
  }

  @Override
  public final Object call() {
    final SharedSQLiteStatement statement = dao.turnQuery;
    final AlnevioDatabase __db = dao.database;
    final SupportSQLiteStatement _stmt = statement.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, revision);
    _argIndex = 2;
    // SQLite has no boolean type, so true binds as 1 and false as 0.
    final int _tmp = flag ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp);
    _argIndex = 3;
    _stmt.bindString(_argIndex, firstValue);
    _argIndex = 4;
    _stmt.bindString(_argIndex, secondValue);
    _argIndex = 5;
    _stmt.bindString(_argIndex, thirdValue);
    _argIndex = 6;
    // The same revision is bound a second time, at placeholder 6. For example, revision 7 binds 7
    // at both index 1 and index 6.
    _stmt.bindLong(_argIndex, revision);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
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
