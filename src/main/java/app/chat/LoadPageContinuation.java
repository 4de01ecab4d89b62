/*
 * Continuation frame for ChatViewModel.loadPage that keeps slots for a service, a long value and a
 * result across suspension. On resume it stores the result and calls loadPage again on owner with
 * this frame.
 */
package app.chat;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class LoadPageContinuation extends ContinuationImpl {
    public ChatViewModel service;
    public long savedValue;
    public Object result;
    public int label;
    public final ChatViewModel owner;

    public LoadPageContinuation(ChatViewModel owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // the sign bit marks this frame as being resumed
        this.label |= Integer.MIN_VALUE;
        return this.owner.loadPage(null, this);
    }
}
