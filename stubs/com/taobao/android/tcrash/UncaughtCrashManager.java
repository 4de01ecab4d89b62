/*
 * Stand-in for the TCrash SDK's crash manager interface (no registry serves it).
 */
package com.taobao.android.tcrash;

public interface UncaughtCrashManager {
    Object getUncaughtCrashHeader();
}
