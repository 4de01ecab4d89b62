/*
 * Runs one of four DAO statements, none of which has arguments bound, inside a transaction. The
 * kind picks the statement: 0 activeTurnQuery, 1 itemCountQuery, 2 firstItemPageQuery, and any
 * other value cachedPageQuery. Every branch follows the same order: acquire the statement, begin a
 * transaction, execute, mark success, end the transaction, then release the statement in the outer
 * finally. This means the statement goes back to the DAO even when execution throws. Each branch
 * returns Unit.
 */
package app.cache2;

import com.alnevio.mobile.data.local.AlnevioDatabase;

import java.util.concurrent.Callable;
import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.SharedSQLiteStatement;
import kotlin.Unit;

public final class TransactionCallable implements Callable {
  public final int kind;

  public final VmDao owner;

  public TransactionCallable(VmDao dao, int kind) {
    this.kind = kind;
    this.owner = dao;
  }

  @Override
  public final Object call() {
    switch(this.kind) {
      case 0: {
        SharedSQLiteStatement statement = this.owner.activeTurnQuery;
        AlnevioDatabase database = this.owner.database;
        // Acquire happens outside the try, so if it throws there is no statement to release.
        SupportSQLiteStatement _stmt = statement.acquire();

        try {
          database.beginTransaction();

          try {
            // The statement runs through executeUpdateDelete whatever its field name says. The
            // affected-row count it returns is dropped.
            _stmt.executeUpdateDelete();
            // Success is set only after execution returns, so any exception makes endTransaction
            // roll the change back.
            database.setTransactionSuccessful();
          } finally {
            database.endTransaction();
          }
        } finally {
          statement.release(_stmt);
        }
        return Unit.INSTANCE;
      }
      case 1: {
        SharedSQLiteStatement statement = this.owner.itemCountQuery;
        AlnevioDatabase database = this.owner.database;
        SupportSQLiteStatement _stmt = statement.acquire();

        try {
          database.beginTransaction();

          try {
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
          } finally {
            database.endTransaction();
          }
        } finally {
          statement.release(_stmt);
        }
        return Unit.INSTANCE;
      }
      case 2: {
        SharedSQLiteStatement statement = this.owner.firstItemPageQuery;
        AlnevioDatabase database = this.owner.database;
        SupportSQLiteStatement _stmt = statement.acquire();

        try {
          database.beginTransaction();

          try {
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
          } finally {
            database.endTransaction();
          }
        } finally {
          statement.release(_stmt);
        }
        return Unit.INSTANCE;
      }
      default: {
        SharedSQLiteStatement statement = this.owner.cachedPageQuery;
        AlnevioDatabase database = this.owner.database;
        SupportSQLiteStatement _stmt = statement.acquire();

        try {
          database.beginTransaction();

          try {
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
          } finally {
            database.endTransaction();
          }
        } finally {
          statement.release(_stmt);
        }
        return Unit.INSTANCE;
      }
    }
  }
}
