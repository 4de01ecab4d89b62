/*
 * Suspension frame for QbotConnectorClient.fetchCard that saves a card and a token across a
 * suspension. On resume it stores the result, sets the sign bit of stateFlags and re-enters
 * fetchCard with null and itself.
 */
package app.cytalio;

import kotlin.coroutines.Continuation;
import app.feedback.UnexpectedStatusException;

public final class LoadContinuation4 extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object card;
    public String token;
    public Object result;
    public int stateFlags;
    public final QbotConnectorClient owner;

    public LoadContinuation4(QbotConnectorClient qbotConnectorClient, Continuation continuation) {
        super(continuation);
        this.owner = qbotConnectorClient;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.stateFlags |= Integer.MIN_VALUE;
        return this.owner.fetchCard(null, this);
    }
}
