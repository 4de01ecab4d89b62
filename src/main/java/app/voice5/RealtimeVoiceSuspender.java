/*
 * Suspend lambda that pauses a running realtime voice session. Each call builds a fresh instance
 * for the given continuation and runs its body once. The body reads the current speaker handle
 * from the overlay provider and, if there is one, logs the reason. It then suspends the session
 * for voiceprint enrollment, or tells it the app has gone to the background.
 */
package app.voice5;

import app.diagnostics.AppLogger;
import app.diagnostics.LogLevel;
import app.voice4.RealtimeVoiceSession;
import app.voice4.SpeakerHandle;
import app.voice4.VoiceSessionOrigin;
import voice.overlay.OverlayProvider;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;

public final class RealtimeVoiceSuspender extends SuspendLambda implements Function1<Object, Object> {
    // 0 suspends for voiceprint enrollment, any other value for app background.
    public final int variant;
    public final OverlayProvider provider;

    public RealtimeVoiceSuspender(OverlayProvider overlayProvider, Continuation continuation, int variant) {
        super(1, continuation);
        this.variant = variant;
        this.provider = overlayProvider;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.variant) {
            case 0:
                Continuation continuation = (Continuation) obj;
                // A new instance per call leaves this one usable as a factory. The body runs at
                // once with Unit, and its result, also Unit, is dropped.
                RealtimeVoiceSuspender suspender = new RealtimeVoiceSuspender(provider, continuation, 0);
                Unit unit = Unit.INSTANCE;
                suspender.invokeSuspend(unit);
                return unit;
            default:
                Continuation continuation2 = (Continuation) obj;
                RealtimeVoiceSuspender suspender2 = new RealtimeVoiceSuspender(this.provider, continuation2, 1);
                Unit unit2 = Unit.INSTANCE;
                suspender2.invokeSuspend(unit2);
                return unit2;
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        switch (this.variant) {
            case 0:
                // Rethrows if the resumed value carries a failure, before any handle is looked up.
                ResultKt.throwOnFailure(obj);
                // The handle is fetched when the body runs, not when this lambda is built.
                SpeakerHandle speakerHandle = (SpeakerHandle) provider.source.invoke();
                // With no handle there is no session to pause, so nothing is logged and the call
                // does nothing.
                if (speakerHandle != null) {
                    AppLogger.INSTANCE.log(LogLevel.INFO, "Acme.Voice", "realtime_voice_suspend_for_voiceprint_enrollment", null);
                    ((RealtimeVoiceSession) speakerHandle).suspendForReason(VoiceSessionOrigin.VOICEPRINT_ENROLLMENT);
                }
                return Unit.INSTANCE;
            // Same lookup and null check as variant 0, but the handle is told the app went to the
            // background.
            default:
                ResultKt.throwOnFailure(obj);
                SpeakerHandle speakerHandle2 = (SpeakerHandle) provider.source.invoke();
                if (speakerHandle2 != null) {
                    AppLogger.INSTANCE.log(LogLevel.INFO, "Acme.Voice", "realtime_voice_suspend_for_app_background", null);
                    ((RealtimeVoiceSession) speakerHandle2).onBackgrounded();
                }
                return Unit.INSTANCE;
        }
    }
}
