/*
 * Looks a key up in the MemoryCache2 first and asks the BitmapPool only when that returns null;
 * null from both yields null.
 */
package app.imagecache;

public final class MemoryCache {
    public final MemoryCache2 memoryCache;
    public final BitmapPool diskCache;

    public MemoryCache(MemoryCache2 memoryCache, BitmapPool diskCache) {
        this.memoryCache = memoryCache;
        this.diskCache = diskCache;
    }

    public final CacheValue get(CacheKey key) {
        CacheValue mem = memoryCache.get(key);
        if (mem != null) return mem;
        return diskCache.get(key);
    }
}
