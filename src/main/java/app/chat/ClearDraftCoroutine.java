/*
 * Coroutine body that, given a non-null title, sets it on the navigation controller and then
 * clears the session's active message id; a null title leaves both untouched. invoke builds a
 * fresh copy through create and runs it immediately, returning Unit.
 */
package app.chat;

import app.navigation.NavigationController;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ClearDraftCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    public final String title;
    public final NavigationController navigation;
    public final SessionController session;

    public ClearDraftCoroutine(final String title, final NavigationController navigation, final SessionController session, final Continuation continuation) {
        super(2, continuation);
        this.title = title;
        this.navigation = navigation;
        this.session = session;
    }

    @Override
    public final Object invoke(Object arg1, Object arg2) {
        final CoroutineScope scope = (CoroutineScope) arg1;
        final ClearDraftCoroutine coroutine = (ClearDraftCoroutine) this.create(scope, (Continuation) arg2);
        final Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(final Object object, final Continuation arg2) {
        return new ClearDraftCoroutine(title, navigation, session, arg2);
    }

    @Override
    public final Object invokeSuspend(final Object object) {
        // A failed incoming result is rethrown before any state changes.
        ResultKt.throwOnFailure(object);
        final String e = title;
        if (e != null) {
            navigation.setTitle(e);
            // The message id is cleared only together with a title update, never on its own.
            session.setActiveMessageId(null);
        }
        return Unit.INSTANCE;
    }
}
