package app.chat

import androidx.compose.runtime.MutableState
import app.model.RemoteEnvironment

/**
 * Whether a new-task send may go out now: DeferredSyncAction's gate (nothing is sent unless it returns true), written
 * from that one caller in its plainest form: the send goes while the composer is [enabled]. The environments and
 * the states the caller hands over are not read (a guess; no file holds a body).
 */
@Suppress("UNUSED_PARAMETER")
internal fun routeEnvironmentSelection(
    enabled: Boolean,
    primary: RemoteEnvironment,
    controller: SessionController,
    secondary: RemoteEnvironment,
    observer: Any?,
    entry: NewTaskEntryIntent,
    environments: EnvironmentViewModel,
    dirtyState: MutableState<Any?>,
    focus: Any?,
    keyboard: Any?,
    loadingState: MutableState<Any?>,
    errorState: MutableState<Any?>,
    emptyState: MutableState<Any?>,
    resultState: MutableState<Any?>,
    selectionState: MutableState<Any?>,
    progressState: MutableState<Any?>,
    offered: List<Any?>,
    onUpdate: (String, String) -> Unit,
    target: NewTaskTarget,
    onError: (String) -> Unit,
): Boolean = enabled
