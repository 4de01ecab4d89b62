/*
 * Coroutine body that, when enabled, consumes a pending flag and asks the preparer to prepare the
 * item and extra lists. Calling invoke creates a fresh copy bound to the given continuation and
 * runs it at once. The pending state is shared with the caller, which sets it to request
 * preparation; each time it is set, preparation happens at most once.
 */
package app.chat;

import java.util.List;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import androidx.compose.runtime.MutableState;

public final class ListUpdateEffect extends SuspendLambda implements Function2<Object, Object, Object> {

    public final boolean enabled;
    public final AttachmentPreparer updater;
    public final List items;
    public final List extras;
    public final MutableState pendingState;

    public ListUpdateEffect(boolean enabled, AttachmentPreparer updater, List items, List extras, MutableState pendingState, Continuation continuation) {
        super(2, continuation);
        this.enabled = enabled;
        this.updater = updater;
        this.items = items;
        this.extras = extras;
        this.pendingState = pendingState;
    }

    @Override
    public final Object invoke(Object scope, Object cont) {
        return ((ListUpdateEffect)this.create((CoroutineScope)scope, (Continuation)cont)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // The copy carries over every captured value, so only the continuation differs between
        // runs.
        return new ListUpdateEffect(this.enabled, this.updater, this.items, this.extras, this.pendingState, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows if the resumed result holds a failure, before any state is touched.
        ResultKt.throwOnFailure(result);
        if (this.enabled) {
            float spacing = ChatScreenKt.defaultPadding;
            boolean hasPending = ((Boolean)this.pendingState.getValue()).booleanValue();
            // The flag is cleared before preparation starts. A request is therefore used up even
            // if prepareAttachments throws, and is not retried until the flag is set again.
            if (hasPending) {
                this.pendingState.setValue(Boolean.FALSE);
                this.updater.prepareAttachments(this.items, this.extras);
            }
        }
        return Unit.INSTANCE;
    }
}
