/*
 * As a coroutine body, when enabled it sets the captured state to false, clears focus and hides
 * the software keyboard; when disabled it does nothing. invoke runs a fresh copy through create
 * and returns Unit.
 */
package app.cytalio;

import androidx.compose.ui.platform.SoftwareKeyboardController;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import androidx.compose.ui.focus.FocusManager;
import androidx.compose.runtime.MutableState;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ConditionalStopSuspend extends SuspendLambda implements Function2<Object, Object, Object> {

    public final boolean enabled;
    public final FocusManager controller;
    /**
     * May be null, in which case focus is still cleared but the keyboard is not hidden.
     */
    public final SoftwareKeyboardController onStop;
    public final MutableState state;

    public ConditionalStopSuspend(
            final boolean enabled,
            final FocusManager controller,
            final SoftwareKeyboardController onStop,
            final MutableState state,
            final Continuation continuation
    ) {
        super(2, continuation);
        this.enabled = enabled;
        this.controller = controller;
        this.onStop = onStop;
        this.state = state;
    }

    @Override
    public final Object invoke(Object value, Object continuation) {
        final CoroutineScope scope = (CoroutineScope) value;
        final ConditionalStopSuspend next = (ConditionalStopSuspend) create(scope, (Continuation) continuation);
        final Unit unit = Unit.INSTANCE;
        next.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(final Object scope, final Continuation continuation) {
        // The copy keeps all four captured values, so a re-run acts on the same flag, state, focus
        // manager and keyboard.
        return new ConditionalStopSuspend(this.enabled, this.controller, this.onStop, this.state, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        // Without enabled, the state, focus and keyboard are all left untouched.
        if (this.enabled) {
            final float spacing = QbotDimens.spacing;
            this.state.setValue(false);
            // Passing true forces focus to clear even if a focused element has captured it.
            this.controller.clearFocus(true);
            final SoftwareKeyboardController handle = this.onStop;
            if (handle != null) {
                handle.hide();
            }
        }
        return Unit.INSTANCE;
    }
}
