package app.session2;

public final class ControlServiceStepB4 extends bc.c_2 {

    public Object result;

    public int label;

    public final ControlRequestClient service;

    public ControlServiceStepB4(ControlRequestClient controlRequestClient, bc.c_2 bcl) {
        super(bcl);
        this.service = controlRequestClient;
    }

    /**
     * Keeps the resumed value, sets the top bit of label, and calls back into respondToApproval
     * with this object.
     */
    @Override
    public final Object n(Object obj) {
        result = obj;
        label |= Integer.MIN_VALUE;

        return service.respondToApproval(null, null, null, null, this);
    }
}
