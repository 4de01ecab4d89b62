/*
 * Adapts a stored action into a one-argument callback whose behaviour is picked by kind. Each
 * branch casts the argument to the scope that kind expects, then runs the action, sets a graphics
 * layer's alpha from the action's number, or fills heap telemetry from the action's pair. Every
 * path returns Unit.
 */
package app.ui

import app.diagnostics.AppLogger
import coil.compose.AsyncImagePainter.State as EventScope
import androidx.activity.result.ActivityResult
import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.foundation.lazy.LazyItemScope
import app.telemetry.TechnicalAttributes
import androidx.compose.ui.unit.IntSize

class ComposableRenderer(@JvmField val kind: Int, @JvmField val action: (() -> Any?)?) :
    (Any?) -> Any? {
    override fun invoke(scope: Any?): Any? {
        when (kind) {
            // Kinds 1, 2 and 4 skip a null action; every other kind calls action!! and throws on
            // null.
            1 -> {
                scope as EventScope
                action?.invoke()
            }

            0 -> {
                (scope as GraphicsLayerScope).alpha = (action!!() as Number).toFloat()
            }

            2 -> {
                scope as EventScope
                action?.invoke()
            }

            9 -> {
                (scope as GraphicsLayerScope).alpha = (action!!() as Number).toFloat()
            }

            3 -> {
                scope as KeyboardActionScope
                action!!()
            }

            4 -> {
                // Low 32 bits of the packed size hold the height.
                if ((scope as IntSize).packedValue.toInt() > 0) {
                    // The action runs only for a positive height, so a size of width 300 and
                    // height 0 skips it.
                    action?.invoke()
                }
            }

            6 -> {
                (scope as LazyItemScope)
                action!!()
            }

            14 -> {
                (scope as Boolean)
                action!!()
            }

            15 -> {
                with((scope as TechnicalAttributes)) {
                    val (usedHeapBytes, maxHeapBytes) = action!!() as Pair<*, *>
                    val usedBytes = (usedHeapBytes as Number).toLong()
                    val limitBytes = (maxHeapBytes as Number).toLong()
                    // Throws IllegalArgumentException before any attribute is written if the limit
                    // is not positive or the used bytes fall outside 0..limit.
                    require(limitBytes > 0L && usedBytes in 0L..limitBytes)
                    putValue("performance", "metric_category")
                    putValue("app_root_first_frame", "scene")
                    putValue("java_heap", "measurement_method")
                    putValue(usedBytes, "used_bytes")
                    putValue(limitBytes, "limit_bytes")
                    // putValue takes the value first and the key second. Used 64 MiB of a 256 MiB
                    // limit gives a ratio of 0.25.
                    putValue(usedBytes.toDouble() / limitBytes, "used_ratio")
                }
            }

            else -> {
                (scope as ActivityResult)
                // Any kind not listed above lands here, so the argument must be an ActivityResult.
                AppLogger.shared.log("Relay.Update", "install_permission_settings_returned retry=true", null)
                action!!()
            }
        }
        return Unit
    }
}
