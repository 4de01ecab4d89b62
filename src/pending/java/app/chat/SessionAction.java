package app.chat;

import app.diagnostics.AppLogger;
import app.diagnostics.LogLevel;
import app.cytalio.PresentationHandle;
import app.voice4.RealtimeVoiceSession;

/**
 * Dispatches voice-session and flag actions chosen by actionKind.
 */
public final class SessionAction implements jc.a_2 {
    public final int actionKind;
    public final PresentationHandle controller;

    public SessionAction(PresentationHandle presentationHandle, int i) {
        this.actionKind = i;
        this.controller = presentationHandle;
    }

    @Override
    public final Object invoke() {
        switch (this.actionKind) {
            // Cases 0, 1, 4 and 5 through default do not null-check the controller, unlike cases 2
            // and 3.
            case 0:
                ((RealtimeVoiceSession) this.controller.session).stopSession();
                return Vb.r_2.a;
            case 1:
                ((O0.j0_2) this.controller.flagState).setValue(Boolean.TRUE);
                return Vb.r_2.a;
            case 2:
                PresentationHandle presentationHandle = this.controller;
                if (presentationHandle != null) {
                    RealtimeVoiceSession realtimeVoiceSession = (RealtimeVoiceSession) presentationHandle.session;
                    if (realtimeVoiceSession != null) {
                        realtimeVoiceSession.disableVoice();
                    }
                }
                return Vb.r_2.a;
            case 3:
                PresentationHandle presentationHandle2 = this.controller;
                if (presentationHandle2 != null) {
                    RealtimeVoiceSession session = (RealtimeVoiceSession) presentationHandle2.session;
                    boolean connecting = ((Boolean) session.connecting.state.getValue()).booleanValue();
                    // Captions count as empty when blank, so whitespace-only text still allows
                    // closing the session.
                    boolean w0 = zd.j.w0(session.captionLedger.getCaptions());
                    boolean z = session.captionLedger.getPendingCaption() != null;
                    // While connecting, or when any caption is present or pending, voice is only
                    // disabled; the session is fully stopped only when there is no captured
                    // content.
                    if (connecting || !w0 || z) {
                        session.disableVoice();
                    } else {
                        AppLogger.log(LogLevel.INFO, "Alnevio.Voice", "new_task_voice_empty_close action=end_session", null);
                        session.stopSession();
                    }
                }
                return Vb.r_2.a;
            case 4:
                ((RealtimeVoiceSession) this.controller.session).stopSession();
                return Vb.r_2.a;
            case 5:
                ((O0.j0_2) this.controller.flagState).setValue(Boolean.TRUE);
                return Vb.r_2.a;
            case 6:
                ((O0.j0_2) this.controller.flagState).setValue(Boolean.FALSE);
                return Vb.r_2.a;
            default:
                ((O0.j0_2) this.controller.flagState).setValue(Boolean.TRUE);
                return Vb.r_2.a;
        }
    }
}
