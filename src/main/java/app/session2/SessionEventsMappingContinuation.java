/*
 * A two-argument suspend lambda that turns a captured SessionEventsResponse into timeline state.
 * invoke builds a fresh copy through create and runs it with Unit. invokeSuspend, which never
 * suspends, passes the response's data, hasMore flag and next sequence number to
 * ConversationSupport.buildTimelineState.
 */
package app.session2;

import com.alnevio.mobile.data.repositories.ConversationSupport;
import com.alnevio.mobile.data.repositories.SessionEventsResponse;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;

public final class SessionEventsMappingContinuation extends SuspendLambda implements Function2<Object, Object, Object> {

    public final String $sessionId;
    public final SessionEventsResponse response;

    public SessionEventsMappingContinuation(String str, SessionEventsResponse outcome, Continuation continuation) {
        super(2, continuation);
        $sessionId = str;
        response = outcome;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The first argument must be a CoroutineScope and the second a Continuation, or the casts
        // throw ClassCastException.
        return ((SessionEventsMappingContinuation) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new SessionEventsMappingContinuation($sessionId, response, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // A failed result is rethrown here before any mapping.
        ResultKt.throwOnFailure(obj);
        SessionEventsResponse sessionEventsResponse = response;
        sessionEventsResponse.getData().size();
        return ConversationSupport.buildTimelineState(sessionEventsResponse.getData(), sessionEventsResponse.getHasMore(), sessionEventsResponse.getNextAfterSequenceNum());
    }
}
