/*
 * Ends a voice orb drag: it either reports a snap through onSnap or discards the drag, and then
 * clears the anchor reference. The two constructors differ only in the order of the active and
 * offsetY parameters. The second sets mode 0, which picks a target placement from the vertical
 * drag. The first sets mode 1, which keeps the current placement.
 */
package app.voice4

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import kotlin.jvm.internal.Ref

class DockSnapAction private constructor(
    private val mode: Int,
    private val displayMode: VoiceOrbPlacement,
    private val onSnap: (VoiceOrbPlacement, VoiceOrbPlacement, Float, Float) -> Unit,
    private val ref: Ref.ObjectRef<Offset?>,
    private val placement: MutableState<VoiceOrbPlacement?>,
    private val active: MutableState<Boolean>,
    private val offsetY: MutableFloatState,
    private val offsetX: MutableFloatState,
) : () -> Unit {
    constructor(
        displayMode: VoiceOrbPlacement,
        onSnap: (VoiceOrbPlacement, VoiceOrbPlacement, Float, Float) -> Unit,
        ref: Ref.ObjectRef<Offset?>,
        placement: MutableState<VoiceOrbPlacement?>,
        active: MutableState<Boolean>,
        offsetY: MutableFloatState,
        offsetX: MutableFloatState,
    ) : this(1, displayMode, onSnap, ref, placement, active, offsetY, offsetX)

    constructor(
        displayMode: VoiceOrbPlacement,
        onSnap: (VoiceOrbPlacement, VoiceOrbPlacement, Float, Float) -> Unit,
        ref: Ref.ObjectRef<Offset?>,
        placement: MutableState<VoiceOrbPlacement?>,
        offsetY: MutableFloatState,
        active: MutableState<Boolean>,
        offsetX: MutableFloatState,
    ) : this(0, displayMode, onSnap, ref, placement, active, offsetY, offsetX)

    override fun invoke() {
        when (mode) {
            0 -> {
                // A null placement override falls back to displayMode.
                val current = placement.value ?: displayMode
                var y = offsetY.floatValue
                // A non-finite vertical offset counts as 0, so it never triggers a snap.
                if (y.isInfinite() || y.isNaN()) {
                    y = 0.0f
                }
                // Snap to the other placement once the vertical drag passes 60 in its direction.
                val target = when (current) {
                    // Example: if CENTERED and y is 75, the target is DOCKED; if y is 40, it stays
                    // CENTERED.
                    VoiceOrbPlacement.CENTERED -> if (y >= 60.0f) VoiceOrbPlacement.DOCKED else VoiceOrbPlacement.CENTERED
                    VoiceOrbPlacement.DOCKED -> if (y <= -60.0f) VoiceOrbPlacement.CENTERED else VoiceOrbPlacement.DOCKED
                }
                // When inactive, the drag is discarded: offsets return to 0 and the override is
                // cleared, so displayMode applies again.
                if (active.value) {
                    // The raw offsetY is passed on here, not the sanitized y.
                    onSnap(current, target, offsetX.floatValue, offsetY.floatValue)
                } else {
                    offsetX.floatValue = 0.0f
                    offsetY.floatValue = 0.0f
                    placement.value = null
                }
            }
            else -> {
                val current = placement.value ?: displayMode
                if (active.value) {
                    // Source and target are the same placement, so this mode never changes
                    // placement itself.
                    onSnap(current, current, offsetY.floatValue, offsetX.floatValue)
                } else {
                    offsetY.floatValue = 0.0f
                    offsetX.floatValue = 0.0f
                    placement.value = null
                }
            }
        }
        // Runs after every mode and branch, so the anchor is always cleared once the handler
        // finishes.
        ref.element = null
    }
}
