package app.benefits;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class CheckSessionActiveContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final BenefitsSession owner;

    public CheckSessionActiveContinuation(BenefitsSession owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object object) {
        this.result = object;
        this.label |= Integer.MIN_VALUE;
        return BenefitsSessionKt.authenticateRequest(owner, null, this);
    }
}
