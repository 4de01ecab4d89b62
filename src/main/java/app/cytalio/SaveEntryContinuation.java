/*
 * Suspended state of QbotAuxiliaryCache.saveEntry. The name, tag, callback and Mutex fields
 * persist across suspension, and result holds the value passed in on resume.
 */
package app.cytalio;

public final class SaveEntryContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object value;
    public String name;
    public String tag;
    public Object result;
    public kotlin.jvm.functions.Function1 callback;
    public kotlinx.coroutines.sync.Mutex request;
    public final QbotAuxiliaryCache owner;
    public int labelBits;
    public SaveEntryContinuation(final QbotAuxiliaryCache owner, final kotlin.coroutines.jvm.internal.ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        this.result = result;
        this.labelBits |= Integer.MIN_VALUE;
        // Before saveEntry is re-entered with this continuation, result is stored and the sign bit
        // of labelBits is raised.
        return this.owner.saveEntry(null, null, null, this);
    }
}
