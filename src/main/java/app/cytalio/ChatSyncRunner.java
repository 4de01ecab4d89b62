/*
 * Restarts AgentUiUtils.profileSyncSection with the captured profile state and sync object,
 * forcing recomposition through updateChangedFlags(1).
 */
package app.cytalio;

import app.sellerel.AgentUiUtils;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class ChatSyncRunner implements kotlin.jvm.functions.Function2 {
    public final int $primaryField;
    public final QbotProfileState profileState;
    public final QbotProfileSync2 profileSync;

    public ChatSyncRunner(QbotProfileState qbotProfileState, QbotProfileSync2 qbotProfileSync2, int i, int i2) {
        this.$primaryField = i2;
        this.profileState = qbotProfileState;
        this.profileSync = qbotProfileSync2;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        // The casts run before the branch, so a wrong argument type fails the same way for either
        // kind. Both branches make the same call, so the kind has no effect on the result.
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
        ((Integer) obj2).intValue();
        if (this.$primaryField != 0) {
            AgentUiUtils.profileSyncSection(this.profileState, this.profileSync, composer, RecomposeScopeImplKt.updateChangedFlags(1));
        } else {
            AgentUiUtils.profileSyncSection(this.profileState, this.profileSync, composer, RecomposeScopeImplKt.updateChangedFlags(1));
        }
        return kotlin.Unit.INSTANCE;
    }
}
