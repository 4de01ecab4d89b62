/*
 * Suspend lambda that logs, at INFO under the Nimbus.State tag, how many citations and footnotes a
 * paragraph's inline selection holds. invoke clones it through create with the same two lists and
 * runs the body straight away. The body reads only the lists' sizes when it runs, so it reports
 * the counts at that moment, not at construction.
 */
package app.chat;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import app.diagnostics.AppLogger;
import app.diagnostics.LogLevel;
import kotlin.ResultKt;
import kotlinx.coroutines.CoroutineScope;
import java.util.ArrayList;

public final class InlineSelectionLogger extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ArrayList $citations;
    public final ArrayList $footnotes;

    public InlineSelectionLogger(ArrayList citations, ArrayList footnotes, Continuation completion) {
        super(2, completion);
        this.$citations = citations;
        this.$footnotes = footnotes;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((InlineSelectionLogger) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new InlineSelectionLogger(this.$citations, this.$footnotes, completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        // For example, 2 citations and 0 footnotes produce the message markdown_inline_selection
        // owner=paragraph citations=2 footnotes=0.
        String message = "markdown_inline_selection owner=paragraph citations=" + this.$citations.size() + " footnotes=" + this.$footnotes.size();
        AppLogger.INSTANCE.log(LogLevel.INFO, "Nimbus.State", message, null);
        return Unit.INSTANCE;
    }
}
