/*
 * Maintains a cache of voice conversation rows through the cache manager's active DAO. Writes go
 * through persistSafely, which logs and swallows ordinary failures but lets coroutine cancellation
 * propagate. Upserts are stamped by the time supplier, and trimToLimit caps the table at 200 rows.
 * The home list is loaded by running LoadVoiceWindow on the active DAO.
 */
package app.voice3

import app.artifact.ChatSuspendLambda
import app.cache2.AppCacheManager as CacheCleaner
import app.cache2.ConversationDao
import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import app.model.VoiceHistoryConversation
import java.util.Locale
import java.util.concurrent.CancellationException
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class VoiceRowCache(
    val database: CacheCleaner,
    moshi: Moshi,
) {
    // Supplies the timestamp stamped on upserted rows.
    val dispatcher: () -> Long = System::currentTimeMillis
    /**
     * Moshi adapter that converts JSON to and from a list of strings.
     */
    val sessionIds = moshi.adapter<List<String>>(
        Types.newParameterizedType(List::class.java, String::class.java),
        Util.NO_ANNOTATIONS,
        null,
    )

    // Keeps voice_conversation_cache at no more than 200 rows.
    suspend fun trimToLimit(dao: ConversationDao) {
        val count = dao.countConversations()
        // At or below 200 rows nothing is deleted or logged. With 250 rows, deleteOverflow runs
        // and the log reports removed=50, a figure computed from the count rather than from the
        // delete.
        if (count <= 200) {
            return
        }
        dao.deleteOverflow()
        AppLogger.log(
            LogLevel.INFO,
            "Corvid.Cache",
            "voice_row_cache_trim removed=${count - 200}",
            null,
        )
    }

    suspend fun loadHomeMixed(): Any? {
        val sourceName = "home_mixed_date"
        // The result of runOnActiveDao is returned unchanged to the caller.
        return this.database.runOnActiveDao(
            LoadVoiceWindow(1, this, false, sourceName),
        )
    }

    suspend fun upsertRows(conversations: List<VoiceHistoryConversation>) {
        // An empty batch returns at once, so it causes no DAO work, no trim and no log.
        if (conversations.isEmpty()) {
            return
        }

        val source = VoiceRowSource.SESSION_LIST
        // Locale.ROOT keeps lowercasing independent of the device locale, so SESSION_LIST becomes
        // "session_list" and the label is "voice rows session_list".
        val sourceName = source.name.lowercase(Locale.ROOT)
        val label = "voice rows $sourceName"
        persistSafely(
            label = label,
            block = ChatSuspendLambda(
                this,
                conversations,
                source,
                null,
                3,
            ),
        )
    }

    /** Drops a removed voice conversation's cached row (SessionDispatcher on ConversationRemoved). */
    suspend fun removeRow(conversationId: String) {
        persistSafely("voice rows remove") { database.runOnActiveDao { dao -> ReplaceConversationWrite(conversationId).run(dao) } }
    }

    suspend fun persistSafely(label: String, block: suspend () -> Any?) {
        try {
            block()
        } catch (cause: CancellationException) {
            throw cause
        } catch (cause: Exception) {
            AppLogger.warnCache(
                null,
                "$label persist failed error_type=${cause.javaClass.simpleName}",
            )
        }
    }

}
