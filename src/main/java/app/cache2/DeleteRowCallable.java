/*
 * Deletes through the DAO's shared catalogDeleteAdapter statement, binding rowId to its only
 * placeholder and running it inside a transaction, then returns Unit.
 */
package app.cache2;

import com.alnevio.mobile.data.local.AlnevioDatabase;

import java.util.concurrent.Callable;
import androidx.room.SharedSQLiteStatement;
import kotlin.Unit;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class DeleteRowCallable implements Callable {
    public final ConversationDao dao;
    public final long rowId;

    public DeleteRowCallable(ConversationDao appService, long rowId) {
        this.dao = appService;
        this.rowId = rowId;
    }

    @Override
    public final Object call() {
        ConversationDao appService = this.dao;
        SharedSQLiteStatement statementPool = appService.catalogDeleteAdapter;
        AlnevioDatabase alnevioDatabase = appService.database;
        // acquire hands out the DAO's shared statement, and the outer finally hands it back even
        // if the delete throws.
        SupportSQLiteStatement statement = statementPool.acquire();
        statement.bindLong(1, this.rowId);
        try {
            alnevioDatabase.beginTransaction();
            try {
                // The affected-row count is discarded, so deleting a row that does not exist goes
                // unreported.
                statement.executeUpdateDelete();
                // Without this call, endTransaction rolls back, so an exception from the delete
                // leaves the table unchanged.
                alnevioDatabase.setTransactionSuccessful();
            } finally {
                alnevioDatabase.endTransaction();
            }
        } finally {
            statementPool.release(statement);
        }
        return Unit.INSTANCE;
    }
}
