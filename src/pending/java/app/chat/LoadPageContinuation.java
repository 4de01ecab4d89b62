package app.chat;

import app.coroutine.frames.ContinuationFrame;

/**
 * This holds the state that loadPage saves across a suspension.
 */
public final class LoadPageContinuation extends ContinuationFrame {
    public ChatViewModel service;
    public long savedValue;
    public Object result;
    public int label;
    public final ChatViewModel owner;

    public LoadPageContinuation(ChatViewModel owner, ContinuationFrame completion) {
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
