/*
 * Restarts AgentUiUtils.profileField with the captured profile state, sync object, text, enabled
 * flag and value-change callback. invoke casts its two arguments to a Composer and an Integer
 * before making the call.
 */
package app.cytalio;

import app.sellerel.AgentUiUtils;
import kotlin.jvm.functions.Function1;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class ChatCallRunner implements kotlin.jvm.functions.Function2 {
    /**
     * Taken from the last constructor argument. Both branches of invoke make the same call, so
     * zero and nonzero give the same result.
     */
    public final int $primaryField;
    public final Function1 onValueChange;
    public final boolean enabled;
    public final QbotProfileState profileState;
    public final QbotProfileSync2 profileSync;
    public final String text;

    public ChatCallRunner(QbotProfileState qbotProfileState, QbotProfileSync2 qbotProfileSync2, String str, boolean z, Function1 callback, int i, int i2) {
        this.$primaryField = i2;
        this.profileState = qbotProfileState;
        this.profileSync = qbotProfileSync2;
        this.text = str;
        this.enabled = z;
        this.onValueChange = callback;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        if (this.$primaryField != 0) {
            androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
            ((Integer) obj2).intValue();
            // updateChangedFlags(1) passes only the force bit, so the field recomposes without
            // reusing any earlier changed flags.
            AgentUiUtils.profileField(this.profileState, this.profileSync, this.text, this.enabled, this.onValueChange, composer, RecomposeScopeImplKt.updateChangedFlags(1));
        } else {
            androidx.compose.runtime.Composer composer2 = (androidx.compose.runtime.Composer) obj;
            ((Integer) obj2).intValue();
            AgentUiUtils.profileField(this.profileState, this.profileSync, this.text, this.enabled, this.onValueChange, composer2, RecomposeScopeImplKt.updateChangedFlags(1));
        }
        return kotlin.Unit.INSTANCE;
    }
}
