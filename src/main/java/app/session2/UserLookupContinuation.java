package app.session2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Resume frame for ChatMonitor.lookupUser. It keeps a previous monitor, a user id and item and
 * value slots while the lookup is suspended, and re-enters lookupUser with itself.
 */
public final class UserLookupContinuation extends ContinuationImpl {
    public ChatMonitor previous;
    public String userId;
    public Object item;
    public Object value;
    public Object result;
    public int state;
    public final ChatMonitor monitor;

    public UserLookupContinuation(ChatMonitor chatMonitor, ContinuationImpl continuation) {
        super(continuation);
        this.monitor = chatMonitor;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit on state marks the entry as a resumption.
        this.state |= Integer.MIN_VALUE;
        return this.monitor.lookupUser(null, this);
    }
}
