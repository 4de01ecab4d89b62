// Functions that R8 merged into CommonUtils.kt (app/session2/CommonUtils.kt) from library code, which compile but that
// no file calls: Firebase's log switch (isLoggable, logDebug/logWarning/logError, logLevel) and its messaging
// preferences, the UT A/B test SDK's "##" key pairs (joinWithDelimiter, splitPair, buildKey, DELIMITER), Guava's
// Longs.concat and Longs.hashCode (concatLongArrays, hashLong), Compose's TextOverflow names (overflowName) and
// Modifier.rotate (rotateModifier), the Kotlin standard library's compareValuesBy (compareBy, compareByAll,
// compareNullable, comparatorOf); moved here line for line, out of the build. The libraries' own classes do this work.
// At the end, over scrambled library classes (no compile): the UT A/B SDK's routing key (resolveRoutingKey), Compose
// foundation's TextFieldValue.toExtractedText, semantics lookup (findValue), interaction state
// (collectInteractionAsState) and selection magnifier position (nearestOffset), a VM check's supplier
// (createSupplier), OkHttp's MultipartBody.Part.createFormData (createFormDataPart) and media3's bitmap decode with
// EXIF rotation (decodeBitmap; its "Could not decode image data" error and sampling).
package app.session2

import android.content.Context
import android.content.SharedPreferences
import android.text.TextUtils
import android.util.Log
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import com.google.common.base.Preconditions
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.view.inputmethod.ExtractedText
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.exifinterface.media.ExifInterface
import app.navigation.CueList
import com.alibaba.ut.abtest.internal.bucketing.ExperimentRoutingType
import java.io.ByteArrayInputStream
import java.util.function.Supplier
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import okhttp3.MultipartBody
import okhttp3.RequestBody
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.foundation.text.Handle
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.geometry.Offset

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

// Library copies over the libraries' scrambled classes, which can't compile (moved line for line
// from CommonUtils_uncalled.kt).
internal fun resolveRoutingKey(routingType: ExperimentRoutingType, t7DeviceId: String, userId: String): String? =
    if (routingType == ExperimentRoutingType.UserId) {
        val profileConfig = a6.b_2.f().m
        if (!TextUtils.isEmpty(profileConfig)) buildKey(profileConfig, t7DeviceId, userId) else { g6.c_2.f("ABUtils", "userId 获取失败，请检查是否登陆！"); null }
    } else {
        g6.f_2.b()
        val deviceId = g6.f_2.c()
        if (!TextUtils.isEmpty(deviceId)) buildKey(deviceId, t7DeviceId, userId) else { g6.c_2.f("ABUtils", "utdid 获取失败"); null }
    }

internal fun androidx.compose.ui.text.input.TextFieldValue.toExtractedText(): ExtractedText {
    val extracted = ExtractedText()
    val text = a.b
    extracted.text = text
    extracted.startOffset = 0
    extracted.partialEndOffset = text.length
    // -1 marks the text as a full replacement rather than a partial change.
    extracted.partialStartOffset = -1
    extracted.selectionStart = minOf((b shr 32).toInt(), (b).toInt())
    extracted.selectionEnd = maxOf((b shr 32).toInt(), (b).toInt())
    // A text with no newline is reported as single line.
    extracted.flags = if ('\n' in a.b) 0 else ExtractedText.FLAG_SINGLE_LINE
    return extracted
}

internal fun <E> findValue(param: SemanticsPropertyReceiver, value: H1.x_2<E>): Any? {
    return param.a.g(value)
}

internal fun createSupplier(): Supplier<*> {
    val vmName = System.getProperty("java.vm.name")
    return if ("Dalvik" != vmName) Nb.p_2(14) else wb.a_2.INSTANCE
}

@Composable
internal fun androidx.compose.foundation.interaction.MutableInteractionSource.collectInteractionAsState(): MutableState<Boolean> {
    val state = remember { mutableStateOf(false) }
    LaunchedEffect(this, p0.g_2(this, state, null))
    return state
}

internal fun createFormDataPart(name: String, filename: String?, body: RequestBody): MultipartBody.Part {
    val disposition = StringBuilder("form-data; name=")
    T6.a_2.g(name, disposition)
    if (filename != null) { disposition.append("; filename="); T6.a_2.g(filename, disposition) }
    val headerBuilder = CueList(1, false)
    headerBuilder.addHeaderChecked("Content-Disposition", disposition.toString())
    val headers = headerBuilder.toHeaders()
    // The part headers may carry only Content-Disposition; the body supplies type and length.
    require(headers.d("Content-Type") == null) { "Unexpected header: Content-Type" }
    require(headers.d("Content-Length") == null) { "Unexpected header: Content-Length" }
    return MultipartBody.Part(headers, body)
}

internal fun nearestOffset(q0: C0.Q0_2, w: D0.W_2, m0: C0.M0_2, l: Long): Long {
    val packedValue = w.n()
    // 9205357640488583168 is the packed "unspecified" offset; masking drops the sign bit of each
    // float half so both signed forms match. Returned for empty text, no handle kind or no layout.
    if ((packedValue and 0x7fffffff7fffffffL) == 9205357640488583168L || q0.d().b.length == 0) return 9205357640488583168L
    val newCursorOffset = q0.d().c
    val textOffset = when (w.m()) {
        // The selection is packed with the start in the high 32 bits and the end in the low 32
        // bits; cursor and start handles both read the high half.
        Handle.Cursor, Handle.SelectionStart -> newCursorOffset shr 32
        Handle.SelectionEnd -> newCursorOffset and 0xFFFFFFFFL
        null -> return 9205357640488583168L
    }
    val n = m0.b() ?: return 9205357640488583168L
    val textLayoutSize = n.b
    val dragX = Float.fromBits((packedValue shr 32).toInt())
    val line = textLayoutSize.d(textOffset.toInt())
    val lineStart = n.g(line)
    val lineEnd = n.h(line)
    // Clamps the drag x into the line's horizontal span; min/max are taken because the line start
    // can lie right of its end in right-to-left text.
    val xCoordinate = dragX.coerceIn(min(lineStart, lineEnd), max(lineStart, lineEnd))
    // Snaps only when the size is zero or the drag strays at most half the packed width from the
    // clamped point; otherwise the unspecified offset is returned.
    if (androidx.compose.ui.unit.IntSize.a(l, 0L) || !(abs(dragX - xCoordinate) > (l shr 32).toInt() / 2)) {
        val top = textLayoutSize.f(line)
        // Vertical centre of the line, e.g. top 40 and bottom 60 give 50.
        val value = (textLayoutSize.b(line) - top) / 2 + top
        // Packs x into the high 32 bits and y into the low 32 bits as raw float bits; masking the
        // low half keeps the sign extension of y from touching x.
        var screenPosition2 = (xCoordinate.toRawBits().toLong() shl 32) or (value.toRawBits().toLong() and 0xFFFFFFFFL)
        m0.d()?.takeIf { it.h() }?.let { screenPosition2 = app.sellerel.H_2.u(screenPosition2, G0.v0_2.G(it)) }
        m0.d()?.takeIf { it.h() }?.let { localRect -> (m0.d.value as LayoutCoordinates?)?.takeIf { it.h() }?.let { screenPosition2 = Offset(it.e(localRect, screenPosition2)).a } }
        return screenPosition2
    }
    return 9205357640488583168L
}

internal fun decodeBitmap(length: Int, data: ByteArray, maxDimension: Int): Bitmap {
    var rotation = 0
    val options: BitmapFactory.Options?
    if (maxDimension != -1) {
        options = BitmapFactory.Options()
        // This first pass reads only the dimensions and allocates no pixels.
        options.inJustDecodeBounds = true
        BitmapFactory.decodeByteArray(data, 0, length, options)
        var largestSide = max(options.outWidth, options.outHeight)
        options.inJustDecodeBounds = false
        options.inSampleSize = 1
        // Halves until the largest side fits, so the sample size stays a power of two; a 4000 px
        // side with a limit of 1000 gives a sample size of 4.
        while (largestSide > maxDimension) {
            options.inSampleSize *= 2
            largestSide /= 2
        }
    } else {
        options = null
    }
    val bitmap = BitmapFactory.decodeByteArray(data, 0, length, options)
    // Reset so that a reused options object does not carry the sample size into a later decode.
    if (options != null) options.inSampleSize = 1
    if (bitmap == null) throw X2.I_2.a(IllegalStateException(), "Could not decode image data")
    val exif = ByteArrayInputStream(data).use { ExifInterface(it) }
    // EXIF orientations 3/4, 6/7 and 5/8 map to 180, 90 and 270 degrees; the mirrored values 2, 4,
    // 5 and 7 are rotated only, never flipped.
    when (exif.getAttributeInt("Orientation", 1)) {
        3, 4 -> rotation = 180
        5, 8 -> rotation = 270
        6, 7 -> rotation = 90
    }
    if (rotation != 0) {
        val matrix = Matrix()
        matrix.postRotate(rotation.toFloat())
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, false)
    }
    return bitmap
}
