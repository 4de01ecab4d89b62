// Kinds 0 (a page-open tracker's lifecycle) and 2 (the composer's recorder stop) of LifecycleCallback
// (app/navigation/LifecycleCallback.kt): R8 merged three lifecycle observers into one class, and only kind 1 (the
// keyboard visibility OverlayUpdate restores) is constructed. Moved here line for line, out of the build (listed in
// repeats.txt).
package app.navigation

import androidx.compose.runtime.MutableState
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import app.chat.ComposerVoiceInputController
import app.chat.RecordingStateMachine
import app.chat.SessionController
import app.composer.onComposerStopped
import app.voice4.DictationController

class LifecycleCallbackUncalled(private val kind: Int, private val state: MutableState<*>, private val first: Any?, private val second: Any?, private val third: Any?) {
    constructor(
        route: String,
        telemetry: PageOpenTracker,
        navController: LifecycleOwner?,
        isInPipState: MutableState<Boolean>,
    ) : this(0, isInPipState, route, telemetry, navController)

    constructor(
        recorderState: MutableState<RecordingStateMachine>,
        voiceInput: ComposerVoiceInputController,
        dictation: DictationController,
        session: SessionController,
    ) : this(2, recorderState, voiceInput, dictation, session)

    fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (kind) {
            0 -> {
                val currentRoute = first as String
                val telemetry = second as PageOpenTracker
                val navController = third as LifecycleOwner?
                val isInPipState = state as MutableState<Boolean>
                if (event == Lifecycle.Event.ON_RESUME) {
                    // Page-open is only reported on resume outside task_list while in
                    // picture-in-picture, and only once a data source was set; failures from the
                    // telemetry call are swallowed.
                    if (currentRoute != "task_list" && isInPipState.value) {
                        val ts = telemetry
                        if (ts.dataSourceSet) {
                            runCatching {
                                ts.telemetry.pageOpened(ts.pageName)
                            }
                        }
                    }
                }
                if (event == Lifecycle.Event.ON_STOP) {
                    val lifecycleState = navController?.lifecycle?.currentState
                    // A nav owner below STARTED means the app went to the background; a null owner
                    // or state falls through to PAGE_LEFT.
                    val cancelReason =
                        if (lifecycleState != null && !lifecycleState.isAtLeast(Lifecycle.State.STARTED)) "BACKGROUND" else "PAGE_LEFT"
                    telemetry.reportFailure(cancelReason)
                }
            }
            else -> {
                val voiceInput = first as ComposerVoiceInputController
                val dictation = second as DictationController
                val session = third as SessionController
                if (event == Lifecycle.Event.ON_STOP) {
                    (state.value as RecordingStateMachine).onStop()
                    onComposerStopped(voiceInput, dictation, session)
                }
            }
        }
    }
}
