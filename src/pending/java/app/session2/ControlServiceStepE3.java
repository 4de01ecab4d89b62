package app.session2;

public final class ControlServiceStepE3 extends bc.c_2 {

    public Object result;

    public int label;

    public final EnvironmentCatalog service;

    public EnvironmentCatalog owner;

    public EventRecord source;

    public long target;

    public ControlServiceStepE3(EnvironmentCatalog controlEnvironmentService, bc.c_2 bcl) {
        super(bcl);
        this.service = controlEnvironmentService;
    }

    /**
     * Keeps the resumed value, sets the top bit of label, and calls back into restoreFromDisk;
     * source and target hold state across that call.
     */
    @Override
    public final Object n(Object obj) {
        result = obj;
        label |= Integer.MIN_VALUE;

        return service.restoreFromDisk(this);
    }
}
