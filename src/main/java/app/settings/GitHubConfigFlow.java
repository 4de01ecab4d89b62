/*
 * Suspend lambda taking an Activity that never completes normally: invoke creates a fresh instance
 * and runs its body, which ends in an IllegalStateException.
 */
package app.settings;

import android.app.Activity;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class GitHubConfigFlow extends SuspendLambda implements Function2<Object, Object, Object> {

    @Override
    public Object invoke(Object t0, Object t1) {
        Activity activity = (Activity) t0;
        GitHubConfigFlow flow = (GitHubConfigFlow) this.create(activity, (Continuation) t1);
        flow.invokeSuspend(Unit.INSTANCE);
        throw null;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        final Continuation completion = new GitHubConfigFlow(2, continuation);
        return completion;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        // A failure result is rethrown as its own exception. Any other resume, including invoke's
        // Unit, ends in this exception with its fixed message.
        throw new IllegalStateException("GitHub configuration flow is not configured");
    }

    public GitHubConfigFlow(int arity, Continuation continuation) {
        super(arity, continuation);
    }
}
