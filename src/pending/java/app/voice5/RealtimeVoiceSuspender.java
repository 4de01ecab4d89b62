package app.voice5;

import app.diagnostics.AppLogger;
import app.diagnostics.LogLevel;
import app.voice4.RealtimeVoiceSession;
import app.voice4.SpeakerHandle;
import app.voice4.VoiceSessionOrigin;
import voice.overlay.OverlayProvider;

/**
 * Coroutine body that suspends the live realtime voice session, if any, for one of two reasons.
 */
public final class RealtimeVoiceSuspender extends bc.i_2 implements jc.k_2 {
    // 0 suspends for voiceprint enrollment, any other value for app background.
    public final int variant;
    public final OverlayProvider provider;

    public RealtimeVoiceSuspender(OverlayProvider overlayProvider, Zb.d_2 continuation, int variant) {
        super(1, continuation);
        this.variant = variant;
        this.provider = overlayProvider;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.variant) {
            case 0:
                Zb.d_2 continuation = (Zb.d_2) obj;
                // Each invocation builds a fresh instance with the new continuation and runs it
                // straight away, keeping the variant.
                RealtimeVoiceSuspender suspender = new RealtimeVoiceSuspender(provider, continuation, 0);
                Vb.r_2 unit = Vb.r_2.a;
                suspender.n(unit);
                return unit;
            default:
                Zb.d_2 continuation2 = (Zb.d_2) obj;
                RealtimeVoiceSuspender suspender2 = new RealtimeVoiceSuspender(this.provider, continuation2, 1);
                Vb.r_2 unit2 = Vb.r_2.a;
                suspender2.n(unit2);
                return unit2;
        }
    }

    @Override
    public final Object n(Object obj) {
        switch (this.variant) {
            case 0:
                V6.g_2.H(obj);
                // The session is looked up on every run, so a session started later is still
                // reached.
                SpeakerHandle speakerHandle = (SpeakerHandle) provider.source.invoke();
                // With no session there is nothing to suspend and the step completes quietly.
                if (speakerHandle != null) {
                    AppLogger.log(LogLevel.INFO, "Acme.Voice", "realtime_voice_suspend_for_voiceprint_enrollment", null);
                    ((RealtimeVoiceSession) speakerHandle).suspendForReason(VoiceSessionOrigin.VOICEPRINT_ENROLLMENT);
                }
                return Vb.r_2.a;
            default:
                V6.g_2.H(obj);
                SpeakerHandle speakerHandle2 = (SpeakerHandle) provider.source.invoke();
                if (speakerHandle2 != null) {
                    // Background path calls onBackgrounded rather than suspendForReason, so it
                    // carries no origin.
                    AppLogger.log(LogLevel.INFO, "Acme.Voice", "realtime_voice_suspend_for_app_background", null);
                    ((RealtimeVoiceSession) speakerHandle2).onBackgrounded();
                }
                return Vb.r_2.a;
        }
    }
}
