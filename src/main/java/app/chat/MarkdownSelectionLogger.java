/*
 * Coroutine body that logs one info line recording whether a markdown table block was selected.
 * invoke builds a fresh copy bound to the given continuation and runs it at once. The body never
 * suspends, so it finishes in one step and invoke returns Unit.
 */
package app.chat;

import app.diagnostics.AppLogger;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class MarkdownSelectionLogger extends SuspendLambda implements Function2<Object, Object, Object> {
    public final boolean selected;

    public MarkdownSelectionLogger(final boolean $selected, final Continuation $completion) {
        super(2, $completion);
        this.selected = $selected;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        CoroutineScope scope = (CoroutineScope) p1;
        MarkdownSelectionLogger task = (MarkdownSelectionLogger) this.create(scope, (Continuation) p2);
        task.invokeSuspend(Unit.INSTANCE);
        return Unit.INSTANCE;
    }

    @Override
    public final Continuation create(Object value, Continuation $completion) {
        // Copies only the selected flag; the scope argument is not stored.
        return new MarkdownSelectionLogger(this.selected, $completion);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        ResultKt.throwOnFailure($result);
        // Example: selected true gives "markdown_table_selection scope=block selected=true".
        final String message = "markdown_table_selection scope=block selected=" + this.selected;
        AppLogger.INSTANCE.infoState(message);
        return Unit.INSTANCE;
    }
}
