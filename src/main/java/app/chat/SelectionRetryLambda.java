/*
 * Coroutine body that raises a retry counter by one when a key is present but no SelectionLevel
 * has been chosen yet. It never suspends.
 */
package app.chat;

import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.Continuation;
import kotlin.ResultKt;

public final class SelectionRetryLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String key;
    public final MutableState selectionState;
    public final MutableState retryCount;

    public SelectionRetryLambda(String str, MutableState mutableState, MutableState mutableState2, Continuation continuation) {
        super(2, continuation);
        this.key = str;
        this.selectionState = mutableState;
        this.retryCount = mutableState2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((SelectionRetryLambda) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Copies the three captured values into a new instance bound to the given continuation.
        return new SelectionRetryLambda(key, selectionState, retryCount, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        float f = ComposerScreenKt.CardPadding;
        SelectionLevel selectionLevel = (SelectionLevel) selectionState.getValue();
        // For example, a key of "a" with a null level raises retryCount from 2 to 3. A null key,
        // or any level (REPOSITORY or BRANCH), leaves the counter unchanged.
        if (key != null && selectionLevel == null) {
            // retryCount must hold a Number, or the cast fails.
            retryCount.setValue(Integer.valueOf(((Number) retryCount.getValue()).intValue() + 1));
        }
        return Unit.INSTANCE;
    }
}
