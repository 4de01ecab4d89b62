/*
 * Coroutine body that makes sure the view model is initialized and then calls refresh and
 * notifyChanged, in that order. invoke builds a copy through create and runs it to completion
 * immediately, since nothing in the body suspends.
 */
package app.chat;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ViewFinalizer extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ChatViewModel owner;

    public ViewFinalizer(ChatViewModel owner, Continuation completion) {
        super(2, completion);
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        CoroutineScope scope = (CoroutineScope) o;
        ViewFinalizer finalizer = (ViewFinalizer) create(scope, (Continuation) o1);
        Unit unit = Unit.INSTANCE;
        finalizer.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object o, Continuation completion) {
        return new ViewFinalizer(owner, completion);
    }

    @Override
    public final Object invokeSuspend(Object o) {
        ResultKt.throwOnFailure(o);
        ChatViewModel viewModel = this.owner;
        // initialize is skipped once the initialized flag is true, so it does not run again on
        // later launches as long as the flag stays set.
        if (!viewModel.initialized) {
            viewModel.initialize();
        }
        // refresh and notifyChanged run on every launch, whether or not initialization was needed.
        viewModel.refresh();
        viewModel.notifyChanged();
        return Unit.INSTANCE;
    }
}
