/*
 * Carries QbotRepository.checkAccountGate across suspension with only the resumed result and the
 * label, since checkAccountGate takes nothing besides the continuation; invokeSuspend re-enters it
 * with this frame.
 */
package app.cytalio;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Continuation frame for QbotRepository.checkAccountGate.
 */
public final class CheckAccountGateContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final QbotRepository repository;

    public CheckAccountGateContinuation(QbotRepository repository, Continuation continuation) {
        super(continuation);
        this.repository = repository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.repository.checkAccountGate((Continuation) this);
    }
}
