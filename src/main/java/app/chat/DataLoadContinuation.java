/*
 * Suspension state for SessionController.resumeSession, holding a controller and a stream event
 * between resumptions.
 */
package app.chat;

import app.model.ConversationStreamEvent;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class DataLoadContinuation extends ContinuationImpl {
    public SessionController L$0;
    public ConversationStreamEvent L$1;
    public Object result;
    public int label;
    public final SessionController this$0;

    public DataLoadContinuation(SessionController sessionController, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = sessionController;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Stores the result, sets the sign bit of label and calls resumeSession again on the
        // captured controller with this object as the continuation.
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.resumeSession(null, (app.model.ConversationStreamEvent) null, this);
    }
}
