/*
 * Stores a kind code plus a shared count and data slot, and each constructor and method reads
 * those two fields in the layout it expects. The layouts are a weak-reference bitmap cache keyed
 * by CacheKey, a growable byte buffer written as varints, a fixed-size string interning table, an
 * identity-keyed chained table, a length-prefixed varint reader, a failure-counting disk-cache
 * selector and a brand-list description. Methods cast data to the type the matching constructor
 * stored, so calling a method on an instance built for another use throws ClassCastException. The
 * companion parses a color XML resource into a gradient Shader or a ColorStateList wrapper.
 */
package app.colors

import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.LinearGradient
import android.graphics.RadialGradient
import android.graphics.Shader
import android.graphics.SweepGradient
import android.text.TextUtils
import android.util.Xml
import app.checks.IndexChecks
import app.collections.CollectionUtils
import app.common.ByteChannel
import app.common.LayoutHost
import app.config.Delayer
import app.disk.ArtifactDiskCache
import app.drawing.RequestQueue
import app.extractor.DataReader
import app.extractor.InputComponent
import app.imagecache.BitmapPool
import app.imagecache.CacheEntry
import app.imagecache.CacheKey
import app.imagecache.CacheValue
import app.intarray.ImmutableIntArray
import app.opcodes.Opcode
import app.resources.ColorStateListHelper
import app.resources.TypedArrayHelper
import app.retry.TargetSelector
import app.retry.UpdateState
import app.settings.ConfigHolder
import app.storage.DiskEntryInfo
import app.storage.EntryPolicy
import app.styles.ColorStyleables
import app.sync.MapBuilder
import com.taobao.android.virtual_thread.a_2
import com.taobao.android.virtual_thread.b_2
import java.io.Serializable
import java.lang.ref.WeakReference
import java.lang.reflect.Type
import java.util.Collections
import java.util.Objects
import java.util.concurrent.SynchronousQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException

class ByteArrayPool : InputComponent, BitmapPool, a_2, TargetSelector {
    /**
     * Chooses which layout of count and data applies; toString checks only for 4, and the byte
     * constructor branches on it.
     */
    val kind: Int
    /**
     * Its meaning depends on the layout: a hash mask for the tables, the write position of the
     * byte buffer, a consecutive-failure count, a cache operation counter, or bytes consumed by
     * readVarint.
     */
    var count = 0
    var data: Any? = null

    /**
     * The marker only selects this overload. Count stays 0 and data stays null until the caller
     * sets them, as createDefault does.
     */
    constructor(marker: Char, kind: Int) {
        this.kind = kind
    }

    constructor(kind: Int, value: Serializable?) {
        this.kind = kind
        count = 0
        data = value
    }

    constructor(data: Any?, flags: Int, kind: Int) {
        this.kind = kind
        this.data = data
        this.count = flags
    }

    /**
     * The byte only selects this overload. For the tables, count is size minus one and serves as
     * an AND mask, which works because each size is a power of two: identity hash 5000 and 1023
     * gives slot 904.
     */
    constructor(dummy: Byte, kind: Int) {
        this.kind = kind
        when (kind) {
            2 -> {
                data = arrayOfNulls<Delayer>(1024)
                count = 1023
            }
            // readVarint reads at most eight bytes into this buffer: one leading byte plus up to
            // seven more.
            3 -> data = ByteChannel(8)
            // Backing map for contains, get2, put, clear2 and trimCache.
            7 -> data = LinkedHashMap<CacheKey, ArrayList<CacheEntry>>()
            10 -> {
                // With a SynchronousQueue nothing is queued, so tasks beyond the five core threads
                // get new threads up to Int.MAX_VALUE, and idle extra threads exit after five
                // seconds.
                data = ThreadPoolExecutor(5, Int.MAX_VALUE, 5L, TimeUnit.SECONDS, SynchronousQueue(), b_2(this))
                count = 0
            }
            13 -> {
                data = Collections.singletonList(null)
                count = 1
            }
            else -> {
                // Every kind not listed above gets the interning table, and two strings are placed
                // in it at once.
                data = arrayOfNulls<MapBuilder>(16384)
                count = 16383
                internString(0, 4, 1185263, "\$ref")
                internString(0, 5, 62680954, "@type")
            }
        }
    }

    /**
     * Copies the caller's array so later changes to it do not reach this object; null and empty
     * input both become ImmutableIntArray.EMPTY.
     */
    constructor(ints: IntArray?, capacity: Int) {
        kind = 4
        count = capacity
        data = ints?.run {
            if (isEmpty()) ImmutableIntArray.EMPTY else ImmutableIntArray(copyOf())
        } ?: ImmutableIntArray.EMPTY
    }

    /**
     * Keeps the shader in data and the color in count; fromXml passes a selector's default color
     * here.
     */
    constructor(origin: Shader?, endColor: ColorStateList?, startColor: Int) {
        kind = 11
        data = origin
        count = startColor
    }

    /**
     * Throws NullPointerException for null bytes.
     */
    constructor(bytes: ByteArray?) {
        kind = 16
        Objects.requireNonNull(bytes)
        data = null
        count = 1
    }

    constructor(capacity: Int, opcodes: Array<Opcode>?) {
        kind = 15
        count = capacity
        data = opcodes
    }

    /**
     * Starting buffer for writeVarint, whose write position is count, starting at 0.
     */
    constructor(size: Int) {
        kind = 8
        data = ByteArray(size)
    }

    /**
     * Count becomes 1 when any flag is true and 0 when all are false.
     */
    constructor(first: Boolean, second: Boolean, third: Boolean) {
        kind = 12
        count = if (!first && !second && !third) 0 else 1
    }

    /**
     * Removes the key's entry list and reports whether one existed, so a true result also evicts
     * the key.
     */
    @Synchronized
    override fun contains(key: CacheKey): Boolean {
        val cache = data as LinkedHashMap<CacheKey, *>
        return cache.remove(key) != null
    }

    /**
     * Returns null once consecutive failures reach the configured limit. With a limit of 3, three
     * failed updates in a row hide the cache until a successful update resets count.
     */
    override fun getCurrent(): ArtifactDiskCache? =
        if (count >= ConfigHolder.getInstance().failureLimit) null else data as ArtifactDiskCache?

    override fun update(state: UpdateState) {
        if (state.isSuccess()) {
            count = 0
            return
        }
        count++
    }

    @Synchronized
    override fun get2(key: CacheKey): CacheValue? {
        // put keeps each list in descending rank order, so the first entry whose bitmap is still
        // reachable is the highest-ranked live one. The result is null when the key has no list or
        // every bitmap in it has been collected.
        val cache = data as LinkedHashMap<CacheKey, List<CacheEntry>>
        val entries = cache[key] ?: return null
        var best: CacheValue? = null
        for (i in entries.indices) {
            val entry = entries[i]
            best = entry.ref.get()?.let { CacheValue(it, entry.extras) }
            if (best != null) break
        }
        // The post-increment compares the old value, so with count starting at 0 the eleventh
        // cache call sweeps out cleared entries, and the sweep resets the counter.
        if (count++ >= 10) trimCache()
        return best
    }

    @Synchronized
    override fun trimToSize(capacity: Int) {
        // Capacities below 10 and exactly 20 skip the sweep. Any other value runs it, and the
        // capacity sets no size limit.
        if (capacity < 10 || capacity == 20) return
        trimCache()
    }

    @Synchronized
    override fun put(key: CacheKey, bitmap: Bitmap, extras: Map<*, *>?, rank: Int) {
        // Inserts the new entry before the first existing entry whose rank is not higher. With
        // ranks [5, 3, 1], a rank-3 put lands at index 1 and gives [5, 3new, 3, 1]. If that entry
        // already holds the same bitmap, the new entry replaces it instead.
        val cache = (data as LinkedHashMap<CacheKey, MutableList<CacheEntry>>).getOrPut(key) { ArrayList() }
        // The identity hash is a quick filter, and the reference comparison below confirms the
        // same bitmap object.
        val hash = System.identityHashCode(bitmap)
        CacheEntry(hash, WeakReference(bitmap), extras, rank).also { entry ->
            var inserted = false
            for (i in cache.indices) {
                val entry2 = cache[i]
                if (rank < entry2.rank) continue
                inserted = true
                if (entry2.identityHash == hash && entry2.ref.get() === bitmap) {
                    cache[i] = entry
                } else {
                    cache.add(i, entry)
                }
                break
            }
            // A rank lower than every existing rank goes at the end.
            if (!inserted) cache.add(entry)
        }
        if (count++ >= 10) trimCache()
    }

    @Synchronized
    override fun clear2() {
        // Resets the operation counter along with the entries, so trimming starts counting again.
        count = 0
        (data as LinkedHashMap<*, *>).clear()
    }

    // Writes 7 bits per byte, low bits first; the high bit marks that more bytes follow.
    fun writeVarint(value: Int) {
        var remaining = value
        do {
            var bytes = data as ByteArray
            // The array doubles when the write position reaches its end.
            if (count == bytes.size) {
                bytes = bytes.copyOf(bytes.size * 2)
                data = bytes
            }
            // For 300, the first byte is 44 with the continuation bit set (172) and the second is
            // 2. Because of ushr, a negative value always takes five bytes.
            val low = remaining and 127
            remaining = remaining ushr 7
            val index = count
            count = index + 1
            bytes[index] = (low or (if (remaining != 0) 128 else 0)).toByte()
        } while (remaining != 0)
    }

    fun internString(
        offset: Int,
        len: Int,
        arrayIndex: Int,
        source: String,
    ): String {
        // The slot is arrayIndex masked by count, and arrayIndex is also compared as the stored
        // hash.
        val hash = count and arrayIndex
        val table = data as Array<MapBuilder?>
        val current = table[hash]
        // The first string placed in a slot keeps it. A later string with another hash, length or
        // content gets a fresh, non-interned copy, and the slot is left as it is.
        return if (current != null) {
            val interned = current.text as String
            if (arrayIndex == current.hash &&
                len == (current.chars as CharArray).size &&
                source.regionMatches(offset, interned, 0, len)
            ) {
                interned
            } else {
                val chars = CharArray(len)
                source.toCharArray(chars, 0, offset, offset + len)
                String(chars)
            }
        } else {
            // When len equals the source length, the source is used as is without copying.
            val sliced = if (len == source.length) source else {
                val chars = CharArray(len)
                source.toCharArray(chars, 0, offset, offset + len)
                String(chars)
            }
            val interned = sliced.intern()
            MapBuilder(interned, arrayIndex).also { table[hash] = it }
            interned
        }
    }

    /**
     * Pairs count with the policy in data; createDefault supplies EntryPolicy.DEFAULT.
     */
    fun build(): DiskEntryInfo {
        return DiskEntryInfo(count, data as EntryPolicy)
    }

    fun trimCache() {
        // Resets the operation counter that get2 and put use to schedule this sweep.
        count = 0
        val entries = (data as LinkedHashMap<*, MutableList<CacheEntry>>).values.iterator()
        while (entries.hasNext()) {
            val list = entries.next()
            if (list.size > 1) {
                var removed = 0
                for (i in list.indices) {
                    // Subtracting removed keeps the index on the next unvisited entry. For
                    // [cleared A, B, cleared C], A goes at 0, B is read at 0 and kept, then C is
                    // removed at 1.
                    val entry = list[i - removed]
                    if (entry.ref.get() == null) {
                        list.removeAt(i - removed++)
                    }
                }
                // A key whose list is now empty is removed from the map through the iterator.
                if (list.isEmpty()) {
                    entries.remove()
                }
            } else if ((CollectionUtils.firstOrNull(list) as CacheEntry?)?.ref?.get() == null) {
                entries.remove()
            }
        }
    }

    fun lookup(key: Type?): Any? {
        // Chained table with identity hashing and reference comparison, so an equal but distinct
        // Type object misses and null is returned.
        val table = data as Array<Delayer?>
        var entry: Delayer?
        entry = table[System.identityHashCode(key) and count]
        while (entry != null) {
            if (key === entry.key) return entry.value
            entry = entry.next as Delayer?
        }
        return null
    }

    // Expects "name:size"; only applied when the name is non-empty and the size is positive.
    fun parseSpec(source: String?) {
        if (!TextUtils.isEmpty(source)) {
            val spec = source!!.trim { it <= ' ' }
            val separator = spec.indexOf(":")
            if (separator != -1) {
                val name = spec.substring(0, separator)
                val size = spec.substring(separator + 1, spec.length).toInt()
                if (!TextUtils.isEmpty(name) && size > 0) {
                    val current = data as ArtifactDiskCache
                    current.name = name
                    current.size = size
                }
            }
        }
    }

    fun store(key: Type?, value: Any?) {
        val index = System.identityHashCode(key) and count
        val table = data as Array<Delayer?>
        // An existing key has its value replaced in place; otherwise a new node goes at the head
        // of the chain. The table never grows, so chains get longer as keys collide.
        var entry = table[index]
        while (entry != null) {
            if (key === entry.key) {
                entry.value = value
                return
            }
            entry = entry.next as Delayer?
        }
        table[index] = Delayer(key, value, table[index], 9)
    }

    // The position of the first set bit in the leading byte gives the number of bytes that follow.
    fun readVarint(input: DataReader): Long {
        val buffer = data as ByteChannel
        val bytes = buffer.buffer
        input.readFully(bytes, 0, 1, false)
        var first = bytes[0].toInt() and 255
        // A zero leading byte returns Long.MIN_VALUE as a marker, and count is not advanced.
        if (first == 0) return Long.MIN_VALUE
        var mask = 128
        var extra = 0
        // For a leading byte of 0x41, bit 128 is clear and bit 64 is set, so one byte follows. The
        // marker bit is cleared to leave 1, and a next byte of 0x02 gives 1 * 256 + 2 = 258.
        while ((first and mask) == 0) {
            mask = mask ushr 1
            extra++
        }
        first = first and mask.inv()
        input.readFully(bytes, 1, extra, false)
        var value = first.toLong()
        for (i in 0 until extra) {
            value = (value shl 8) + (bytes[i + 1].toInt() and 255)
        }
        // Count adds up the total bytes consumed over all calls.
        count += 1 + extra
        return value
    }

    override fun toString(): String {
        // Only kind 4 prints brands: the major brand comes from count and the compatible brands
        // from the stored int array; other kinds use Object's toString.
        return if (kind != 4) {
            super.toString()
        } else {
            val imi = data as ImmutableIntArray
            val list = ArrayList<Any?>(imi.size)
            for (i in 0 until imi.size) {
                IndexChecks.checkElementIndex(i, imi.size)
                list.add(LayoutHost.brandToString(imi.array[i]))
            }
            "UnsupportedBrands{major=${LayoutHost.brandToString(count)}, compatible=$list}"
        }
    }

    companion object {
        fun createDefault(): ByteArrayPool {
            // Default source for build(), with count left at 0.
            return ByteArrayPool('\u0000', 9).apply {
                data = EntryPolicy.DEFAULT
            }
        }

        fun fromXml(
            resources: Resources,
            resourceId: Int,
            theme: Resources.Theme?
        ): ByteArrayPool {
            val xmlResourceParser = resources.getXml(resourceId) as XmlPullParser
            val asAttributeSet = Xml.asAttributeSet(xmlResourceParser)
            var type: Int
            // Skips to the first START_TAG (2) and stops at END_DOCUMENT (1), which leads to the
            // missing-tag exception.
            do {
                type = xmlResourceParser.next()
            } while (type != 2 && type != 1)
            if (type != 2) {
                throw XmlPullParserException("No start tag found")
            }
            val name = xmlResourceParser.name as String
            // The root tag picks the result: gradient gives a Shader, selector gives a
            // ColorStateList, and anything else throws.
            return if (name == "gradient") {
                val tagName = xmlResourceParser.name
                if (tagName != "gradient") {
                    throw XmlPullParserException("" + xmlResourceParser.positionDescription + ": invalid gradient color tag " + tagName)
                }
                val array = TypedArrayHelper.obtainAttributes(resources, theme, asAttributeSet, ColorStyleables.GRADIENT_COLOR)
                // Each value is read from the typed array only when the raw XML has the attribute
                // in the android namespace; otherwise it falls back to 0.
                val startX: Float = if (xmlResourceParser.getAttributeValue("http://schemas.android.com/apk/res/android", "startX") != null) {
                    array.getFloat(8, 0.0f)
                } else {
                    0.0f
                }
                val startY: Float = if (xmlResourceParser.getAttributeValue("http://schemas.android.com/apk/res/android", "startY") != null) {
                    array.getFloat(9, 0.0f)
                } else {
                    0.0f
                }
                val endX: Float = if (xmlResourceParser.getAttributeValue("http://schemas.android.com/apk/res/android", "endX") != null) {
                    array.getFloat(10, 0.0f)
                } else {
                    0.0f
                }
                val endY: Float = if (xmlResourceParser.getAttributeValue("http://schemas.android.com/apk/res/android", "endY") != null) {
                    array.getFloat(11, 0.0f)
                } else {
                    0.0f
                }
                val centerX: Float = if (xmlResourceParser.getAttributeValue("http://schemas.android.com/apk/res/android", "centerX") != null) {
                    array.getFloat(3, 0.0f)
                } else {
                    0.0f
                }
                val centerY: Float = if (xmlResourceParser.getAttributeValue("http://schemas.android.com/apk/res/android", "centerY") != null) {
                    array.getFloat(4, 0.0f)
                } else {
                    0.0f
                }
                val gradientType: Int = if (xmlResourceParser.getAttributeValue("http://schemas.android.com/apk/res/android", "type") != null) {
                    array.getInt(2, 0)
                } else {
                    0
                }
                val startColor: Int = if (xmlResourceParser.getAttributeValue("http://schemas.android.com/apk/res/android", "startColor") != null) {
                    array.getColor(0, 0)
                } else {
                    0
                }
                // Decides whether the fallback stops use three colors or two.
                val hasCenterColor: Boolean = xmlResourceParser.getAttributeValue("http://schemas.android.com/apk/res/android", "centerColor") != null
                val centerColor: Int = if (xmlResourceParser.getAttributeValue("http://schemas.android.com/apk/res/android", "centerColor") != null) {
                    array.getColor(7, 0)
                } else {
                    0
                }
                val endColor: Int = if (xmlResourceParser.getAttributeValue("http://schemas.android.com/apk/res/android", "endColor") != null) {
                    array.getColor(1, 0)
                } else {
                    0
                }
                val tileMode: Int = if (xmlResourceParser.getAttributeValue("http://schemas.android.com/apk/res/android", "tileMode") != null) {
                    array.getInt(6, 0)
                } else {
                    0
                }
                val gradientRadius: Float = if (xmlResourceParser.getAttributeValue("http://schemas.android.com/apk/res/android", "gradientRadius") != null) {
                    array.getFloat(5, 0.0f)
                } else {
                    0.0f
                }
                // Recycled here because the item loop obtains its own attribute arrays.
                array.recycle()
                // Items must sit directly under the gradient tag. The loop ends at the end of the
                // document or at an END_TAG (3) shallower than this depth.
                val innerDepth: Int = xmlResourceParser.depth + 1
                val offsets = ArrayList<Float>(20)
                val colors = ArrayList<Int>(20)
                while (true) {
                    val next: Int = xmlResourceParser.next()
                    if (next == 1) {
                        break
                    }
                    val depth: Int = xmlResourceParser.depth
                    if (depth < innerDepth && next == 3) {
                        break
                    }
                    if (next == 2 && depth <= innerDepth && xmlResourceParser.name == "item") {
                        val itemArray = TypedArrayHelper.obtainAttributes(resources, theme, asAttributeSet, ColorStyleables.GRADIENT_COLOR_ITEM)
                        val hasValue = itemArray.hasValue(0)
                        val hasValue2 = itemArray.hasValue(1)
                        // Every item needs both color and offset, and the first item lacking
                        // either aborts parsing.
                        if (hasValue && hasValue2) {
                            val itemColor: Int = itemArray.getColor(0, 0)
                            val offset = itemArray.getFloat(1, 0.0f)
                            itemArray.recycle()
                            colors.add(itemColor)
                            offsets.add(offset)
                        } else {
                            throw XmlPullParserException("" + xmlResourceParser.positionDescription + ": <item> tag requires a 'color' attribute and a 'offset' attribute!")
                        }
                    }
                }
                var stops: RequestQueue? = null
                // Explicit items take precedence over the start, center and end colors.
                if (colors.size > 0) {
                    stops = RequestQueue(colors, offsets)
                }
                if (stops == null) {
                    stops = if (hasCenterColor) {
                        RequestQueue(startColor, centerColor, endColor)
                    } else {
                        RequestQueue(startColor, endColor)
                    }
                }
                // Type 1 builds a radial gradient that needs a positive radius, type 2 a sweep
                // gradient with no tile mode, and any other type a linear one. Tile mode 1
                // repeats, 2 mirrors and anything else clamps.
                val shader = if (gradientType != 1) {
                    if (gradientType != 2) {
                        LinearGradient(
                            startX,
                            startY,
                            endX,
                            endY,
                            stops.colors as IntArray,
                            stops.offsets as FloatArray?,
                            when (tileMode) {
                                1 -> Shader.TileMode.REPEAT
                                2 -> Shader.TileMode.MIRROR
                                else -> Shader.TileMode.CLAMP
                            }
                        )
                    } else {
                        SweepGradient(centerX, centerY, stops.colors as IntArray, stops.offsets as FloatArray?)
                    }
                } else {
                    if (gradientRadius <= 0.0f) {
                        throw XmlPullParserException("<gradient> tag requires 'gradientRadius' attribute with radial type")
                    }
                    RadialGradient(
                        centerX,
                        centerY,
                        gradientRadius,
                        stops.colors as IntArray,
                        stops.offsets as FloatArray?,
                        when (tileMode) {
                            1 -> Shader.TileMode.REPEAT
                            2 -> Shader.TileMode.MIRROR
                            else -> Shader.TileMode.CLAMP
                        }
                    )
                }
                // A gradient result carries the shader and a color of 0.
                ByteArrayPool(shader, null, 0)
            } else {
                if (name == "selector") {
                    val createFromXmlInner = ColorStateListHelper.createFromXmlInner(resources, xmlResourceParser, asAttributeSet, theme) as ColorStateList
                    // A selector result carries no shader, and its default color is kept in count.
                    ByteArrayPool(null as Shader?, createFromXmlInner, createFromXmlInner.defaultColor)
                } else {
                    throw XmlPullParserException("" + xmlResourceParser.positionDescription + ": unsupported complex color tag " + name)
                }
            }
        }
    }
}
