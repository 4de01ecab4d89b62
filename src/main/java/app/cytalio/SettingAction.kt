/*
 * Implements a one-argument callback that applies the boolean value to its argument, with kind
 * choosing how. Depending on kind, it grays out an ImageView, sets Compose selected semantics,
 * enables selection in a web view, rotates a graphics layer, or checks text length. The text kinds
 * return a Boolean, and every other kind returns Unit. Kinds 1 and 8 to 11 throw.
 */
package app.cytalio

import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.widget.ImageView
import app.chat.SelectableWebView
import app.automation.EnvironmentRules
import kotlin.jvm.functions.Function1
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.semantics.selected

// One class serves several single-argument callbacks; kind selects which one runs.
class SettingAction(@JvmField val kind: Int, @JvmField val value: Boolean) : Function1<Any?, Any?> {

    override fun invoke(o: Any?): Any? {
        when (kind) {
            0 -> {
                val view = o as ImageView
                val filter: ColorMatrixColorFilter?
                if (value) {
                    val matrix = ColorMatrix()
                    // Zero saturation renders the image in grayscale.
                    matrix.setSaturation(0.0f)
                    filter = ColorMatrixColorFilter(matrix)
                } else {
                    // A null filter clears any earlier filter, which restores full color.
                    filter = null
                }
                view.setColorFilter(filter)
                return Unit
            }
            2 -> {
                // Kinds 2, 4, 5 and 6 behave identically and only mirror value into the selected
                // state.
                val receiver = o as SemanticsPropertyReceiver
                receiver.selected = value
                return Unit
            }
            3 -> {
                val view = o as SelectableWebView
                view.setSelectionEnabled(value)
                return Unit
            }
            4 -> {
                val receiver = o as SemanticsPropertyReceiver
                receiver.selected = value
                return Unit
            }
            5 -> {
                val receiver = o as SemanticsPropertyReceiver
                receiver.selected = value
                return Unit
            }
            6 -> {
                val receiver = o as SemanticsPropertyReceiver
                receiver.selected = value
                return Unit
            }
            7 -> {
                val scope = o as GraphicsLayerScope
                // When value is true the layer is turned upside down; when it is false the layer
                // is left unrotated.
                scope.rotationZ = if (value) 180.0f else 0.0f
                return Unit
            }
            12 -> {
                val scope = o as GraphicsLayerScope
                // The mapping is inverted here: true means no rotation, and false means a quarter
                // turn counterclockwise.
                scope.rotationZ = if (value) 0.0f else -90.0f
                return Unit
            }
            // Kinds 1 and 8-11 (an avatar save state, a thread's and a draft's copies, over fields
            // no file declares) wait in SettingAction_uncalled.kt.
            1, 8, 9, 10, 11 -> throw IllegalArgumentException("SettingAction kind $kind")
            13 -> {
                val text = o as String
                // Returns true unless value is set and exceedsLength flags the trimmed text
                // against 128. If value is false, any text passes.
                return !value || !EnvironmentRules.exceedsLength(128, text.trim().toString())
            }
            else -> {
                val text = o as String
                // Applies the same rule without trimming and with 16000. Every kind not listed
                // above, such as 14 or -1, ends up in this check.
                return !value || !EnvironmentRules.exceedsLength(16000, text)
            }
        }
    }
}
