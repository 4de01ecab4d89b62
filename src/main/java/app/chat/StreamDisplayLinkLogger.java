/*
 * Coroutine body that watches streamed text growth and logs a warning at two moments. Its memory
 * lives in a two-slot int array shared with every copy that create makes. Slot 0 holds the text
 * length seen on the last run, and slot 1 that run's length delta against previousText. Each run
 * compares against these slots, may log, then overwrites both.
 */
package app.chat;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlinx.coroutines.CoroutineScope;
import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;
import kotlin.text.StringsKt;

import app.diagnostics.AppLogger;

public final class StreamDisplayLinkLogger extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String text;
    public final String previousText;
    /**
     * Needs at least two slots. create passes the same array, so all copies read and write one
     * state.
     */
    public final int[] lengthState;

    public StreamDisplayLinkLogger(
            String text,
            String previousText,
            int[] lengthState,
            Continuation continuation
    ) {
        super(2, continuation);
        this.text = text;
        this.previousText = previousText;
        this.lengthState = lengthState;
    }

    @Override
    public final Object invoke(Object coroutineScopeArg, Object continuationArg) {
        CoroutineScope scope = (CoroutineScope) coroutineScopeArg;
        StreamDisplayLinkLogger logger = (StreamDisplayLinkLogger) create(scope, (Continuation) continuationArg);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        logger.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object coroutineScope, Continuation continuation) {
        return new StreamDisplayLinkLogger(
                this.text,
                this.previousText,
                this.lengthState,
                continuation
        );
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);

        String text = this.text;
        int currentLength = text.length();
        int previousLength = this.previousText.length();
        int delta = currentLength - previousLength;
        int jumpFromLast = text.length() - this.lengthState[0];
        // True when the last run's delta was non-zero. A first run with both slots at 0 starts
        // false.
        boolean linkVisible = this.lengthState[1] != 0;

        // For example, with previousText of 100 chars, text of 120 and state [0, 0], delta is 20
        // and slot 1 is 0. This logs "stream_display link_hide_begin at=100 len=120".
        if (delta > 0 && !linkVisible) {
            String message = "stream_display link_hide_begin at=" + this.previousText.length() + " len=" + text.length();

            if (!StringsKt.startsWith(message, "technical_event ", false)
                    && !StringsKt.startsWith(message, "technical_telemetry ", false)) {
                StringsKt.startsWith(message, "telemetry stage=debug_upload_blocked ", false);
            }
            AppLogger.INSTANCE.getLogger().logWarn("Alnevio.App", message, null);
        }

        // Slot 0 of 0 marks a first run and never logs here. For example, with state [120, 20] and
        // text of 600 chars, the jump is 480, which is over 400, so it logs "stream_display burst
        // jump=480 len=600".
        if (this.lengthState[0] > 0 && jumpFromLast > 400) {
            String message = "stream_display burst jump=" + jumpFromLast + " len=" + text.length();

            if (!StringsKt.startsWith(message, "technical_event ", false)
                    && !StringsKt.startsWith(message, "technical_telemetry ", false)) {
                StringsKt.startsWith(message, "telemetry stage=debug_upload_blocked ", false);
            }
            AppLogger.INSTANCE.getLogger().logWarn("Alnevio.App", message, null);
        }

        // Written after both checks, so each check sees the previous run's values. The example
        // above ends at [120, 20] and then [600, 480].
        this.lengthState[0] = text.length();
        this.lengthState[1] = delta;

        return kotlin.Unit.INSTANCE;
    }
}
