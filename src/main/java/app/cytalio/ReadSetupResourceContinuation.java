/*
 * Suspended state of QbotRepository.readSetupResource. The name field persists across suspension,
 * and result takes the value passed back by ContinuationImpl.
 */
package app.cytalio;

public final class ReadSetupResourceContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object result;
    public final QbotRepository owner;
    public String name;
    public int labelBits;
    public ReadSetupResourceContinuation(final QbotRepository owner, final kotlin.coroutines.jvm.internal.ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        this.result = result;
        // The result is saved and the sign bit raised before readSetupResource is re-entered with
        // this object.
        this.labelBits |= Integer.MIN_VALUE;
        return this.owner.readSetupResource(null, null, this);
    }
}
