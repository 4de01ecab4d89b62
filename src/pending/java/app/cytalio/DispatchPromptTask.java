package app.cytalio;

import app.callbacks.ActionCallback;
import app.callbacks.ApprovalSubmitFunction;
import app.callbacks.PairCallback;
import app.callbacks.ValueCallback2;
import app.compose.ComposeContext;
import app.compose.ComposeFlags;
import util.core.UnitValue;
import app.schedule.ScopeUtils;

/**
 * Compose callback that draws the schedule list through dispatchAll; every kind takes the same
 * path.
 */
public final class DispatchPromptTask implements PairCallback {
    public final int kind;
    public final QbotScheduleListState listState;
    public final ScheduleManager manager;
    public final ValueCallback2 callback;
    public final ActionCallback first;
    public final ActionCallback second;
    public final ApprovalSubmitFunction options;

    /**
     * The second-to-last argument is accepted but not stored; the last selects the kind.
     */
    public DispatchPromptTask(QbotScheduleListState qbotScheduleListState, ScheduleManager scheduleManager, ValueCallback2 valueCallback2, ActionCallback actionCallback, ActionCallback actionCallback2, ApprovalSubmitFunction approvalSubmitFunction, int i10, int i11) {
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
        UnitValue unit = UnitValue.INSTANCE;
        // Both branches are identical, so any kind value gives the same result.
        switch (this.kind) {
            case 0:
                // Changed flags are fixed at 1 whatever the constructor got.
                ScopeUtils.dispatchAll(this.listState, this.manager, this.callback, this.first, this.second, this.options, (ComposeContext) obj, ComposeFlags.updateChangedFlags(1));
                return unit;
            default:
                ScopeUtils.dispatchAll(this.listState, this.manager, this.callback, this.first, this.second, this.options, (ComposeContext) obj, ComposeFlags.updateChangedFlags(1));
                return unit;
        }
    }
}
