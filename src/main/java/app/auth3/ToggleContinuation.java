/*
 * Suspend lambda over one Boolean that returns its argument unchanged. invoke builds a fresh
 * instance through create, which stores the Boolean in enabled, and then runs invokeSuspend on it
 * at once.
 */
package app.auth3;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class ToggleContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Set by create; invokeSuspend returns it boxed.
     */
    public boolean enabled;

    @Override
    public final Object invoke(Object obj, Object obj2) {
        boolean booleanValue = ((Boolean) obj).booleanValue();
        // A new instance per call, so separate invocations never share the enabled field.
        ToggleContinuation toggleContinuation = (ToggleContinuation) create(Boolean.valueOf(booleanValue), (Continuation) obj2);
        Object unit = Unit.INSTANCE;
        return toggleContinuation.invokeSuspend(unit);
    }

    /**
     * create always passes 2 here, for the Boolean plus the continuation.
     */
    public ToggleContinuation(int arity, Continuation continuation) {
        super(arity, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Throws if a Result failure is handed in; invoke passes Unit, so that path returns
        // normally.
        ResultKt.throwOnFailure(obj);
        return Boolean.valueOf(this.enabled);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        boolean booleanValue = ((Boolean) obj).booleanValue();
        ToggleContinuation toggleContinuation = new ToggleContinuation(2, continuation);
        toggleContinuation.enabled = booleanValue;
        return toggleContinuation;
    }
}
