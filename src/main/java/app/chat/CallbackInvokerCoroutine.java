/*
 * A suspend lambda that, when launched in a coroutine scope, hands one captured boolean to an
 * optional callback and finishes without suspending. invoke builds a fresh copy through create,
 * carrying over the callback and the flag, and runs that copy's body at once, so each launch works
 * on its own instance.
 */
package app.chat;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function1;
import kotlin.ResultKt;
import kotlinx.coroutines.CoroutineScope;

public final class CallbackInvokerCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Function1 $callback;
    public final boolean $enabled;

    public CallbackInvokerCoroutine(Continuation completion, Function1 callback, boolean enabled) {
        super(2, completion);
        this.$callback = callback;
        this.$enabled = enabled;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((CallbackInvokerCoroutine) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new CallbackInvokerCoroutine(completion, this.$callback, this.$enabled);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        Function1 callback = this.$callback;
        // A null callback turns the body into a no-op; the flag is boxed because Function1 takes
        // an Object argument.
        if (callback != null) {
            callback.invoke(Boolean.valueOf(this.$enabled));
        }
        return Unit.INSTANCE;
    }
}
