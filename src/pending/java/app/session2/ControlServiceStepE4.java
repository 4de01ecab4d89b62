package app.session2;

import app.telemetry.SpanTracker;

public final class ControlServiceStepE4 extends bc.c_2 {

    public Object result;

    public int label;

    public final ControlRequestClient service;

    public SpanTracker owner;

    public ControlServiceStepE4(ControlRequestClient controlRequestClient, bc.c_2 bcl) {
        super(bcl);
        this.service = controlRequestClient;
    }

    /**
     * Keeps the resumed value, sets the top bit of label, and calls back into interruptSession
     * with this object.
     */
    @Override
    public final Object n(Object obj) {
        result = obj;
        label |= Integer.MIN_VALUE;

        return service.interruptSession(null, null, this);
    }
}
