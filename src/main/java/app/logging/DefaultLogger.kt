package app.logging

import android.util.Log
import app.diagnostics.Logger2

/**
 * The app's default log sink: writes to the Android log, dropping messages below [minPriority] (an android.util.Log
 * priority, e.g. 5 for WARN).
 */
class DefaultLogger(private val minPriority: Int) : Logger2 {
    override fun logDebug(tag: String, message: String, throwable: Throwable?) = write(Log.DEBUG, tag, message, throwable)

    override fun logError(tag: String, message: String, throwable: Throwable?) = write(Log.ERROR, tag, message, throwable)

    override fun logInfo(tag: String, message: String, throwable: Throwable?) = write(Log.INFO, tag, message, throwable)

    override fun logWarn(tag: String, message: String, throwable: Throwable?) = write(Log.WARN, tag, message, throwable)

    private fun write(priority: Int, tag: String, message: String, throwable: Throwable?) {
        if (priority < minPriority) return
        Log.println(priority, tag, if (throwable == null) message else message + "\n" + Log.getStackTraceString(throwable))
    }
}
