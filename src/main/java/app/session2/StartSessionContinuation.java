/*
 * Saved state for ConversationRepository.startSession, with two String slots.
 */
package app.session2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class StartSessionContinuation extends ContinuationImpl {
    public String L$0;

    public String L$1;

    public Object result;

    public int label;

    /**
     * The repository that invokeSuspend calls back into.
     */
    public final ConversationRepository this$0;

    public StartSessionContinuation(ConversationRepository repository$, ContinuationImpl completion) {
        super(completion);
        this.this$0 = repository$;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        this.label |= Integer.MIN_VALUE;
        // Stores the resume value, flags label, and calls startSession again on the same
        // repository with three nulls and this frame.
        return this.this$0.startSession(null, null, null, this);
    }
}
