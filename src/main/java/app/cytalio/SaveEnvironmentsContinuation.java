/*
 * Suspended state of QbotAuxiliaryCache.saveEnvironments. It keeps the environments, the cache and
 * a name between suspension points. ContinuationImpl writes each outcome into value.
 */
package app.cytalio;

public final class SaveEnvironmentsContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public com.alnevio.mobile.features.qbot.QbotEnvironments item;
    public QbotAuxiliaryCache owner;
    public String name;
    public Object value;
    public final QbotAuxiliaryCache host;
    public int labelBits;
    public SaveEnvironmentsContinuation(final QbotAuxiliaryCache host, final kotlin.coroutines.jvm.internal.ContinuationImpl continuation) {
        super(continuation);
        this.host = host;
    }

    @Override
    public final Object invokeSuspend(final Object value) {
        this.value = value;
        this.labelBits |= Integer.MIN_VALUE;
        // The sign bit of labelBits is set before saveEnvironments is re-entered with this same
        // object.
        return this.host.saveEnvironments(null, null, null, this);
    }
}
