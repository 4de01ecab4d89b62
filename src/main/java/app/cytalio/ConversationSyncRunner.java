/*
 * Restarts UpdateDialogs.showSetupPrompt with the captured setup state and change callback. Both
 * values of the kind field lead to the same call.
 */
package app.cytalio;

import app.update.UpdateDialogs;
import kotlin.jvm.functions.Function1;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class ConversationSyncRunner implements kotlin.jvm.functions.Function2 {
    public final int $primaryField;
    public final QbotSetupState setupState;
    public final Function1 onChange;

    public ConversationSyncRunner(QbotSetupState qbotSetupState, Function1 callback, int i, int i2) {
        this.$primaryField = i2;
        this.setupState = qbotSetupState;
        this.onChange = callback;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        // The first argument must be the Composer and the second an Integer. The flags passed on
        // are a fixed 1, not this Integer.
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
        ((Integer) obj2).intValue();
        if (this.$primaryField != 0) {
            UpdateDialogs.showSetupPrompt(this.setupState, this.onChange, composer, RecomposeScopeImplKt.updateChangedFlags(1));
        } else {
            UpdateDialogs.showSetupPrompt(this.setupState, this.onChange, composer, RecomposeScopeImplKt.updateChangedFlags(1));
        }
        return kotlin.Unit.INSTANCE;
    }
}
