/*
 * Runs the DAO's shared coverageDeleteAdapter statement as an insert, with conversationId, value
 * and updatedAt bound to placeholders 1 to 3. The insert runs inside a transaction, and the call
 * returns Unit.
 */
package app.cache2;

import com.alnevio.mobile.data.local.AlnevioDatabase;

import java.util.concurrent.Callable;
import androidx.room.SharedSQLiteStatement;
import kotlin.Unit;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class UpdateValuesCallable implements Callable {
    public final ConversationDao dao;
    public final String conversationId;
    public final String value;
    public final long updatedAt;

    public UpdateValuesCallable(ConversationDao appService, String conversationId, String value, long updatedAt) {
        this.dao = appService;
        this.conversationId = conversationId;
        this.value = value;
        this.updatedAt = updatedAt;
    }

    @Override
    public final Object call() {
        ConversationDao appService = this.dao;
        SharedSQLiteStatement statementPool = appService.coverageDeleteAdapter;
        AlnevioDatabase alnevioDatabase = appService.database;
        SupportSQLiteStatement statement = statementPool.acquire();
        // Bind positions must match the statement's placeholders: 1 is conversationId, 2 is value,
        // 3 is updatedAt.
        statement.bindString(1, this.conversationId);
        statement.bindString(2, this.value);
        statement.bindLong(3, this.updatedAt);
        try {
            alnevioDatabase.beginTransaction();
            try {
                // The row id returned by executeInsert is discarded.
                statement.executeInsert();
                // Success is marked only after the insert returns; if the insert throws,
                // endTransaction rolls the transaction back.
                alnevioDatabase.setTransactionSuccessful();
            } finally {
                alnevioDatabase.endTransaction();
            }
        } finally {
            // Returns the statement to the shared pool whether or not the transaction succeeded.
            statementPool.release(statement);
        }
        return Unit.INSTANCE;
    }
}
