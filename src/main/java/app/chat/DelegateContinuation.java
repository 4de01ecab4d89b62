/*
 * Holds suspension state for ImeFocusCollector.syncFocus. On resume it saves the result and sets
 * the sign bit of label to mark a resumption, following the Kotlin coroutine convention. It then
 * calls syncFocus again with a null first argument and itself as the continuation.
 */
package app.chat;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class DelegateContinuation extends ContinuationImpl {
    public ImeFocusCollector delegate;
    public int label;
    public Object result;
    public final ImeFocusCollector target;

    public DelegateContinuation(ImeFocusCollector imeFocusCollector, Continuation continuation) {
        super(continuation);
        this.target = imeFocusCollector;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.target.syncFocus(null, this);
    }
}
