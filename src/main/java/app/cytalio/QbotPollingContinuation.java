/*
 * Resume frame for QbotRepository.billingErrorResult. It keeps the repository, a
 * CacheGenerationKey, two strings and a QbotProfileDraft across suspensions.
 */
package app.cytalio;

import app.auth3.CacheGenerationKey;

public final class QbotPollingContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public QbotRepository L$0;
    public CacheGenerationKey L$1;
    public String L$2;
    public String L$3;
    public QbotProfileDraft L$4;
    public int label;
    public Object result;
    public final QbotRepository this$0;

    public QbotPollingContinuation(QbotRepository qbotRepository, kotlin.coroutines.jvm.internal.ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = qbotRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit marks a resumption, and billingErrorResult is re-entered with this frame to
        // continue at the saved label.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.billingErrorResult(null, null, null, null, null, this);
    }
}
