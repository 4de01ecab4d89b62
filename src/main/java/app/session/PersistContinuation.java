/*
 * Holds the saved state of a suspended SessionManager.persist call, including the params map,
 * session entry, timestamp and channel kept across suspension. When resumed, it re-enters persist
 * with itself.
 */
package app.session;

import java.util.Map;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class PersistContinuation extends ContinuationImpl {
    public Object result;
    public int resumeState;
    public final SessionManager source;
    public SessionManager owner;
    public Map params;
    public SessionState entry;
    public long timestamp;
    public kotlinx.coroutines.channels.Channel request;

    public PersistContinuation(final SessionManager source, final ContinuationImpl completion) {
        super(completion);
        this.source = source;
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        this.result = result;
        // Sets the sign bit of resumeState before persist is re-entered with this continuation.
        this.resumeState |= Integer.MIN_VALUE;
        return SessionManager.persist(this.source, null, 0L, null, null, this);
    }
}
