// Copies of libraries' internals that R8 merged into app/voice4/QbotSupport.kt (moved out line for line); the libraries' own classes do this work. Stays out of the build.
package app.voice4

import android.content.res.TypedArray
import android.graphics.Typeface
import android.media.MediaMetadataRetriever
import androidx.compose.foundation.layout.size
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.LocalTextStyle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.isSecondaryPressed
import androidx.compose.ui.text.TextStyle
import app.fonts.FontSource
import app.fonts.FontWeightValue
import app.io.AutoCloseables
import app.reflect.Caller
import app.stats.StatRecord
import java.util.LinkedList
import java.util.concurrent.ExecutorService
import java.util.concurrent.ForkJoinPool
import java.util.concurrent.TimeUnit
import org.json.JSONException
import org.json.JSONObject

/** Applies weight and italic synthesis to [typeface] when the loaded font lacks them. */
fun synthesizeTypeface(
    flags: Int,
    typeface: Any?,
    font: FontSource,
    weight: FontWeightValue,
    style: Int,
): Any? {
    if (typeface !is Typeface) return typeface
    // Weight is synthesized only when flag bit 1 is set and a bold-range weight is asked of a font
    // lighter than that range.
    val synthesizeWeight = (flags and 1) != 0 && font.weight != weight &&
        weight.compareTo(FontWeightValue.SYNTHESIS_MIN) >= 0 &&
        font.weight.weight < FontWeightValue.SYNTHESIS_MIN.weight
    // Style is synthesized when flag bit 2 is set and any non-zero style is asked; only style 1
    // makes it italic.
    val synthesizeStyle = (flags and 2) != 0 && style != 0
    if (!synthesizeStyle && !synthesizeWeight) return typeface
    val finalWeight = if (synthesizeWeight) weight.weight else font.weight.weight
    val italic = if (synthesizeStyle) style == 1 else false
    return Typeface.create(typeface, finalWeight, italic)
}

/**
 * The low 32 bits are always zero, so the result is value shifted into the upper half; 1 packs to
 * 4294967296.
 */
fun packUpperInt(value: Int): Long = (value.toLong() shl 32) or (0L and 0xffffffffL)

@Composable
fun ProvideColorAndTextStyle(
    contentColor: Color,
    textStyle: TextStyle,
    content: @Composable () -> Unit,
) {
    val mergedStyle = LocalTextStyle.current.merge(textStyle)
    CompositionLocalProvider(
        LocalContentColor provides contentColor,
        LocalTextStyle provides mergedStyle,
        content = content,
    )
}

/** Waits for a secondary-button press whose changes all went down unconsumed. */
suspend fun AwaitPointerEventScope.awaitSecondaryButtonDown(): PointerInputChange {
    while (true) {
        val event = awaitPointerEvent(PointerEventPass.Main)
        // Every change must be a fresh unconsumed press, so a press already handled elsewhere is
        // ignored.
        if (event.buttons.isSecondaryPressed &&
            event.changes.all { !it.isConsumed && !it.previousPressed && it.pressed }
        ) {
            return event.changes[0]
        }
    }
}

fun Caller.checkArgumentCount(args: Array<*>) {
    if (arity != args.size) {
        throw IllegalArgumentException("Callable expects $arity arguments, but ${args.size} were provided.")
    }
}

fun AutoCloseable?.closeQuietly(primaryError: Throwable?) {
    if (this == null) return
    // With a primary error, a failure while closing is attached to it as suppressed instead of
    // replacing it.
    if (primaryError != null) {
        try {
            AutoCloseables.close(this)
        } catch (closeError: Throwable) {
            primaryError.addSuppressed(closeError)
        }
        return
    }
    // Only reached with no primary error; a value that is none of these types throws.
    when (this) {
        is AutoCloseable -> close()
        is ExecutorService -> {
            // The common pool is shared and never shut down here.
            if (this !== ForkJoinPool.commonPool()) {
                var terminated = isTerminated
                if (!terminated) {
                    shutdown()
                    var interrupted = false
                    while (!terminated) {
                        try {
                            // Waits in day-long slices until termination; the first interrupt
                            // escalates to shutdownNow and later ones are ignored.
                            terminated = awaitTermination(1L, TimeUnit.DAYS)
                        } catch (e: InterruptedException) {
                            if (!interrupted) {
                                shutdownNow()
                                interrupted = true
                            }
                        }
                    }
                    // The interrupt swallowed while waiting is restored so callers still see it.
                    if (interrupted) {
                        Thread.currentThread().interrupt()
                    }
                }
            }
        }
        is TypedArray -> recycle()
        is MediaMetadataRetriever -> release()
        else -> throw IllegalArgumentException()
    }
}

/** Joins the fields as key'value pairs separated by '^'. */
fun buildStatRecord(timestamp: Long, key: String?, fields: Map<String, Any?>): StatRecord {
    // The timestamp is accepted but not stored in the record.
    val record = StatRecord()
    val buffer = StringBuffer()
    val iterator = fields.entries.iterator()
    while (iterator.hasNext()) {
        val entry = iterator.next()
        buffer.append(entry.key)
        buffer.append("'")
        buffer.append(if (entry.value == null) "" else entry.value.toString())
        // The separator is added only between entries, so one field gives "a'1" and two give
        // "a'1^b'2"; null values become empty.
        buffer.append(if (iterator.hasNext()) "^" else "")
    }
    record.payload = buffer.toString()
    record.key = key
    return record
}

fun parseStatRecords(json: JSONObject): LinkedList<StatRecord> {
    val records = LinkedList<StatRecord>()
    val keys = json.keys()
    while (keys.hasNext()) {
        var key = keys.next()
        if (!key.startsWith("B02N")) continue
        var content: JSONObject? = null
        // A key that is not an object logs and leaves entry null, but the prefix is still stripped
        // first; the row is then skipped.
        val entry: JSONObject? = try {
            json.getJSONObject(key)
        } catch (e: JSONException) {
            e.printStackTrace()
            null
        }
        // Keys longer than five characters lose their first five, so "B02N_x" becomes "x"; a key
        // of exactly "B02N" or "B02N_" keeps its prefix.
        if (key.length > 5) {
            key = key.substring(5)
        }
        if (entry == null) continue
        val rawContent = entry.optString("content")
        // A "gc_304" content marks the key as cleared and yields a record with no payload instead
        // of parsed fields.
        if (rawContent != null && rawContent == "gc_304") {
            val record = StatRecord()
            record.key = key
            record.cleared = true
            records.add(record)
            continue
        }
        try {
            content = entry.getJSONObject("content")
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        // A missing or non-numeric "t" falls back to 0.
        val timestamp = if (entry.has("t")) {
            try {
                entry.getLong("t")
            } catch (e: JSONException) {
                e.printStackTrace()
                0L
            }
        } else {
            0L
        }
        // Content that is not an object is logged and the entry produces no record.
        if (content != null) {
            val fields = HashMap<String, Any?>()
            // One non-string field aborts the loop, so the record keeps only the fields read
            // before it.
            try {
                val fieldNames = content.keys()
                while (fieldNames.hasNext()) {
                    val name = fieldNames.next()
                    val value = content.getString(name)
                    if (name != null && value != null) {
                        fields[name] = value
                    }
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            records.add(buildStatRecord(timestamp, key, fields))
        }
    }
    return records
}
