/*
 * Holds the saved state of a suspended SessionManager.fetch call, namely the resumed result, a
 * state counter and the values fetch keeps across suspension. When resumed, it re-enters fetch
 * with itself.
 */
package app.session;

import java.util.Map;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FetchContinuation extends ContinuationImpl {
    public Object result;
    public int resumeState;
    public final SessionManager source;
    public SessionManager owner;
    public boolean started;
    public String cacheKey;
    public Map params;

    public FetchContinuation(final SessionManager source, final Continuation completion) {
        super(completion);
        this.source = source;
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        this.result = result;
        // Sets the sign bit of resumeState before fetch is re-entered with this continuation.
        this.resumeState |= Integer.MIN_VALUE;
        return SessionManager.fetch(this.source, false, null, this);
    }
}
