package app.runtime;

import android.content.Context;

import app.context.ApplicationContextHolder;
import app.handler.LruBitmapCache;

/**
 * The EVO (A/B configuration) SDK's environment as its log (app.common.EvoLog), system information and
 * preferences read it: the application's context, the debug switch that sends the log to Logcat, and the error
 * reporter. The context is the app's own (ApplicationContextHolder); the switch is off (nothing sets it).
 */
public final class AppEnvironment {
    private static final AppEnvironment INSTANCE = new AppEnvironment();
    public boolean enabled;
    private final LruBitmapCache reporter = new LruBitmapCache();

    public static AppEnvironment getInstance() {
        return INSTANCE;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public Context getContext() {
        return ApplicationContextHolder.INSTANCE.context;
    }

    public LruBitmapCache getReporter() {
        return this.reporter;
    }
}
