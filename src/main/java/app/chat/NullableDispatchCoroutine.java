/*
 * Coroutine body that applies a workspace selection through ScrollDefaults when no conversation
 * thread is set. If a thread is present it returns without doing anything.
 */
package app.chat;

import kotlinx.coroutines.CoroutineScope;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import app.model.ConversationThread;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import java.util.List;
import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;

public final class NullableDispatchCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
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
        // Unlike the variants that always return Unit, invoke returns whatever invokeSuspend
        // returns.
        return ((NullableDispatchCoroutine) create(coroutineScope, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new NullableDispatchCoroutine(this.$thread, this.$vm, this.$workspaceTarget, this.$drafts, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        if (this.$thread == null) {
            // The same workspace target is passed as both the second and third argument, along
            // with the controller and the draft list.
            ScrollDefaults.applyWorkspaceSelection(this.$vm, this.$workspaceTarget, this.$workspaceTarget, this.$drafts);
        }
        return Unit.INSTANCE;
    }
}
