package app.benefits;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ValidateSessionContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final BenefitsSession owner;

    public ValidateSessionContinuation(BenefitsSession owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object object) {
        this.result = object;
        this.label |= Integer.MIN_VALUE;
        return owner.validateSession(null, this);
    }
}
