/*
 * Suspend predicate over a RemoteEnvironment that returns a Boolean.
 */
package app.chat;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import app.model.EnvironmentType;
import app.model.RemoteEnvironment;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;

public final class IsCloudSourceCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object value;

    /**
     * The arity comes from the caller; create always passes 2.
     */
    public IsCloudSourceCoroutine(int i, Continuation continuation) {
        super(i, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        RemoteEnvironment remoteEnvironment = (RemoteEnvironment) obj;
        return ((IsCloudSourceCoroutine) create(remoteEnvironment, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        IsCloudSourceCoroutine isCloudSourceCoroutine = new IsCloudSourceCoroutine(2, continuation);
        // create stores the environment in value, so each call works on its own instance.
        isCloudSourceCoroutine.value = obj;
        return isCloudSourceCoroutine;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        RemoteEnvironment it = (RemoteEnvironment) this.value;
        // True only when the type is CLOUD and isGenuineCloudType also returns true; a CLOUD
        // environment that fails the second check yields false.
        return Boolean.valueOf(it.getType() == EnvironmentType.CLOUD && it.isGenuineCloudType());
    }
}
