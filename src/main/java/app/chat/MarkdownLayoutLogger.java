/*
 * Suspend lambda that writes one info-state log line about a long markdown text's length and block
 * count, but only when logging is enabled. invoke clones it through create with the same flag,
 * text and block list, then runs the body at once.
 */
package app.chat;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import app.diagnostics.AppLogger;
import kotlin.ResultKt;
import kotlinx.coroutines.CoroutineScope;
import java.util.List;

public final class MarkdownLayoutLogger extends SuspendLambda implements Function2<Object, Object, Object> {
    public final boolean $logEnabled;
    public final String $text;
    public final List $layoutBlocks;

    public MarkdownLayoutLogger(boolean logEnabled, String text, List layoutBlocks, Continuation completion) {
        super(2, completion);
        this.$logEnabled = logEnabled;
        this.$text = text;
        this.$layoutBlocks = layoutBlocks;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((MarkdownLayoutLogger) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        boolean logEnabled = this.$logEnabled;
        return new MarkdownLayoutLogger(logEnabled, this.$text, this.$layoutBlocks, completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        if (this.$logEnabled) {
            String text = this.$text;
            // Texts under 4096 chars are skipped. For example, 5000 chars in 3 blocks logs
            // markdown_text_layout chars=5000 blocks=3 link_geometry=viewport.
            if (text.length() >= 4096) {
                String message = "markdown_text_layout chars=" + text.length() + " blocks=" + this.$layoutBlocks.size() + " link_geometry=viewport";
                AppLogger.INSTANCE.infoState(message);
            }
        }
        return Unit.INSTANCE;
    }
}
