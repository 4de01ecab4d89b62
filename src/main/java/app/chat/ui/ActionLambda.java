/*
 * Captures the arguments of one composable call so it can be replayed later as a two-argument
 * function. invoke takes a Composer and an Integer, rebuilds the changed flags from the stored
 * count, and calls either CaptchaWebViewClient.ActionButton (kind 0) or IdentityUi.IdentityContent
 * (any other kind) with the stored label, modifier and lambda. All fields are final, so the
 * captured call never changes.
 */
package app.chat.ui;

import app.cytalio.IdentityUi;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.runtime.internal.ComposableLambdaImpl;

public final class ActionLambda implements Function2<Object, Object, Object> {
    // Selects which composable this lambda re-invokes.
    public final int kind;
    public final String label;
    public final Modifier config;
    public final ComposableLambdaImpl style;
    /**
     * Changed bits recorded at the original call; invoke ORs in bit 0 before passing them through
     * updateChangedFlags.
     */
    public final int count;
    /**
     * Handed to the target composable unchanged, as its last argument.
     */
    public final int flags;

    public ActionLambda(String label, Modifier config, ComposableLambdaImpl style, int count, int flags, int kind) {
        this.kind = kind;
        this.label = label;
        this.config = config;
        this.style = style;
        this.count = count;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        switch (kind) {
            case 0: {
                Composer composer = (Composer) first;
                ((Integer) second).getClass();
                int changed = RecomposeScopeImplKt.updateChangedFlags(count | 1);
                CaptchaWebViewClient.ActionButton(label, config, style, composer, changed, flags);
                break;
            }
            case 1: {
                Composer composer = (Composer) first;
                ((Integer) second).getClass();
                int changed = RecomposeScopeImplKt.updateChangedFlags(count | 1);
                IdentityUi.IdentityContent(label, config, style, composer, changed, flags);
                break;
            }
            // Any kind other than 0 or 1 takes this branch, which makes the same call as kind 1.
            default: {
                Composer composer = (Composer) first;
                ((Integer) second).getClass();
                int changed = RecomposeScopeImplKt.updateChangedFlags(count | 1);
                IdentityUi.IdentityContent(label, config, style, composer, changed, flags);
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
