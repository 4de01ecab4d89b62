package app.session2

import android.util.Log
import androidx.room.CoroutinesRoom
import app.cache2.ConversationDao
import app.cache2.LongStringUpdateTask
import app.artifact.AccountVerificationState
import app.artifact.MobileAccessState
import com.google.common.base.Preconditions
import okhttp3.MultipartBody
import okhttp3.RequestBody

/**
 * Small shared helpers: null-tolerant comparison, multipart parts, log lines and array joins.
 * (Its own file: CommonUtils.kt holds top-level functions with the same rules.)
 */
object CommonUtils {
    // HashContinuation is this function's frame.
    /** The session id of [key] in [project]: the SHA-256 of the key and the project's path, in hex. */
    @JvmStatic
    suspend fun resolveSession(key: String, project: ProjectDescriptor): String =
        java.security.MessageDigest.getInstance("SHA-256").digest((key + "\n" + project.path).toByteArray())
            .joinToString("") { "%02x".format(it) }

    // syncEntriesCoroutine's answered-request key.
    /** The answered_requests key of request [eventId] in session [sessionId] ([toRemoteKey], as CacheCleaner keys them). */
    @JvmStatic
    fun prefixEventId(sessionId: String, eventId: String): String = toRemoteKey(sessionId, eventId)

    /** Natural order with null before any value, two nulls being equal. */
    @JvmStatic
    fun compareNullable(a: Comparable<*>?, b: Comparable<*>?): Int = compareValues(a, b)

    /** A form-data part with the given field name, file name and body. */
    @JvmStatic
    fun createFormData(name: String, filename: String?, body: RequestBody): MultipartBody.Part =
        MultipartBody.Part.createFormData(name, filename, body)

    @JvmStatic
    fun logDebug(tag: String, message: String) {
        Log.d(tag, message)
    }

    @JvmStatic
    fun logErrorWithError(tag: String, message: String, error: Throwable?) {
        Log.e(tag, message, error)
    }

    /**
     * Whether the account may use the mobile app: allowed, or allowed before the check that is
     * running now.
     */
    @JvmStatic
    fun isInactive(state: MobileAccessState): Boolean =
        state is MobileAccessState.Allowed || (state is AccountVerificationState && state.allowed)

    /** Stamps the cached thread [threadId] as just used (its lastAccessedAt), before a sync writes to it. */
    @JvmStatic
    suspend fun refreshSession(dao: ConversationDao, threadId: String) {
        CoroutinesRoom.execute(dao.database, true, LongStringUpdateTask(dao, System.currentTimeMillis(), threadId))
    }

    /** The arrays' values one after another, in argument order. */
    @JvmStatic
    fun concatLongArrays(vararg arrays: LongArray): LongArray {
        val total = arrays.sumOf { it.size.toLong() }
        // Summed as a Long, so too many elements fail here instead of wrapping negative.
        Preconditions.checkArgument(total == total.toInt().toLong(), "the total number of elements (%s) in the arrays must fit in an int", total)
        val result = LongArray(total.toInt())
        var offset = 0
        for (array in arrays) {
            array.copyInto(result, offset)
            offset += array.size
        }
        return result
    }
}

/** Whether the account may use the app: allowed, or not blocked while its check runs. */
fun isActive(state: MobileAccessState): Boolean = when (state) { MobileAccessState.Blocked -> false; MobileAccessState.Allowed -> true; is AccountVerificationState -> !state.blocked }

fun isInactive(state: MobileAccessState): Boolean = when (state) { MobileAccessState.Blocked -> true; MobileAccessState.Allowed -> false; is AccountVerificationState -> state.blocked }
