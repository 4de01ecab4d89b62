// Functions that R8 merged into QbotHelpers (app/cache3/QbotHelpers.kt) from library code, which compile but that no
// file calls: Guava's Ints.fromBytes, saturatedCast and checkedCast (bytesToInt, toIntClamped, toIntChecked), the
// Kotlin standard library's reversed, step, until and maxOf (reverseProgression, withStep, exclusiveRange, maxOf),
// Compose's lerp, fast cube root, clip layer and Dp coerceAtLeast/coerceAtMost, Play services' InstantApps check
// (isInstantApp2, over QbotHelpers' two cache fields), an audio encoding check by SDK level (isLegacyApiLevel; DTS
// encodings 7/8, a guess: media3), OkHttp's multipart quoting (appendQuotedKey) and Tink's Hex (toHex, hexToBytes);
// moved here line for line, out of the build. The libraries' own classes do this work. At the end, over scrambled
// library classes (no compile): Firebase Messaging's proxy notification delegation (initFcmNotificationDelegation),
// media3's spherical projection mesh boxes (parseAudioBoxes), Guava's Ints.toArray/asList/tryParse and a long-list
// toArray (toIntArray, intListOf, parseIntOrNull, toLongArray), Compose foundation's range update after a delete
// (adjustRangeForDeletion) and selection anchor packing (toSelectionAnchor, packSelectionAnchor), CameraX's image
// reader proxy (createImageReader) and Compose ui's view translation responses (applyTranslationResponses).
package app.cache3

import android.content.Context
import android.os.Build
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.Dp
import com.google.common.base.Preconditions
import android.content.pm.PackageManager
import android.media.ImageReader
import android.util.LongSparseArray
import android.view.translation.ViewTranslationResponse
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import app.network.ThemeLocalsHolder
import app.ui.theme.ConversationThreadRunner
import com.google.android.gms.internal.measurement.A1_2
import java.util.Collections
import java.util.zip.Inflater
import androidx.compose.ui.text.AnnotatedString
import kotlin.math.abs

fun toHex(bytes: ByteArray): String {
    val hexChars = "0123456789abcdef"
    val result = StringBuilder(bytes.size * 2)
    for (b in bytes) {
        // Masking gives 0..255, so a byte -1 becomes "ff".
        val v = b.toInt() and 0xFF
        result.append(hexChars[v / 16]).append(hexChars[v % 16])
    }
    return result.toString()
}

fun cubeRoot(bits: Float): Float {
    // Dividing the raw float bits by 3 and adding the constant gives a rough first estimate; the
    // two Newton steps below refine it.
    var intValue = java.lang.Float.intBitsToFloat(
        ((java.lang.Float.floatToRawIntBits(bits).toLong() and 0x1ffffffffL) / 3L).toInt() + 709952852
    )
    // One Newton step for x^3 = bits: x -= (x - bits / x^2) / 3.
    intValue -= (intValue - bits / (intValue * intValue)) * 0.33333334f
    return intValue - (intValue - bits / (intValue * intValue)) * 0.33333334f
}

/**
 * Only the first byte keeps its sign; the rest are masked so sign extension doesn't set the high
 * bits.
 */
fun bytesToInt(a: Byte, b: Byte, c: Byte, d: Byte): Int {
    return (a.toInt() shl 24) or
           ((b.toInt() and 0xFF) shl 16) or
           ((c.toInt() and 0xFF) shl 8) or
           (d.toInt() and 0xFF)
}

fun isLegacyApiLevel(level: Int): Boolean {
    // Levels 7 and 8 are always true; 26 and 27 only from SDK 31, and 30 only from SDK 33.
    if (level != 8 && level != 7) {
        val sdkInt = Build.VERSION.SDK_INT
        if (sdkInt >= 31 && (level == 26 || level == 27)) {
            return true
        }
        return sdkInt >= 33 && level == 30
    }
    return true
}

@Synchronized
fun isInstantApp2(context: Context): Boolean {
    val applicationContext = context.applicationContext

    val cachedContext = QbotHelpers.appContext
    if (cachedContext != null) {
        val cached = QbotHelpers.isInstantAppCache
        // The cached flag is reused only for the same application context instance.
        if (cached != null && cachedContext === applicationContext) {
            return cached
        }
    }

    // Cleared first so a failing lookup can't leave a flag paired with the old context.
    QbotHelpers.isInstantAppCache = null

    val isInstantApp = applicationContext.packageManager.isInstantApp
    QbotHelpers.isInstantAppCache = isInstantApp
    QbotHelpers.appContext = applicationContext

    return isInstantApp
}

fun lerp(startValue: Float, endValue: Float, fraction: Float): Float {
    // Returns startValue at fraction 0 and endValue at fraction 1.
    return fraction * endValue + (1 - fraction) * startValue
}

fun lerpInt(startValue: Int, fraction: Float, endValue: Int): Int {
    // Rounds the scaled difference; for example, from 10 to 20 at 0.25 gives 10 + round(2.5) = 13.
    return startValue + Math.round((endValue - startValue).toDouble() * fraction).toInt()
}

fun reverseProgression(value: IntRange): IntProgression {
    val last = value.last
    val first = value.first
    // Negating the step keeps the same elements in reverse order.
    val step = -value.step
    return IntProgression.fromClosedRange(last, first, step)
}

fun toIntClamped(value: Long): Int {
    // Values outside the Int range saturate at its limits instead of wrapping.
    return value.coerceIn(Integer.MIN_VALUE.toLong(), Integer.MAX_VALUE.toLong()).toInt()
}

fun IntRange.withStep(step: Int): IntProgression {
    if (step <= 0) throw IllegalArgumentException("Step must be positive, was: $step.")
    val first = this.first
    val last = this.last
    // A descending range keeps its direction, so the given step is negated for it.
    val step0 = if (this.step <= 0) -step else step

    return IntProgression.fromClosedRange(first, last, step0)
}

fun exclusiveRange(from: Int, to: Int): IntRange {
    // An exclusive end of Int.MIN_VALUE can't be decremented, and nothing is below it, so the
    // range is empty.
    if (to <= Int.MIN_VALUE) {
        return IntRange.EMPTY
    }
    return IntRange(from, to - 1)
}

/**
 * Quotes the key and percent-encodes CR, LF and double quote so the key can't close the quotes or
 * break the line.
 */
fun appendQuotedKey(key: String, builder: StringBuilder) {
    builder.append('"')
    for (index in 0 until key.length) {
        val ch = key[index]
        when (ch) {
            '\n' -> builder.append("%0A")
            '\r' -> builder.append("%0D")
            '"' -> builder.append("%22")
            else -> builder.append(ch)
        }
    }
    builder.append('"')
}

fun toIntChecked(value: Long): Int {
    val result = value.toInt()
    Preconditions.checkArgument(result.toLong() == value, "Out of range: %s", value)
    // Rejects values that don't survive a round trip through Int, instead of truncating them.
    return result
}

fun withClip(modifier: Modifier): Modifier {
    return modifier.graphicsLayer(clip = true)
}

fun maxOf(a: Int, b: Int): Int {
    return if (a >= b) a else b
}

fun coerceAtLeast(value: Dp, minimumValue: Dp): Dp {
    return if (value.compareTo(minimumValue) < 0) minimumValue else value
}

fun coerceAtMost(value: Dp, maximumValue: Dp): Dp {
    return if (value.compareTo(maximumValue) > 0) maximumValue else value
}

fun hexToBytes(s: String): ByteArray {
    // Two hex digits per byte, so an odd length can't be decoded.
    if (s.length % 2 != 0) {
        throw IllegalArgumentException("Expected a string of even length")
    }
    val size = s.length / 2
    val bytes = ByteArray(size)
    for (i in 0 until size) {
        val index = i * 2
        val high = Character.digit(s[index], 16)
        val low = Character.digit(s[index + 1], 16)
        if (high == -1 || low == -1) {
            throw IllegalArgumentException("input is not hexadecimal")
        }
        bytes[i] = (high * 16 + low).toByte()
    }
    return bytes
}

// Library copies over the libraries' scrambled classes, which can't compile (moved line for line
// from QbotHelpers_uncalled.kt).
fun initFcmNotificationDelegation(context: Context) {
    val prefs = ThemeLocalsHolder.prefs(context)
    // Runs once; later calls return early after the flag is set.
    if (prefs.getBoolean("proxy_notification_initialized", false)) return

    // Check if automatic FCM notification delegation is disabled
    val isAutoEnabled = try {
        val applicationContext = context.applicationContext
        val appInfo = applicationContext.packageManager
            ?.getApplicationInfo(applicationContext.packageName, PackageManager.GET_META_DATA)
        // Delegation counts as enabled unless the manifest metadata sets the key; missing metadata
        // or a missing package also mean enabled.
        appInfo?.metaData?.let { bundle ->
            if (bundle.containsKey("firebase_messaging_notification_delegation_enabled")) {
                bundle.getBoolean("firebase_messaging_notification_delegation_enabled")
            } else {
                true
            }
        } ?: true
    } catch (_: PackageManager.NameNotFoundException) {
        true
    }

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        val holder = o7.h_2()
        ConversationThreadRunner(context, isAutoEnabled, holder, 2).run()
    } else {
        ia.t_2.y(null)
    }
}

// Reads length-prefixed boxes (optionally deflated) and decodes each mesh box; null on malformed input.
fun parseAudioBoxes(input: a3.u_2): ArrayList<s3.e_2>? {
    if (input.z() != 0) return null
    // Skips the 7 bytes that follow the checked leading value before the format tag is read.
    input.N(7)
    var data = input
    when (input.m()) {
        1684433976 -> {
            data = a3.u_2()
            // Raw deflate with no zlib header; the inflater is always ended, even when decoding
            // fails or returns early.
            val inflater = Inflater(true)
            try {
                if (!a3.H_2.x(input, data, inflater)) return null
            } finally {
                inflater.end()
            }
        }
        1918990112 -> {}
        else -> return null
    }
    val result = ArrayList<s3.e_2>()
    var position = data.b
    val end = data.c
    while (position < end) {
        // The length is read before the tag, so `next` is the start of this record plus its
        // declared size; for example, a record at 40 with length 24 ends at 64.
        val next = data.m() + position
        if (next <= position || next > end) return null
        if (data.m() == 1835365224) {
            val mesh = run {
                val count = data.m()
                // These caps bound the allocations made from counts read out of the input.
                if (count > 10000) return@run null
                val floats = FloatArray(count)
                for (i in 0 until count) {
                    floats[i] = Float.fromBits(data.m())
                }
                val gridPts = data.m()
                if (gridPts > 32000) return@run null
                val log2 = Math.log(2.0)
                // Delta codes need one bit more than the largest index; for example, 600 floats
                // gives ceil(log2(1200)) = 11 bits per code.
                val gridBits = Math.ceil(Math.log(count * 2.0) / log2).toInt()
                val bytes = data.a
                val gridReader = R3.f_2(bytes.size, bytes)
                gridReader.n(data.b * 8)
                val vertices = FloatArray(gridPts * 5)
                val index = IntArray(5)

                var j = 0
                for (i in 0 until gridPts) {
                    for (d in 0 until 5) {
                        val encoded = gridReader.g(gridBits)
                        // Zigzag decoding maps 0,1,2,3,4 to 0,-1,1,-2,2, and each of the five
                        // components keeps its own running index, so every value is a delta from
                        // the same component of the previous point.
                        val value = ((encoded shr 1) xor -(encoded and 1)) + index[d]
                        // A decoded index outside the float table rejects the whole mesh rather
                        // than reading past `floats`.
                        if (value >= count || value < 0) return@run null
                        vertices[j] = floats[value]
                        index[d] = value
                        j++
                    }
                }

                // Rounds the bit position up to the next multiple of 8 so the box count starts on
                // a byte boundary; for example, bit 83 becomes 88.
                gridReader.n((gridReader.e() + 7) and 7.inv())
                val boxCount = gridReader.g(32)
                val boxes = arrayOfNulls<o5.e_2>(boxCount)

                for (i in 0 until boxCount) {
                    val startFace = gridReader.g(8)
                    val endFace = gridReader.g(8)
                    val triangleCount = gridReader.g(32)
                    if (triangleCount > 128000) return@run null

                    // Sized like gridBits but from the point count, because these deltas index
                    // grid points, not floats.
                    val pointBits = Math.ceil(Math.log(gridPts * 2.0) / log2).toInt()
                    val triVert = FloatArray(triangleCount * 3)
                    val texc = FloatArray(triangleCount * 2)

                    var prevIndex = 0
                    for (p in 0 until triangleCount) {
                        val encoded = gridReader.g(pointBits)
                        // Unlike the vertex deltas, this running index is shared by all triangles
                        // of one box and restarts at zero for each box.
                        prevIndex += (encoded shr 1) xor -(encoded and 1)

                        // The running index can go negative or past the grid through accumulated
                        // deltas, so it is checked after each step, not just at the end.
                        if (prevIndex < 0 || prevIndex >= gridPts) return@run null

                        triVert[p * 3]     = vertices[prevIndex * 5]
                        triVert[p * 3 + 1] = vertices[prevIndex * 5 + 1]
                        triVert[p * 3 + 2] = vertices[prevIndex * 5 + 2]

                        texc[p * 2]     = vertices[prevIndex * 5 + 3]
                        texc[p * 2 + 1] = vertices[prevIndex * 5 + 4]
                    }

                    boxes[i] = o5.e_2(startFace, endFace, triVert, texc)
                }

                s3.e_2(boxes)
            }

            if (mesh == null) return null
            result.add(mesh)
        }
        // Skips to the declared end whatever the mesh decoder consumed, so records with other tags
        // are passed over untouched.
        data.M(next)
        position = next
    }
    return result
}

fun toIntArray(collection: Collection<Number>): IntArray {
    // This list type is copied from its backing array between its bounds rather than unboxed
    // element by element.
    if (collection is u7.b_2) return collection.a.copyOfRange(collection.b, collection.c)
    val boxed = collection.toTypedArray()
    val result = IntArray(boxed.size)
    for (index in boxed.indices) result[index] = boxed[index].toInt()
    return result
}

fun toLongArray(collection: List<Long>): LongArray {
    if (collection is wb.j) return collection.a
    val result = LongArray(collection.size)
    for (index in 0 until collection.size) result[index] = collection[index]
    return result
}

fun parseIntOrNull(s: String): Int? {
    val parsed: Long? = run {
        if (s.isEmpty()) return@run null
        val negative = s[0] == '-'
        var index = if (negative) 1 else 0
        if (index == s.length) return@run null
        val firstChar = s[index++]
        // Characters at or above 0x80 never index the table and count as non-digits.
        val firstDigit = if (firstChar < '\u0080') u7.c_2.a[firstChar.code].toInt() else -1
        if (firstDigit < 0 || firstDigit >= 10) return@run null
        // Digits accumulate as a negative number so Long.MIN_VALUE can be parsed; its magnitude
        // has no positive Long.
        var accumulator = -firstDigit.toLong()
        val limit = Long.MIN_VALUE / 10
        while (index < s.length) {
            val ch = s[index++]
            val digit = if (ch < '\u0080') u7.c_2.a[ch.code].toInt() else -1
            // Checked before multiplying, since below `limit` the multiplication by 10 would
            // overflow.
            if (digit < 0 || digit >= 10 || accumulator < limit) return@run null
            accumulator *= 10
            // Rejects the input when subtracting this digit would pass Long.MIN_VALUE.
            if (accumulator < digit + Long.MIN_VALUE) return@run null
            accumulator -= digit
        }
        if (negative) {
            accumulator
        } else if (accumulator == Long.MIN_VALUE) {
            null
        } else {
            -accumulator
        }
    }
    // The value is parsed as a Long and accepted only if it also fits an Int; "2147483648" gives
    // null.
    if (parsed != null && parsed == parsed.toInt().toLong()) {
        return parsed.toInt()
    }
    return null
}

fun adjustRangeForDeletion(target: Long, deleted: Long): Long {
    var start = minOf((target shr 32).toInt(), (target).toInt())
    var end = maxOf((target shr 32).toInt(), (target).toInt())
    // The target range overlaps the deleted range only when each starts before the other ends.
    if ((minOf((deleted shr 32).toInt(), (deleted).toInt()) < maxOf((target shr 32).toInt(), (target).toInt())) and (minOf((target shr 32).toInt(), (target).toInt()) < maxOf((deleted shr 32).toInt(), (deleted).toInt()))) {
        // When the deleted range covers the whole target, the target collapses to an empty range
        // at the deletion start.
        if ((minOf((deleted shr 32).toInt(), (deleted).toInt()) <= minOf((target shr 32).toInt(), (target).toInt()) && maxOf((target shr 32).toInt(), (target).toInt()) <= maxOf((deleted shr 32).toInt(), (deleted).toInt()))) {
            start = minOf((deleted shr 32).toInt(), (deleted).toInt())
            end = start
        } else if ((minOf((target shr 32).toInt(), (target).toInt()) <= minOf((deleted shr 32).toInt(), (deleted).toInt()) && maxOf((deleted shr 32).toInt(), (deleted).toInt()) <= maxOf((target shr 32).toInt(), (target).toInt()))) {
            end -= abs((deleted).toInt() - (deleted shr 32).toInt())
        } else {
            val deletedStart = minOf((deleted shr 32).toInt(), (deleted).toInt())
            // Partial overlap: if the deletion cuts the target's tail, the target ends where the
            // deletion starts; otherwise it cuts the head, so the target starts at the deletion
            // start and shortens by the deleted length.
            if (start >= maxOf((deleted shr 32).toInt(), (deleted).toInt()) || deletedStart > start) {
                end = minOf((deleted shr 32).toInt(), (deleted).toInt())
            } else {
                start = minOf((deleted shr 32).toInt(), (deleted).toInt())
                end -= abs((deleted).toInt() - (deleted shr 32).toInt())
            }
        }
    } else if (end > minOf((deleted shr 32).toInt(), (deleted).toInt())) {
        start -= abs((deleted).toInt() - (deleted shr 32).toInt())
        end -= abs((deleted).toInt() - (deleted shr 32).toInt())
    }
    return com.google.android.gms.internal.measurement.t1_2.y(start, end)
}

fun intListOf(vararg values: Int): List<Int> {
    // Empty input shares one empty list instead of wrapping an empty array.
    if (values.isEmpty()) {
        return Collections.emptyList()
    }
    return u7.b_2(0, values.size, values)
}

fun toSelectionAnchor(value: Long): C0.R0_2? {
    // The low 32 bits hold -1 for no anchor, 0 for Start and anything else for End.
    val anchor = (value and 0xffffffffL).toInt()
    if (anchor < 0) return null
    return if (anchor == 0) C0.R0_2.Start else C0.R0_2.End
}

fun packSelectionAnchor(offset: Int, anchor: C0.R0_2?): Long {
    val anchorValue = when (anchor) {
        null -> -1
        C0.R0_2.Start -> 0
        C0.R0_2.End -> 1
    }
    // The offset goes in the high 32 bits; the anchor is masked so -1 doesn't overwrite them.
    return (offset.toLong() shl 32) or (anchorValue.toLong() and 0xffffffffL)
}

fun createImageReader(width: Int, height: Int, format: Int, maxImages: Int): A1_2 {
    return A1_2(ImageReader.newInstance(width, height, format, maxImages))
}

/**
 * Each translated text is passed to the node's text-setting action; responses without text, nodes
 * or that action are skipped.
 */
fun applyTranslationResponses(owner: c1.d_2, responses: LongSparseArray<ViewTranslationResponse>) {
    val size = responses.size()
    for (i in 0 until size) {
        val key = responses.keyAt(i)
        val response = responses.get(key)
        if (response != null) {
            val value = A1.l_2.k(response)
            if (value != null) {
                val text = value.text
                if (text != null) {
                    val node = owner.d().b(key.toInt()) as A1.y1_2?
                    if (node != null) {
                        val semanticsNode = node.a
                        if (semanticsNode != null) {
                            val accessibilityAction = semanticsNode.d.a.g(H1.k_2.k) as H1.a_2?
                            if (accessibilityAction != null) {
                                @Suppress("UNCHECKED_CAST")
                                val action = accessibilityAction.b as ((AnnotatedString) -> Any?)?
                                if (action != null) {
                                    action.invoke(AnnotatedString(text.toString()))
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
