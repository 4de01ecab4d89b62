/*
 * Keeps bitmaps by string key in an LruCache whose byte limit comes from the heap size; an
 * eviction logger is given the same limit.
 */
package app.chat;

import app.parcel2.LruCache;
import kotlin.ranges.RangesKt;

public final class MemoryCacheHolder {
    public final LruCache cache;

    public MemoryCacheHolder() {
        // A sixteenth of the heap, kept between 8 MiB and 48 MiB
        long maxBytes = RangesKt.coerceIn(Runtime.getRuntime().maxMemory() / 16L, 8388608L, 50331648L);
        // With a 256 MiB heap the limit is 16 MiB; a 1 GiB heap would give 64 MiB, which is capped
        // to 48 MiB.
        cache = new LruCache(maxBytes, new LambdaDispatcher2(11), new MermaidSnapshotEvictionLogger(maxBytes));
    }

    public android.graphics.Bitmap get(String key) {
        return (android.graphics.Bitmap) cache.get(key);
    }

    public void put(String key, android.graphics.Bitmap bitmap) {
        cache.put(key, bitmap);
    }
}
