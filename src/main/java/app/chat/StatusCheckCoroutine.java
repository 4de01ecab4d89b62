/*
 * Coroutine body that checks the catalog of the environment view model and, when it is a
 * NoneState, launches a SuspendingFlagSetter on the view model's own scope. invoke creates a copy
 * through create and runs it once with Unit.
 */
package app.chat;

import app.diagnostics.NoneState;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class StatusCheckCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final EnvironmentViewModel owner;

    public StatusCheckCoroutine(EnvironmentViewModel owner, Continuation continuation) {
        super(2, continuation);
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object scopeArg, Object continuationArg) {
        CoroutineScope scope = (CoroutineScope) scopeArg;
        StatusCheckCoroutine statusCheckCoroutine = (StatusCheckCoroutine) create(scope, (Continuation) continuationArg);
        Unit unit = Unit.INSTANCE;
        statusCheckCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object o, Continuation continuation) {
        return new StatusCheckCoroutine(this.owner, continuation);
    }

    @Override
    public final Object invokeSuspend(Object o) {
        ResultKt.throwOnFailure(o);
        EnvironmentViewModel owner = this.owner;
        // Any other catalog value leaves everything unchanged. The follow-up is launched on
        // owner.scope rather than run inline, so this body returns without waiting and the new
        // work is tied to the view model's scope.
        if (owner.getCatalog() instanceof NoneState) {
            BuildersKt.launch(owner.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SuspendingFlagSetter(owner, null));
        }
        return Unit.INSTANCE;
    }
}
