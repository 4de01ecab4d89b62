/*
 * When resumed, this frame stores the value and sets the sign bit of resumeState. It then
 * re-enters sendBatch with a null batch argument, so sendBatch continues from the events, current
 * event and timestamp saved here.
 */
package app.telemetry;

import com.alnevio.mobile.app.telemetry.TechnicalEvent;

import java.util.List;

/**
 * Suspension state for OtlpTelemetryClient.sendBatch, holding the pending events, the current event
 * and its timestamp across suspension.
 */
public final class StorageContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public List events;
    public TechnicalEvent event;
    /**
     * store is the client whose sendBatch is re-entered; pendingStore is a separate slot filled
     * during the suspended call.
     */
    public OtlpTelemetryClient pendingStore;
    public final OtlpTelemetryClient store;
    public long timestampMs;
    public Object result;
    public int resumeState;

    public StorageContinuation(OtlpTelemetryClient telemetryReporter, kotlin.coroutines.jvm.internal.ContinuationImpl continuation) {
        super(continuation);
        this.store = telemetryReporter;
    }

    @Override // kotlin.coroutines.jvm.internal.ContinuationImpl
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.resumeState |= Integer.MIN_VALUE;
        return this.store.sendBatch(null, this);
    }
}
