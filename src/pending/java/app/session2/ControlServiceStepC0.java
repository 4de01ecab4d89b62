package app.session2;

public final class ControlServiceStepC0 extends bc.c_2 {
    public Object result;
    public int label;
    public final ChatMonitor service;

    public Object owner;
    public String id;

    public ControlServiceStepC0(ChatMonitor controlSideEffectService, bc.c_2 bcl) {
        super(bcl);
        this.service = controlSideEffectService;
    }

    /**
     * Keeps the resumed value, sets the top bit of label, and calls back into resolveThread with
     * this object.
     */
    @Override
    public final Object n(Object obj) {
        result = obj;
        label |= Integer.MIN_VALUE;

        return service.resolveThread(null, this);
    }
}
