/*
 * Suspension frame for QbotProfileSync2.isCurrentSession, holding the processor, a saved processor
 * reference, a saved int, the awaited result and the step label.
 */
package app.cytalio;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ProcessContinuation extends ContinuationImpl {
    public QbotProfileSync2 L$0;
    public int I$0;
    public final QbotProfileSync2 processor;
    public Object result;
    public int label;

    public ProcessContinuation(QbotProfileSync2 qbotProfileSync2, ContinuationImpl continuation) {
        super(continuation);
        this.processor = qbotProfileSync2;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Setting the sign bit keeps the step, e.g. label 3 becomes Integer.MIN_VALUE + 3.
        this.label |= Integer.MIN_VALUE;
        return this.processor.isCurrentSession(null, 0, null, this);
    }
}
