/*
 * Resume frame for ChatMonitor.syncThread that keeps a ConversationThread and an id across
 * suspension. Resuming records the outcome, flags label with its sign bit and re-enters syncThread
 * with this frame.
 */
package app.session2;

import app.model.ConversationThread;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ControlServiceStepB extends ContinuationImpl {
    public Object result;
    public int label;
    public final ChatMonitor service;

    public ConversationThread owner;
    public String id;

    public ControlServiceStepB(ChatMonitor controlSideEffectService, ContinuationImpl bcl) {
        super(bcl);
        this.service = controlSideEffectService;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        result = obj;
        label |= Integer.MIN_VALUE;

        return service.syncThread(null, this);
    }
}
