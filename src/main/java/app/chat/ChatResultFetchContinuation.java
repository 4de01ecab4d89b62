/*
 * Continuation frame for ChatViewModel.fetchResult. When resumed, it saves the result, sets the
 * sign bit of stateBits and re-enters fetchResult with itself. The set bit lets fetchResult
 * recognise the frame as a resumption. The store and cursor fields keep fetchResult's locals
 * across the suspension.
 */
package app.chat;

import app.model.SessionScope;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ChatResultFetchContinuation extends ContinuationImpl {
    public ChatViewModel store;
    public SessionScope cursor;
    public Object result;
    public int stateBits;
    public final ChatViewModel source;

    public ChatResultFetchContinuation(ChatViewModel chatViewModel, ContinuationImpl continuation) {
        super(continuation);
        this.source = chatViewModel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.stateBits |= Integer.MIN_VALUE;
        return ChatViewModel.fetchResult(this.source, null, this);
    }
}
