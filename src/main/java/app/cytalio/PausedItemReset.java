/*
 * Suspend lambda run in a CoroutineScope that sets resultState to null when pausedState holds a
 * QbotConversationState whose status is PAUSED, or when item is null. In every other case
 * resultState is left as it was. invoke copies the lambda through create and runs the body once
 * without suspending.
 */
package app.cytalio;

import androidx.compose.runtime.MutableState;
import com.alnevio.mobile.features.qbot.QbotItem;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class PausedItemReset extends SuspendLambda implements Function2<Object, Object, Object> {
    public final QbotItem item;
    public final MutableState pausedState;
    public final MutableState resultState;

    public PausedItemReset(QbotItem item, MutableState pausedState, MutableState resultState, Continuation completion) {
        super(2, completion);
        this.item = item;
        this.pausedState = pausedState;
        this.resultState = resultState;
    }

    @Override
    public final Object invoke(Object p1, Object completion) {
        CoroutineScope coroutineScope = (CoroutineScope) p1;
        // The scope is only cast; create drops it and copies item and both states into the new
        // instance.
        PausedItemReset lambda = (PausedItemReset) create(coroutineScope, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        // The body's return value is ignored, and invoke returns Unit.
        lambda.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object object, Continuation completion) {
        MutableState mutableState = this.pausedState;
        MutableState mutableState2 = this.resultState;
        PausedItemReset r = new PausedItemReset(item, mutableState, mutableState2, completion);
        return r;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        float baseSize = QbotDimens.baseSize;
        // pausedState must hold a QbotConversationState. Any other value throws
        // ClassCastException, and null throws NullPointerException, both before the item check is
        // reached.
        if (((QbotConversationState) pausedState.getValue()).getStatus() == ConnectionState.PAUSED) {
            resultState.setValue(null);
        } else if (item == null) {
            resultState.setValue(null);
        }
        return Unit.INSTANCE;
    }
}
