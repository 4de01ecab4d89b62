package app.cytalio;

import android.graphics.Bitmap;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * The qbot avatars' memory cache: written from its one caller, CleanupTask kind 14, which drops
 * each of an AvatarRenderer's keys from both maps when the renderer's caches are released.
 */
public final class AvatarMemoryCache {
    public final Map<Object, Bitmap> strongCache = new HashMap<>();
    public final Map<Object, WeakReference<Bitmap>> weakCache = new HashMap<>();
}
