/*
 * A coroutine body that, when run, checks a flag read from shared state through ChatButtons and
 * then fires up to two callbacks. Launching goes through invoke, which builds a fresh copy bound
 * to the given continuation with create and runs it with Unit. invokeSuspend first rethrows any
 * failed result, then acts.
 */
package app.chat;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import androidx.compose.runtime.MutableState;

public final class ConditionalActionEffect extends SuspendLambda implements Function2<Object, Object, Object> {
    public final boolean flag;
    public final Function0 onPrimary;
    public final boolean hasSecondary;
    public final Function0 onSecondary;
    public final MutableState state;

    public ConditionalActionEffect(boolean flag, Function0 onPrimary, boolean hasSecondary, Function0 onSecondary, MutableState state, Continuation continuation) {
        super(2, continuation);
        this.flag = flag;
        this.onPrimary = onPrimary;
        this.hasSecondary = hasSecondary;
        this.onSecondary = onSecondary;
        this.state = state;
    }

    @Override
    public Object invoke(Object coroutineScope, Object continuation) {
        return ((ConditionalActionEffect) create((CoroutineScope) coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public Continuation create(Object coroutineScope, Continuation continuation) {
        return new ConditionalActionEffect(this.flag, this.onPrimary, this.hasSecondary, this.onSecondary, this.state, continuation);
    }

    @Override
    public Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        // Nothing runs when readFlag returns false. When it returns true, onPrimary runs only if
        // flag is set, and onSecondary runs only if hasSecondary is set and it is not null, with
        // primary first.
        if (ChatButtons.INSTANCE.readFlag(this.state)) {
            if (this.flag) {
                this.onPrimary.invoke();
            }
            if (this.hasSecondary) {
                Function0 sec = this.onSecondary;
                if (sec != null) sec.invoke();
            }
        }
        return Unit.INSTANCE;
    }
}
