package app.chat

import app.session.SessionSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.launch

/**
 * Marks the history as loading, clears the previous history error and starts both history
 * load jobs, then stays active until the scope is cancelled.
 */
suspend fun CoroutineScope.runSessionLaunchJob(
    historyLoading: O0.a0_2<Boolean>,
    historyError: O0.a0_2<String?>,
    sessionSource: SessionSource,
    sessionTarget: SessionTarget,
    sharedFlag: Boolean,
    historyFlag: Boolean,
    historyKey: Vb.j<*, *>,
    sessionId: String,
    historyPage: O0.h0_2,
    messages: O0.a0_2<*>,
    historyOffset: O0.h0_2,
    attachments: O0.a0_2<*>,
    remoteAttachments: O0.a0_2<*>,
    errorMessage: O0.a0_2<*>,
    launchAnimationInProgress: O0.a0_2<*>,
    currentState: O0.a0_2<*>,
    currentVersion: O0.a0_2<*>,
    launchedSessionId: O0.a0_2<*>,
    requestId: O0.g0_2,
    selectedMode: O0.a0_2<*>,
    selectedModel: O0.a0_2<*>,
    pendingRemoteConversations: O0.a0_2<*>,
    pendingExecutingSlot: O0.a0_2<*>,
    otherDeviceHistory: O0.a0_2<*>,
): Nothing {
    // The loading flag is set and the old error cleared before the loads start, so no stale error
    // is shown alongside the new loading state.
    setFlag(historyLoading, true)
    historyError.value = null
    // Both children are launched in this scope, so cancelling the scope stops them.
    launch(block = HistoryLoadJob(sessionSource, sessionTarget, sharedFlag, historyFlag, historyKey, sessionId, historyPage, messages, historyOffset, attachments, remoteAttachments, errorMessage, launchAnimationInProgress, currentState, currentVersion, launchedSessionId, requestId, selectedMode, selectedModel, pendingRemoteConversations, pendingExecutingSlot, historyError, null))
    launch(block = HistoryLoadWatch(otherDeviceHistory, historyError, historyLoading, sessionTarget, null, sessionSource, sharedFlag))
    // This call never returns normally; the function only ends when the scope is cancelled, which
    // is why its return type is Nothing.
    awaitCancellation()
}
