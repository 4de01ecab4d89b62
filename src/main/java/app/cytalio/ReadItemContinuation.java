/*
 * Suspended state of QbotRepository.readItem. owner and name are kept across suspension, and value
 * receives the outcome on resume.
 */
package app.cytalio;

public final class ReadItemContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object owner;
    public String name;
    public Object value;
    public final QbotRepository host;
    public int labelBits;
    public ReadItemContinuation(final QbotRepository host, final kotlin.coroutines.jvm.internal.ContinuationImpl continuation) {
        super(continuation);
        this.host = host;
    }

    @Override
    public final Object invokeSuspend(final Object value) {
        this.value = value;
        // The sign bit of labelBits is set before readItem is re-entered with this same
        // continuation.
        this.labelBits |= Integer.MIN_VALUE;
        return this.host.readItem(null, this);
    }
}
