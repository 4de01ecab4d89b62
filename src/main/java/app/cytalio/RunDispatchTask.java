/*
 * Composable callback that shows the profile edit dialog from the stored profile state, sync
 * object and two actions. Both kind branches make the same call, and the Composer comes from
 * invoke's first argument.
 */
package app.cytalio;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import app.sellerel.AgentUiUtils;

public final class RunDispatchTask implements Function2 {
    public final int kind;
    public final QbotProfileState first;
    public final QbotProfileSync2 second;
    public final Function0 third;
    public final Function0 fourth;
    public final int code;

    public RunDispatchTask(QbotProfileState qbotProfileState, QbotProfileSync2 qbotProfileSync2, Function0 actionCallback, Function0 actionCallback2, int i10, int i11) {
        this.kind = i11;
        this.first = qbotProfileState;
        this.second = qbotProfileSync2;
        this.third = actionCallback;
        this.fourth = actionCallback2;
        this.code = i10;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Unit unit = Unit.INSTANCE;
        switch (this.kind) {
            case 0:
                // The stored code is sent with its lowest bit forced on. For example, 0 becomes 1
                // and 6 becomes 7. The second invoke argument is ignored.
                AgentUiUtils.profileEditDialog(this.first, this.second, this.third, this.fourth, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(this.code | 1));
                return unit;
            default:
                AgentUiUtils.profileEditDialog(this.first, this.second, this.third, this.fourth, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(this.code | 1));
                return unit;
        }
    }
}
