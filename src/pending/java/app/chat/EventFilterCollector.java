package app.chat;

import app.session2.DeviceInvalidation;
import app.events.NoveltySignals;

/**
 * Flow collector; actionKind selects which event type is handled.
 */
public final class EventFilterCollector implements Ed.k_2 {
    public final int actionKind;
    public final String $computeId;
    public final Bd.B_2 $scope;
    public final DeviceState $viewModel;

    public EventFilterCollector(String str, Bd.B_2 coroutineScope, DeviceState deviceState, int actionKind) {
        this.actionKind = actionKind;
        this.$computeId = str;
        this.$scope = coroutineScope;
        this.$viewModel = deviceState;
    }

    @Override
    public final Object a(Object obj, Zb.d_2 continuation) {
        switch (this.actionKind) {
            case 0:
                NoveltySignals noveltySignals = (NoveltySignals) obj;
                // Only events for this device trigger work; an open event starts periodic refresh,
                // anything else updates counters.
                if (noveltySignals.deviceId.equals(this.$computeId)) {
                    if (noveltySignals.open) {
                        Bd.F_2.A(this.$scope, null, null, new PeriodicRefresher(this.$viewModel, null), 3);
                    } else {
                        Bd.F_2.A(this.$scope, null, null, new CounterUpdateCoroutine(this.$viewModel, null), 3);
                    }
                }
                return Vb.r_2.a;
            default:
                DeviceInvalidation deviceInvalidation = (DeviceInvalidation) obj;
                if (deviceInvalidation.refreshSessions) {
                    String str = deviceInvalidation.deviceId;
                    // A null device id means the invalidation is a broadcast and applies to every
                    // device.
                    if (str == null || str.equals(this.$computeId)) {
                        Bd.F_2.A(this.$scope, null, null, new ComposerSuspendLambda(this.$viewModel, null), 3);
                    }
                }
                return Vb.r_2.a;
        }
    }
}
