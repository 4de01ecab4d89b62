package app.log

import app.diagnostics.AppLogger

/**
 * Short app log calls, written through [AppLogger] under the "Alnevio.App" tag unless [tree] is
 * given another one for its next call.
 */
object AppLog {
    private const val TAG = "Alnevio.App"

    val tree = Tree()

    fun info(message: String) = AppLogger.info(TAG, message)

    /** Under a tag of its own (AttachmentDraftCoroutine's keyboard restore). */
    fun info(tag: String, message: String, error: Throwable?) = AppLogger.info(tag, message, error)

    fun warn(message: String, error: Throwable?) = AppLogger.warn(TAG, message, error)

    /** A tag set by [tag] holds for the next [log] call on the same thread only. */
    class Tree {
        private val nextTag = ThreadLocal<String>()

        fun tag(tag: String) = nextTag.set(tag)

        /** Logs [format] filled with [args] (String.format) as a warning with [error]. */
        fun log(format: String, error: Throwable?, vararg args: Any?) {
            val tag = nextTag.get() ?: TAG
            nextTag.remove()
            AppLogger.warn(tag, if (args.isEmpty()) format else format.format(*args), error)
        }
    }
}
