/*
 * Coroutine body that cancels a device credential authentication whenever the device state reports
 * that sending is not possible, and otherwise does nothing. invoke creates a fresh instance
 * through create with the same two captured objects and runs its body once. The body calls nothing
 * that suspends, so it completes within that first run.
 */
package app.chat;

import app.chat.ui.DeviceCredentialAuth;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class ConditionalDispatchCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final DeviceState deviceState;
    public final DeviceCredentialAuth auth;

    public ConditionalDispatchCoroutine(DeviceState deviceState, DeviceCredentialAuth auth, Continuation continuation) {
        super(2, continuation);
        this.deviceState = deviceState;
        this.auth = auth;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        CoroutineScope coroutineScope = (CoroutineScope) scope;
        ConditionalDispatchCoroutine coroutine = (ConditionalDispatchCoroutine) create(coroutineScope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object scope, Continuation continuation) {
        return new ConditionalDispatchCoroutine(deviceState, auth, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        // The state is read at the moment the body runs, so a device that can send at that point
        // leaves the authentication running.
        if (!deviceState.getCanSend()) {
            auth.cancel();
        }
        return Unit.INSTANCE;
    }
}
