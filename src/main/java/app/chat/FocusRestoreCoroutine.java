/*
 * Tracks whether the composer's host is active and requests a focus restore when it becomes active
 * again after an interruption. Compose states persist between launches: the last seen host-active
 * value, whether focus should come back after the host went inactive, and a restored-after-resume
 * flag; a fourth state receives the restore request. Each launch compares the current host state
 * with the stored one and then updates both.
 */
package app.chat;

import androidx.lifecycle.Lifecycle;
import app.diagnostics.AppLogger;
import app.diagnostics.LogLevel;
import app.ui.IconGlyph;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import androidx.compose.runtime.MutableState;

public final class FocusRestoreCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final SessionComposerState composerState;
    public final boolean visible;
    public final Lifecycle $lifecycle;
    public final MutableState $hasFocused$delegate;
    public final MutableState $hasFocusedBeforeHidden$delegate;
    public final MutableState $restoredAfterResume$delegate;
    public final MutableState $pendingRestoreEpoch$delegate;

    public FocusRestoreCoroutine(SessionComposerState composerState, boolean z, Lifecycle lifecycle, MutableState mutableState, MutableState mutableState2, MutableState mutableState3, MutableState mutableState4, Continuation continuation) {
        super(2, continuation);
        this.composerState = composerState;
        this.visible = z;
        this.$lifecycle = lifecycle;
        this.$hasFocused$delegate = mutableState;
        this.$hasFocusedBeforeHidden$delegate = mutableState2;
        this.$restoredAfterResume$delegate = mutableState3;
        this.$pendingRestoreEpoch$delegate = mutableState4;
    }

    @Override
    public final Continuation create(Object obj, Continuation completion) {
        return new FocusRestoreCoroutine(composerState, visible, $lifecycle, $hasFocused$delegate, $hasFocusedBeforeHidden$delegate, $restoredAfterResume$delegate, $pendingRestoreEpoch$delegate, completion);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((FocusRestoreCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        boolean z;
        ResultKt.throwOnFailure(obj);
        ComposerFocusPolicy composerFocusPolicy = composerState.getFocus();
        boolean isHostActive = composerFocusPolicy.isHostActive();
        boolean z2 = false;
        MutableState mutableState = $hasFocusedBeforeHidden$delegate;
        MutableState mutableState2 = $hasFocused$delegate;
        if (isHostActive) {
            IconGlyph icon = ChatButtons.composerIcon;
            // Trigger only on an inactive-to-active switch: the stored value still holds the
            // previous host state, and the before-hidden flag must have been set on the way out.
            z = !((Boolean) mutableState2.getValue()).booleanValue() && ((Boolean) mutableState.getValue()).booleanValue();
        } else {
            z = false;
        }
        if (!isHostActive) {
            IconGlyph icon2 = ChatButtons.composerIcon;
            if (((Boolean) mutableState2.getValue()).booleanValue()) {
                // Restoring is allowed only if the focus policy wants it, the composer is visible
                // and the lifecycle is at least RESUMED; otherwise the flag is written false.
                if (composerFocusPolicy.getRestorePriorFocusAfterHostInterruption() && visible && $lifecycle.getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
                    z2 = true;
                }
                mutableState.setValue(z2);
            }
        }
        IconGlyph icon3 = ChatButtons.composerIcon;
        // This write must follow the reads above, which need the previous host state; it becomes
        // the previous value for the next launch.
        mutableState2.setValue(Boolean.valueOf(isHostActive));
        if (isHostActive) {
            mutableState.setValue(Boolean.FALSE);
        }
        // Example: the host goes inactive while visible and resumed with restore enabled, which
        // sets the before-hidden flag; the next launch with the host active gives z true, and if
        // restoredAfterResume is true the pending restore is set.
        if (z && ((Boolean) $restoredAfterResume$delegate.getValue()).booleanValue()) {
            ChatButtons.setPendingRestore($pendingRestoreEpoch$delegate, true);
            AppLogger
                    .log(LogLevel.INFO, "Lumen.State", "composer_focus_restore trigger=cancelled_navigation", null);
        }
        return Unit.INSTANCE;
    }
}
