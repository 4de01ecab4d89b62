/*
 * Redraws one of two composables with the captured action and content. Kind 0 draws
 * ComposerScreenKt.BackNavigationBar, and any other kind draws SettingsScreenKt.LegalLinksSection.
 */
package app.chat;

import app.settings.SettingsScreenKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class ChatContentLambda implements Function2<Object, Object, Object> {
    public final int kind;
    public final Function0 onAction;
    public final Function2 content;

    public ChatContentLambda(Function0 onAction, Function2 content, int changed, int kind) {
        this.kind = kind;
        this.onAction = onAction;
        this.content = content;
    }

    @Override // Function2
    public final Object invoke(Object composerArg, Object changedArg) {
        int kind = this.kind;
        Composer composer = (Composer) composerArg;
        switch (kind) {
            case 0: {
                // Each branch builds its changed flags from a fixed constant through
                // updateChangedFlags, not from the second argument passed to invoke.
                int flags = RecomposeScopeImplKt.updateChangedFlags(49);
                ComposerScreenKt.BackNavigationBar(this.onAction, this.content, composer, flags);
                break;
            }
            default: {
                int flags = RecomposeScopeImplKt.updateChangedFlags(1);
                SettingsScreenKt.LegalLinksSection(this.onAction, this.content, composer, flags);
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
