package app.session2;

public final class ControlServiceStepA1 extends bc.c_2 {

    public Object result;

    public int label;

    public final CatalogLeaseManager service;

    public CatalogLeaseManager owner;

    public Object source;

    public Object second;

    public Lease flow;

    public Kd.c_2 source_1;

    public ControlServiceStepA1(CatalogLeaseManager controlCapabilityService, bc.c_2 bcl) {
        super(bcl);
        this.service = controlCapabilityService;
    }

    /**
     * Keeps the resumed value, sets the top bit of label, and re-enters storeCached with this
     * object; the other fields hold state across that call.
     */
    @Override
    public final Object n(Object obj) {
        result = obj;
        label |= Integer.MIN_VALUE;


        return service.storeCached(null, null, null, this);
    }
}
