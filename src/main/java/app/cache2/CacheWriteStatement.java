/*
 * Holds one reusable update or delete statement for the cache tables, chosen by an integer variant
 * fixed at construction. Room's SharedSQLiteStatement compiles the text from createQuery and hands
 * it to callers, who bind the ? placeholders left to right, execute it and release it. Variants 0
 * and 5 to 8 empty a whole table, variant 9 changes every vm_sessions row, and the rest narrow by
 * key.
 */
package app.cache2;

import com.alnevio.mobile.data.local.AlnevioDatabase;
import androidx.room.SharedSQLiteStatement;

public final class CacheWriteStatement extends SharedSQLiteStatement {

    // Selects which update or delete statement this instance runs.
    public final int variant;

    public CacheWriteStatement(AlnevioDatabase db, int table) {
        super(db);
        variant = table;
    }

    @Override
    public String createQuery() {
        return switch (variant) {
            case 0 -> "DELETE FROM message_cache_scopes";
            // Bind order is new payloadJson, rawRevision, new payloadVersion, eventId, then
            // expected payloadVersion. The row changes only while its stored version still equals
            // the expected one.
            case 1 ->
                    "UPDATE conversation_events SET payloadJson = ?, rawRevision = ?, payloadVersion = ? WHERE eventId = ? AND payloadVersion = ?";
            case 2 -> "DELETE FROM logical_project_groups WHERE scopeKey = ?";
            case 3 ->
                    "UPDATE conversation_threads SET latestSequenceNumber = ?, latestEventID = ? WHERE id = ?";
            case 4 -> "UPDATE message_cache_items SET isRead = 1 WHERE scopeKey = ? AND itemId = ?";
            case 5 -> "DELETE FROM vm_turns";
            case 6 -> "DELETE FROM vm_items";
            case 7 -> "DELETE FROM vm_cached_pages";
            case 8 -> "DELETE FROM vm_content_chunks";
            case 9 ->
                    "UPDATE vm_sessions SET generation = generation + 1, cacheEpoch = ?, historySyncJson = NULL";
            case 10 ->
                    "UPDATE vm_turns SET isActive = 0 WHERE namespace = ? AND sessionID = ? AND turnID = ?";
            // For example, with notifiedRevision NULL, revision 3 and argument 5, the result is
            // MAX(3, 5) = 5. Once notifiedComplete is 1 it stays 1.
            case 11 ->
                    "UPDATE vm_turns SET needsRefresh = 1, notifiedRevision = MAX(COALESCE(notifiedRevision, revision), ?), notifiedComplete = notifiedComplete OR ? WHERE namespace = ? AND sessionID = ? AND turnID = ? AND isActive = 1 AND revision <= ?";
            case 12 ->
                    "DELETE FROM vm_items WHERE namespace = ? AND sessionID = ? AND turnID = ? AND generation = ?";
            case 13 ->
                    "DELETE FROM vm_cached_pages WHERE namespace = ? AND sessionID = ? AND turnID = ? AND generation = ?";
            case 14 -> "DELETE FROM vm_turns WHERE namespace = ? AND sessionID = ?";
            case 15 -> "DELETE FROM vm_items WHERE namespace = ? AND sessionID = ?";
            case 16 -> "DELETE FROM vm_cached_pages WHERE namespace = ? AND sessionID = ?";
            case 17 -> "DELETE FROM vm_content_chunks WHERE namespace = ? AND sessionID = ?";
            default -> "DELETE FROM vm_sessions WHERE namespace = ? AND sessionID = ?";
        };
    }
}
