/*
 * Stand-in for com.taobao.wireless.security.sdk.SecurityGuardManager of Alibaba's security guard SDK (no registry
 * serves it). The SDK's native signing and device identity can't be had, so this manager initializes and then
 * provides none of its components: getInterface answers null, which the app's callers treat as "component
 * unavailable" (campaign requests then go unsigned and fail as the app reports). Only the members the app calls.
 */
package com.taobao.wireless.security.sdk;

import android.content.Context;
import com.alibaba.wireless.security.open.SecException;

public final class SecurityGuardManager {
    private static final Initializer INITIALIZER = new Initializer();
    private static volatile SecurityGuardManager instance;

    private SecurityGuardManager() {
    }

    /** The SDK's initializer. */
    public static Initializer getInitializer() {
        return INITIALIZER;
    }

    public static SecurityGuardManager getInstance(Context context) throws SecException {
        SecurityGuardManager current = instance;
        if (current == null) {
            synchronized (SecurityGuardManager.class) {
                if (instance == null) {
                    instance = new SecurityGuardManager();
                }
                current = instance;
            }
        }
        return current;
    }

    /** The component of the given interface; the stand-in holds none. */
    public <T> T getInterface(Class<T> type) throws SecException {
        return null;
    }

    /** Initializes the SDK for an app context. */
    public static final class Initializer {
        private volatile boolean initialized;

        public int initialize(Context context) throws SecException {
            initialized = true;
            return 0;
        }
    }
}
