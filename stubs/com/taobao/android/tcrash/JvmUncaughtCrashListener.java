/*
 * Stand-in for the TCrash SDK's listener of uncaught JVM crashes (no registry serves it): the map it answers is added
 * to the crash report.
 */
package com.taobao.android.tcrash;

import java.util.Map;

public interface JvmUncaughtCrashListener {
    Map onJvmUncaughtCrash(Thread thread, Throwable throwable);
}
