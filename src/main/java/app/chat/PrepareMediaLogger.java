/*
 * Writes one warn-level log line saying a media item is starting to prepare. The line names the
 * kind as audio or video and states that autoplay is off. It runs as a coroutine block that never
 * suspends, so invoke returns Unit once the line is written.
 */
package app.chat;

import app.startup2.TextUtils2;
import app.diagnostics.AppLogger;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;
import kotlinx.coroutines.CoroutineScope;

public final class PrepareMediaLogger extends SuspendLambda implements Function2<Object, Object, Object> {

    public final boolean isAudio;

    public PrepareMediaLogger(boolean isAudio, Continuation continuation) {
        super(2, continuation);
        this.isAudio = isAudio;
    }

    @Override
    public final Object invoke(Object receiver, Object continuation) {
        // invoke discards what invokeSuspend returns and always answers Unit.
        PrepareMediaLogger logger = (PrepareMediaLogger) create((CoroutineScope) receiver, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        logger.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new PrepareMediaLogger(this.isAudio, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        // Builds the message from the fixed prefix, then audio or video according to isAudio, then
        // the autoplay suffix.
        String message = TextUtils2.INSTANCE.concatTriple("artifact-media event=prepare_start kind=", this.isAudio ? "audio" : "video", " autoplay=false", "message");
        // The prefix checks have no effect; the message is always logged.
        if (StringsKt.startsWith(message, "technical_event ", false) || StringsKt.startsWith(message, "technical_telemetry ", false) || StringsKt.startsWith(message, "telemetry stage=debug_upload_blocked ", false)) {
        }
        // Logged at warn level under the app tag, with no throwable attached.
        AppLogger.INSTANCE.getLogger().logWarn("Alnevio.App", message, null);
        return Unit.INSTANCE;
    }
}
