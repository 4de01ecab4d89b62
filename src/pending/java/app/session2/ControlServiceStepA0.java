package app.session2;

public final class ControlServiceStepA0 extends bc.c_2 {

    public Object result;

    public int label;

    public final ChatMonitor service;

    public ControlServiceStepA0(ChatMonitor controlSideEffectService, bc.c_2 bcl) {
        super(bcl);
        this.service = controlSideEffectService;
    }

    /**
     * Keeps the resumed value, sets the top bit of label, and calls back into processPending with
     * this object.
     */
    @Override
    public final Object n(Object obj) {
        result = obj;
        label |= Integer.MIN_VALUE;


        return service.processPending(null, this);
    }
}
