/*
 * Runs one of three callbacks chosen by mode. Each casts the four untyped constructor slots back
 * to the types its mode needs and returns Unit. Mode 1 calls restore only while the host's pending
 * job is still the one captured at construction. Mode 3 continues with a reply once a finished
 * draft is idle and nothing is requeued. Mode 4 records an orb placement and maps a position into
 * window coordinates.
 */
package app.chat

import androidx.compose.runtime.MutableState
import app.voice4.VoiceDraft
import app.voice4.VoiceOrbPlacement
import kotlin.jvm.internal.Ref
import app.chat.CopyPageTask.Companion.ensureResumed
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.layout.LayoutCoordinates

class DisposableEffectHandler(
    private val lifecycleOwner: Any?,
    private val keyState: Any?,
    private val callback: Any?,
    private val dataRef: Any?,
    private val mode: Int,
) : (Any?) -> Any? {
    /**
     * Takes dataRef before callback, yet passes each into its own named slot, as the mode 3 casts
     * expect.
     */
    constructor(
        lifecycleOwner: Any?,
        keyState: VoiceDraft,
        dataRef: Any?,
        callback: MutableState<*>,
        mode: Int,
    ) : this(lifecycleOwner, keyState, callback, dataRef, mode)

    override fun invoke(p0: Any?): Any? = when (mode) {
        1 -> {
            val owner = lifecycleOwner as RepositoryHost
            val key = keyState as Job
            val restore = callback as (String) -> Unit
            val scope = dataRef as CoroutineScope
            val requestID = p0 as String
            ensureResumed(scope, owner)
            // This is an identity check: if another job has replaced the captured one, throwing
            // CancellationException stops the stale restore before it runs.
            if (owner.pendingJob.get() !== key) throw CancellationException()
            restore(requestID)
            Unit
        }
        3 -> {
            val lastFinished = lifecycleOwner as VoiceDraft?
            val assistantDraft = keyState as VoiceDraft
            val continueWithReply = dataRef as () -> Unit
            val requeued = callback as MutableState<VoiceDraft?>
            val finished = p0 as Boolean
            // All four conditions must hold, e.g. a finished signal with no earlier finished draft
            // does nothing.
            if (finished && lastFinished != null && !assistantDraft.isActive && requeued.value == null) continueWithReply()
            Unit
        }
        4 -> {
            val placement = lifecycleOwner as VoiceOrbPlacement
            val anchorOffset = keyState as Ref.ObjectRef<Offset?>
            val placementState = callback as MutableState<VoiceOrbPlacement?>
            val coordinatesState = dataRef as MutableState<LayoutCoordinates?>
            val position = p0 as Offset
            placementState.value = placement
            val coordinates = coordinatesState.value
            var mappedOffset: Offset? = null
            // Without layout coordinates the anchor is set to null, so no stale window offset is
            // kept.
            if (coordinates != null) {
                mappedOffset = coordinates.localToWindow(position)
            }
            anchorOffset.element = mappedOffset
            Unit
        }
        // Modes 0, 1, 2 and the default are in DisposableEffectHandler_uncalled.kt (no built file constructs them).
        else -> throw IllegalArgumentException("DisposableEffectHandler: mode $mode is not built")
    }
}
