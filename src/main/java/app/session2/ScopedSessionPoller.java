/*
 * A Flow that wraps another flow. Collecting it collects the delegate through an
 * SseEventProcessor, built from the downstream collector together with the routing identity,
 * repository, session id, callback holder, auth session and account key fixed at construction.
 */
package app.session2;

import app.model.AuthSession;
import com.alnevio.mobile.data.repositories.RemoteSessionRepository;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class ScopedSessionPoller implements Flow {
    public final Flow delegate;
    public final CloudRoutingIdentity routing;
    public final RemoteSessionRepository repository;
    public final String sessionId;
    public final CallbackHolder callback;
    public final AuthSession session;
    public final String accountKey;

    public ScopedSessionPoller(Flow sessionPoller, CloudRoutingIdentity cloudRoutingIdentity, RemoteSessionRepository remoteSessionRepository, String str, CallbackHolder callbackHolder, AuthSession authSession, String str2) {
        this.delegate = sessionPoller;
        this.routing = cloudRoutingIdentity;
        this.repository = remoteSessionRepository;
        this.sessionId = str;
        this.callback = callbackHolder;
        this.session = authSession;
        this.accountKey = str2;
    }

    @Override
    public final Object collect(FlowCollector collector, Continuation continuation) {
        // A fresh SseEventProcessor is made on each collect, so separate collections do not share
        // one processor.
        Object object = this.delegate.collect(new SseEventProcessor(collector, this.routing, this.repository, this.sessionId, this.callback, this.session, this.accountKey), continuation);
        // If the delegate suspended, the COROUTINE_SUSPENDED marker is passed up; any other return
        // is replaced by Unit.
        return object == CoroutineSingletons.COROUTINE_SUSPENDED ? object : Unit.INSTANCE;
    }
}
