package service.broker;

/**
 * Base stub for the broker marker interface.
 */
public abstract class AbstractBrokerStub extends com.google.android.gms.internal.common.zzb implements BrokerMarker {

    /**
     * Flags value passed to the base stub along with a null first argument.
     */
    public static final int DEFAULT_FLAGS = 0;

    protected AbstractBrokerStub() {
        super(null);
    }

}
