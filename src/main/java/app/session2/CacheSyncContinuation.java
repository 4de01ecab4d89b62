/*
 * Resume frame for PageResolver.resolve. It has seven untyped slots plus pageCount and offset to
 * hold resolve's working values while the call is suspended, and re-enters resolve with itself
 * when resumed.
 */
package app.session2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class CacheSyncContinuation extends ContinuationImpl {
    public Object result;
    public int state;
    public Object second;
    public Object third;
    public Object fourth;
    public Object fifth;
    public Object sixth;
    public Object seventh;
    public Object first;
    public int pageCount;
    public int offset;
    public final PageResolver resolver;

    public CacheSyncContinuation(PageResolver pageResolver, ContinuationImpl continuation) {
        super(continuation);
        this.resolver = pageResolver;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit of state tells resolve that this frame is resuming.
        this.state |= Integer.MIN_VALUE;
        return this.resolver.resolve(null, this);
    }
}
