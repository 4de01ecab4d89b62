/*
 * Holds a bitmap with its header map and byte count, fixed at construction, as one cache entry.
 */
package app.imagecache;

import android.graphics.Bitmap;

import java.util.Map;

public final class BitmapEntry {
    public final Bitmap bitmap;
    public final Map headers;
    public final int byteCount;

    public BitmapEntry(Bitmap bitmap, Map headers, int byteCount) {
        this.bitmap = bitmap;
        this.headers = headers;
        this.byteCount = byteCount;
    }
}
