/*
 * Frame for ConversationRepository.createSession, holding a LogicalProjectGroupsPage slot beside
 * the resume value and the label.
 */
package app.session2;

import app.model.LogicalProjectGroupsPage;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class CreateSessionContinuation extends ContinuationImpl {
    public LogicalProjectGroupsPage L$0;

    public Object result;

    public int label;

    public final ConversationRepository this$0;

    public CreateSessionContinuation(ConversationRepository repository$, ContinuationImpl completion) {
        super(completion);
        this.this$0 = repository$;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        this.label |= Integer.MIN_VALUE;
        // Re-enters createSession on the same repository with this frame, passing zero for its
        // long parameter and null for the others.
        return this.this$0.createSession(null, null, null, null, 0L, null, this);
    }
}
