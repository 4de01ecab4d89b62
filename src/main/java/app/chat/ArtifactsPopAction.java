/*
 * Runs as a one-shot coroutine body that writes a navigation log line for a session whose view was
 * denied and then pops the given NavigationEntry. invoke builds a fresh copy through create and
 * runs invokeSuspend on it directly.
 */
package app.chat;

import app.diagnostics.AppLogger;
import app.navigation.NavigationEntry;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class ArtifactsPopAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String sessionId;
    public final NavigationEntry artifactStack;

    public ArtifactsPopAction(String sessionId, NavigationEntry artifactStack, Continuation completion) {
        super(2, completion);
        this.sessionId = sessionId;
        this.artifactStack = artifactStack;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        ArtifactsPopAction task = (ArtifactsPopAction) create(scope, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        task.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new ArtifactsPopAction(this.sessionId, this.artifactStack, completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        // With sessionId "s1" the line reads "artifacts_vm_miss_pop sid=s1 reason=view_denied". It
        // is logged before the pop, so it appears even if pop throws.
        String msg = "artifacts_vm_miss_pop sid=" + this.sessionId + " reason=view_denied";
        AppLogger.INSTANCE.infoNav(msg);
        this.artifactStack.pop();
        return Unit.INSTANCE;
    }
}
