/*
 * Runs inside a coroutine scope and never returns normally. After resetting the loading and error
 * states it launches two child coroutines and then suspends until cancellation, so cancelling the
 * scope stops all three together. The first child receives most of the passed states, including
 * historyError. The second receives otherDeviceHistory along with historyLoading and historyError,
 * so both children can write to the shared error state.
 */
package app.chat

import app.session3.CachedSessionStore as SessionSource
import app.model.VmResourceRequest as SessionTarget
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.launch
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState

/**
 * Marks the history as loading, clears the previous history error and starts both history
 * load jobs, then stays active until the scope is cancelled.
 */
internal suspend fun CoroutineScope.runSessionLaunchJob(
    historyLoading: MutableState<Boolean>,
    historyError: MutableState<String?>,
    sessionSource: SessionSource,
    sessionTarget: SessionTarget,
    sharedFlag: Boolean,
    historyFlag: Boolean,
    historyKey: Pair<*, *>?,
    sessionId: String,
    historyPage: MutableLongState,
    messages: MutableState<*>,
    historyOffset: MutableLongState,
    attachments: MutableState<*>,
    remoteAttachments: MutableState<*>,
    errorMessage: MutableState<*>,
    launchAnimationInProgress: MutableState<*>,
    currentState: MutableState<*>,
    currentVersion: MutableState<*>,
    launchedSessionId: MutableState<*>,
    requestId: MutableIntState,
    selectedMode: MutableState<*>,
    selectedModel: MutableState<*>,
    pendingRemoteConversations: MutableState<*>,
    pendingExecutingSlot: MutableState<*>,
    otherDeviceHistory: MutableState<*>,
): Nothing {
    // The loading flag is set before either child is launched, so it is already true when they
    // first run.
    setFlag(historyLoading, true)
    // Clearing the old error keeps a message from an earlier launch from showing during the new
    // load.
    historyError.value = null
    launch(block = HistoryLoadJob(sessionSource, sessionTarget, sharedFlag, historyFlag, historyKey, sessionId, historyPage, messages, historyOffset, attachments, remoteAttachments, errorMessage, launchAnimationInProgress, currentState, currentVersion, launchedSessionId, requestId, selectedMode, selectedModel, pendingRemoteConversations, pendingExecutingSlot, historyError, null))
    launch(block = HistoryLoadWatch(otherDeviceHistory, historyError, historyLoading, sessionTarget, null, sessionSource, sharedFlag))
    // Holds this call suspended while the children run; it ends only by throwing on cancellation,
    // which is why the return type is Nothing.
    awaitCancellation()
}
