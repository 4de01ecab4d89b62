/*
 * Coroutine body that applies a visibility flag to a ChatViewModel. invoke builds a fresh instance
 * through create, bound to the given continuation, and runs invokeSuspend once synchronously, so
 * the body never suspends. create copies the captured view model and flag into that new instance.
 */
package app.ui3;

import java.util.concurrent.atomic.AtomicLong;

import app.chat.ChatViewModel;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class FlagUpdateContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ChatViewModel viewModel;
    public final boolean enabled;

    public FlagUpdateContinuation(ChatViewModel viewModel, boolean enabled, Continuation continuation) {
        super(2, continuation);
        this.viewModel = viewModel;
        this.enabled = enabled;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        FlagUpdateContinuation continuation = (FlagUpdateContinuation) create(coroutineScope, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        continuation.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new FlagUpdateContinuation(viewModel, enabled, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // A failed resume result is rethrown here, before the view model is touched.
        ResultKt.throwOnFailure(obj);
        AtomicLong atomicLong = ChatViewModel.idSequence;
        // The second argument is always false, whatever the value of enabled.
        this.viewModel.setVisible(this.enabled, false);
        return Unit.INSTANCE;
    }
}
