/*
 * Frame for a suspended AutomationThreadStore.fetchThreadBatches call. Its fields keep the store,
 * the source, maps, a list, an in-progress iterator and a long value, so a loop can carry on after
 * suspension. invokeSuspend stores the result and re-enters the static method with this frame.
 */
package app.automation;


import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class LoadPagesContinuation extends ContinuationImpl {
    public AutomationThreadStore L$0;
    public AutomationSource2 L$1;
    public LinkedHashMap L$2;
    public List L$3;
    public Iterator L$4;
    public Map L$5;
    public long J$0;
    public Object result;
    public int label;
    public final AutomationThreadStore this$0;

    public LoadPagesContinuation(AutomationThreadStore automationThreadStore, ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.this$0 = automationThreadStore;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Marks the frame as resuming through the sign bit of label.
        this.label |= Integer.MIN_VALUE;
        return AutomationThreadStore.fetchThreadBatches(this.this$0, 0L, null, null, null, this);
    }
}
