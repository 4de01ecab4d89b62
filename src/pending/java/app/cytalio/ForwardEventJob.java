package app.cytalio;

import app.async.WorkScope;
import app.callbacks.PairCallback;
import util.core.UnitValue;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import app.navigation.NavigationController;
import app.result.ResultUtils;

/**
 * Coroutine block that sets the navigation title to the given text.
 */
public final class ForwardEventJob extends SuspendLambda implements PairCallback {
    public final String text;
    public final NavigationController sink;

    public ForwardEventJob(String str, NavigationController navigationController, Continuation continuation) {
        super(2, continuation);
        this.text = str;
        this.sink = navigationController;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Runs a fresh copy built by create; the original's fields are only a template.
        ForwardEventJob forwardEventJob = (ForwardEventJob) create((Continuation) obj2, (WorkScope) obj);
        UnitValue unit = UnitValue.INSTANCE;
        forwardEventJob.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Continuation continuation, Object obj) {
        return new ForwardEventJob(this.text, this.sink, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // A failed resume value is rethrown before the title is touched.
        ResultUtils.throwOnFailure(obj);
        String str = this.text;
        // Null text leaves the title as it was.
        if (str != null) {
            this.sink.setTitle(str);
        }
        return UnitValue.INSTANCE;
    }
}
