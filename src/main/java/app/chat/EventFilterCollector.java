/*
 * A flow collector that reacts to invalidation events for one device by launching refresh work on
 * the captured scope. Mode 0 receives settings events and mode 1 and above receive device events.
 * Matching is done against the device id captured at construction. Each launch starts a new
 * coroutine, so every matching event starts its own work.
 */
package app.chat;

import app.session2.DeviceInvalidation;
import app.session2.SettingsInvalidation;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.flow.FlowCollector;

public final class EventFilterCollector implements FlowCollector {
    public final int actionKind;
    public final String $computeId;
    public final CoroutineScope $scope;
    public final DeviceState $viewModel;

    public EventFilterCollector(String str, CoroutineScope coroutineScope, DeviceState deviceState, int actionKind) {
        this.actionKind = actionKind;
        this.$computeId = str;
        this.$scope = coroutineScope;
        this.$viewModel = deviceState;
    }

    @Override
    public final Object emit(Object obj, Continuation continuation) {
        // actionKind decides which event type the collector casts to. If the flow emits a
        // different type, the cast throws a ClassCastException.
        switch (this.actionKind) {
            case 0:
                SettingsInvalidation noveltySignals = (SettingsInvalidation) obj;
                // Settings events for any other device are dropped without any work.
                if (noveltySignals.getDeviceID().equals(this.$computeId)) {
                    // When availability is true, a PeriodicRefresher is launched. When it is
                    // false, a CounterUpdateCoroutine is launched.
                    if (noveltySignals.getAvailability()) {
                        BuildersKt.launch(this.$scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new PeriodicRefresher(this.$viewModel));
                    } else {
                        BuildersKt.launch(this.$scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new CounterUpdateCoroutine(this.$viewModel));
                    }
                }
                return Unit.INSTANCE;
            default:
                DeviceInvalidation deviceInvalidation = (DeviceInvalidation) obj;
                // Device events are ignored unless refreshSessions is set.
                if (deviceInvalidation.refreshSessions) {
                    String str = deviceInvalidation.deviceId;
                    // A null deviceId applies to every device, so it triggers the refresh just as
                    // a matching id does.
                    if (str == null || str.equals(this.$computeId)) {
                        BuildersKt.launch(this.$scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ComposerSuspendLambda(this.$viewModel));
                    }
                }
                return Unit.INSTANCE;
        }
    }
}
