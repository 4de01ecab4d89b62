/*
 * Suspended state of PageRepository.loadPage. The value and data fields survive suspension, and
 * result is filled when ContinuationImpl resumes this object.
 */
package app.cytalio;

public final class LoadPageContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object value;
    public Object data;
    public Object result;
    public int labelBits;
    public final PageRepository host;
    public LoadPageContinuation(final PageRepository host, final kotlin.coroutines.jvm.internal.ContinuationImpl continuation) {
        super(continuation);
        this.host = host;
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        this.result = result;
        // The result is stored and the labelBits sign bit is set before loadPage is re-entered
        // with this object.
        this.labelBits |= Integer.MIN_VALUE;
        return this.host.loadPage(null, this);
    }
}
