/*
 * Suspended state of ChatViewModel.loadState, resumed through invokeSuspend.
 */
package app.chat;

import app.model.SessionScope;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Continuation frame for ChatViewModel.loadState; the public fields hold locals that must
 * survive a suspension.
 */
public final class LoadContinuation extends ContinuationImpl {
    public ChatViewModel holder;
    public SessionScope scope;
    public LoadRequest request;
    public long timestamp;
    public int count;
    public Object result;
    public int label;
    /**
     * The view model whose loadState resumes; unlike the other fields, it is final.
     */
    public final ChatViewModel owner;

    public LoadContinuation(ChatViewModel owner, ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // ORs in the sign bit while keeping the low bits; for example, label 2 becomes
        // -2147483646.
        this.label |= Integer.MIN_VALUE;
        return ChatViewModel.loadState(this.owner, null, null, 0L, this);
    }
}
