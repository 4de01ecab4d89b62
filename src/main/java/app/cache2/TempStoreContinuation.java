/*
 * Continuation for VmDao.deleteSession. On resume it records the value in result, sets the sign
 * bit of label and calls store.deleteSession with null and itself. name and owner are not set in
 * this class.
 */
package app.cache2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class TempStoreContinuation extends ContinuationImpl {
    public int label;
    public final VmDao store;
    public Object result;
    public String name;
    public VmDao owner;

    public TempStoreContinuation(VmDao store, Continuation continuation) {
        super(continuation);
        this.store = store;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return store.deleteSession(null, this);
    }
}
