/*
 * A continuation that stores the resume value and re-enters the repository's checkAccount with
 * itself, so that call can continue from its saved label.
 */
package app.cytalio;

import kotlin.coroutines.Continuation;

public final class ResumableReCall extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object result;
    public int label;
    public final QbotRepository owner;

    public ResumableReCall(QbotRepository agentUiRepository, Continuation continuation) {
        super(continuation);
        this.owner = agentUiRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the sign bit of label so checkAccount recognises a resume of its own continuation.
        this.label |= Integer.MIN_VALUE;
        return this.owner.checkAccount(null, this);
    }
}
