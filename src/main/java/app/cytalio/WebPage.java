/*
 * Runs as a coroutine body that asks the captured LegalStateStore to reload. invoke binds a copy
 * to the continuation through create and runs it at once. It returns Unit regardless of what
 * invokeSuspend gives back.
 */
package app.cytalio;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class WebPage extends SuspendLambda implements Function2<Object, Object, Object> {
    public final LegalStateStore store;

    public WebPage(LegalStateStore store, Continuation completion) {
        super(2, completion);
        this.store = store;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object arg1, Object arg2) {
        CoroutineScope p0 = (CoroutineScope) arg1;
        WebPage page = (WebPage) create(p0, (Continuation) arg2);
        Unit unit = Unit.INSTANCE;
        page.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new WebPage(this.store, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // A failed resume value is rethrown here, and reload is then skipped.
        ResultKt.throwOnFailure(obj);
        // reload runs on whichever thread resumes this body, because nothing here switches
        // dispatcher.
        this.store.reload();
        return Unit.INSTANCE;
    }
}
