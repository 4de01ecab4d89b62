/*
 * Turns a tap on one composer control into a ChatHelpers.dispatchFocusAction call, with the
 * control picked by kind. Every case passes the same owner, draft, dismiss callback, view model,
 * expanded flag and visible state, plus the same two nulls and 384. Only the InputControl differs
 * between kinds. Kinds 1 and 7 both send MODEL, and any kind outside 0–8 falls to DISABLE_PLAN.
 * Case 2 returns Boolean.TRUE where all others return Unit.
 */
package app.chat;

import androidx.compose.runtime.MutableState;
import kotlin.jvm.functions.Function1;

public final class PermissionSheetAction implements ActionCallback {
    /**
     * Mapping: 0 FOCUS, 1 MODEL, 2 PERMISSION, 3 MICROPHONE, 4 REALTIME_VOICE, 5 PLUS, 6 SEND, 7
     * MODEL, 8 DISABLE_IDE_SPEC, anything else DISABLE_PLAN.
     */
    public final int kind;
    /**
     * This value and the five fields below are captured at construction and forwarded unchanged on
     * every invoke. The class neither reads nor changes them itself.
     */
    public final VoiceRecordingController owner;
    public final ComposerDraft sheetState;
    public final Function1 onDismiss;
    public final ChatViewModel viewModel;
    /**
     * A boolean copied at construction. A later change in expansion is seen only by a newly built
     * action, not by this one.
     */
    public final boolean expanded;
    public final MutableState visibleState;

    public PermissionSheetAction(
            VoiceRecordingController owner,
            ComposerDraft sheetState,
            Function1 onDismiss,
            ChatViewModel viewModel,
            boolean expanded,
            MutableState visibleState,
            int kind
    ) {
        this.kind = kind;
        this.owner = owner;
        this.sheetState = sheetState;
        this.onDismiss = onDismiss;
        this.viewModel = viewModel;
        this.expanded = expanded;
        this.visibleState = visibleState;
    }

    @Override
    public final Object invoke() {
        // Assigned in every case right before an identical dispatch call. A new kind needs its own
        // case, with its own dispatch and return.
        InputControl control;

        switch (this.kind) {
            case 0:
                control = InputControl.FOCUS;
                ChatHelpers.dispatchFocusAction(
                        this.owner,
                        this.sheetState,
                        this.onDismiss,
                        this.viewModel,
                        this.expanded,
                        this.visibleState,
                        control,
                        null,
                        null,
                        384
                );
                return kotlin.Unit.INSTANCE;

            case 1:
                control = InputControl.MODEL;
                ChatHelpers.dispatchFocusAction(
                        this.owner,
                        this.sheetState,
                        this.onDismiss,
                        this.viewModel,
                        this.expanded,
                        this.visibleState,
                        control,
                        null,
                        null,
                        384
                );
                return kotlin.Unit.INSTANCE;

            case 2:
                control = InputControl.PERMISSION;
                ChatHelpers.dispatchFocusAction(
                        this.owner,
                        this.sheetState,
                        this.onDismiss,
                        this.viewModel,
                        this.expanded,
                        this.visibleState,
                        control,
                        null,
                        null,
                        384
                );
                // The only case returning TRUE instead of Unit. Callers that inspect the result
                // see a different value for the permission control than for the rest.
                return Boolean.TRUE;

            case 3:
                control = InputControl.MICROPHONE;
                ChatHelpers.dispatchFocusAction(
                        this.owner,
                        this.sheetState,
                        this.onDismiss,
                        this.viewModel,
                        this.expanded,
                        this.visibleState,
                        control,
                        null,
                        null,
                        384
                );
                return kotlin.Unit.INSTANCE;

            case 4:
                control = InputControl.REALTIME_VOICE;
                ChatHelpers.dispatchFocusAction(
                        this.owner,
                        this.sheetState,
                        this.onDismiss,
                        this.viewModel,
                        this.expanded,
                        this.visibleState,
                        control,
                        null,
                        null,
                        384
                );
                return kotlin.Unit.INSTANCE;

            case 5:
                control = InputControl.PLUS;
                ChatHelpers.dispatchFocusAction(
                        this.owner,
                        this.sheetState,
                        this.onDismiss,
                        this.viewModel,
                        this.expanded,
                        this.visibleState,
                        control,
                        null,
                        null,
                        384
                );
                return kotlin.Unit.INSTANCE;

            case 6:
                control = InputControl.SEND;
                ChatHelpers.dispatchFocusAction(
                        this.owner,
                        this.sheetState,
                        this.onDismiss,
                        this.viewModel,
                        this.expanded,
                        this.visibleState,
                        control,
                        null,
                        null,
                        384
                );
                return kotlin.Unit.INSTANCE;

            // Dispatches the same control as kind 1, so the two kinds behave identically.
            case 7:
                control = InputControl.MODEL;
                ChatHelpers.dispatchFocusAction(
                        this.owner,
                        this.sheetState,
                        this.onDismiss,
                        this.viewModel,
                        this.expanded,
                        this.visibleState,
                        control,
                        null,
                        null,
                        384
                );
                return kotlin.Unit.INSTANCE;

            case 8:
                control = InputControl.DISABLE_IDE_SPEC;
                ChatHelpers.dispatchFocusAction(
                        this.owner,
                        this.sheetState,
                        this.onDismiss,
                        this.viewModel,
                        this.expanded,
                        this.visibleState,
                        control,
                        null,
                        null,
                        384
                );
                return kotlin.Unit.INSTANCE;

            // Catches negative kinds and every kind above 8, not just 9.
            default:
                control = InputControl.DISABLE_PLAN;
                ChatHelpers.dispatchFocusAction(
                        this.owner,
                        this.sheetState,
                        this.onDismiss,
                        this.viewModel,
                        this.expanded,
                        this.visibleState,
                        control,
                        null,
                        null,
                        384
                );
                return kotlin.Unit.INSTANCE;
        }
    }
}
