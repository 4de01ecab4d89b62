/*
 * Resume frame for SessionWindowRepository.findWindowsForQuery. It keeps a ConversationDao and a
 * source object while the query is suspended, then re-enters findWindowsForQuery with itself.
 */
package app.session2;

import app.cache2.ConversationDao;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class GatewayCallContinuation extends ContinuationImpl {
    public ConversationDao dao;
    public Object result;
    public int state;
    public Object source;
    public final SessionWindowRepository repository;

    public GatewayCallContinuation(SessionWindowRepository repository, ContinuationImpl continuation) {
        super(continuation);
        this.repository = repository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit on state separates this resumption from a first call.
        this.state |= Integer.MIN_VALUE;
        return this.repository.findWindowsForQuery(null, null, this);
    }
}
