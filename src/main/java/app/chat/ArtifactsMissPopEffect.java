/*
 * Coroutine body that writes a navigation log line for a session and then pops one entry off the
 * back stack. invoke builds a fresh copy bound to the given continuation through create and runs
 * its body once, returning Unit.
 */
package app.chat;

import app.diagnostics.AppLogger;
import app.navigation.NavigationEntry;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ArtifactsMissPopEffect extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String sessionId;
    public final NavigationEntry backStack;

    public ArtifactsMissPopEffect(String sessionId, NavigationEntry backStack, Continuation continuation) {
        super(2, continuation);
        this.sessionId = sessionId;
        this.backStack = backStack;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        CoroutineScope coroutineScope = (CoroutineScope) scope;
        // create copies the captured session id and back stack, so each launch runs on its own
        // instance.
        ArtifactsMissPopEffect effect = (ArtifactsMissPopEffect) create(coroutineScope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        effect.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object scope, Continuation continuation) {
        return new ArtifactsMissPopEffect(this.sessionId, this.backStack, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // A failed resumption rethrows here, so nothing is logged or popped in that case.
        ResultKt.throwOnFailure(result);
        // With session id abc this logs "artifacts_vm_miss_pop sid=abc reason=vm_miss", and it is
        // written before the pop so the entry exists even if popping throws.
        String message = "artifacts_vm_miss_pop sid=" + this.sessionId + " reason=vm_miss";
        AppLogger.INSTANCE.infoNav(message);
        this.backStack.pop();
        return Unit.INSTANCE;
    }
}
