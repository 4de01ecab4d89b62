package app.session2;

import app.model.ServiceDescriptor;

public final class ServiceLookupContinuation extends bc.c_2 {
    public ServiceDescriptor L$0;
    public int label;
    public Object result;
    public final ChatMonitor this$0;

    public ServiceLookupContinuation(ChatMonitor chatMonitor, bc.c_2 continuation) {
        super(continuation);
        this.this$0 = chatMonitor;
    }

    @Override
    public final Object n(Object obj) {
        // Records the resumed value and flags re-entry through the sign bit of label before
        // lookupService runs again.
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.lookupService(null, this);
    }
}
