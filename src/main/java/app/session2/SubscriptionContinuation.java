/*
 * Saves an ApiClient across a suspension of GlassesPairingApi.getSubscription and, once resumed,
 * re-enters that method, whose sole argument is this continuation.
 */
package app.session2;

import app.feedback.ApiClient;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SubscriptionContinuation extends ContinuationImpl {

    public ApiClient L$0;
    public java.lang.Object result;
    public int label;
    public final GlassesPairingApi owner;

    public SubscriptionContinuation(GlassesPairingApi owner, ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final java.lang.Object invokeSuspend(Object result) {
        // Stored before re-entry so the resumed method can read it.
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return owner.getSubscription(this);
    }
}
