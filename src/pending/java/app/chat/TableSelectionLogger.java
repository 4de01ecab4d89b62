package app.chat;

import app.diagnostics.AppLogger;
import app.diagnostics.LogLevel;
import app.startup2.TextUtils2;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.Continuation;
import dispatch.TaskScope;
import java.util.List;
import kotlin.ResultKt;
import suspending.SuspendBlock;

/**
 * A suspending block that logs one INFO line about markdown table selection. It runs only when
 * there is no render group, or when the group has a header row and its table has zero rows.
 */
public final class TableSelectionLogger extends SuspendBlock implements Function2 {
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
        TaskScope scope = (TaskScope) o;
        // Builds a fresh frame bound to the caller's completion and runs it directly, so this
        // instance is never resumed itself.
        TableSelectionLogger logger = (TableSelectionLogger) create((Continuation) o1, scope);
        Unit unit = Unit.INSTANCE;
        logger.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Continuation completion, Object o) {
        List rows = this.rows;
        int columns = this.columns;
        return new TableSelectionLogger(group, enabled, rows, columns, completion);
    }

    @Override
    public final Object invokeSuspend(Object o) {
        // Rethrows if the resumed value carries a failure, before any logging happens.
        ResultChecks.throwIfFailure(o);
        MarkdownTableRenderGroup group = this.group;
        // The && binds tighter than ||, so a null group always logs.
        if (group == null || group.hasHeaderRow && group.table.rowCount == 0) {
            int size = rows.size();
            StringBuilder builder = new StringBuilder("markdown_table_selection scope=cell enabled=").append(enabled)
                    .append(" rows=").append(size).append(" columns=");
            // Example message: "markdown_table_selection scope=cell enabled=true rows=3
            // columns=4".
            String s = TextUtils2.INSTANCE.appendIntToString(columns, "message", builder);
            AppLogger.INSTANCE.log(LogLevel.INFO, "Nimbus.State", s, null);
        }
        return Unit.INSTANCE;
    }
}
