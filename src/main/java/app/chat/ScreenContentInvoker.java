/*
 * Re-runs one of two composables with the same two stored callbacks. Kind 0 calls
 * NewTaskScreens.ConnectGitHubPrompt, and any other kind calls
 * VoiceprintSettingsKt.voiceprintSavedFooter.
 */
package app.chat;

import app.voice5.VoiceprintSettingsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import kotlin.Unit;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class ScreenContentInvoker implements Function2 {
    public final int kind;
    public final Function0 first;
    public final Function0 second;
    public final int changed;

    /**
     * The third argument is the change mask and the fourth is kind, the reverse of the field
     * order.
     */
    public ScreenContentInvoker(Function0 actionCallback, Function0 actionCallback2, int i, int i2) {
        this.kind = i2;
        this.first = actionCallback;
        this.second = actionCallback2;
        this.changed = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int selector = this.kind;
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        switch (selector) {
            case 0:
                // changed | 1 forces the lowest bit on before updateChangedFlags, so changed 2
                // becomes 3.
                NewTaskScreens.ConnectGitHubPrompt(first, second, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                break;
            default:
                VoiceprintSettingsKt.voiceprintSavedFooter(first, second, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                break;
        }
        return Unit.INSTANCE;
    }
}
