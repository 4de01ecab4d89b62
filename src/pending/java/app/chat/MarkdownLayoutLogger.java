package app.chat;

import app.core.VoidResult;
import app.coroutine.Completion;
import app.coroutine.frames.SuspendBlock;
import app.functions.PairCallback;
import app.diagnostics.AppLogger;
import app.results.ResultChecks;
import app.tasks.TaskScope;
import java.util.List;

/**
 * This logs layout statistics for large markdown text only, and only when logging is enabled.
 */
public final class MarkdownLayoutLogger extends SuspendBlock implements PairCallback {
    public final boolean $logEnabled;
    public final String $text;
    public final List $layoutBlocks;

    public MarkdownLayoutLogger(boolean logEnabled, String text, List layoutBlocks, Completion completion) {
        super(2, completion);
        this.$logEnabled = logEnabled;
        this.$text = text;
        this.$layoutBlocks = layoutBlocks;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        // Each call builds a fresh copy bound to the given completion before running it, so the
        // captured fields are never shared between runs.
        return ((MarkdownLayoutLogger) create((Completion) completion, (TaskScope) scope)).invokeSuspend(VoidResult.INSTANCE);
    }

    @Override
    public final Completion create(Completion completion, Object value) {
        boolean logEnabled = this.$logEnabled;
        return new MarkdownLayoutLogger(logEnabled, this.$text, this.$layoutBlocks, completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultChecks.throwOnFailure(result);
        if (this.$logEnabled) {
            String text = this.$text;
            // Text under 4096 characters is never logged. For example, a 5000-character text with
            // 3 blocks logs "chars=5000 blocks=3".
            if (text.length() >= 4096) {
                String message = "markdown_text_layout chars=" + text.length() + " blocks=" + this.$layoutBlocks.size() + " link_geometry=viewport";
                AppLogger.INSTANCE.trace(message);
            }
        }
        return VoidResult.INSTANCE;
    }
}
