/*
 * Copies the server error from a QbotProfileState into the NavigationController's title when one
 * is present, as a coroutine body. invoke builds a fresh instance for each call and runs it
 * immediately.
 */
package app.cytalio;

import app.navigation.NavigationController;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class LoadUrlContinuation extends SuspendLambda implements Function2<Object, Object, Object> {

    public final QbotProfileState state;
    public final NavigationController loader;

    public LoadUrlContinuation(QbotProfileState profileState, NavigationController navigationController, Continuation completion) {
        super(2, completion);
        state = profileState;
        loader = navigationController;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        return ((LoadUrlContinuation) create((CoroutineScope) o, (Continuation) o1)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object o, Continuation completion) {
        return new LoadUrlContinuation(state, loader, completion);
    }

    @Override
    public final Object invokeSuspend(Object o) {
        // Rethrows a failure passed in as the resume value before touching state.
        ResultKt.throwOnFailure(o);
        String title = state.getServerError();
        // A null server error leaves the current title as it is rather than clearing it.
        if (title != null) {
            loader.setTitle(title);
        }
        return Unit.INSTANCE;
    }
}
