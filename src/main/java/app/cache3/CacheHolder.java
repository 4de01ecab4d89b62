/*
 * Lazily builds one shared CacheStore and hands the same object to every caller. The null check
 * and the creation both run under a lock on the static holder, so concurrent first calls create it
 * only once.
 */
package app.cache3;

import android.content.Context;

public final class CacheHolder {

    public static final CacheHolder instance;
    public app.diagnostics.CacheStore cache;


    static {
        CacheHolder holder = new CacheHolder();
        holder.cache = null;
        instance = holder;
    }

    public static app.diagnostics.CacheStore getInstance(Context context) {
        synchronized (CacheHolder.instance) {
            if (instance.cache == null) {
                Context appContext;
                // Prefers the application context, so the long-lived store keeps that context
                // rather than the caller's.
                if (context.getApplicationContext() != null) {
                    appContext = context.getApplicationContext();
                } else {
                    appContext = context;
                }

                instance.cache = new app.diagnostics.CacheStore(appContext, 1);
            }

            return instance.cache;
        }
    }
}
