/*
 * Suspended state for ConversationRepository.setupSession, with slots for a repository, a
 * RemoteEnvironment, two Strings, a boxed Boolean and two untyped values.
 */
package app.session2;

import app.model.RemoteEnvironment;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SessionSetupContinuation extends ContinuationImpl {
    public ConversationRepository L$0;

    public Object L$1;

    public RemoteEnvironment L$2;

    public String L$3;

    public String L$4;

    public Boolean L$5;

    public Object L$6;

    public Object result;

    public int label;

    public final ConversationRepository this$0;

    public SessionSetupContinuation(ConversationRepository repository$, ContinuationImpl completion) {
        super(completion);
        this.this$0 = repository$;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        this.label |= Integer.MIN_VALUE;
        // Re-enters setupSession with six nulls and this frame; the OR keeps the low bits of
        // label, turning 2 into -2147483646.
        return this.this$0.setupSession(null, null, null, null, null, null, this);
    }
}
