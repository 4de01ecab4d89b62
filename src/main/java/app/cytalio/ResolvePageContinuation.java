/*
 * Suspended state of PageRepository.resolvePage. The repository, the Scope2 session and the
 * QbotPageQuery persist across suspension points, and result is set when ContinuationImpl resumes.
 */
package app.cytalio;

public final class ResolvePageContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public PageRepository owner;
    public app.cache2.Scope2 session;
    public QbotPageQuery page;
    public Object result;
    public final PageRepository host;
    public int labelBits;
    public ResolvePageContinuation(final PageRepository host, final kotlin.coroutines.jvm.internal.ContinuationImpl continuation) {
        super(continuation);
        this.host = host;
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        this.result = result;
        // result is stored and labelBits marked before resolvePage is re-entered with this
        // continuation.
        this.labelBits |= Integer.MIN_VALUE;
        return this.host.resolvePage(null, null, this);
    }
}
