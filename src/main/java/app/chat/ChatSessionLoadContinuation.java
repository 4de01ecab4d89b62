/*
 * Continuation frame for ChatViewModel.loadSession. On resume it records the result, marks
 * stateBits with the sign bit and calls loadSession again with itself. The null argument is unused
 * there, because the saved store and cursor come from this frame.
 */
package app.chat;

import app.model.SessionScope;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ChatSessionLoadContinuation extends ContinuationImpl {
    public ChatViewModel store;
    public SessionScope cursor;
    public Object result;
    public int stateBits;
    public final ChatViewModel source;

    public ChatSessionLoadContinuation(ChatViewModel chatViewModel, ContinuationImpl continuation) {
        super(continuation);
        this.source = chatViewModel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.stateBits |= Integer.MIN_VALUE;
        return this.source.loadSession(null, this);
    }
}
