/*
 * Re-invokes one of two composables as a Compose restart lambda. The constructor chosen fixes
 * kind, and invoke passes title, flag and action to QbotActivityLabel for kind 0 or to
 * AnimatedItemVisibility otherwise.
 */
package app.cytalio;

import app.chat.ComposerScreenKt;
import app.core.AppUtils;
import androidx.compose.ui.Modifier;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class ChatDialogLambda implements Function2 {

    public final String title;
    public final boolean flag;
    public final Modifier action;
    public final int kind;

    /**
     * The argument order title, Modifier, flag selects kind 0; the other constructor's order,
     * title, flag, Modifier, selects kind 1. Both drop their trailing int.
     */
    public ChatDialogLambda(final String title, final Modifier action, final boolean flag, final int ignored) {
        this.kind = 0;
        this.title = title;
        this.action = action;
        this.flag = flag;
    }

    public ChatDialogLambda(final String title, final boolean flag, final Modifier action, final int ignored) {
        this.kind = 1;
        this.title = title;
        this.flag = flag;
        this.action = action;
    }

    @Override
    public final Object invoke(Object value, Object changed) {
        final int k = this.kind;
        final Composer composer = (Composer) value;
        ((Number) changed).intValue();
        switch (k) {
            case 0: {
                // The caller's changed mask is read but not forwarded. Kind 0 passes flags built
                // from 49, and the other branch passes flags built from 1.
                final int key = RecomposeScopeImplKt.updateChangedFlags(49);
                AppUtils.QbotActivityLabel(this.title, this.action, this.flag, composer, key);
                break;
            }
            default: {
                final int key = RecomposeScopeImplKt.updateChangedFlags(1);
                ComposerScreenKt.AnimatedItemVisibility(this.title, this.flag, this.action, composer, key);
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
