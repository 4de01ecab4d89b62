/*
 * Coroutine body that, only in rich mode, logs one state line describing how a markdown table was
 * rendered. The mode is rich when an HtmlTable was built and plain otherwise, and the line also
 * carries the budget verdict and the sizes of the source and the table.
 */
package app.chat;

import app.diagnostics.AppLogger;
import java.util.List;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class MarkdownTableLogTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final boolean richMode;
    public final HtmlTable table;
    public final HtmlTablePreparation budgetInfo;
    public final String sourceText;

    public MarkdownTableLogTask(boolean richMode, HtmlTable table, HtmlTablePreparation budgetInfo, String sourceText, Continuation completion) {
        super(2, completion);
        this.richMode = richMode;
        this.table = table;
        this.budgetInfo = budgetInfo;
        this.sourceText = sourceText;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        MarkdownTableLogTask task = (MarkdownTableLogTask) create(scope, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        task.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new MarkdownTableLogTask(this.richMode, this.table, this.budgetInfo, this.sourceText, completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        // Outside rich mode no field is read, so budgetInfo and sourceText may be null there;
        // inside it both are dereferenced.
        if (this.richMode) {
            String mode = this.table != null ? "rich" : "plain";
            // A null rejection is logged as within_budget.
            String str = this.budgetInfo.getRejection();
            if (str == null) {
                str = "within_budget";
            }
            String reason = str;
            int chars = this.sourceText.length();
            HtmlTable htmlTable = this.table;
            // Rows, columns and cell count fall back to 0 when no table was built.
            int rows = htmlTable != null ? htmlTable.getRowCount() : 0;
            HtmlTable htmlTable2 = this.table;
            int columns = htmlTable2 != null ? htmlTable2.getColumnCount() : 0;
            HtmlTable htmlTable3 = this.table;
            List list = htmlTable3 != null ? htmlTable3.getCells() : null;
            // cells is the number of entries in the getCells list, not rows times columns.
            int cellsSize = list != null ? list.size() : 0;
            // With no table, no rejection and 120 source chars, the line is "markdown_html_table
            // mode=plain reason=within_budget chars=120 rows=0 columns=0 cells=0".
            String msg = "markdown_html_table mode=" + mode + " reason=" + reason + " chars=" + chars + " rows=" + rows + " columns=" + columns + " cells=" + cellsSize;
            AppLogger.INSTANCE.infoState(msg);
        }
        return Unit.INSTANCE;
    }
}
