/*
 * Saves the locals of a suspended touchTaskRecord call, namely the controller and a task id, and
 * on resume calls touchTaskRecord again with this object so it continues at the saved label.
 */
package app.chat;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ModelContinuation extends ContinuationImpl {
    public SessionController controller;
    public String taskId;
    public Object url;
    public int label;
    public final SessionController this$0;

    public ModelContinuation(SessionController sessionController, Continuation continuation) {
        super(continuation);
        this.this$0 = sessionController;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // The url field is where the resume value or failure is kept.
        this.url = obj;
        // marks the continuation as resumed so touchTaskRecord continues from its saved state
        this.label |= Integer.MIN_VALUE;
        return this.this$0.touchTaskRecord(null, this);
    }
}
