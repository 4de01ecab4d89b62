/*
 * Coroutine body that, when a callback is present, calls it with true if enabledState holds a
 * non-null value and false otherwise. invoke builds a copy bound to the given continuation and
 * runs it at once, returning Unit; nothing suspends.
 */
package app.chat;

import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.MutableState;
import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.text.Regex;

public final class ReadyNotifier extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Function1 callback;


    public final MutableState enabledState;

    public ReadyNotifier(final Function1 $callback, final MutableState $enabledState, final Continuation $completion) {
        super(2, $completion);
        this.callback = $callback;
        this.enabledState = $enabledState;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        CoroutineScope scope = (CoroutineScope) p1;
        ReadyNotifier task = (ReadyNotifier) this.create(scope, (Continuation) p2);
        task.invokeSuspend(Unit.INSTANCE);
        return Unit.INSTANCE;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new ReadyNotifier(this.callback, this.enabledState, completion);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        ResultKt.throwOnFailure($result);
        final Function1 it = this.callback;
        // A null callback makes the body a no-op.
        if (it != null) {
            Regex pattern = ChatMessageUtilsKt.getUserUploadPattern();
            // The state is read once when the body runs, so the value reported is the current one
            // at that moment, not the value when the coroutine was created.
            it.invoke(enabledState.getValue() != null);
        }

        return Unit.INSTANCE;
    }
}
