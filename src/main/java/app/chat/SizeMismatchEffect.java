/*
 * Coroutine body that compares a size held in Compose state with the editor's size and fires the
 * mismatch callback when the two differ. Each run reads both values fresh, so it reports only a
 * mismatch that exists at that moment.
 */
package app.chat;

import app.chat.ui.EditorState;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import androidx.compose.runtime.MutableState;

public final class SizeMismatchEffect extends SuspendLambda implements Function2<Object, Object, Object> {
    public final SizeCallbacks callbacks;
    public final MutableState sizeState;
    public final EditorState editorState;

    public SizeMismatchEffect(SizeCallbacks callbacks, MutableState sizeState, EditorState editorState, Continuation continuation) {
        super(2, continuation);
        this.callbacks = callbacks;
        this.sizeState = sizeState;
        this.editorState = editorState;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        CoroutineScope coroutineScope = (CoroutineScope) scope;
        SizeMismatchEffect effect = (SizeMismatchEffect) create(coroutineScope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        effect.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object scope, Continuation continuation) {
        return new SizeMismatchEffect(this.callbacks, this.sizeState, this.editorState, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        // The state must hold a Long or null, because any other boxed type fails this cast.
        Number value = (Long) this.sizeState.getValue();
        // A null size never triggers the callback, while 120 in the state against an editor size
        // of 100 does.
        if (value != null && value.longValue() != this.editorState.size) {
            this.callbacks.onSizeMismatch.invoke();
        }
        return Unit.INSTANCE;
    }
}
