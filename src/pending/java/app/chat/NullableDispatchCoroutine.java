package app.chat;

import Bd.CoroutineScope;
import Vb.Unit;
import Zb.Continuation;
import app.model.ConversationThread;
import bc.SuspendLambda;
import java.util.List;
import jc.Function2;

/**
 * Applies the workspace selection only when no thread exists yet, which is the new task case.
 */
public final class NullableDispatchCoroutine extends SuspendLambda implements Function2 {
    public final ConversationThread $thread;
    public final SessionController $vm;
    public final NewTaskTarget $workspaceTarget;
    public final List $drafts;

    public NullableDispatchCoroutine(ConversationThread conversationThread, SessionController sessionController, NewTaskTarget newTaskTarget, List list, Continuation continuation) {
        super(2, continuation);
        this.$thread = conversationThread;
        this.$vm = sessionController;
        this.$workspaceTarget = newTaskTarget;
        this.$drafts = list;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        return ((NullableDispatchCoroutine) k((Continuation) obj2, coroutineScope)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation k(Continuation continuation, Object obj) {
        return new NullableDispatchCoroutine(this.$thread, this.$vm, this.$workspaceTarget, this.$drafts, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        V6.g_2.H(obj);
        if (this.$thread == null) {
            // The same target is passed for both target parameters.
            ScrollDefaults.applyWorkspaceSelection(this.$vm, this.$workspaceTarget, this.$workspaceTarget, this.$drafts);
        }
        return Unit.INSTANCE;
    }
}
