/*
 * Suspend lambda of arity two whose first argument is cast to an Activity. Invoke builds a fresh
 * instance with create, runs invokeSuspend once with Unit and returns null.
 */
package app.settings;

import android.app.Activity;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class ActivityLauncher extends SuspendLambda implements Function2<Object, Object, Object> {

    @Override
    public Object invoke(Object t0, Object t1) {
        Activity activity = (Activity) t0;
        ActivityLauncher launcher = (ActivityLauncher) this.create(activity, (Continuation) t1);
        launcher.invokeSuspend(Unit.INSTANCE);
        return null;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        final Continuation completion = new ActivityLauncher(2, continuation);
        return completion;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows only when the resumed result holds a failure; otherwise the body has nothing to
        // do and returns null.
        ResultKt.throwOnFailure(result);
        return null;
    }

    public ActivityLauncher(int arity, Continuation continuation) {
        super(arity, continuation);
    }
}
