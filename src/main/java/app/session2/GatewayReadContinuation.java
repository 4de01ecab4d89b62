/*
 * Resume frame for GlassesPairingApi.cancelPairing. It keeps an ApiClient while the cancellation
 * is suspended and calls cancelPairing again with itself.
 */
package app.session2;

import app.feedback.ApiClient;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class GatewayReadContinuation extends ContinuationImpl {
    public ApiClient client;
    public Object result;
    public int state;
    public final GlassesPairingApi api;

    public GatewayReadContinuation(GlassesPairingApi glassesPairingApi, ContinuationImpl continuation) {
        super(continuation);
        this.api = glassesPairingApi;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit on state flags the re-entry as resuming this frame.
        this.state |= Integer.MIN_VALUE;
        return this.api.cancelPairing(null, this);
    }
}
