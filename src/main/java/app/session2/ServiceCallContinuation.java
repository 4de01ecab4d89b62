/*
 * Frame for ChatMonitor.runRequest. It keeps three untyped values, a Set, a boxed Integer and a
 * List across suspensions. On resumption it stores the result, flags label and calls runRequest
 * again with this frame.
 */
package app.session2;

import java.util.List;
import java.util.Set;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ServiceCallContinuation extends ContinuationImpl {
    public Object L$0;
    public Object L$1;
    public Object L$2;
    public Set L$3;
    public Integer L$4;
    public List L$5;
    public int label;
    public Object result;
    public final ChatMonitor this$0;

    public ServiceCallContinuation(ChatMonitor chatMonitor, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = chatMonitor;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.runRequest(null, null, null, null, null, this);
    }
}
