package app.session2;

public final class ControlServiceStepD3 extends bc.c_2 {

    public Object result;

    public int label;

    public final EnvironmentCatalog service;

    public EnvironmentCatalog owner;

    public Bd.I_2 request;

    public Kd.c_2 flow;

    public ControlServiceStepD3(EnvironmentCatalog controlEnvironmentService, bc.c_2 bcl) {
        super(bcl);
        this.service = controlEnvironmentService;
    }

    /**
     * Keeps the resumed value, sets the top bit of label, and calls back into clearRefreshJob;
     * request and flow hold state across that call.
     */
    @Override
    public final Object n(Object obj) {
        result = obj;
        label |= Integer.MIN_VALUE;

        return service.clearRefreshJob(null, this);
    }
}
