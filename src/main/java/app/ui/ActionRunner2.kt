/*
 * Holds a target, an int value and a kind, and performs one action on the target when called with
 * no arguments. kind picks the action and value supplies its argument. target must have the type
 * that kind's branch casts it to, or the call throws ClassCastException. Kind 4 and the fallback
 * branch act only while value still equals the target's generation, so a callback queued before
 * that generation changed does nothing.
 */
package app.ui

import app.audio.VoiceAudioRouter
import app.voice.text.BridgeWebView
import kotlinx.coroutines.flow.update
import android.app.Activity
import android.content.ContextWrapper
import android.view.View
import app.feedback2.FeedbackViewModel
import androidx.compose.runtime.MutableState
import app.cytalio.ItemLoader
import app.cytalio.QbotQuoteState

class ActionRunner2(
    val value: Int,
    val target: Any,
    val kind: Int,
) : () -> Unit {
    /**
     * Takes the same three values with target first; both argument orders build an identical
     * object.
     */
    constructor(target: Any, value: Int, kind: Int) : this(value, target, kind)

    override fun invoke() {
        when (kind) {
            1 -> (target as BridgeWebView).goBackOrForwardSuper(value)
            0 -> {
                // Walk the context wrappers up to the hosting activity.
                var context = (target as View).context
                var activity: Activity? = null
                // Stops at the first Activity, or at the first context that is not a wrapper; in
                // that second case activity stays null and no color is set.
                while (true) {
                    if (context is Activity) {
                        activity = context
                        break
                    }
                    if (context !is ContextWrapper) break
                    context = context.baseContext
                }
                activity?.findViewById<View>(android.R.id.content)?.setBackgroundColor(value)
            }
            2 -> (target as MutableState<Int>).value = value
            4 -> {
                val loader = target as ItemLoader
                if (loader.generation == value) {
                    loader.stateFlow.value = (loader.state.value as QbotQuoteState).copy(failed = true)
                }
            }
            3 -> {
                val viewModel = target as FeedbackViewModel
                viewModel.uiState.update { state ->
                    if (value in state.selectedImageUris.indices) {
                        state.copy(selectedImageUris = state.selectedImageUris.toMutableList().apply { removeAt(value) })
                    } else {
                        state
                    }
                }
                viewModel.stopScreenRecording("remove_image")
            }
            else -> {
                val router = target as VoiceAudioRouter
                if (router.generation == value) router.applyRoutePolicy(router.requestedRoute)
            }
        }
    }
}
