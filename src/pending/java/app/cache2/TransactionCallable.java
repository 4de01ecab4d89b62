package app.cache2;

import com.alnevio.mobile.data.local.AlnevioDatabase;

import java.util.concurrent.Callable;

/**
 * Runs one of four parameterless statements in a transaction, chosen by kind; any kind above 2
 * runs the request cursor statement.
 */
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
        D7.f_2 statement = this.owner.activeTurnQuery;
        AlnevioDatabase database = this.owner.database;
        t4.k_2 _stmt = statement.a();

        try {
          // Commit is marked only after the statement executes; the transaction always ends, and
          // the statement is always released even if beginning fails.
          database.c();

          try {
            _stmt.b();
            database.q();
          } finally {
            database.m();
          }
        } finally {
          statement.j(_stmt);
        }
        return Vb.r_2.a;
      }
      case 1: {
        D7.f_2 statement = this.owner.firstItemPageQuery;
        AlnevioDatabase database = this.owner.database;
        t4.k_2 _stmt = statement.a();

        try {
          database.c();

          try {
            _stmt.b();
            database.q();
          } finally {
            database.m();
          }
        } finally {
          statement.j(_stmt);
        }
        return Vb.r_2.a;
      }
      case 2: {
        D7.f_2 statement = this.owner.cachedPageQuery;
        AlnevioDatabase database = this.owner.database;
        t4.k_2 _stmt = statement.a();

        try {
          database.c();

          try {
            _stmt.b();
            database.q();
          } finally {
            database.m();
          }
        } finally {
          statement.j(_stmt);
        }
        return Vb.r_2.a;
      }
      default: {
        D7.f_2 statement = this.owner.requestCursorQuery;
        AlnevioDatabase database = this.owner.database;
        t4.k_2 _stmt = statement.a();

        try {
          database.c();

          try {
            _stmt.b();
            database.q();
          } finally {
            database.m();
          }
        } finally {
          statement.j(_stmt);
        }
        return Vb.r_2.a;
      }
    }
  }
}
