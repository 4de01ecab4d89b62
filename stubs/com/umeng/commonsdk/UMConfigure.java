/*
 * Stand-in for com.umeng.commonsdk.UMConfigure of the Umeng analytics SDK (no registry serves it): the
 * configuration entry the app calls before starting analytics. It keeps the log switch, app key and channel it is
 * given and sends nothing anywhere; only the members the app calls.
 */
package com.umeng.commonsdk;

import android.content.Context;

public final class UMConfigure {
    private static volatile boolean logEnabled;
    private static volatile String appKey;
    private static volatile String channel;

    private UMConfigure() {
    }

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    /** Records the app key and channel a later init would use; the stand-in reports to no server. */
    public static void preInit(Context context, String key, String channelName) {
        appKey = key;
        channel = channelName;
    }
}
