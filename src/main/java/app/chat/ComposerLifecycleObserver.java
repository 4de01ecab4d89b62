/*
 * Reacts to lifecycle events by working on captured Compose states. On ON_START it prepares
 * attachments for a pending edit once. On ON_STOP it hands the RecordingStateMachine, the
 * SessionController, the captured states, the focus manager and the keyboard controller to
 * ChatScreenKt.leaveComposerPage, and all other events are ignored. The resolved flag links the
 * two paths: the start path clears it after use, and the stop path passes that same state to
 * leaveComposerPage.
 */
package app.chat;

import java.util.List;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.platform.SoftwareKeyboardController;
import androidx.compose.ui.focus.FocusManager;

public final class ComposerLifecycleObserver implements androidx.lifecycle.LifecycleEventObserver {
    public final AttachmentPreparer $attachmentPreparer;
    public final SessionController $chatSpec;
    /**
     * Must hold a List; it is passed to prepareAttachments as the second argument, after the
     * attachments list.
     */
    public final MutableState $pendingEditItems$delegate;
    public final MutableState $composerReady$delegate;
    public final SoftwareKeyboardController $composerSubmitBridge;
    public final Object $host;
    /**
     * Boolean state. The start path prepares only when it is true and sets it back to false first.
     */
    public final MutableState $pendingEditAttachmentResolved$delegate;
    public final MutableState $pendingEditAttachments$delegate;
    public final MutableState $showTerminal$delegate;
    public final MutableState $sheetState$delegate;
    public final MutableState $stringStateB$inlined;
    public final MutableState $stringStateC$inlined;
    public final MutableState $stringStateD$inlined;
    public final MutableState $stringStateE$inlined;
    public final MutableState $this_DisposableEffect;
    public final ValueBox $this_DisposableEffect$inlined;
    public final RecordingStateMachine stateMachine;
    public final FocusManager storage;

    /**
     * Arguments are not stored in field declaration order: mutableState5 goes to
     * $this_DisposableEffect, and mutableState6 to mutableState11 fill sheetState, showTerminal
     * and the four string states. Reordering arguments at a call site therefore swaps which state
     * each path touches.
     */
    public ComposerLifecycleObserver(AttachmentPreparer attachmentPreparer, MutableState mutableState, MutableState mutableState2, MutableState mutableState3, MutableState mutableState4, RecordingStateMachine recordingStateMachine, SessionController chatSpec, ValueBox valueBox, Object host, MutableState mutableState5, MutableState mutableState6, MutableState mutableState7, MutableState mutableState8, MutableState mutableState9, MutableState mutableState10, MutableState mutableState11, FocusManager storage, SoftwareKeyboardController submitBridge) {
        this.$attachmentPreparer = attachmentPreparer;
        this.$composerReady$delegate = mutableState;
        this.$pendingEditAttachmentResolved$delegate = mutableState2;
        this.$pendingEditAttachments$delegate = mutableState3;
        this.$pendingEditItems$delegate = mutableState4;
        this.stateMachine = recordingStateMachine;
        this.$chatSpec = chatSpec;
        this.$this_DisposableEffect$inlined = valueBox;
        this.$host = host;
        this.$this_DisposableEffect = mutableState5;
        this.$sheetState$delegate = mutableState6;
        this.$showTerminal$delegate = mutableState7;
        this.$stringStateB$inlined = mutableState8;
        this.$stringStateC$inlined = mutableState9;
        this.$stringStateD$inlined = mutableState10;
        this.$stringStateE$inlined = mutableState11;
        this.storage = storage;
        this.$composerSubmitBridge = submitBridge;
    }

    @Override
    public final void onStateChanged(androidx.lifecycle.LifecycleOwner owner, androidx.lifecycle.Lifecycle.Event event) {
        AttachmentPreparer attachmentPreparer;
        // Lifecycle.Event ordinals run ON_CREATE 0, ON_START 1, ON_RESUME 2, ON_PAUSE 3, ON_STOP
        // 4, ON_DESTROY 5 and ON_ANY 6, so only ON_START and ON_STOP reach a branch.
        int ordinal = event.ordinal();
        attachmentPreparer = this.$attachmentPreparer;
        switch (ordinal) {
            case 1:
                boolean composerReady = ((Boolean) this.$composerReady$delegate.getValue()).booleanValue();
                boolean attachmentResolved = ((Boolean) this.$pendingEditAttachmentResolved$delegate.getValue()).booleanValue();
                // Both states must be true; if either is false nothing happens, and the next
                // ON_START checks again.
                if (composerReady && attachmentResolved) {
                    // Clearing the flag before calling prepareAttachments means later ON_START
                    // events skip the same pending edit, even if preparation throws.
                    this.$pendingEditAttachmentResolved$delegate.setValue(Boolean.FALSE);
                    attachmentPreparer.prepareAttachments((List) this.$pendingEditAttachments$delegate.getValue(), (List) this.$pendingEditItems$delegate.getValue());
                    break;
                }
                break;
            case 4:
                // The pending-edit resolved state is sent tenth, between the first and second
                // string states, and the final int is passed unchanged.
                ChatScreenKt.leaveComposerPage(this.stateMachine, this.$chatSpec, attachmentPreparer, this.$this_DisposableEffect$inlined, this.$host, this.$this_DisposableEffect, this.$sheetState$delegate, this.$showTerminal$delegate, this.$stringStateB$inlined, this.$pendingEditAttachmentResolved$delegate, this.$stringStateC$inlined, this.$stringStateD$inlined, this.$stringStateE$inlined, this.storage, this.$composerSubmitBridge, 131072);
                break;
        }
    }
}
