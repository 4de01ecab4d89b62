/*
 * Runs a SendMessageCoroutine for a chat session. Through repeatOnLifecycle, the coroutine starts
 * each time the lifecycle owner reaches RESUMED and is cancelled when the owner drops below it.
 * Nearly every constructor field is a Compose state holder or value handed straight to that
 * coroutine, which owns reading and writing them. With a null session request, start returns at
 * once and nothing runs.
 */
package app.chat
import app.session3.CachedSessionStore

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import app.model.VmResourceRequest
import androidx.compose.runtime.MutableLongState

internal class ChatSessionStarter(
    private val session: VmResourceRequest?,
    private val lifecycleOwner: LifecycleOwner,
    private val titleState: MutableState<String?>,
    private val counter: MutableIntState,
    private val flagState: MutableState<Boolean>,
    private val viewModel: CachedSessionStore,
    private val busyState: MutableState<Boolean>,
    private val pendingState: MutableState<Any?>,
    private val attachmentState: MutableState<Boolean>,
    private val errorState: MutableState<Any?>,
    private val progressIndex: MutableLongState,
    private val statusText: MutableState<Any?>,
    private val progressState: MutableLongState,
    private val responseState: MutableState<Any?>,
    private val contentState: MutableState<Any?>,
    private val partialState: MutableState<Any?>,
    private val resultState: MutableState<Any?>,
    private val counterOne: MutableIntState,
    private val counterTwo: MutableIntState,
    private val isEnabled: Boolean,
    private val sessionName: String,
    private val readyState: MutableState<Any?>,
    private val transcriptState: MutableState<Any?>,
    private val sendGate: MutableState<Any?>,
    private val recordingState: MutableState<Any?>,
    private val cancelMarker: MutableState<Any?>
) {

    /**
     * Suspends until the lifecycle owner is destroyed, because repeatOnLifecycle only returns
     * then, so callers must launch it in a scope they can cancel.
     */
    suspend fun start() {
        val activeSession = session
        if (activeSession != null) {
            // Values are captured once, before the lifecycle loop starts
            val titleSnapshot = Pair(first = titleState.value, second = counter.intValue)
            // flagState is passed too, so the coroutine has both this start-time copy and the live
            // value.
            val flag = flagState.value
            lifecycleOwner.repeatOnLifecycle(
                Lifecycle.State.RESUMED,
                SendMessageCoroutine(
                    viewModel,
                    activeSession,
                    busyState,
                    pendingState,
                    attachmentState,
                    errorState,
                    progressIndex,
                    statusText,
                    progressState,
                    responseState,
                    contentState,
                    partialState,
                    resultState,
                    counterOne,
                    counter,
                    titleState,
                    counterTwo,
                    isEnabled,
                    flag,
                    titleSnapshot,
                    sessionName,
                    readyState,
                    transcriptState,
                    sendGate,
                    flagState,
                    recordingState,
                    cancelMarker
                )
            )
        }
    }
}
