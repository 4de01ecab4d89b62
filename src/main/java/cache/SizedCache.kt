package cache

/**
 * A least-recently-used cache that holds at most [maxSize] entries, by count (app.logging.LogHolder's shared one;
 * No file holds it, its shape is its one caller's `SizedCache(11)`).
 */
class SizedCache<K : Any, V : Any>(maxSize: Int) : android.util.LruCache<K, V>(maxSize)
