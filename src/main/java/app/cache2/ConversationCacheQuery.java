/*
 * Supplies the SQL for a family of reusable Room statements over the database passed in, and the
 * integer given to the constructor chooses which statement this instance compiles. The statements
 * update and delete rows in conversation threads, events, revisions, voice caches, catalog
 * snapshots and session list windows, and one of them inserts a catalog snapshot. Callers bind the
 * ? parameters in their order of appearance.
 */
package app.cache2;

import com.alnevio.mobile.data.local.AlnevioDatabase;
import androidx.room.SharedSQLiteStatement;

public final class ConversationCacheQuery extends SharedSQLiteStatement {
    /**
     * Fixed at construction and read on every createQuery call, so one instance always yields the
     * same SQL.
     */
    public final int $query;

    public ConversationCacheQuery(AlnevioDatabase alnevioDatabase, int i) {
        super(alnevioDatabase);
        this.$query = i;
    }

    @Override
    public final String createQuery() {
        switch (this.$query) {
            case 0:
                return "UPDATE conversation_threads SET oldestCachedSequenceNumber = ? WHERE id = ?";
            case 1:
                return "UPDATE conversation_threads SET lastAccessedAt = ? WHERE id = ?";
            case 2:
                return "UPDATE conversation_threads SET unreadCount = 0 WHERE id = ?";
            case 3:
                return "UPDATE conversation_threads SET unreadCount = 1 WHERE id = ?";
            case 4:
                // isPinned comes from the first parameter, and the second decides pinnedSortOrder:
                // it is kept when the second parameter binds to 1 and set to NULL for any other
                // value, so the bind order is pinned flag, keep flag, id.
                return "\n        UPDATE conversation_threads\n        SET isPinned = ?,\n            pinnedSortOrder = CASE WHEN ? = 1 THEN pinnedSortOrder ELSE NULL END\n        WHERE id = ?\n        ";
            case 5:
                return "DELETE FROM conversation_raw_revisions WHERE sessionID = ?";
            case 6:
                return "DELETE FROM conversation_raw_revisions";
            case 7:
                return "DELETE FROM conversation_events WHERE threadId = ?";
            case 8:
                return "DELETE FROM conversation_events WHERE threadId = ? AND sequenceNumber < ?";
            case 9:
                return "DELETE FROM answered_requests WHERE threadId = ?";
            case 10:
                return "DELETE FROM conversation_threads WHERE id = ?";
            case 11:
                return "DELETE FROM conversation_threads";
            case 12:
                return "DELETE FROM conversation_threads WHERE cachedAt < ?";
            case 13:
                return "DELETE FROM environment_list_cache";
            case 14:
                // Keeps only the conversations with the N newest updatedAt values, where N is the
                // bound limit; with 3 rows and N = 2 the oldest row is deleted.
                return "\n        DELETE FROM voice_conversation_cache WHERE conversationID NOT IN (\n            SELECT conversationID FROM voice_conversation_cache\n            ORDER BY updatedAt DESC LIMIT ?\n        )\n        ";
            case 15:
                return "DELETE FROM voice_conversation_cache WHERE conversationID = ?";
            case 16:
                return "DELETE FROM voice_conversation_cache";
            case 17:
                // An upsert that replaces an existing snapshot only when the incoming
                // sourceStartedAt is equal or later, so an older write that arrives late leaves
                // the stored row unchanged.
                return "INSERT INTO catalog_snapshots(snapshotKey, payloadJson, sourceStartedAt) VALUES(?, ?, ?) ON CONFLICT(snapshotKey) DO UPDATE SET payloadJson = excluded.payloadJson, sourceStartedAt = excluded.sourceStartedAt WHERE excluded.sourceStartedAt >= catalog_snapshots.sourceStartedAt";
            case 18:
                // Keeps the 24 snapshots with the latest sourceStartedAt and deletes the rest.
                return "DELETE FROM catalog_snapshots WHERE snapshotKey NOT IN (SELECT snapshotKey FROM catalog_snapshots ORDER BY sourceStartedAt DESC LIMIT 24)";
            case 19:
                // Deletes the single snapshot with the earliest sourceStartedAt; an empty table
                // leaves nothing to delete.
                return "DELETE FROM catalog_snapshots WHERE snapshotKey IN (SELECT snapshotKey FROM catalog_snapshots ORDER BY sourceStartedAt ASC LIMIT 1)";
            case 20:
                return "UPDATE conversation_threads SET cacheNamespace = NULL";
            case 21:
                return "DELETE FROM logical_project_members";
            case 22:
                return "DELETE FROM logical_project_groups";
            case 23:
                return "DELETE FROM catalog_snapshots";
            case 24:
                // Works like the voice cache trim, but ties on updatedAt are broken by queryKey
                // descending, so the set that is kept is deterministic.
                return "DELETE FROM session_list_windows WHERE queryKey NOT IN (SELECT queryKey FROM session_list_windows ORDER BY updatedAt DESC, queryKey DESC LIMIT ?)";
            case 25:
                return "DELETE FROM session_list_windows";
            case 26:
                return "DELETE FROM voice_conversation_window";
            case 27:
                return "\n        DELETE FROM voice_timeline_page_cache WHERE conversationID NOT IN (\n            SELECT conversationID FROM voice_timeline_page_cache\n            ORDER BY updatedAt DESC LIMIT ?\n        )\n        ";
            case 28:
                return "DELETE FROM voice_timeline_page_cache WHERE conversationID = ?";
            // Any index outside 0 to 28, negatives included, lands here and clears the voice
            // timeline page cache.
            default:
                return "DELETE FROM voice_timeline_page_cache";
        }
    }
}
