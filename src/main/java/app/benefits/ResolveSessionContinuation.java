package app.benefits;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ResolveSessionContinuation extends ContinuationImpl {
    public Object result;
    public Object value;
    public int label;
    public final BenefitsSession owner;

    public ResolveSessionContinuation(BenefitsSession owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object object) {
        this.value = object;
        this.label |= Integer.MIN_VALUE;
        return owner.resolveScope(this);
    }
}
