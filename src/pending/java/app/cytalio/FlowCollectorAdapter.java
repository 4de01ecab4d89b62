package app.cytalio;

import app.session2.EventHandlerContinuation;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.MutableStateFlow;

/**
 * Wraps a flow so every collector receives events through an EventHandlerContinuation built with
 * the stored keys.
 */
public final class FlowCollectorAdapter implements Ed.j {
    public final QbotProfileEvents sync;
    public final String timeout;
    public final String dispatchKey;
    public final String pollingKey;
    public final Ed.j collector;


    public FlowCollectorAdapter(MutableStateFlow timeoutFlow, QbotProfileEvents qbotProfileEvents, String key, String dispatchKey, String pollingKey) {
        this.collector = timeoutFlow;
        this.sync = qbotProfileEvents;
        this.timeout = key;
        this.dispatchKey = dispatchKey;
        this.pollingKey = pollingKey;
    }

    @Override
    public final Object b(FlowCollector collector, Continuation continuation) {
        Object result = this.collector.b(new EventHandlerContinuation(collector, this.sync, this.timeout, this.dispatchKey, this.pollingKey), continuation);
        // A suspended marker is passed back as is so the caller suspends; any other result
        // completes with unit.
        if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return result;
        }
        return Unit.INSTANCE;
    }
}
