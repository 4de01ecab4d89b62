/*
 * Coroutine body that clears a Boolean MutableState when any remote environment in a list is not
 * offline. invoke builds a fresh instance through create, carrying the same list and state, and
 * runs invokeSuspend once. The body has no suspension point, so the check finishes within that
 * call.
 */
package app.chat;

import androidx.compose.runtime.MutableState;
import app.model.RemoteEnvironment;

import java.util.List;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class AllCompletedCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final List environments;
    public final MutableState activeState;

    public AllCompletedCoroutine(List environments, MutableState activeState, Continuation continuation) {
        super(2, continuation);
        this.environments = environments;
        this.activeState = activeState;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object scopeObject, Object continuationObject) {
        ((AllCompletedCoroutine) create((CoroutineScope) scopeObject, (Continuation) continuationObject)).invokeSuspend(Unit.INSTANCE);
        // invokeSuspend's result is discarded and Unit is returned; the body itself also yields
        // Unit.
        return Unit.INSTANCE;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Continuation create(Object value, Continuation continuation) {
        return new AllCompletedCoroutine(this.environments, this.activeState, continuation);
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object result) {
        // Rethrows if the resumed result carries a failure, before any state is read.
        ResultKt.throwOnFailure(result);
        MutableState mutableState = this.activeState;
        // Nothing happens while the flag is already false, so the list is scanned only while it is
        // true.
        if (((Boolean) mutableState.getValue()).booleanValue()) {
            List list = this.environments;
            // An empty list skips the scan and leaves the flag true.
            if (list == null || !list.isEmpty()) {
                // The flag is cleared as soon as one entry reports false.
                for (Object item : list) {
                    // Example: if entries report offline as true, true, false, the third entry
                    // clears the flag and the loop stops; if every entry reports true, the flag
                    // stays true.
                    if (!((RemoteEnvironment) item).isOffline()) {
                        mutableState.setValue(Boolean.FALSE);
                        break;
                    }
                }
            }
        }
        return Unit.INSTANCE;
    }
}
