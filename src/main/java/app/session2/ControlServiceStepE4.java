/*
 * Saved state for a suspended ControlRequestClient.interruptSession call, keeping a SpanTracker.
 * Resuming stores the outcome, sets the sign bit of label and re-enters interruptSession with this
 * frame.
 */
package app.session2;

import app.telemetry.SpanTracker;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ControlServiceStepE4 extends ContinuationImpl {

    public Object result;

    public int label;

    public final ControlRequestClient service;

    public SpanTracker owner;

    public ControlServiceStepE4(ControlRequestClient controlRequestClient, ContinuationImpl bcl) {
        super(bcl);
        this.service = controlRequestClient;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        result = obj;
        label |= Integer.MIN_VALUE;

        return service.interruptSession(null, null, this);
    }
}
