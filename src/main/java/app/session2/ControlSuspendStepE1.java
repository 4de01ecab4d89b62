/*
 * Resume frame that re-enters EnvironmentCatalogCoroutine.invokeSafely with itself each time it is
 * resumed, after storing the resumed value and setting the sign bit of label. It carries no saved
 * state besides these two fields.
 */
package app.session2;

import app.ui.ValueBoxes;
import kotlin.Result;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ControlSuspendStepE1 extends ContinuationImpl {

    public Object result;
    public int label;

    @Override
    public final Object invokeSuspend(Object obj) {
        result = obj;
        label |= Integer.MIN_VALUE;

        Object obj2 = EnvironmentCatalogCoroutine.invokeSafely(null, this);

        // The suspended marker must be passed back unchanged; only a finished value is wrapped in
        // Result.
        if (obj2 == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return obj2;
        }

        return ValueBoxes.result(obj2);
    }

    public ControlSuspendStepE1(Continuation continuation) {
        super(continuation);
    }
}
