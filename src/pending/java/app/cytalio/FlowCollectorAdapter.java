package app.cytalio;

import app.session2.EventHandlerContinuation;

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


    public FlowCollectorAdapter(Ed.C0_2 timeoutFlow, QbotProfileEvents qbotProfileEvents, String key, String dispatchKey, String pollingKey) {
        this.collector = timeoutFlow;
        this.sync = qbotProfileEvents;
        this.timeout = key;
        this.dispatchKey = dispatchKey;
        this.pollingKey = pollingKey;
    }

    @Override
    public final Object b(Ed.k_2 collector, Zb.d_2 continuation) {
        Object result = this.collector.b(new EventHandlerContinuation(collector, this.sync, this.timeout, this.dispatchKey, this.pollingKey), continuation);
        // A suspended marker is passed back as is so the caller suspends; any other result
        // completes with unit.
        if (result == ac.a_2.COROUTINE_SUSPENDED) {
            return result;
        }
        return Vb.r_2.a;
    }
}
