/*
 * Declares a keyed bitmap store like BitmapPool, but its put takes headers without a byte count.
 */
package app.imagecache;

import android.graphics.Bitmap;

import java.util.Map;

public interface MemoryCache2 {
    void clear();

    boolean contains(CacheKey key);

    CacheValue get(CacheKey key);

    void put(CacheKey key, Bitmap bitmap, Map headers);

    void trimToSize(int maxSize);
}
