/*
 * Gives app code level-named methods and aliases that all funnel into a private write, which
 * prefixes the process id and a per-logger session id before handing the entry to
 * DiagnosticLogStore.log. logTagged adapts tag-based calls: it picks a category from the tag,
 * redacts the message, caps it at 1024 UTF-8 bytes and keeps only the exception's class name.
 * Every entry depends on the store being enabled and its logger ready, since the store drops
 * entries otherwise.
 */
package app.diagnostics

import android.os.Process
import java.util.UUID

class DiagnosticLogger internal constructor(private val store: DiagnosticLogStore) {
    /**
     * Always false here, so logTagged drops every DEBUG entry.
     */
    private val debugEnabled = runCatching { false }.getOrDefault(false)
    /**
     * Fixed for this logger's lifetime and written into every entry, so entries from one instance
     * can be grouped together.
     */
    internal val processSession = UUID.randomUUID().toString()

    /** The app version the diagnostic manifest names. */
    internal val appVersion = "2.0.1"

    fun error(category: LogCategory, normalMessage: String, vararg normalArgs: Any?) {
        write(category, LogLevel.ERROR, normalMessage, normalArgs)
    }

    fun info(category: LogCategory, format: String, vararg args: Any?) {
        write(category, LogLevel.INFO, format, args)
    }

    fun warn(category: LogCategory, format: String, vararg args: Any?) {
        write(category, LogLevel.WARN, format, args)
    }

    /** An info entry, under the other names its callers use (log, logEvent, write). */
    fun log(category: LogCategory, message: String, vararg args: Any?) = write(category, LogLevel.INFO, message, args)

    fun logEvent(category: LogCategory, message: String, vararg args: Any?) = write(category, LogLevel.INFO, message, args)

    fun write(category: LogCategory, message: String, vararg args: Any?) = write(category, LogLevel.INFO, message, args)

    /** A failure entry, written at warning level. */
    fun logFailure(category: LogCategory, format: String, vararg args: Any?) = write(category, LogLevel.WARN, format, args)

    /** A push token event: whether a token was present is written, never the token itself. */
    fun logPushToken(eventName: String, deviceToken: String?, result: String, detail: String?) =
        write(
            LogCategory.PUSH, LogLevel.INFO, "push_token event={} token_present={} result={} detail={}",
            arrayOf(eventName, !deviceToken.isNullOrBlank(), result, detail ?: "none"),
        )

    fun logTagged(level: LogLevel, tag: String, message: String, throwable: Throwable?) {
        // The first matching substring wins, ignoring case. "AuthNetwork" maps to AUTH, and an
        // unmatched tag falls back to APP.
        val category = when {
            tag.contains("Auth", true) -> LogCategory.AUTH
            tag.contains("Network", true) -> LogCategory.NETWORK
            tag.contains("Feedback", true) -> LogCategory.APP
            tag.contains("SSE", true) -> LogCategory.NETWORK
            tag.contains("Notification", true) -> LogCategory.PUSH
            else -> LogCategory.APP
        }
        // The category is worked out before this check, but a dropped DEBUG entry is never
        // written.
        if (level == LogLevel.DEBUG && !debugEnabled) return
        val redactedMessage = redact(message)
        // The size is measured in UTF-8 bytes. For example, 600 copies of é make 1200 bytes, of
        // which 512 characters (1024 bytes) are kept; 1100 ASCII characters keep the first 1024.
        val boundedMessage =
            if (redactedMessage.toByteArray().size > APP_LOGGER_MESSAGE_BYTES) {
                val builder = StringBuilder()
                var usedBytes = 0
                var index = 0
                while (index < redactedMessage.length) {
                    // Each code point is encoded whole, so a surrogate pair counts its true size
                    // and is never split.
                    val step = Character.charCount(redactedMessage.codePointAt(index))
                    val piece = redactedMessage.substring(index, index + step)
                    val charBytes = piece.toByteArray().size
                    if (usedBytes + charBytes > APP_LOGGER_MESSAGE_BYTES) break
                    builder.append(piece)
                    usedBytes += charBytes
                    index += step
                }
                // A kept prefix that is all whitespace is replaced by the message's first
                // character. For example, 2000 spaces become a single space.
                builder.toString().ifBlank { redactedMessage.take(1) }
            } else {
                redactedMessage
            }
        // Only the simple class name is written, never the exception message; with no throwable it
        // is an empty string.
        val errorType = throwable?.let { it::class.java.simpleName }.orEmpty()
        write(
            category = category,
            level = level,
            normalMessage = "app_logger tag={} message={} error_type={}",
            normalArgs = arrayOf(tag, boundedMessage, errorType)
        )
    }

    /**
     * The format gains two leading placeholders, so pid and session id fill them and the caller's
     * arguments fill the rest in order.
     */
    private fun write(category: LogCategory, level: LogLevel, normalMessage: String, normalArgs: Array<out Any?>) {
        // The pid falls back to 0 if Process.myPid throws.
        val args = mutableListOf<Any>(runCatching { Process.myPid() }.getOrDefault(0), processSession)
        // A null argument is written as the text null.
        args.addAll(normalArgs.map { it ?: "null" })
        store.log(
            category = category,
            level = level,
            format = "pid={} app_session_id={} $normalMessage",
            args = args.toTypedArray()
        )
    }

    companion object {
        private const val APP_LOGGER_MESSAGE_BYTES = 1024
    }
}
