// Functions that R8 merged into QbotHelpers (app/cache3/QbotHelpers.kt) from library code, which compile but that no
// file calls: Guava's Ints.fromBytes, saturatedCast and checkedCast (bytesToInt, toIntClamped, toIntChecked), the
// Kotlin standard library's reversed, step, until and maxOf (reverseProgression, withStep, exclusiveRange, maxOf),
// Compose's lerp, fast cube root, clip layer and Dp coerceAtLeast/coerceAtMost, Play services' InstantApps check
// (isInstantApp2, over QbotHelpers' two cache fields), an audio encoding check by SDK level (isLegacyApiLevel; DTS
// encodings 7/8, a guess: media3), OkHttp's multipart quoting (appendQuotedKey) and Tink's Hex (toHex, hexToBytes);
// moved here line for line, out of the build. The libraries' own classes do this work.
package app.cache3

import android.content.Context
import android.os.Build
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.Dp
import com.google.common.base.Preconditions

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
