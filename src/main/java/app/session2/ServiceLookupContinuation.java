/*
 * Holds a ServiceDescriptor while ChatMonitor.lookupService is suspended. invokeSuspend records
 * the resumed value, sets the sign bit of label and returns whatever lookupService yields for this
 * frame.
 */
package app.session2;

import app.model.ServiceDescriptor;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ServiceLookupContinuation extends ContinuationImpl {
    public ServiceDescriptor L$0;
    public int label;
    public Object result;
    public final ChatMonitor this$0;

    public ServiceLookupContinuation(ChatMonitor chatMonitor, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = chatMonitor;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.lookupService(null, this);
    }
}
