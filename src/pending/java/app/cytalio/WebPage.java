package app.cytalio;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Suspend lambda that reloads the legal state store and completes with Unit.
 */
public final class WebPage extends bc.i_2 implements Function2 {
    public final LegalStateStore store;

    public WebPage(LegalStateStore store, Continuation completion) {
        super(2, completion);
        this.store = store;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object arg1, Object arg2) {
        CoroutineScope p0 = (CoroutineScope) arg1;
        WebPage page = (WebPage) k((Continuation) arg2, p0);
        Unit unit = Unit.INSTANCE;
        // The body does not suspend, so Unit is returned without checking its result.
        page.n(unit);
        return unit;
    }

    @Override
    public final Continuation k(Continuation continuation, Object obj) {
        return new WebPage(this.store, continuation);
    }

    @Override
    public final Object n(Object obj) {
        V6.g_2.H(obj);
        this.store.reload();
        return Unit.INSTANCE;
    }
}
