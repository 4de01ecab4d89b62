/*
 * Coroutine body that logs that an artifact detail view was denied for one session and then pops
 * the navigation entry, so the denied screen is left. invoke builds a fresh copy through create
 * and runs invokeSuspend once. The body never suspends, so all of its work happens synchronously
 * inside invoke, which always returns Unit.
 */
package app.chat;

import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import app.diagnostics.AppLogger;
import app.navigation.NavigationEntry;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class ArtifactDetailDenied extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String sessionId;
    public final NavigationEntry navigationStack;

    public ArtifactDetailDenied(String sessionId, NavigationEntry navigationStack, Continuation continuation) {
        super(2, continuation);
        this.sessionId = sessionId;
        this.navigationStack = navigationStack;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        CoroutineScope coroutineScope = (CoroutineScope) scope;
        // create copies both captured fields into a new instance bound to the completion; the
        // scope argument is not stored anywhere.
        ArtifactDetailDenied artifactDetailDenied = (ArtifactDetailDenied) create(coroutineScope, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        artifactDetailDenied.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new ArtifactDetailDenied(this.sessionId, this.navigationStack, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        String message = "artifact_detail_view_denied sid=" + this.sessionId;
        // The log line is written before pop, so it is recorded even if popping the entry fails.
        AppLogger.INSTANCE.infoNav(message);
        this.navigationStack.pop();
        return Unit.INSTANCE;
    }
}
