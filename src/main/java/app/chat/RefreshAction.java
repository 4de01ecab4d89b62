/*
 * Coroutine body that acts on a captured count. When the count is positive, it leaves the
 * conversation page through the host's callback and then makes the ask-user controller visible. A
 * zero or negative count does nothing, and there are no suspension points.
 */
package app.chat;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class RefreshAction extends SuspendLambda implements Function2<CoroutineScope, Continuation, Object> {
    public final int $this_onSuccess;
    public final ConversationComposerHostState host_;
    public final SessionController viewModel_;

    public RefreshAction(int i, ConversationComposerHostState host, SessionController viewModel, Continuation continuation) {
        super(2, continuation);
        this.$this_onSuccess = i;
        this.host_ = host;
        this.viewModel_ = viewModel;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new RefreshAction(this.$this_onSuccess, this.host_, this.viewModel_, continuation);
    }

    @Override
    public final Object invoke(CoroutineScope coroutineScope, Continuation continuation) {
        return ((RefreshAction) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Unit unit = Unit.INSTANCE;
        ResultKt.throwOnFailure(obj);
        int i = this.$this_onSuccess;
        // Example: 1 runs both steps, while 0 or -1 runs neither.
        if (i > 0) {
            // The leave callback runs first, and setVisible follows it in the same run.
            this.host_.getOnLeaveConversationPage().invoke();
            this.viewModel_.askUserController.setVisible(true, false);
        }
        return unit;
    }
}
