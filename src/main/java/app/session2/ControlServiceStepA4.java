/*
 * Saved state for a suspended ControlRequestClient.sendWithTelemetry call, keeping the message,
 * its id, a timestamp and the telemetry objects across suspension. Resuming stores the outcome,
 * sets the sign bit of label and calls sendWithTelemetry again with this frame.
 */
package app.session2;

import app.model.OutgoingUserMessage;
import app.telemetry.PageOpenResult;
import app.telemetry.TechnicalOperation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ControlServiceStepA4 extends ContinuationImpl {

    public Object result;

    public int label;

    public final ControlRequestClient service;

    public String id;

    public OutgoingUserMessage request;

    public long timestamp;

    public PageOpenResult target;

    public TechnicalOperation response;

    public ControlRequestClient owner;

    public ControlServiceStepA4(ControlRequestClient controlRequestClient, ContinuationImpl bcl) {
        super(bcl);
        this.service = controlRequestClient;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        result = obj;
        label |= Integer.MIN_VALUE;

        return service.sendWithTelemetry(null, null, null, this);
    }
}
