package app.cache2

import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * Migration helper for conversation_threads, run by two schema steps: fills each thread's latest sequence number and
 * latest event id from its cached events where they are still unset. Rows already set are left alone, so a second run
 * changes nothing.
 */
object ConversationThreadsMigration {
    fun migrate(db: SupportSQLiteDatabase) {
        db.execSQL(
            "UPDATE `conversation_threads` SET " +
                "`latestSequenceNumber` = (SELECT MAX(`sequenceNumber`) FROM `conversation_events` " +
                "WHERE `conversation_events`.`threadId` = `conversation_threads`.`id`), " +
                "`latestEventID` = (SELECT `eventId` FROM `conversation_events` " +
                "WHERE `conversation_events`.`threadId` = `conversation_threads`.`id` " +
                "ORDER BY `sequenceNumber` DESC LIMIT 1) " +
                "WHERE `latestSequenceNumber` IS NULL"
        )
    }
}
