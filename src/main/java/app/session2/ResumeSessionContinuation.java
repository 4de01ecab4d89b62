/*
 * Saved state for ConversationRepository.resumeSession, holding no slots beyond the resume value
 * and the label.
 */
package app.session2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ResumeSessionContinuation extends ContinuationImpl {
    public Object result;

    public int label;

    public final ConversationRepository this$0;

    public ResumeSessionContinuation(ConversationRepository repository$, ContinuationImpl completion) {
        super(completion);
        this.this$0 = repository$;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        this.label |= Integer.MIN_VALUE;
        // Records the value it was resumed with, flags label, and calls resumeSession again with a
        // null argument.
        return this.this$0.resumeSession(null, this);
    }
}
