/*
 * Declares a keyed bitmap store that records each bitmap's headers and byte count, and can be
 * trimmed or cleared.
 */
package app.imagecache;

import android.graphics.Bitmap;

import java.util.Map;

public interface BitmapPool {
    boolean contains(CacheKey key);

    CacheValue get(CacheKey key);

    void put(CacheKey key, Bitmap bitmap, Map headers, int byteCount);

    void trimToSize(int maxSize);

    void clear();
}
