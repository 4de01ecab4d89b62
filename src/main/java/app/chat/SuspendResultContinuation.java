package app.chat;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Saves the result and suspension state while loadState is suspended.
 */
public final class SuspendResultContinuation extends ContinuationImpl {
    public ChatViewModel owner;
    public final ChatViewModel source;
    public Object result;
    public int state;
    public long savedOffset;

    public SuspendResultContinuation(ChatViewModel chatStateHolder, ContinuationImpl continuation) {
        super(continuation);
        this.source = chatStateHolder;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit tells loadState that it is being resumed and not freshly called, so
        // it reuses this continuation.
        this.state |= Integer.MIN_VALUE;
        return this.source.loadState(null, this);
    }
}
