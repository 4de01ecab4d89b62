package app.chat;

import androidx.lifecycle.Lifecycle;
import app.diagnostics.AppLogger;
import app.diagnostics.LogLevel;
import app.ui.IconGlyph;

/**
 * Tracks host focus across interruptions and schedules a focus restore when focus returns.
 */
public final class FocusRestoreCoroutine extends bc.i_2 implements jc.n_2 {
    public final SessionComposerState composerState;
    public final boolean visible;
    public final Lifecycle $lifecycle;
    public final O0.a0_2 $hasFocused$delegate;
    public final O0.a0_2 $hasFocusedBeforeHidden$delegate;
    public final O0.a0_2 $restoredAfterResume$delegate;
    public final O0.a0_2 $pendingRestoreEpoch$delegate;

    public FocusRestoreCoroutine(SessionComposerState composerState, boolean z, Lifecycle lifecycle, O0.a0_2 mutableState, O0.a0_2 mutableState2, O0.a0_2 mutableState3, O0.a0_2 mutableState4, Zb.d_2 continuation) {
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
    public final Zb.d_2 k(Zb.d_2 completion, Object obj) {
        return new FocusRestoreCoroutine(composerState, visible, $lifecycle, $hasFocused$delegate, $hasFocusedBeforeHidden$delegate, $restoredAfterResume$delegate, $pendingRestoreEpoch$delegate, completion);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((FocusRestoreCoroutine) k((Zb.d_2) obj2, (Bd.B_2) obj)).n(Vb.r_2.a);
    }

    @Override
    public final Object n(Object obj) {
        boolean z;
        V6.g_2.H(obj);
        ComposerFocusPolicy composerFocusPolicy = composerState.focus;
        boolean isHostActive = composerFocusPolicy.isHostActive;
        boolean z2 = false;
        O0.a0_2 mutableState = $hasFocusedBeforeHidden$delegate;
        O0.a0_2 mutableState2 = $hasFocused$delegate;
        if (isHostActive) {
            IconGlyph icon = ChatButtons.composerIcon;
            // Restore candidate: the host just became active after being inactive with focus
            // recorded before hiding.
            z = !((Boolean) mutableState2.getValue()).booleanValue() && ((Boolean) mutableState.getValue()).booleanValue();
        } else {
            z = false;
        }
        if (!isHostActive) {
            IconGlyph icon2 = ChatButtons.composerIcon;
            // On losing host activity, records whether focus should come back: policy allows it,
            // visible and resumed.
            if (((Boolean) mutableState2.getValue()).booleanValue()) {
                if (composerFocusPolicy.restorePriorFocusAfterHostInterruption && visible && $lifecycle.getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
                    z2 = true;
                }
                mutableState.setValue(z2);
            }
        }
        IconGlyph icon3 = ChatButtons.composerIcon;
        // Stores the current activity for the next transition comparison; active clears the
        // before-hidden flag.
        mutableState2.setValue(Boolean.valueOf(isHostActive));
        if (isHostActive) {
            mutableState.setValue(Boolean.FALSE);
        }
        // Restores only if a resume has already restored focus.
        if (z && ((Boolean) $restoredAfterResume$delegate.getValue()).booleanValue()) {
            ChatButtons.setPendingRestore($pendingRestoreEpoch$delegate, true);
            AppLogger
                    .log(LogLevel.INFO, "Lumen.State", "composer_focus_restore trigger=cancelled_navigation", null);
        }
        return Vb.r_2.a;
    }
}
