package app.chat

import android.Manifest
import android.content.pm.PackageManager
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.stringResource
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import app.components.ConfirmationDialog
import com.alnevio.mobile.R
import com.alnevio.mobile.domain.entities.RemoteDevice

/** Calls [onReturn] once all three conditions hold again after one of them was lost. */
@Composable
fun showReturnPrompt(
    active: Boolean,
    visible: Boolean,
    focused: Boolean,
    onReturn: () -> Unit,
) {
    val leftScreen = remember { mutableStateOf(false) }
    // The callback is read through updated state so the effect uses the latest lambda without
    // restarting when only the lambda changes.
    val latestOnReturn = rememberUpdatedState(onReturn)
    LaunchedEffect(active, visible, focused) {
        // Losing any one of the three conditions marks the screen as left, and later changes while
        // it is still lost keep the mark set.
        if (!active || !visible || !focused) {
            leftScreen.value = true
        } else if (leftScreen.value) {
            // The mark is cleared before the callback runs, so one return fires the callback only
            // once even when the keys change again.
            leftScreen.value = false
            latestOnReturn.value()
        }
    }
}

/** Whether [actual] already reflects the values in [submitted] that differ from [base]. */
fun matchesDeviceFilter(
    base: RemoteDevice,
    submitted: DeviceProfileDraft,
    actual: RemoteDevice
): Boolean {
    val visibility = submitted.visibility
    val icon = submitted.icon
    // A blank or whitespace-only name becomes null, so clearing the alias is compared as "no
    // alias" rather than as an empty string.
    val alias = submitted.resolveDisplayName(base).trim().takeIf { it.isNotEmpty() }
    // Each field counts as matched when it was left unchanged from the base or when the actual
    // device already holds the submitted value. Devices with a legacy hostname key skip the alias
    // and icon checks, and devices without products skip the visibility check.
    return (base.hasLegacyHostnameKey || alias == base.alias || actual.alias == alias) &&
        (base.hasLegacyHostnameKey || icon == base.icon || actual.icon == icon) &&
        (!base.hasProducts ||
            visibility == base.mobileVisibilityOverrides ||
            actual.mobileVisibilityOverrides == visibility)
}

@Composable
fun showDeviceSessions(
    vm: ChatViewModel,
    isActive: Boolean,
    navigateBack: (String) -> Unit,
    goDetail: (String) -> Unit,
    modifier: Modifier,
    imagePreviewEnabled: Boolean
) {
    val composerDrafts = vm.composerDrafts.collectAsState()
    val selectedSessionId = vm.selectedSessionId.collectAsState()
    val sessionStatus = vm.sessionStatus.collectAsState()
    val actionResult = vm.actionResult.collectAsState()

    // Runs again whenever the status, the active flag or the selected session changes, so the view
    // model sees every combination, including a session switch while the status stays the same.
    LaunchedEffect(sessionStatus.value, isActive, selectedSessionId.value) {
        vm.onSessionStatusChanged(isActive)
    }

    LaunchedEffect(actionResult.value) {
        vm.onActionResult(actionResult.value, composerDrafts.value)
    }

    // A session with no stored draft falls back to a fresh empty draft, so the composer always has
    // a value to show.
    val draft = composerDrafts.value[selectedSessionId.value] ?: ComposerDraft()
    // The controller is fetched again when the selected session changes, and every remembered
    // action below is keyed on it so callbacks never reach a previous session's controller.
    val recordingController = remember(vm, selectedSessionId.value) { vm.recordingController }
    val context = LocalContext.current
    var startAttachment by remember { mutableStateOf(false) }
    val permissionLauncher = rememberLauncherForActivityResult(androidx.fragment.app.A_2(3, false)) { }
    if (startAttachment) {
        ConfirmationDialog(
            stringResource(R.string.msg_start_session_message, stringResource(R.string.msg_continue_editing)),
            stringResource(R.string.msg_start_new_session),
            stringResource(R.string.msg_start),
            stringResource(R.string.msg_cancel),
            { startAttachment = false },
            {
                // The dialog is dismissed before the permission request is launched, so it is
                // already closed when the system prompt appears.
                startAttachment = false
                permissionLauncher.launch(Manifest.permission.RECORD_AUDIO)
            },
        )
    }
    val lifecycle = LocalLifecycleOwner.current.lifecycle
    // Keyed on the controller so a new session's controller gets its own observer and the old one
    // is removed on dispose, which keeps a stale controller from receiving stop events.
    DisposableEffect(lifecycle, recordingController) {
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_STOP) recordingController.hostDetached()
        }
        lifecycle.addObserver(observer)
        onDispose { lifecycle.removeObserver(observer) }
    }
    // The shared text field state is only used when an entry state is provided from outside.
    val sharedState = if (LocalEntryState.current != null) {
        vm.findSessionEntry(selectedSessionId.value)?.textFieldState
    } else {
        null
    }
    val composerVoiceLevel = ComposerVoiceState(
        recordingController.currentState(), 0.0f, recordingController.elapsedTime, null, true, false, false, false, 1978
    )
    val onRelease = remember(recordingController) { recordingController::release }
    val onCancel = remember(recordingController) { recordingController::cancel }
    val onReleaseGesture = remember(recordingController) { recordingController::release }
    val onCancelGesture = remember(recordingController) { recordingController::cancel }
    val onHostDetached = remember(recordingController) { recordingController::hostDetached }
    val voiceActions = VoiceInputActions(
        remember(recordingController, selectedSessionId, draft, navigateBack, vm, isActive) {
            SessionComposerOpState(recordingController, draft, navigateBack, vm, isActive, selectedSessionId, 3)
        },
        onRelease,
        onCancel,
        remember(context, recordingController, navigateBack, vm, isActive) {
            {
                // The permission is checked on every start attempt, because the user can revoke it
                // between attempts. When it is missing, the confirmation dialog is shown before
                // the system request.
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) ==
                    PackageManager.PERMISSION_GRANTED
                ) {
                    recordingController.start()
                } else {
                    startAttachment = true
                }
            }
        },
        onReleaseGesture,
        onCancelGesture,
        onHostDetached,
        null,
        remember(recordingController, selectedSessionId, draft, navigateBack, vm, isActive) {
            SessionComposerOpState(recordingController, draft, navigateBack, vm, isActive, selectedSessionId, 4)
        },
        null,
        null,
        1664,
    )
    val inputActions = ComposerInputActions(
        remember(recordingController, selectedSessionId, draft, navigateBack, vm, isActive) {
            SessionComposerOpState(recordingController, draft, navigateBack, vm, isActive, selectedSessionId, 5)
        },
        remember(recordingController, selectedSessionId, draft, navigateBack, vm, isActive) {
            SessionComposerValueOp(recordingController, draft, navigateBack, vm, isActive, selectedSessionId, 1)
        },
        remember(recordingController, selectedSessionId, draft, navigateBack, vm, isActive) {
            SessionComposerValueOp(recordingController, draft, navigateBack, vm, isActive, selectedSessionId, 2)
        },
        remember(recordingController, selectedSessionId, draft, navigateBack, vm, isActive) {
            SessionComposerValueOp(recordingController, draft, navigateBack, vm, isActive, selectedSessionId, 3)
        },
        null,
        33,
    )
    val composerActions = SessionComposerActions(
        { },
        remember(recordingController, selectedSessionId, draft, navigateBack, vm, isActive) {
            SessionComposerOpState(recordingController, draft, navigateBack, vm, isActive, selectedSessionId, 6)
        },
        remember(recordingController, selectedSessionId, draft, navigateBack, vm, isActive) {
            SessionComposerOpState(recordingController, draft, navigateBack, vm, isActive, selectedSessionId, 7)
        },
        remember(recordingController, selectedSessionId, draft, navigateBack, vm, isActive) {
            SessionComposerOpState(recordingController, draft, navigateBack, vm, isActive, selectedSessionId, 8)
        },
        remember(recordingController, selectedSessionId, draft, navigateBack, vm, isActive) {
            SessionComposerOpState(recordingController, draft, navigateBack, vm, isActive, selectedSessionId, 9)
        },
        { },
        remember(recordingController, selectedSessionId, draft, navigateBack, vm, isActive) {
            SessionComposerValueOp(recordingController, draft, navigateBack, vm, isActive, selectedSessionId, 0)
        },
        null,
        null,
        null,
        remember(recordingController, selectedSessionId, draft, navigateBack, vm, isActive) {
            SessionComposerOpState(recordingController, draft, navigateBack, vm, isActive, selectedSessionId, 0)
        },
        null,
        null,
        remember(recordingController, selectedSessionId, draft, navigateBack, vm, isActive) {
            SessionComposerOpState(recordingController, draft, navigateBack, vm, isActive, selectedSessionId, 1)
        },
        remember(recordingController, selectedSessionId, draft, navigateBack, vm, isActive) {
            SessionComposerOpState(recordingController, draft, navigateBack, vm, isActive, selectedSessionId, 2)
        },
        null,
        voiceActions,
        inputActions,
        null,
        1207880,
    )
    taskContent(draft, sharedState, composerVoiceLevel, composerActions, goDetail, true, modifier, imagePreviewEnabled)
    // The standalone recording button appears only when no entry state is provided from outside.
    if (LocalEntryState.current == null) recordingButton(recordingController)
}
