/*
 * Coroutine body that writes one INFO log line when the voice prompt is empty. The line reports
 * the prompt kind, the number of canonical items and the number of rendered items the MutableState
 * currently holds. The body runs to completion in a single step without suspending.
 */
package app.voice4;

import androidx.compose.runtime.MutableState;
import app.diagnostics.AppLogger;
import app.diagnostics.LogLevel;
import app.startup2.TextUtils2;
import kotlin.ResultKt;
import java.util.List;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import androidx.compose.runtime.ProvidableCompositionLocal;

public final class EmptyPromptLogLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    public final PromptHintKind $promptKind;
    public final List $canonicalItems;
    public final MutableState $renderedItems;

    public EmptyPromptLogLambda(PromptHintKind promptKind, List list, MutableState mutableState, Continuation continuation) {
        super(2, continuation);
        this.$promptKind = promptKind;
        this.$canonicalItems = list;
        this.$renderedItems = mutableState;
    }

    /**
     * Builds a fresh copy bound to the given continuation through create, runs its body once and
     * returns Unit.
     */
    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        ((EmptyPromptLogLambda) create(coroutineScope, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
        return Unit.INSTANCE;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new EmptyPromptLogLambda(this.$promptKind, this.$canonicalItems, this.$renderedItems, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows if the value passed in is a failure result.
        ResultKt.throwOnFailure(obj);
        int canonicalCount = this.$canonicalItems.size();
        ProvidableCompositionLocal screenLocal = VoiceScreenLocals.screenLocal;
        // The text ends in "caption_count=" and is handed to TextUtils2 together with the rendered
        // list size. For kind DefaultEmpty with three canonical items, it starts
        // "realtime_voice_empty_prompt prompt=DefaultEmpty canonical_count=3". The state value
        // must be a List, or the cast fails.
        String message = TextUtils2.INSTANCE.appendIntToString(((List) this.$renderedItems.getValue()).size(), "message",
                new StringBuilder("realtime_voice_empty_prompt prompt=").append(this.$promptKind).append(" canonical_count=")
                .append(canonicalCount).append(" caption_count="));
        AppLogger.INSTANCE.log(LogLevel.INFO, "Orbit.Voice", message, null);
        return Unit.INSTANCE;
    }
}
