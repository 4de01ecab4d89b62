/*
 * Suspended state of SuspendDispatcher.invokeSuspend, holding the resumed result and the label. On
 * resume it sets the label's sign bit and calls dispatcher.invokeSuspend(null, this), returning
 * its value or the suspension marker.
 */
package app.settings;

import app.coroutine.SuspendDispatcher;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SuspendingInvoker extends ContinuationImpl {

    public Object result;
    public int label;

    public final SuspendDispatcher dispatcher;

    public SuspendingInvoker(SuspendDispatcher dispatcher, Continuation continuation) {
        super(continuation);
        this.dispatcher = dispatcher;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        Object suspend = this.dispatcher.invokeSuspend(null, this);
        return suspend;
    }
}
