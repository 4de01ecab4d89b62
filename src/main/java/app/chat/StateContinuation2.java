/*
 * Continuation that keeps the state of a suspended RefreshDebouncer.runTracked call in
 * savedDebouncer, savedAction and label. When resumed, it stores the result and calls runTracked
 * again with null and itself, so the call continues from the recorded label.
 */
package app.chat;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.functions.Function1;

public final class StateContinuation2 extends ContinuationImpl {
    public RefreshDebouncer savedDebouncer;
    public Function1 savedAction;
    public Object result;
    public int label;
    public final RefreshDebouncer debouncer;

    public StateContinuation2(RefreshDebouncer debouncer, Continuation continuation) {
        super(continuation);
        this.debouncer = debouncer;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Flags the continuation as resumed before re-entering the suspend function.
        label |= 0x80000000;
        return debouncer.runTracked(null, this);
    }
}
