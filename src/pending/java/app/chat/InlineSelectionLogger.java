package app.chat;

import app.core.VoidResult;
import app.coroutine.Completion;
import app.coroutine.frames.SuspendBlock;
import app.functions.PairCallback;
import app.diagnostics.AppLogger;
import app.diagnostics.LogLevel;
import app.results.ResultChecks;
import app.tasks.TaskScope;
import app.text.CountFormatter;
import java.util.ArrayList;

/**
 * On each run it logs the citation and footnote counts at INFO level.
 */
public final class InlineSelectionLogger extends SuspendBlock implements PairCallback {
    public final ArrayList $citations;
    public final ArrayList $footnotes;

    public InlineSelectionLogger(ArrayList citations, ArrayList footnotes, Completion completion) {
        super(2, completion);
        this.$citations = citations;
        this.$footnotes = footnotes;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((InlineSelectionLogger) create((Completion) completion, (TaskScope) scope)).invokeSuspend(VoidResult.INSTANCE);
    }

    @Override
    public final Completion create(Completion completion, Object value) {
        // The lists are shared by reference with the new instance, so their sizes are read only
        // when it runs.
        return new InlineSelectionLogger(this.$citations, this.$footnotes, completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultChecks.throwOnFailure(result);
        // For example, 2 citations and 1 footnote produce "...citations=2 footnotes=1".
        String message = CountFormatter.formatCounts(this.$citations.size(), this.$footnotes.size(), "markdown_inline_selection owner=paragraph citations=", " footnotes=", "message");
        AppLogger.log(LogLevel.INFO, "Nimbus.State", message, null);
        return VoidResult.INSTANCE;
    }
}
