package app.session2;

import java.util.LinkedHashMap;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Resume frame for the static GroupedSessionsFetch.page. It has no owner field and keeps a
 * LinkedHashMap, a GroupedSessionsFetch and a boolean while the call is suspended.
 */
public final class ServiceCallContinuation2 extends ContinuationImpl {
    public LinkedHashMap fetch;
    public GroupedSessionsFetch key;
    public boolean result;
    public Object state;
    public int sessions;

    public ServiceCallContinuation2(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object value) {
        // The resumed value is stored in the Object field state, and the sign bit is set on the
        // int field sessions.
        this.state = value;
        this.sessions |= Integer.MIN_VALUE;
        return GroupedSessionsFetch.page(null, false, null, this);
    }
}
