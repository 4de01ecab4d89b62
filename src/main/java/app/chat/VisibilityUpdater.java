/*
 * Coroutine body that sets the view model's visibility to the captured flag, always passing true
 * as the second argument. It has no conditions and no suspension points, so every run makes
 * exactly one setVisible call.
 */
package app.chat;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class VisibilityUpdater extends SuspendLambda implements Function2<CoroutineScope, Continuation, Object> {
    public final ChatViewModel repository;
    public final boolean visible;

    public VisibilityUpdater(ChatViewModel chatViewModel, boolean z, Continuation continuation) {
        super(2, continuation);
        this.repository = chatViewModel;
        this.visible = z;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new VisibilityUpdater(this.repository, this.visible, continuation);
    }

    @Override
    public final Object invoke(CoroutineScope coroutineScope, Continuation continuation) {
        return ((VisibilityUpdater) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Unit unit = Unit.INSTANCE;
        ResultKt.throwOnFailure(obj);
        // The flag comes from construction; create copies it unchanged, so each run applies the
        // same value.
        this.repository.setVisible(this.visible, true);
        return unit;
    }
}
