package app.cytalio;

import app.session2.EventHandlerContinuation;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.MutableStateFlow;

/**
 * Wraps a flow so every collector receives events through an EventHandlerContinuation built with
 * the stored keys: the profile cache's version flow, read again as the cached profile of (user, base, bot).
 */
public final class FlowCollectorAdapter implements kotlinx.coroutines.flow.Flow {
    public final ProfileCache sync;
    public final String timeout;
    public final String dispatchKey;
    public final String pollingKey;
    public final kotlinx.coroutines.flow.Flow collector;


    public FlowCollectorAdapter(MutableStateFlow timeoutFlow, ProfileCache qbotProfileEvents, String key, String dispatchKey, String pollingKey) {
        this.collector = timeoutFlow;
        this.sync = qbotProfileEvents;
        this.timeout = key;
        this.dispatchKey = dispatchKey;
        this.pollingKey = pollingKey;
    }

    @Override
    public final Object collect(FlowCollector collector, Continuation continuation) {
        Object result = this.collector.collect(new EventHandlerContinuation(collector, this.sync, this.timeout, this.dispatchKey, this.pollingKey), continuation);
        // A suspended marker is passed back as is so the caller suspends; any other result
        // completes with unit.
        if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return result;
        }
        return Unit.INSTANCE;
    }
}
