/*
 * Resume frame for ChatMonitor.processPending: it stores the value it is resumed with, flags label
 * with its sign bit and calls processPending again, passing itself.
 */
package app.session2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ControlServiceStepA0 extends ContinuationImpl {

    public Object result;

    public int label;

    public final ChatMonitor service;

    public ControlServiceStepA0(ChatMonitor controlSideEffectService, ContinuationImpl bcl) {
        super(bcl);
        this.service = controlSideEffectService;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        result = obj;
        label |= Integer.MIN_VALUE;


        return service.processPending(null, this);
    }
}
