/*
 * Lets QbotRepository.findAroundMessage pause and continue: invokeSuspend stores the resumed
 * value, sets the sign bit in label and calls findAroundMessage with null as its first argument,
 * so the saved messageId field is what carries the id across suspension.
 */
package app.cytalio;

import app.feedback.InvalidResponseException;
import app.feedback.UnexpectedStatusException;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Continuation frame for QbotRepository.findAroundMessage, saving the message id across
 * suspension.
 */
public final class FindAroundMessageContinuation extends ContinuationImpl {
    public final QbotRepository repository;
    public int label;
    public Object result;
    public String messageId;

    public FindAroundMessageContinuation(QbotRepository repository, ContinuationImpl continuation) {
        super(continuation);
        this.repository = repository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.repository.findAroundMessage(null, this);
    }
}
