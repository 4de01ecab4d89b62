/*
 * Continuation object for awaitConnectionAccount on QbotConversationViewModel. On resume it stores
 * the result and calls back into that method with itself.
 */
package app.cytalio;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ChatStateContinuation extends ContinuationImpl {
    public Object result;
    public int state;
    public final QbotConversationViewModel owner;

    public ChatStateContinuation(QbotConversationViewModel owner, ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // flag the continuation as resumed
        this.state |= Integer.MIN_VALUE;
        // Re-enters the owner's method with zero, null and this object. Its return value, which
        // may be the suspension marker, goes straight back to the coroutine machinery.
        return owner.awaitConnectionAccount(0, this, null, null);
    }
}
