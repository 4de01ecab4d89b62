/*
 * Coroutine body that hides the software keyboard through a captured controller. Each invoke
 * creates a new instance through create, bound to the given continuation and holding the same
 * controller, and runs it at once.
 */
package app.chat;

import androidx.compose.ui.platform.SoftwareKeyboardController;
import kotlin.coroutines.Continuation;
import kotlin.Unit;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;
import kotlinx.coroutines.CoroutineScope;

public final class PendingJobCloser extends SuspendLambda implements Function2<Object, Object, Object> {
    public final SoftwareKeyboardController $this_run;

    public PendingJobCloser(SoftwareKeyboardController composerFocus, Continuation continuation) {
        super(2, continuation);
        this.$this_run = composerFocus;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        return ((PendingJobCloser) create(coroutineScope, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new PendingJobCloser(this.$this_run, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows a failed resume result before the keyboard is touched.
        ResultKt.throwOnFailure(obj);
        SoftwareKeyboardController handle = this.$this_run;
        // A null controller makes the body do nothing, and it still returns Unit.
        if (handle != null) {
            handle.hide();
        }
        return Unit.INSTANCE;
    }
}
