/*
 * Saves the locals of a suspended restoreVmCompatDisplay call, namely the controller, an event and
 * the restored event, and on resume calls restoreVmCompatDisplay again with this object so it
 * carries on at the saved label.
 */
package app.chat;

import app.model.ConversationStreamEvent;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class DataContinuation extends ContinuationImpl {
    public SessionController controller;
    public ConversationStreamEvent event;
    public ConversationStreamEvent restoredEvent;
    public Object result;
    public int label;
    public final SessionController this$0;

    public DataContinuation(SessionController sessionController, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = sessionController;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Stores the resume value or failure for the resumed call to read.
        this.result = obj;
        // marks the continuation as resumed so restoreVmCompatDisplay continues from its saved state
        this.label |= Integer.MIN_VALUE;
        return this.this$0.restoreVmCompatDisplay(null, this);
    }
}
