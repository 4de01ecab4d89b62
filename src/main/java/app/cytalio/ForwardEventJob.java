/*
 * Coroutine body that sets the navigation controller's title to the stored text. invoke creates a
 * fresh job for the given continuation, runs it at once and returns Unit, whatever invokeSuspend
 * returns.
 */
package app.cytalio;

import kotlinx.coroutines.CoroutineScope;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import app.navigation.NavigationController;
import kotlin.ResultKt;

public final class ForwardEventJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String text;
    public final NavigationController sink;

    public ForwardEventJob(String str, NavigationController navigationController, Continuation continuation) {
        super(2, continuation);
        this.text = str;
        this.sink = navigationController;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ForwardEventJob forwardEventJob = (ForwardEventJob) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        forwardEventJob.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ForwardEventJob(this.text, this.sink, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        String str = this.text;
        // A null text leaves the current title as it is. An empty string is still applied.
        if (str != null) {
            this.sink.setTitle(str);
        }
        return Unit.INSTANCE;
    }
}
