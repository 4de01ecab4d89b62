package app.chat;

import Vb.Unit;
import Zb.Continuation;
import app.model.EnvironmentType;
import app.model.RemoteEnvironment;
import bc.SuspendLambda;
import jc.Function2;

/**
 * Predicate that decides whether a remote environment counts as a real cloud source.
 */
public final class IsCloudSourceCoroutine extends SuspendLambda implements Function2 {
    public Object value;

    public IsCloudSourceCoroutine(int i, Continuation continuation) {
        super(i, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        RemoteEnvironment remoteEnvironment = (RemoteEnvironment) obj;
        return ((IsCloudSourceCoroutine) k((Continuation) obj2, remoteEnvironment)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation k(Continuation continuation, Object obj) {
        // A new instance is made for each call, so the value field is not shared between
        // concurrent invocations.
        IsCloudSourceCoroutine isCloudSourceCoroutine = new IsCloudSourceCoroutine(2, continuation);
        isCloudSourceCoroutine.value = obj;
        return isCloudSourceCoroutine;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        V6.g_2.H(obj);
        RemoteEnvironment it = (RemoteEnvironment) this.value;
        // Both conditions must hold. A CLOUD type whose genuineCloud flag is false returns false.
        return Boolean.valueOf(it.type == EnvironmentType.CLOUD && it.genuineCloud);
    }
}
