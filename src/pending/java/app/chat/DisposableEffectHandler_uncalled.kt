// Modes of DisposableEffectHandler (app/chat/DisposableEffectHandler.kt) that no built file constructs: 0 (a
// lifecycle observer over app.benefits.LifecycleObserverAdapter and EffectDisposer, which no file holds), (mode 1, the copy
// page's restore, is back in the class), 2 (the realtime voice image preview overlay, over
// SecurityScreenContent kind 27, which no file holds) and the default (a dictation reset over DictationController's
// R8 members); moved here line for line, out of the build. Modes 3 and 4 stay.

import androidx.compose.runtime.MutableState
import androidx.lifecycle.Lifecycle
import app.cytalio.DeferredAction
import app.cytalio.LongValueRunnable
import app.ui.DispatchFunction1
import app.benefits.LifecycleObserverAdapter
import app.navigation.NavScope
import app.navigation.NavigationController
import app.navigation.OverlayOptions
import app.plan.PlanFetcher
import app.chat.ui.SecurityScreenContent
import app.session.ValueSupplier
import app.voice4.DictationController
import app.voice4.VoiceDraft
import app.voice4.VoiceOrbPlacement
import java.util.concurrent.CancellationException
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.text.TextRange


/**
 * Dispatches on mode over the same four slots as DisposableEffectHandler plus the call argument:
 * mode 0 returns an EffectDisposer, mode 2 a LongValueRunnable, and every other mode runs the
 * dictation reset and returns Unit.
 */
private fun disposableEffectHandlerPiece(lifecycleOwner: Any?, keyState: Any?, callback: Any?, dataRef: Any?, mode: Int, p0: Any?): Any? = when (mode) {
        0 -> {
            val lifecycle = lifecycleOwner as Lifecycle
            val trigger = keyState as MutableIntState
            val errorRef = callback as MutableState<*>
            val requestedRef = dataRef as MutableState<*>
            // The observer is built over the same error, requested and trigger states that the
            // returned disposer also receives.
            val observer = LifecycleObserverAdapter(errorRef, requestedRef, trigger)
            lifecycle.a(observer)
            EffectDisposer(lifecycle, observer, trigger, errorRef, requestedRef, 2)
        }
        2 -> {
            val imageDraft = lifecycleOwner as ConversationImageDraft?
            val navigator = keyState as NavigationController
            val navScope = callback as NavScope
            val draft = dataRef as VoiceDraft
            var overlayId: Long? = null
            // Without an image draft no overlay is shown, and a null id goes to the runnable.
            if (imageDraft != null) {
                val content = ComposableLambdaImpl(965941807, true, SecurityScreenContent(imageDraft, 27, draft))
                // The overlay cannot be dismissed or escaped through its scrim, and has no title
                // or dismiss callback.
                overlayId = navigator.show(
                    OverlayOptions(
                        route = "realtime_voice_image_preview",
                        scope = navScope,
                        dismissible = false,
                        scrimEscapable = false,
                        onDismiss = null,
                        title = null,
                        content = content,
                    ),
                )
            }
            LongValueRunnable(overlayId, navigator, 3)
        }
        else -> {
            val controller = lifecycleOwner as DictationController
            val draft = keyState as VoiceDraft
            val session = dataRef as SessionController?
            val selectionState = callback as MutableState<TextRange>
            val onReady = p0 as () -> Unit
            // The selection value is split into its upper and lower 32 bits, which are used as two
            // offsets.
            val selection = selectionState.value.a
            controller.reset()
            val current = controller.draft
            // The text must be copied before the selection is clamped, because the clamp uses its
            // new length.
            controller.text = current.text
            controller.anchor = current.revision
            // Each offset is ordered and then clamped, e.g. halves 7 and 3 with text length 5 give
            // the range 3 to 5.
            controller.selectionRange = com.google.android.gms.internal.measurement.t1_2.y(
                minOf((selection shr 32).toInt(), (selection).toInt()).coerceIn(0, controller.text.length),
                maxOf((selection shr 32).toInt(), (selection).toInt()).coerceIn(0, controller.text.length),
            )
            controller.isSubmitting = false
            controller.pendingText = null
            controller.modeHolder = PlanFetcher(17)
            // The revision is bumped and published, e.g. 4 becomes 5, and that id goes to both
            // callbacks.
            val requestID = controller.revision + 1
            controller.revision = requestID
            controller.requestId.value = requestID
            // This start is clamped against the draft's text, not the controller's, so the
            // substring below stays in bounds.
            val startPosition = minOf((selectionState.value.a shr 32).toInt(), (selectionState.value.a).toInt()).coerceIn(0, draft.text.length)
            // Without a session nothing is submitted, and onReady is not passed on here.
            if (session != null) {
                // threadId is null when there is no active session.
                val threadId = session.getActiveSession()?.threadId
                val onResult = DispatchFunction1(controller, requestID, 3)
                val onComplete = DeferredAction(controller, requestID, onReady, 12)
                val prefix = draft.text.substring(0, startPosition)
                session.gestureTracker.submit(threadId, onResult, onComplete, prefix, ValueSupplier(15))
            }
            Unit
        }
}
