/*
 * Asks the owning BotListStore for a refresh, passing false, on every value the flow emits.
 */
package app.cytalio;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;

public final class StopFlowCollector implements FlowCollector {

    public final BotListStore owner;
    public final int kind;

    public StopFlowCollector(final BotListStore owner, final int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Object emit(Object value, Continuation continuation) {
        switch (this.kind) {
            case 0: {
                owner.scheduleRefresh(false);
                return Unit.INSTANCE;
            }
            default:
                // Only this branch casts the value, so a non-Unit emission throws
                // ClassCastException here, while kind 0 accepts anything.
                final Unit unit = (Unit) value;
                owner.scheduleRefresh(false);
                return Unit.INSTANCE;
        }
    }
}
