/*
 * Redraws ComposerScreenKt.ConfirmationDialog with the captured enabled flag and two actions. Both
 * kind branches make the same call with the same changed flags, so the kind value does not change
 * what is drawn.
 */
package app.chat;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

/**
 * Holds the dialog's arguments between recompositions. Every field is final and set once in the
 * constructor.
 */
public final class ComposableSectionLambda implements Function2<Object, Object, Object> {
    public final int kind;
    public final boolean enabled;
    public final Function0 first;
    public final Function0 second;

    public ComposableSectionLambda(boolean enabled, Function0 first, Function0 second, int changed, int kind) {
        this.kind = kind;
        this.enabled = enabled;
        this.first = first;
        this.second = second;
    }

    @Override // Function2
    public final Object invoke(Object composerArg, Object changedArg) {
        int kind = this.kind;
        Composer composer = (Composer) composerArg;
        // Kind 0 and every other kind pass first and second to the dialog in that order.
        switch (kind) {
            case 0: {
                int flags = RecomposeScopeImplKt.updateChangedFlags(1);
                ComposerScreenKt.ConfirmationDialog(this.enabled, this.first, this.second, composer, flags);
                break;
            }
            default: {
                int flags = RecomposeScopeImplKt.updateChangedFlags(1);
                ComposerScreenKt.ConfirmationDialog(this.enabled, this.first, this.second, composer, flags);
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
