package app.chat;

import java.util.Iterator;
import java.util.List;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class TurnTodoLogger extends SuspendLambda implements Function2<Object, Object, Object> {

    public final ConversationViewModel viewModel;

    public final app.model.ConversationThread thread;

    public final boolean visible;

    public final app.model.ConversationTurnActivity turnActivity;

    public TurnTodoLogger(ConversationViewModel viewModel, app.model.ConversationThread thread, boolean visible, app.model.ConversationTurnActivity turnActivity, Continuation continuation) {
        super(2, continuation);
        this.viewModel = viewModel;
        this.thread = thread;
        this.visible = visible;
        this.turnActivity = turnActivity;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((TurnTodoLogger) this.create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        boolean visible = this.visible;
        app.model.ConversationTurnActivity turnActivity = this.turnActivity;
        return new TurnTodoLogger(this.viewModel, this.thread, visible, turnActivity, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        app.model.Todo activityTodo = this.turnActivity.getTodo();
        ResultKt.throwOnFailure(result);
        ConversationViewModel viewModel = this.viewModel;
        // May be null, in which case retained, completed, pending and in_progress all log 0.
        app.model.Todo retainedTodo = viewModel.getTurnState().todo;
        app.model.ConversationThread thread = this.thread;
        String sessionId;
        if (thread != null) {
            sessionId = thread.getId();
        } else {
            sessionId = null;
        }
        // A missing thread and a null id both log as an empty sid.
        if (sessionId == null) {
            sessionId = "";
        }
        int executingCount = 0;
        boolean executionActive = activityTodo != null;
        boolean requestRelevant = viewModel.getTurnState().requestRelevant;
        boolean executionEnded = viewModel.getTurnState().executionEnded;
        int retainedCount = retainedTodo != null ? retainedTodo.getItems().size() : 0;
        int completedCount = retainedTodo != null ? retainedTodo.completedCount() : 0;
        List pendingItems;
        int pendingCount;
        // Example: items with statuses PENDING, IN_PROGRESS, PENDING give pending 2 here and
        // in_progress 1 below. An error is thrown only if a count wraps past Integer.MAX_VALUE.
        if (retainedTodo != null && !(pendingItems = retainedTodo.getItems()).isEmpty()) {
            Iterator iterator = pendingItems.iterator();
            pendingCount = 0;
            while (iterator.hasNext()) {
                if (((app.model.TodoItem) iterator.next()).getStatus() == app.model.ExecutionStatus.PENDING && ++pendingCount < 0) {
                    CollectionsKt.throwCountOverflow();
                    throw null;
                }
            }
        } else {
            pendingCount = 0;
        }
        List progressItems;
        int inProgressCount;
        if (retainedTodo != null && !(progressItems = retainedTodo.getItems()).isEmpty()) {
            Iterator iterator = progressItems.iterator();
            inProgressCount = 0;
            while (iterator.hasNext()) {
                if (((app.model.TodoItem) iterator.next()).getStatus() == app.model.ExecutionStatus.IN_PROGRESS && ++inProgressCount < 0) {
                    CollectionsKt.throwCountOverflow();
                    throw null;
                }
            }
        } else {
            inProgressCount = 0;
        }
        boolean active = activityTodo != null ? activityTodo.isActive() : false;
        if (activityTodo != null) {
            List activityItems = activityTodo.getItems();
            if (!activityItems.isEmpty()) {
                for (app.model.TodoItem item : (List<app.model.TodoItem>) activityItems) {
                    if (activityTodo != null && activityTodo.isExecuting(item) && ++executingCount < 0) {
                        CollectionsKt.throwCountOverflow();
                        throw null;
                    }
                }
            }
        }
        // Field order in the message is fixed: sid, visible, execution_active, request_relevant,
        // execution_ended, retained, completed, pending, in_progress, active, executing_items.
        StringBuilder builder = new StringBuilder("turn_activity_todo sid=").append(sessionId).append(" visible=").append(this.visible).append(" execution_active=");
        builder.append(executionActive).append(" request_relevant=").append(requestRelevant).append(" execution_ended=");
        builder.append(executionEnded);
        builder.append(" retained=");
        builder.append(retainedCount);
        builder.append(" completed=");
        builder.append(completedCount).append(" pending=").append(pendingCount).append(" in_progress=");
        builder.append(inProgressCount).append(" active=").append(active).append(" executing_items=");
        String message = builder.append(executingCount).toString();
        // Logged at INFO under a fixed tag, with no throwable attached.
        app.diagnostics.AppLogger.INSTANCE.log(app.diagnostics.LogLevel.INFO, "Alnevio.State", message, null);
        return Unit.INSTANCE;
    }
}
