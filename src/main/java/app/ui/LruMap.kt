/*
 * Provides one LinkedHashMap subclass that serves as several bounded caches. For each cache, the
 * variant field fixes which key and value types lookups accept and how many entries the map keeps.
 * Lookups, containment checks and removals given a key or value of the wrong type return null,
 * false or the supplied default without touching the map. Eviction is left to LinkedHashMap, which
 * asks removeEldestEntry after each insertion.
 */
package app.ui

import app.cache.CacheAdapter
import app.chat.PagedListState
import app.chat.PinnedListState
import app.chat.ProjectListState
import app.voice6.Snapshot
import com.alnevio.mobile.features.qbot.QbotProfileResponse

// One map class for several caches; variant picks the key/value types and the size limit.
class LruMap : LinkedHashMap<Any?, Any?> {
    @JvmField
    val variant: Int

    /**
     * The no-argument form keeps insertion order, so variant 1 drops the oldest inserted entry,
     * not the least recently read one.
     */
    constructor() : super() {
        variant = 1
    }

    /**
     * Variants 2 to 8 can only be reached through this constructor, with the caller passing the id
     * directly.
     */
    constructor(initialCapacity: Int, loadFactor: Float, accessOrder: Boolean, id: Int) :
        super(initialCapacity, loadFactor, accessOrder) {
        this.variant = id
    }

    /**
     * Variant 0 uses access order, so every successful get moves that entry to the end, and the
     * least recently read glyph path is the one evicted.
     */
    constructor(cacheAdapter: CacheAdapter?) : super(256, 0.75f, true) {
        this.variant = 0
    }

    override fun containsKey(key: Any?): Boolean {
        return when (variant) {
            0 -> key is GlyphKey && super.containsKey(key)
            2, 4, 5, 6, 7 -> key is Pair<*, *> && super.containsKey(key)
            3, 8 -> key is String && super.containsKey(key)
            else -> super.containsKey(key)
        }
    }

    override fun containsValue(value: Any?): Boolean {
        return when (variant) {
            0 -> value is CenteredGlyphPath && super.containsValue(value)
            2 -> value is QbotProfileResponse && super.containsValue(value)
            3 -> value is Float && super.containsValue(value)
            4 -> value is PagedListState && super.containsValue(value)
            5 -> value is ProjectListState && super.containsValue(value)
            6 -> value is PinnedListState && super.containsValue(value)
            7 -> value is Snapshot && super.containsValue(value)
            8 -> value is Snapshot && super.containsValue(value)
            else -> super.containsValue(value)
        }
    }

    override fun get(key: Any?): Any? {
        return when (variant) {
            // A key of another type returns null without a lookup, so it also leaves any access
            // order unchanged.
            0 -> if (key is GlyphKey) super.get(key) else null
            2, 4, 5, 6, 7 -> if (key is Pair<*, *>) super.get(key) else null
            3, 8 -> if (key is String) super.get(key) else null
            else -> super.get(key)
        }
    }

    override fun getOrDefault(key: Any?, defaultValue: Any?): Any? {
        return when (variant) {
            0 -> if (key is GlyphKey) super.getOrDefault(key, defaultValue) else defaultValue
            2, 4, 5, 6, 7 -> if (key is Pair<*, *>) super.getOrDefault(key, defaultValue) else defaultValue
            3, 8 -> if (key is String) super.getOrDefault(key, defaultValue) else defaultValue
            else -> super.getOrDefault(key, defaultValue)
        }
    }

    override fun remove(key: Any?): Any? {
        return when (variant) {
            0 -> if (key is GlyphKey) super.remove(key) else null
            2, 4, 5, 6, 7 -> if (key is Pair<*, *>) super.remove(key) else null
            3, 8 -> if (key is String) super.remove(key) else null
            else -> super.remove(key)
        }
    }

    /**
     * Returning true makes LinkedHashMap drop eldest after a put. For example, a variant 4 map
     * holding five entries reaches size 6 on a sixth put, and 6 > 5 removes the eldest, leaving
     * five. Variant 8 and any unlisted id fall to the else limit of 16.
     */
    public override fun removeEldestEntry(eldest: MutableMap.MutableEntry<Any?, Any?>): Boolean {
        return when (variant) {
            0 -> this.size > 256
            1 -> this.size > 10L
            2 -> this.size > 32
            3 -> this.size > 1000
            4 -> this.size > 5
            5 -> this.size > 5
            6 -> this.size > 5
            7 -> this.size > 5
            else -> this.size > 16
        }
    }

    /**
     * Both key and value must match the variant's types. Variant 1 and any unlisted id pass
     * straight to the map.
     */
    override fun remove(key: Any?, value: Any?): Boolean {
        return when (variant) {
            0 -> key is GlyphKey && value is CenteredGlyphPath && super.remove(key, value)
            2 -> key is Pair<*, *> && value is QbotProfileResponse && super.remove(key, value)
            3 -> key is String && value is Float && super.remove(key, value)
            4 -> key is Pair<*, *> && value is PagedListState && super.remove(key, value)
            5 -> key is Pair<*, *> && value is ProjectListState && super.remove(key, value)
            6 -> key is Pair<*, *> && value is PinnedListState && super.remove(key, value)
            7 -> key is Pair<*, *> && value is Snapshot && super.remove(key, value)
            8 -> key is String && value is Snapshot && super.remove(key, value)
            else -> super.remove(key, value)
        }
    }
}
