/*
 * Coroutine body that clears the SelectionHost when the captured flag is false and does nothing
 * when it is true. invoke makes a fresh copy through create with the same flag and host, runs it
 * once, and returns Unit whatever invokeSuspend gave back.
 */
package app.cytalio;

import kotlin.jvm.functions.Function2;
import app.chat.ui.SelectionHost;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;

public final class SaveSuspend extends kotlin.coroutines.jvm.internal.SuspendLambda implements Function2<Object, Object, Object> {
    public final boolean enabled;
    public final SelectionHost store;

    public SaveSuspend(boolean z, SelectionHost selectionHost, Continuation continuation) {
        super(2, continuation);
        this.enabled = z;
        this.store = selectionHost;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        SaveSuspend saveSuspend = (SaveSuspend) create(coroutineScope, (Continuation) obj2);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        // The body finishes without suspending, so its return value is dropped in favour of Unit.
        saveSuspend.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new SaveSuspend(this.enabled, this.store, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        // Only the disabled case touches the store; when enabled, the current selection is left as
        // is.
        if (!this.enabled) {
            this.store.clear();
        }
        return kotlin.Unit.INSTANCE;
    }
}
