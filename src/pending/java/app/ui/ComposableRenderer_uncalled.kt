// Kinds of ComposableRenderer (app/ui/ComposableRenderer.kt) that no file constructs (R8 merged these drawing, input,
// measuring and semantics lambdas; their screens use lambdas of their own); moved here line for line, out of the build
// (listed in repeats.txt). Kind 1 (ImageViewer's download state) and the default stay.
// Kinds 3, 4, 6, 14 and 15 went back (they compile).
// Kinds 0, 2 and 9 went back (setAlpha is the layer's alpha setter; EventScope is the built class's).
package app.ui

import android.graphics.BlurMaskFilter
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import app.draw.DrawScopeCache
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.foundation.text.KeyboardActionScope
import app.interaction.EventScope
import androidx.compose.foundation.lazy.LazyItemScope
import app.measure.CompletionIssue
import app.nodes.ComposeNode
import app.cytalio.CallbackAction
import app.cytalio.ContinuationDispatcher
import app.semantics.LabeledAction
import app.semantics.SemanticsActionKeys
import androidx.compose.ui.semantics.SemanticsPropertyReceiver as SemanticsScope
import app.telemetry.TechnicalAttributes
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntSize

class ComposableRendererUncalled(@JvmField val kind: Int, @JvmField val action: (() -> Any?)?) :
    (Any?) -> Any? {
    override fun invoke(scope: Any?): Any? {
        when (kind) {
            5 -> {
                // The callback runs only when the low 32 bits of packedSize() are positive.
                if ((scope as CompletionIssue).packedSize().toInt() > 0) {
                    action!!()
                }
            }

            7 -> {
                with(scope as GraphicsLayerScope) {
                    setAlpha((action!!() as Number).toFloat())
                    // Flag 0x8000 is set in mutatedFields only when the strategy actually changes,
                    // so repeat calls leave the mask alone.
                    if (compositingStrategy != 2) {
                        mutatedFields = mutatedFields or 0x8000
                        compositingStrategy = 2
                    }
                }
            }

            8 -> {
                val drawScope = scope as DrawScopeCache
                // action must return a Dp; it gives the corner radius in dp, scaled to pixels
                // by density.
                val dpValue = (action!!() as Dp).value
                val cornerRadius = drawScope.density() * dpValue
                // The blur radius is 4 dp, so at density 2.5 it is 10 px and the outer rect
                // reaches 20 px past each edge.
                val shadowSize = drawScope.density() * 4
                val roundRectPath = Path()
                // The high 32 bits of the packed size hold the width and the low 32 bits the
                // height, each as float bits.
                roundRectPath.addRoundRect(RectF(0f, 0f, Float.fromBits(drawScope.cacheParams.size().shr(32).toInt()), Float.fromBits(drawScope.cacheParams.size().and(4294967295L).toInt())), cornerRadius, cornerRadius, Path.Direction.CW)
                // Even-odd fill leaves only the ring between the outer rect and the rounded shape.
                val shadowPath = Path().apply {
                    fillType = Path.FillType.EVEN_ODD
                    addRect(-2 * shadowSize, -2 * shadowSize, Float.fromBits(drawScope.cacheParams.size().shr(32).toInt()) + 2 * shadowSize, Float.fromBits(drawScope.cacheParams.size().and(4294967295L).toInt()) + 2 * shadowSize, Path.Direction.CW)
                    addRoundRect(RectF(0f, 0f, Float.fromBits(drawScope.cacheParams.size().shr(32).toInt()), Float.fromBits(drawScope.cacheParams.size().and(4294967295L).toInt())), cornerRadius, cornerRadius, Path.Direction.CW)
                }
                return drawScope.onDraw(ContinuationDispatcher(roundRectPath, shadowPath, Paint(Paint.ANTI_ALIAS_FLAG).apply {
                    // Black at alpha 0x0D, roughly 5 percent opacity, keeps the blurred ring
                    // faint.
                    color = 0x0D000000
                    maskFilter = BlurMaskFilter(shadowSize, BlurMaskFilter.Blur.NORMAL)
                }, 0x0F))
            }

            // action may be null; it is wrapped as is in the CallbackAction used for the primary
            // semantics action.
            10 -> {
                (scope as SemanticsScope).set(SemanticsActionKeys.primaryAction, LabeledAction(null, CallbackAction(8, action)))
            }

            11 -> {
                (scope as ComposeNode)
                action!!()
            }

            12 -> {
                (scope as ComposeNode)
                action!!()
            }

            13 -> {
                (scope as ComposeNode)
                action!!()
            }

            else -> Unit
        }
        return Unit
    }
}
