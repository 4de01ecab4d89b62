/*
 * Suspended state of TaskQueryController.collectPages. Its mutable fields keep the set, list,
 * name, request, marker and controller alive across suspension points. ContinuationImpl calls
 * invokeSuspend with the outcome when an awaited call finishes.
 */
package app.cytalio;

import java.util.List;
import java.util.Set;

public final class CollectPagesContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Set set;
    public Object result;
    public String name;
    public LoadRequest target;
    public TaskQueryController owner;
    public final TaskQueryController host;
    public int labelBits;
    public Marker config;
    public List list;
    public CollectPagesContinuation(final TaskQueryController host, final kotlin.coroutines.jvm.internal.ContinuationImpl continuation) {
        super(continuation);
        this.host = host;
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        this.result = result;
        // The result is saved first and the sign bit of labelBits is raised, so that collectPages
        // is re-entered with this same object as its continuation.
        this.labelBits |= Integer.MIN_VALUE;
        return this.host.collectPages(null, null, null, this);
    }
}
