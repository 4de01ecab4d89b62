package app.chat;

import app.model.SessionScope;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Continuation frame for ChatStateHolder.loadState; the public fields hold locals that must
 * survive a suspension.
 */
public final class LoadContinuation extends ContinuationImpl {
    public ChatStateHolder holder;
    public SessionScope scope;
    public LoadRequest request;
    public long timestamp;
    public int count;
    public Object result;
    public int label;
    public final ChatStateHolder owner;

    public LoadContinuation(ChatStateHolder owner, ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit tells loadState this frame is being resumed, so it reuses the frame
        // instead of allocating a new one.
        this.label |= Integer.MIN_VALUE;
        return ChatStateHolder.loadState(this.owner, null, null, 0L, this);
    }
}
