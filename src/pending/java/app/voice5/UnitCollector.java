package app.voice5;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;

/**
 * Collector that accepts each unit value and does nothing, used to drain a flow.
 */
public final class UnitCollector implements FlowCollector {
    public static final UnitCollector INSTANCE = new UnitCollector();

    @Override
    public final Object emit(Object obj, Continuation continuation) {
        Unit unit = (Unit) obj;
        return Unit.INSTANCE;
    }
}
