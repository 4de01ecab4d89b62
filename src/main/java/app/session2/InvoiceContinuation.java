/*
 * Keeps an ApiClient across a suspension of GlassesPairingApi.getInvoice and, when resumed,
 * records the value and calls getInvoice again with itself.
 */
package app.session2;

import app.feedback.ApiClient;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class InvoiceContinuation extends ContinuationImpl {

    /**
     * The client saved at the suspension point for use after resuming.
     */
    public ApiClient L$0;
    public java.lang.Object result;
    public int label;
    public final GlassesPairingApi owner;

    public InvoiceContinuation(GlassesPairingApi owner, ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final java.lang.Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return owner.getInvoice(null, this);
    }
}
