package app.chat;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Logs the "home_more" event once when launched; it never suspends.
 */
public final class HomeMoreCoroutine extends bc.i_2 implements Function2 {
    public final ChatViewModel viewModel;

    public HomeMoreCoroutine(ChatViewModel viewModel, Continuation continuation) {
        super(2, continuation);
        this.viewModel = viewModel;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        CoroutineScope coroutineScope = (CoroutineScope) scope;
        HomeMoreCoroutine coroutine = (HomeMoreCoroutine) k((Continuation) continuation, coroutineScope);
        Unit unit = Unit.INSTANCE;
        coroutine.n(unit);
        return unit;
    }

    @Override
    public final Continuation k(Continuation continuation, Object scope) {
        // The scope is not kept because the body does not use it.
        return new HomeMoreCoroutine(viewModel, continuation);
    }

    @Override
    public final Object n(Object result) {
        V6.g_2.H(result);
        viewModel.logEvent("home_more");
        return Unit.INSTANCE;
    }
}
