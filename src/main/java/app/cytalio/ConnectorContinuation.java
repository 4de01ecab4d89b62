/*
 * Suspension frame for QbotConnectorClient.sendAction that keeps two argument slots and a
 * QbotConnectorAction across a suspension. Resuming saves the incoming value, sets the sign bit of
 * stateFlags and calls sendAction with nulls and itself.
 */
package app.cytalio;

import kotlin.coroutines.Continuation;
import app.feedback.UnexpectedStatusException;
import com.alnevio.mobile.features.qbot.QbotConnectorAction;

public final class ConnectorContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object firstArg;
    public Object secondArg;
    public QbotConnectorAction action;
    public Object result;
    public int stateFlags;
    public final QbotConnectorClient owner;

    public ConnectorContinuation(QbotConnectorClient owner, Continuation continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.stateFlags |= Integer.MIN_VALUE;
        return this.owner.sendAction(null, null, this);
    }
}
