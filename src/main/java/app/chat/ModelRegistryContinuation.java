/*
 * Suspension state for the registry's refresh call: it stores the resumed result and calls refresh
 * again with itself as the continuation.
 */
package app.chat;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ModelRegistryContinuation extends ContinuationImpl {
    /**
     * Field the refresh call can use to carry a value across a suspension.
     */
    public Object savedValue;
    public Object result;
    public int label;
    public final ModelRegistry registry;

    public ModelRegistryContinuation(ModelRegistry registry, ContinuationImpl completion) {
        super(completion);
        this.registry = registry;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Marks this call as a resumption of the suspended function.
        this.label |= 0x80000000;
        return this.registry.refresh(this);
    }
}
