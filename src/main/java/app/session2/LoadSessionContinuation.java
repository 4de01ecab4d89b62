/*
 * Suspended state for ConversationRepository.loadSession, keeping one untyped slot and one String
 * slot.
 */
package app.session2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class LoadSessionContinuation extends ContinuationImpl {
    public Object L$0;

    public String L$1;

    public Object result;

    public int label;

    public final ConversationRepository this$0;

    public LoadSessionContinuation(ConversationRepository repository$, ContinuationImpl completion) {
        super(completion);
        this.this$0 = repository$;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        this.label |= Integer.MIN_VALUE;
        // Stores the resume value, flags label, and calls loadSession again with a null argument
        // and this frame.
        return this.this$0.loadSession(null, this);
    }
}
