/*
 * Coroutine body that, when text is non-null, sets it as the title on the captured
 * NavigationController and then clears pendingValue to null. A null text leaves both untouched. It
 * completes without suspending.
 */
package app.ui3;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.ProvidableCompositionLocal;

public final class SetTextSuspendLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String text;
    public final app.navigation.NavigationController repository;
    public final MutableState pendingValue;

    public SetTextSuspendLambda(String str, app.navigation.NavigationController navigationController, MutableState mutableState, Continuation continuation) {
        super(2, continuation);
        this.text = str;
        this.repository = navigationController;
        this.pendingValue = mutableState;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((SetTextSuspendLambda) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // The new instance shares the same MutableState, so clearing it is seen by every other
        // holder of that state.
        return new SetTextSuspendLambda(this.text, this.repository, this.pendingValue, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        String str = this.text;
        if (str != null) {
            // The title is set before pendingValue is cleared, so if setTitle throws, pendingValue
            // keeps its current value.
            this.repository.setTitle(str);
            ProvidableCompositionLocal compositionLocal = app.ui3.ConversationNavigation.getBodyLocal();
            this.pendingValue.setValue(null);
        }
        return Unit.INSTANCE;
    }
}
