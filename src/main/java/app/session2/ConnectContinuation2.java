/*
 * Saves the state that PushTokenCallsKt.registerPushToken needs to resume after suspending,
 * including typed slots for an encrypted store and a span tracker.
 */
package app.session2;

import app.telemetry.SpanTracker;
import app.voice2.EncryptedStoreWrapper;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ConnectContinuation2 extends ContinuationImpl {
    /**
     * These slots keep the store, an untyped value and the tracker alive across a suspension of
     * registerPushToken.
     */
    public EncryptedStoreWrapper L$0;
    public Object L$1;
    public SpanTracker L$2;
    public int label;
    public Object result;

    public ConnectContinuation2(Continuation completion) {
        super(completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Marks this frame as resuming so that registerPushToken reuses it.
        this.label |= Integer.MIN_VALUE;
        return PushTokenCallsKt.registerPushToken(null, null, null,
                null, null, null, null, this);
    }
}
