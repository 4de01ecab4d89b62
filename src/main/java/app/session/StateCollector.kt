package app.session

import androidx.compose.foundation.interaction.DragInteraction
import androidx.compose.foundation.interaction.Interaction
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.unit.Density
import app.diagnostics.AppLogger
import app.artifact.PolicyLookup
import app.auth4.ForegroundPolicyCoroutine
import app.auth4.MobilePolicyModule
import app.diagnostics.LogLevel
import app.visibility.AppState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

internal fun dismissKeyboardOnDrag(
    imeInsets: WindowInsets,
    density: Density,
    focusManager: FocusManager,
    keyboardController: SoftwareKeyboardController?,
): FlowCollector<Interaction> = FlowCollector { interaction ->
    if (interaction is DragInteraction.Start && imeInsets.getBottom(density) > 0) {
        // Only drags that start while the keyboard takes bottom inset space clear focus and hide
        // it.
        focusManager.clearFocus(true)
        keyboardController?.hide()
        AppLogger.log(LogLevel.INFO, "Nimbus.State", "qbot_conversation event=dismiss_keyboard source=list_drag", null)
    }
}

/**
 * The flow collectors R8 merged into one class; [kind] picks the body and the four slots hold what
 * it captured. Kind 5 hides the keyboard when a list drag starts over it ([dismissKeyboardOnDrag]:
 * insets, density, focus manager, keyboard controller). Kind 7 follows the app's visibility
 * (last foreground seen, foreground at the last check, the scope, the policy module): a return to
 * the foreground re-checks the mobile access policy in the scope, without holding up the
 * collector.
 */
class StateCollector(
    private val first: Any?,
    private val second: Any?,
    private val third: Any?,
    private val fourth: Any?,
    private val kind: Int,
) : FlowCollector<Any?> {
    /**
     * The session row once this collector's dispatcher has run what was queued before it (its frame
     * ArtifactLookupContinuation re-enters it with the row it looks up; a guess from the name).
     */
    suspend fun awaitState(entity: app.cache.entity.VmSessionEntity?): Any? {
        kotlinx.coroutines.yield()
        return entity
    }

    override suspend fun emit(value: Any?) {
        when (kind) {
            5 -> dismissKeyboardOnDrag(
                first as WindowInsets,
                second as Density,
                third as FocusManager,
                fourth as SoftwareKeyboardController?,
            ).emit(value as Interaction)
            else -> {
                val foreground = value == AppState.FOREGROUND
                val last = first as Ref.BooleanRef
                val checked = second as Ref.BooleanRef
                // The state flow repeats its current value to a new collector; only a change counts.
                if (foreground == last.element) return
                last.element = foreground
                if (foreground && !checked.element) {
                    val module = fourth as MobilePolicyModule
                    (third as CoroutineScope).launch { ForegroundPolicyCoroutine(module)(this) }
                }
                checked.element = foreground
            }
        }
    }
}
