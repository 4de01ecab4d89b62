/*
 * Composable content callback that draws the schedule prompt list by handing all six stored values
 * to ScopeUtils.dispatchAll with the Composer it receives. The second invoke argument is ignored,
 * and the constructor's kind argument picks no different behaviour, since both branches make the
 * same call.
 */
package app.cytalio;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function1;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import app.schedule.ScopeUtils;

public final class DispatchPromptTask implements Function2 {
    public final int kind;
    public final QbotScheduleListState listState;
    public final ScheduleManager manager;
    public final Function1 callback;
    public final Function0 first;
    public final Function0 second;
    public final Function3 options;

    public DispatchPromptTask(QbotScheduleListState qbotScheduleListState, ScheduleManager scheduleManager, Function1 valueCallback2, Function0 actionCallback, Function0 actionCallback2, Function3 approvalSubmitFunction, int i10, int i11) {
        this.kind = i11;
        this.listState = qbotScheduleListState;
        this.manager = scheduleManager;
        this.callback = valueCallback2;
        this.first = actionCallback;
        this.second = actionCallback2;
        this.options = approvalSubmitFunction;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Unit unit = Unit.INSTANCE;
        // Both the kind 0 branch and the default branch pass a changed-flags value of 1, which has
        // only the lowest bit set. They never pass the caller's own flags.
        switch (this.kind) {
            case 0:
                ScopeUtils.dispatchAll(this.listState, this.manager, this.callback, this.first, this.second, this.options, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(1));
                return unit;
            default:
                ScopeUtils.dispatchAll(this.listState, this.manager, this.callback, this.first, this.second, this.options, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(1));
                return unit;
        }
    }
}
