package app.cache2;

import com.alnevio.mobile.data.local.AlnevioDatabase;

import java.util.concurrent.Callable;

/**
 * Deletes one row by id through the pooled delete statement inside a single database transaction.
 */
public final class DeleteRowCallable implements Callable {
    public final AppService dao;
    public final long rowId;

    public DeleteRowCallable(AppService appService, long rowId) {
        this.dao = appService;
        this.rowId = rowId;
    }

    @Override
    public final Object call() {
        AppService appService = this.dao;
        D7.f_2 statementPool = appService.catalogDeleteAdapter;
        AlnevioDatabase alnevioDatabase = appService.database;
        t4.k_2 statement = statementPool.a();
        // The id is bound to the first parameter before the transaction opens.
        statement.z(1, this.rowId);
        try {
            alnevioDatabase.c();
            try {
                statement.b();
                alnevioDatabase.q();
            } finally {
                // The transaction end runs even when the delete throws; without the success mark,
                // the change is not committed.
                alnevioDatabase.m();
            }
        } finally {
            // The statement goes back to the pool on every path, including a failure to begin the
            // transaction.
            statementPool.j(statement);
        }
        return Vb.r_2.a;
    }
}
