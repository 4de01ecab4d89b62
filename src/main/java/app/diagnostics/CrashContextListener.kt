package app.diagnostics

import com.taobao.android.tcrash.JvmUncaughtCrashListener

/**
 * Adds the log context to the report of an uncaught JVM crash (CrashInitializer's installCrashLogging): [snapshot]
 * is read when the crash happens, so the report carries the state of that moment.
 */
class CrashContextListener(private val snapshot: () -> Map<*, *>) : JvmUncaughtCrashListener {
    override fun onJvmUncaughtCrash(thread: Thread?, throwable: Throwable?): Map<*, *> = snapshot()
}
