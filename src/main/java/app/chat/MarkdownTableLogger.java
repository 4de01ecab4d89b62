package app.chat;

import app.diagnostics.AppLogger;
import java.util.List;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;

/**
 * Logs that a markdown table fell back to plain rendering, with the reason, text length and chunk
 * count.
 */
public final class MarkdownTableLogger extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String $reason;
    public final List $supportedChunks;
    public final String $text;

    public MarkdownTableLogger(String str, String str2, List list, Continuation continuation) {
        super(2, continuation);
        this.$reason = str;
        this.$text = str2;
        this.$supportedChunks = list;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        return ((MarkdownTableLogger) create(coroutineScope, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new MarkdownTableLogger(this.$reason, this.$text, this.$supportedChunks, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        // Only the length of the text is logged, never its content. A null text or chunk list
        // would throw here.
        AppLogger.INSTANCE.infoState(new StringBuilder("markdown_table_plain reason=").append(this.$reason).append(" chars=").append(this.$text.length()).append(" chunks=").append(this.$supportedChunks.size()).toString());
        return Unit.INSTANCE;
    }
}
