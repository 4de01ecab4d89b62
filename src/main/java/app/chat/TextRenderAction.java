/*
 * Function2 in the Compose restart shape that re-renders ComposerActionsHost.SelectionHandles for
 * its captured SelectionManager. All three switch branches compute the same flags and make the
 * same call, so kind has no effect on the outcome.
 */
package app.chat;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.Composer;
import androidx.compose.foundation.text.selection.SelectionManager;

public final class TextRenderAction implements Function2 {
    public final int kind;
    public final SelectionManager selectionManager;
    private final int changedFlags;

    public TextRenderAction(SelectionManager selectionManager, int changedFlags, int kind) {
        this.kind = kind;
        this.changedFlags = changedFlags;
        this.selectionManager = selectionManager;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        int kind = this.kind;
        // Casting and dereferencing the Integer throws on null before any branch runs; the
        // Integer's value is never read.
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).getClass();
        switch (kind) {
            case 0: {
                // changedFlags | 1 keeps the stored flags and sets the force bit, so a stored 4
                // reaches updateChangedFlags as 5.
                int flags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                ComposerActionsHost.SelectionHandles(this.selectionManager, composer, flags);
                break;
            }
            case 1: {
                int flags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                ComposerActionsHost.SelectionHandles(this.selectionManager, composer, flags);
                break;
            }
            default: {
                int flags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                ComposerActionsHost.SelectionHandles(this.selectionManager, composer, flags);
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
