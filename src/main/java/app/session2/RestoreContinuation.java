/*
 * Suspended state for ConversationRepository.restore, with five untyped slots and a boolean held
 * in Z$0.
 */
package app.session2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class RestoreContinuation extends ContinuationImpl {
    public Object L$0;

    public Object L$1;

    public Object L$2;

    public Object L$3;

    public Object L$4;

    public boolean Z$0;

    public Object result;

    public int label;

    public final ConversationRepository this$0;

    public RestoreContinuation(ConversationRepository repository$, ContinuationImpl completion) {
        super(completion);
        this.this$0 = repository$;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        this.label |= Integer.MIN_VALUE;
        // Re-enters restore with null for the object arguments, false for the boolean one, and
        // this frame as the continuation.
        return this.this$0.restore(null, null, null, null, false, this);
    }
}
