/*
 * Sends lifecycle events to one of three behaviours, chosen by kind. Kind 1 hides the soft
 * keyboard on pause and restores it on resume. Kind 0 reports a page-open on resume and a cancel
 * reason on stop through a PageOpenTracker. Kind 2 resets recording and stops the composer on
 * stop. Constructor arguments sit untyped in state, first, second and third, and onStateChanged
 * casts them back per kind.
 */
package app.navigation

import android.view.View
import androidx.compose.runtime.MutableState
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import app.chat.ComposerVoiceInputController
import app.chat.RecordingStateMachine
import app.chat.SessionController
import app.composer.onComposerStopped
import app.voice4.DictationController
import kotlin.jvm.internal.Ref

/**
 * Only the three secondary constructors can call this, so kind is always 0, 1 or 2. The slot order
 * in each of them must match the casts in its branch.
 */
class LifecycleCallback private constructor(
    // Selects which of the three observers this instance acts as.
    private val kind: Int,
    private val state: MutableState<*>,
    private val first: Any?,
    private val second: Any?,
    private val third: Any?,
) : LifecycleEventObserver {
    /**
     * For kind 1, state holds showKeyboard, and the slots hold keyboardWasVisible, view and
     * hasFocus in that order.
     */
    constructor(
        keyboardWasVisible: Ref.BooleanRef,
        view: View,
        showKeyboard: MutableState<Boolean>,
        hasFocus: MutableState<Boolean>,
    ) : this(1, showKeyboard, keyboardWasVisible, view, hasFocus)

    /**
     * For kind 0, state holds isInPipState. When navController is null, ON_STOP always reports
     * PAGE_LEFT.
     */
    constructor(
        route: String,
        telemetry: PageOpenTracker,
        navController: LifecycleOwner?,
        isInPipState: MutableState<Boolean>,
    ) : this(0, isInPipState, route, telemetry, navController)

    internal constructor(
        recorderState: MutableState<RecordingStateMachine>,
        voiceInput: ComposerVoiceInputController,
        dictation: DictationController,
        session: SessionController,
    ) : this(2, recorderState, voiceInput, dictation, session)

    /**
     * These casts succeed only because each constructor fixes both kind and the types placed in
     * its slots.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onStateChanged(
        source: LifecycleOwner,
        event: Lifecycle.Event,
    ) {
        when (kind) {
            1 -> {
                val keyboardWasVisible = first as Ref.BooleanRef
                val view = second as View
                val hasFocus = third as MutableState<Boolean>
                val showKeyboard = state as MutableState<Boolean>
                when (event) {
                    Lifecycle.Event.ON_PAUSE -> {
                        // The keyboard counts as visible only while hasFocus is true and the root
                        // insets show the IME. A view with no root insets counts as hidden.
                        showKeyboard.value = false
                        // Remember whether the keyboard was open so it can be restored on resume.
                        keyboardWasVisible.element =
                            hasFocus.value &&
                            ViewCompat.getRootWindowInsets(view)?.isVisible(WindowInsetsCompat.Type.ime()) == true
                    }
                    Lifecycle.Event.ON_RESUME -> {
                        // Restores the visibility captured on the last pause.
                        showKeyboard.value = keyboardWasVisible.element
                    }
                    else -> {}
                }
            }
            0 -> {
                val currentRoute = first as String
                val telemetry = second as PageOpenTracker
                val navController = third as LifecycleOwner?
                val isInPipState = state as MutableState<Boolean>
                if (event == Lifecycle.Event.ON_RESUME) {
                    // Page-open is only reported on resume outside task_list while not in
                    // picture-in-picture, and only once a data source was set; failures from the
                    // telemetry call are swallowed.
                    if (currentRoute != "task_list" && !isInPipState.value) {
                        val ts = telemetry
                        if (ts.dataSourceSet) {
                            runCatching {
                                ts.telemetry.recordEvent(ts.pageName)
                            }
                        }
                    }
                }
                // A navController lifecycle below STARTED gives BACKGROUND. STARTED or above, or
                // no navController, gives PAGE_LEFT. This report runs for every route and
                // picture-in-picture state.
                if (event == Lifecycle.Event.ON_STOP) {
                    val lifecycleState = navController?.lifecycle?.currentState
                    val cancelReason =
                        if (lifecycleState != null && !lifecycleState.isAtLeast(Lifecycle.State.STARTED)) "BACKGROUND" else "PAGE_LEFT"
                    telemetry.reportFailure(cancelReason)
                }
            }
            else -> {
                val voiceInput = first as ComposerVoiceInputController
                val dictation = second as DictationController
                val session = third as SessionController
                // Kind 2 acts only on ON_STOP: it resets the recorder state before
                // onComposerStopped receives the three controllers.
                if (event == Lifecycle.Event.ON_STOP) {
                    (state.value as RecordingStateMachine).reset()
                    onComposerStopped(voiceInput, dictation, session)
                }
            }
        }
    }
}
