/*
 * Effect body that asks ComposeBridge to focus the held FocusRequester, but only when the visible
 * state currently holds true and the enabled flag is set; otherwise it does nothing. Like the
 * other effect lambdas here, it runs synchronously inside invoke and always returns Unit.
 */
package app.chat;

import kotlinx.coroutines.CoroutineScope;
import androidx.compose.runtime.MutableState;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import androidx.compose.ui.focus.FocusRequester;
import app.auth2.ComposeBridge;
import kotlin.jvm.functions.Function2;

public final class ConditionalRefresh extends SuspendLambda implements Function2<Object, Object, Object> {
    public final boolean enabled;
    public final FocusRequester handle;
    public final MutableState visible;

    public ConditionalRefresh(boolean enabled, FocusRequester handle, MutableState visible, Continuation continuation) {
        super(2, continuation);
        this.enabled = enabled;
        this.handle = handle;
        this.visible = visible;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        CoroutineScope coroutineScope = (CoroutineScope) scope;
        ConditionalRefresh conditionalRefresh = (ConditionalRefresh) create(coroutineScope, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        conditionalRefresh.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        FocusRequester handle = this.handle;
        MutableState visible = this.visible;
        // The copy keeps the same MutableState object, so it reads the live visibility rather than
        // a snapshot taken at creation.
        return new ConditionalRefresh(this.enabled, handle, visible, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        // visible is read at run time and must hold a Boolean; a null value fails the unboxing.
        // For example, enabled true with visible false requests no focus, and both true does.
        if (((Boolean) this.visible.getValue()).booleanValue() && this.enabled) {
            ComposeBridge.requestFocus(this.handle);
        }
        return Unit.INSTANCE;
    }
}
