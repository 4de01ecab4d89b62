/*
 * A single-argument callback that, chosen by `kind`, performs one of many small unrelated
 * conversions or setup blocks. These include byte-to-hex formatting, URL encoding, semantics and
 * focus settings, navigation argument setup, gradient outline drawing, a file filter and a bounded
 * random number. Several kinds ignore their argument and only return Unit or a constant, and the
 * kind-13 branch hands its argument back unchanged.
 */
package app.download

import app.ui.OutlineGradientDraw
import java.io.File
import java.net.URLEncoder
import java.nio.charset.StandardCharsets
import kotlin.random.Random
import app.telemetry.TechnicalAttributes
import app.ui.GradientBrushes
import kotlinx.coroutines.CoroutineDispatcher
import kotlin.coroutines.CoroutineContext
import androidx.compose.ui.focus.FocusProperties
import androidx.compose.ui.semantics.LiveRegionMode
import androidx.compose.ui.semantics.liveRegion
import androidx.compose.ui.semantics.isTraversalGroup
import androidx.compose.ui.graphics.Brush
import app.feedback2.ScreenshotSuggestionEvent
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.draw.CacheDrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType
import coil.compose.AsyncImagePainter

class DispatchLambda(
    @JvmField val kind: Int,
) : (Any?) -> Any? {

    override fun invoke(o: Any?): Any? {
        when (kind) {
            0 -> {
                val part = (o as Byte)
                // `%02x` gives two lowercase hex digits, with negative bytes shown as their
                // unsigned form: 10 becomes "0a" and -1 becomes "ff".
                return String.format("%02x", part)
            }

            1 -> {
                val settings = o as TechnicalAttributes
                settings.putString("update_channel", "self")
                return Unit
            }

            2 -> {
                val part = (o as Byte)
                return String.format("%02x", part)
            }

            3 -> {
                val task = o as CoroutineContext.Element
                // This returns the context element when it is a dispatcher and null for any other
                // element.
                return task as? CoroutineDispatcher
            }

            4 -> return Unit
            5 -> {
                val cell = o as FocusProperties
                cell.canFocus = false
                return Unit
            }

            6 -> return Unit
            7 -> return Unit
            8 -> {
                val root = o as SemanticsPropertyReceiver
                root.isTraversalGroup = true
                return Unit
            }

            9 -> return Unit
            10 -> {
                val scope = o as CacheDrawScope
                val density = scope.density
                // One density unit in pixels, used as the stroke width. At density 2.75 the
                // outline is 2.75 px wide.
                val px = density * 1
                // Half the cached width, so a 200 px wide area gives 100.
                val knob = scope.size.width / 2
                val first = Brush.verticalGradient(GradientBrushes.fadeStops as List<androidx.compose.ui.graphics.Color>)
                val second = Brush.verticalGradient(GradientBrushes.edgeStops as List<androidx.compose.ui.graphics.Color>)
                val border = Stroke(width = px)
                // Both brushes and the stroke are built once per draw cache, and the returned draw
                // block reuses them on every draw until the cache is rebuilt.
                return scope.onDrawBehind(OutlineGradientDraw(first, second, knob, px, border))
            }

            11 -> {
                val callback = o as String?
                return callback ?: ""
            }

            12 -> return 450L
            13 -> return o
            14 -> {
                val event = o as ScreenshotSuggestionEvent
                return event.id
            }

            15 -> {
                val part = (o as Byte)
                return String.format("%02x", part)
            }

            16 -> {
                val entry = o as Map.Entry<*, *>
                val key = entry.key as String
                val value = entry.value as String
                // Key and value are form-encoded separately, so the entry ("q", "a b") becomes
                // "q=a+b".
                return "${URLEncoder.encode(key, "UTF-8")}=${URLEncoder.encode(value, "UTF-8")}"
            }

            17 -> {
                val next = (o as Long) + 1L
                // The upper bound of `nextLong` is exclusive, so adding one makes the range 0 to
                // `o` inclusive: an input of 3 yields 0, 1, 2 or 3. For `Long.MAX_VALUE` the sum
                // wraps negative, and `nextLong` then throws because the bound is not above 0.
                return Random.nextLong(0L, next)
            }

            18 -> {
                val encoded = URLEncoder.encode(o as String, StandardCharsets.UTF_8.name())
                // `URLEncoder` leaves dots as they are, so they are escaped by hand. "a.b c"
                // becomes "a%2Eb+c".
                return encoded.replace(".", "%2E")
            }

            19 -> {
                val setup = o as NavArgumentBuilder
                setup.type = NavType.StringType
                // The argument is an optional string that defaults to null when it is absent.
                setup.nullable = true
                setup.defaultValue = null
                return Unit
            }

            20 -> {
                val root = o as SemanticsPropertyReceiver
                root.liveRegion = LiveRegionMode.Polite
                return Unit
            }

            21 -> return o as Int
            22 -> return Unit
            23 -> return o as AsyncImagePainter.State
            24 -> {
                val block = o as Runnable
                // The runnable runs synchronously on the calling thread before Unit is returned.
                block.run()
                return Unit
            }

            25 -> {
                val block = o as Runnable
                block.run()
                return Unit
            }

            26 -> {
                val file = o as File
                // Directories and files with other extensions are rejected, so "x.logcompr" passes
                // and "x.log" does not.
                return file.isFile && file.extension == "logcompr"
            }

            27 -> {
                val part = (o as Byte)
                return String.format("%02x", part)
            }

            28 -> {
                val part = (o as Byte)
                return String.format("%02x", part)
            }

            else -> {
                val result = o as MatchResult
                val token = result.groupValues[1]
                // The first capture group is wrapped as a `%…s` format specifier, so a group value
                // of "2$" gives "%2$s". A pattern without a group makes `groupValues[1]` throw.
                return "%${token}s"
            }
        }
    }
}
