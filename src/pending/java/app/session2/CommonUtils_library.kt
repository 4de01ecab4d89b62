// Functions that R8 merged into CommonUtils.kt (app/session2/CommonUtils.kt) from library code, which compile but that
// no file calls: Firebase's log switch (isLoggable, logDebug/logWarning/logError, logLevel) and its messaging
// preferences, the UT A/B test SDK's "##" key pairs (joinWithDelimiter, splitPair, buildKey, DELIMITER), Guava's
// Longs.concat and Longs.hashCode (concatLongArrays, hashLong), Compose's TextOverflow names (overflowName) and
// Modifier.rotate (rotateModifier), the Kotlin standard library's compareValuesBy (compareBy, compareByAll,
// compareNullable, comparatorOf); moved here line for line, out of the build. The libraries' own classes do this work.
package app.session2

import android.content.Context
import android.content.SharedPreferences
import android.text.TextUtils
import android.util.Log
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import com.google.common.base.Preconditions

/**
 * Logs when the level reaches the global threshold, or when the platform enables the tag.
 */
internal fun isLoggable(level: Int, tag: String): Boolean = logLevel <= level || Log.isLoggable(tag, level)

internal fun logDebug(tag: String, message: String) { if (isLoggable(Log.DEBUG, tag)) Log.d(tag, message) }

internal fun logWarning(tag: String, message: String) { if (isLoggable(Log.WARN, tag)) Log.w(tag, message) }

internal fun logWarning(tag: String, message: String, t: Throwable) { if (isLoggable(Log.WARN, tag)) Log.w(tag, message, t) }

internal fun logError(tag: String, message: String) { if (isLoggable(Log.ERROR, tag)) Log.e(tag, message) }

internal fun logError(tag: String, message: String, t: Throwable) { if (isLoggable(Log.ERROR, tag)) Log.e(tag, message, t) }

internal fun joinWithDelimiter(a: String, b: String): String = "$a$DELIMITER$b"

/**
 * Gives null unless the key splits into exactly two parts on "##", so a value that itself holds
 * "##" is rejected.
 */
internal fun splitPair(key: String?): Array<String>? =
    if (TextUtils.isEmpty(key)) null else TextUtils.split(key, DELIMITER)?.takeIf { it.size == 2 }

internal fun getMessagingPreferences(context: Context): SharedPreferences =
    (context.applicationContext ?: context).getSharedPreferences("com.google.firebase.messaging", 0)

internal fun concatLongArrays(vararg arrays: LongArray): LongArray {
    var totalElements = 0L
    for (a in arrays) totalElements += a.size.toLong()
    val count = totalElements.toInt()
    // The total is summed as a Long and checked against its Int cast, so too many elements fail
    // here instead of wrapping to a negative array size.
    Preconditions.checkArgument(totalElements == count.toLong(), "the total number of elements (%s) in the arrays must fit in an int", totalElements)
    val result = LongArray(count)
    var index = 0
    for (a in arrays) { System.arraycopy(a, 0, result, index, a.size); index += a.size }
    return result
}

internal fun overflowName(value: Int): String = when (value) {
    1 -> "Clip"
    2 -> "Ellipsis"
    3 -> "Visible"
    4 -> "StartEllipsis"
    5 -> "MiddleEllipsis"
    else -> "Invalid"
}

internal fun compareBy(first: Any?, second: Any?, vararg selectors: (Any?) -> Comparable<*>?): Int {
    require(selectors.isNotEmpty())
    return compareByAll(first, second, selectors)
}

@Suppress("UNCHECKED_CAST")
internal fun compareByAll(first: Any?, second: Any?, selectors: Array<out (Any?) -> Comparable<*>?>): Int {
    var result = 0
    // Selectors are tried in order and the first non-zero result decides.
    for (element in selectors) { result = compareNullable(element(first) as Comparable<Any>?, element(second) as Comparable<Any>?); if (result != 0) break }
    return result
}

/**
 * Nulls sort before any value; two identical references, including two nulls, compare equal
 * without calling compareTo.
 */
internal fun compareNullable(a: Comparable<Any>?, b: Comparable<Any>?): Int =
    if (a === b) 0 else if (a == null) -1 else if (b == null) 1 else a.compareTo(b)

/**
 * The utdid value picks the order in which the two ids are joined.
 */
internal fun buildKey(userId: String, t7DeviceId: String, utdid: String): String =
    if ("motu_md5" == utdid) t7DeviceId + userId else userId + t7DeviceId

/**
 * Folds the high 32 bits into the low ones, so both halves affect the hash.
 */
internal fun hashLong(value: Long): Int = (value xor (value ushr 32)).toInt()

/**
 * A zero angle skips the graphics layer.
 */
fun rotateModifier(r: Modifier, f: Float): Modifier =
    if (f == 0.0f) r else r.graphicsLayer(rotationZ = f)

internal var logLevel = Log.DEBUG

internal const val DELIMITER = "##"

internal fun Array<out (Any?) -> Comparable<*>?>.comparatorOf(): Comparator<Any?> {
    require(this.isNotEmpty())
    return Comparator { a, b -> compareByAll(a, b, this) }
}
