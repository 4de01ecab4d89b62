package app.voice6;

import app.ui.LruMap;

public final class CacheHolder {
    public final LruMap cache;

    public CacheHolder() {
        // Sixteen initial slots, load factor 0.75, access order on, so the least recently used
        // entry is dropped once the last argument's limit is passed.
        this.cache = new LruMap(16, 0.75f, true, 8);
    }

    /** Drops every cached entry (the session ended). */
    public final void evictAll() {
        synchronized (this) {
            cache.clear();
        }
    }
}
