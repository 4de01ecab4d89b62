package app.cache2;

import com.alnevio.mobile.data.local.AlnevioDatabase;

import java.util.concurrent.Callable;

/**
 * Runs the pooled statement with three bound values inside one transaction and returns the unit
 * value.
 */
public final class UpdateValuesCallable implements Callable {
    public final AppService dao;
    public final String conversationId;
    public final String value;
    public final long updatedAt;

    public UpdateValuesCallable(AppService appService, String conversationId, String value, long updatedAt) {
        this.dao = appService;
        this.conversationId = conversationId;
        this.value = value;
        this.updatedAt = updatedAt;
    }

    @Override
    public final Object call() {
        AppService appService = this.dao;
        D7.f_2 statementPool = appService.coverageDeleteAdapter;
        AlnevioDatabase alnevioDatabase = appService.database;
        t4.k_2 statement = statementPool.a();
        // Binding order is fixed by the statement: conversation id at 1, value at 2, timestamp at
        // 3.
        statement.m(1, this.conversationId);
        statement.m(2, this.value);
        statement.z(3, this.updatedAt);
        try {
            alnevioDatabase.c();
            try {
                // This statement runs through a different call than the delete callable uses.
                statement.a();
                alnevioDatabase.q();
            } finally {
                // Always ends the transaction; it is only committed if the success mark above was
                // reached.
                alnevioDatabase.m();
            }
        } finally {
            // Released even if beginning the transaction throws, so the pool does not leak
            // statements.
            statementPool.j(statement);
        }
        return Vb.r_2.a;
    }
}
