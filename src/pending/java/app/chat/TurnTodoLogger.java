package app.chat;

import java.util.Iterator;
import java.util.List;

public final class TurnTodoLogger extends bc.i_2 implements jc.n_2 {

    public final ConversationViewModel viewModel;

    public final U8.ConversationThread thread;

    public final boolean visible;

    public final U8.ConversationTurnActivity turnActivity;

    public TurnTodoLogger(ConversationViewModel viewModel, U8.ConversationThread thread, boolean visible, U8.ConversationTurnActivity turnActivity, Zb.d_2 continuation) {
        super(2, continuation);
        this.viewModel = viewModel;
        this.thread = thread;
        this.visible = visible;
        this.turnActivity = turnActivity;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((TurnTodoLogger) this.k((Zb.d_2) continuation, (Bd.B_2) scope)).n(Vb.r_2.a);
    }

    @Override
    public final Zb.d_2 k(Zb.d_2 continuation, Object value) {
        boolean visible = this.visible;
        U8.ConversationTurnActivity turnActivity = this.turnActivity;
        return new TurnTodoLogger(this.viewModel, this.thread, visible, turnActivity, continuation);
    }

    @Override
    public final Object n(Object result) {
        U8.Todo activityTodo = this.turnActivity.todo;
        V6.g_2.H(result);
        ConversationViewModel viewModel = this.viewModel;
        U8.Todo retainedTodo = viewModel.getTurnState().todo;
        U8.ConversationThread thread = this.thread;
        String sessionId;
        if (thread != null) {
            sessionId = thread.id;
        } else {
            sessionId = null;
        }
        // A null thread or thread id is logged as an empty session id.
        if (sessionId == null) {
            sessionId = "";
        }
        int executingCount = 0;
        boolean executionActive = activityTodo != null;
        boolean requestRelevant = viewModel.getTurnState().requestRelevant;
        boolean executionEnded = viewModel.getTurnState().executionEnded;
        int retainedCount = retainedTodo != null ? retainedTodo.items.size() : 0;
        int completedCount = retainedTodo != null ? retainedTodo.completedCount() : 0;
        List pendingItems;
        int pendingCount;
        if (retainedTodo != null && !(pendingItems = retainedTodo.items).isEmpty()) {
            Iterator iterator = pendingItems.iterator();
            pendingCount = 0;
            while (iterator.hasNext()) {
                // The negative check catches int overflow of the counter, and a pending count past
                // the int range is thrown away.
                if (((U8.TodoItem) iterator.next()).status == U8.TodoStatus.PENDING && ++pendingCount < 0) {
                    Wb.s_2.l0();
                    throw null;
                }
            }
        } else {
            pendingCount = 0;
        }
        List progressItems;
        int inProgressCount;
        if (retainedTodo != null && !(progressItems = retainedTodo.items).isEmpty()) {
            Iterator iterator = progressItems.iterator();
            inProgressCount = 0;
            while (iterator.hasNext()) {
                if (((U8.TodoItem) iterator.next()).status == U8.TodoStatus.IN_PROGRESS && ++inProgressCount < 0) {
                    Wb.s_2.l0();
                    throw null;
                }
            }
        } else {
            inProgressCount = 0;
        }
        boolean active = activityTodo != null ? activityTodo.active : false;
        if (activityTodo != null) {
            List activityItems = activityTodo.items;
            if (!activityItems.isEmpty()) {
                for (U8.TodoItem item : (List<U8.TodoItem>) activityItems) {
                    if (activityTodo != null && activityTodo.isExecuting(item) && ++executingCount < 0) {
                        Wb.s_2.l0();
                        throw null;
                    }
                }
            }
        }
        // Field order in the message is fixed: sid, execution_active, visible, request_relevant,
        // execution_ended, retained, completed, pending, in_progress, active, executing_items.
        StringBuilder builder = app.audit.LogText.startBuilder("turn_activity_todo sid=", sessionId, " execution_active=", " visible=", this.visible);
        A1.a0_2.z(builder, executionActive, " request_relevant=", requestRelevant, " execution_ended=");
        builder.append(executionEnded);
        builder.append(" retained=");
        builder.append(retainedCount);
        builder.append(" completed=");
        androidx.lifecycle.d0_2.y(builder, completedCount, " pending=", pendingCount, " in_progress=");
        app.startup2.TextFormat.appendIntAndFlag(builder, inProgressCount, " active=", active, " executing_items=");
        String message = app.startup2.TextFormat.finishWithInt(executingCount, "message", builder);
        M8.AppLog.logAt(M8.LogLevel.INFO, "Alnevio.State", message, null);
        return Vb.r_2.a;
    }
}
