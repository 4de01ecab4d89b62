/*
 * Resumable state for ByteImageComposable.loadImage. On resumption it stores the result, sets the
 * sign bit of stateBits and calls loadImage again with three null arguments and itself.
 */
package app.chat;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class RetryContinuation extends ContinuationImpl {
    public Object result;
    public int stateBits;

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.stateBits |= Integer.MIN_VALUE;
        return ByteImageComposable.loadImage(null, null, null, this);
    }

    public RetryContinuation(Continuation continuation) {
        super(continuation);
    }
}
