/*
 * Suspended state of PageRepository.storePage. The repository, session, query and page persist
 * across suspension points. The outcome passed to invokeSuspend is stored in value.
 */
package app.cytalio;

import com.alnevio.mobile.features.qbot.QbotPage;

public final class StorePageContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object value;
    public PageRepository owner;
    public app.cache2.Scope2 session;
    public QbotPageQuery request;
    public QbotPage page;
    public final PageRepository host;
    public int labelBits;
    public StorePageContinuation(final PageRepository host, final kotlin.coroutines.jvm.internal.ContinuationImpl continuation) {
        super(continuation);
        this.host = host;
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        // value is set and labelBits marked before storePage is re-entered with this continuation.
        this.value = result;
        this.labelBits |= Integer.MIN_VALUE;
        return this.host.storePage(null, null, null, this);
    }
}
