/*
 * Saved state for a suspended ControlRequestClient.sendConversationInput call. The Iterator field
 * keeps a loop position across suspension, alongside the session id, the request and an
 * AuthSession. Resuming stores the outcome, sets the sign bit of label and re-enters
 * sendConversationInput.
 */
package app.session2;

import app.model.AuthSession;
import app.model.ComposerQueueRequest;

import java.util.Iterator;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ControlServiceStepC4 extends ContinuationImpl {

    public Object result;

    public int label;

    public final ControlRequestClient service;

    public ControlRequestClient owner;

    public String sessionId;

    public Iterator source;

    public ComposerQueueRequest target;

    public AuthSession id;

    public ControlServiceStepC4(ControlRequestClient controlRequestClient, ContinuationImpl bcl) {
        super(bcl);
        this.service = controlRequestClient;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        result = obj;
        label |= Integer.MIN_VALUE;

        return service.sendConversationInput(null, null, this);
    }
}
