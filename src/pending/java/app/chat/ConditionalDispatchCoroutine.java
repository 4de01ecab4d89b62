package app.chat;

import app.chat.ui.DeviceCredentialAuth;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * On launch, cancels the credential prompt if the editor can no longer send.
 */
public final class ConditionalDispatchCoroutine extends bc.i_2 implements Function2 {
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
        ConditionalDispatchCoroutine coroutine = (ConditionalDispatchCoroutine) k((Continuation) continuation,
                coroutineScope);
        Unit unit = Unit.INSTANCE;
        coroutine.n(unit);
        return unit;
    }

    @Override
    public final Continuation k(Continuation continuation, Object scope) {
        return new ConditionalDispatchCoroutine(deviceState, auth, continuation);
    }

    @Override
    public final Object n(Object result) {
        V6.g_2.H(result);
        // The prompt is left open while sending is still possible.
        if (!deviceState.editor.canSend()) {
            auth.cancel();
        }
        return Unit.INSTANCE;
    }
}
