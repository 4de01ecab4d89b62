/*
 * Coroutine body that writes one INFO log line about a markdown table selection, giving the
 * enabled flag, the row count and the column count. invoke creates a fresh copy bound to the given
 * continuation and runs its body at once. The body never suspends, so it completes within that
 * call.
 */
package app.chat;

import app.diagnostics.AppLogger;
import app.diagnostics.LogLevel;
import app.startup2.TextUtils2;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CoroutineScope;
import java.util.List;
import kotlin.ResultKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class TableSelectionLogger extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MarkdownTableRenderGroup group;
    public final boolean enabled;
    public final List rows;
    public final int columns;

    public TableSelectionLogger(MarkdownTableRenderGroup group, boolean enabled, List rows, int columns,
            Continuation completion) {
        super(2, completion);
        this.group = group;
        this.enabled = enabled;
        this.rows = rows;
        this.columns = columns;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        CoroutineScope scope = (CoroutineScope) o;
        TableSelectionLogger logger = (TableSelectionLogger) create(scope, (Continuation) o1);
        Unit unit = Unit.INSTANCE;
        logger.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object o, Continuation completion) {
        List rows = this.rows;
        int columns = this.columns;
        return new TableSelectionLogger(group, enabled, rows, columns, completion);
    }

    @Override
    public final Object invokeSuspend(Object o) {
        // throwOnFailure rethrows when the resume value is a failed Result, so nothing is logged
        // in that case.
        ResultKt.throwOnFailure(o);
        MarkdownTableRenderGroup group = this.group;
        // Logs only when there is no render group or the group starts a table. A group that does
        // not start a table logs nothing.
        if (group == null || MarkdownTablePartsKt.startsTable(group)) {
            int size = rows.size();
            // Example: enabled true with 3 rows yields a builder holding markdown_table_selection
            // scope=cell enabled=true rows=3 columns=. That builder and the column count go to
            // appendIntToString, and the string it returns is logged.
            StringBuilder builder = new StringBuilder("markdown_table_selection scope=cell enabled=").append(enabled)
                    .append(" rows=").append(size).append(" columns=");
            String s = TextUtils2.INSTANCE.appendIntToString(columns, "message", builder);
            AppLogger.INSTANCE.log(LogLevel.INFO, "Nimbus.State", s, null);
        }
        return Unit.INSTANCE;
    }
}
