/*
 * Installs drag detection when enabled, passing start, end, cancel and move callbacks that share
 * one nullable Offset holder and the orb's placement, layout, scroll and anchor states.
 */
package app.voice4

import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import app.chat.DisposableEffectHandler
import kotlin.jvm.internal.Ref
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.unit.Density as DensityScope

internal class DragGestureHandler2(private val enabled: Boolean, private val mode: VoiceOrbPlacement, private val state: MutableState<VoiceOrbPlacement?>, private val dragOffset: MutableState<LayoutCoordinates?>, private val onDrag: AnalyticsSink, private val anchorState: MutableFloatState, private val scroll: MutableState<Boolean>, private val scrollState: MutableFloatState, private val density: DensityScope, private val threshold: Float) : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        // When disabled, no gesture is detected and invoke returns at once.
        if (enabled) {
            // iRef and iRef2 are one object, so all callbacks share one Offset.
            val iRef = Ref.ObjectRef<Offset?>()
            val iRef2 = iRef
            // Arguments go positionally to onDragStart, onDragEnd, onDragCancel, then onDrag; the
            // call suspends while pointer input lasts.
            detectDragGestures(DisposableEffectHandler(mode, iRef2, state, dragOffset, 4) as (Offset) -> Unit, DockSnapAction(mode, onDrag, iRef, state, anchorState, scroll, scrollState), DockSnapAction(mode, onDrag, iRef2, state, scroll, scrollState, anchorState), DragGestureHandler(iRef2, this@DragGestureHandler2.density, threshold, dragOffset, scroll, scrollState, anchorState))
        }
    }
}
