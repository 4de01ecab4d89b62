package app.diagnostics

import android.content.Context
import java.io.File
import java.io.FileOutputStream
import java.io.PrintWriter
import java.io.StringWriter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Writes each uncaught Java crash to its own file under files/java_crash, past the log store, so
 * the report survives a kill; the diagnostic bundle zips the recent ones.
 */
class JavaCrashBypassWriter(context: Context) {
    val directory: File = File(context.filesDir, "java_crash")
    val clock: () -> Long = System::currentTimeMillis

    /** Keeps the newest [MAX_FILES] - 1 reports, so the one about to be written makes MAX_FILES. */
    fun prepare() {
        val files = listCrashFiles()
        if (files.size >= MAX_FILES) {
            files.take(files.size - MAX_FILES + 1).forEach { it.delete() }
        }
    }

    fun write(threadName: String, throwable: Throwable) {
        // Every failure while writing the crash log is swallowed.
        runCatching {
            if (!directory.exists()) {
                directory.mkdirs()
            }
            prepare()
            val date = Date(clock.invoke())
            val format = SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US)
            format.timeZone = TimeZone.getTimeZone("UTC")
            val file = File(directory, "java_crash_" + format.format(date) + ".log")
            FileOutputStream(file).use { stream ->
                stream.write(formatReport(threadName, throwable, date).toByteArray(Charsets.UTF_8))
                stream.flush()
                runCatching { stream.fd.sync() }
            }
        }
    }

    /** The crash reports, oldest first (the names sort by time). */
    fun listCrashFiles(): List<File> =
        directory.listFiles { file -> file.isFile && file.name.startsWith("java_crash_") && file.name.endsWith(".log") }
            ?.sortedBy { it.name }
            .orEmpty()

    companion object {
        const val MAX_FILES = 10

        fun formatReport(threadName: String, throwable: Throwable, date: Date): String {
            val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US)
            format.timeZone = TimeZone.getTimeZone("UTC")
            val trace = StringWriter()
            throwable.printStackTrace(PrintWriter(trace))
            return "time: " + format.format(date) + "\nthread: " + threadName + "\n\n" + trace
        }
    }
}
