/*
 * Applies a captured enabled flag to the realtime voice session held by a PresentationHandle. The
 * session is muted when enabled is false and unmuted when it is true, and both kind branches do
 * the same.
 */
package app.chat;

import app.cytalio.PresentationHandle;
import app.voice4.RealtimeVoiceSession;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ToggleEnabledAction implements Function0<Object> {
    public final int kind;
    public final PresentationHandle holder;
    public final boolean enabled;

    public ToggleEnabledAction(PresentationHandle holder, boolean enabled, int kind) {
        this.kind = kind;
        this.holder = holder;
        this.enabled = enabled;
    }

    @Override // Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                PresentationHandle presentationHandle = this.holder;
                // A null holder or a null session turns the call into a no-op, so the action can
                // run before any session exists.
                if (presentationHandle != null) {
                    // The session field is cast to RealtimeVoiceSession, so a holder carrying
                    // another session type throws ClassCastException here.
                    RealtimeVoiceSession actualHandle = (RealtimeVoiceSession) presentationHandle.session;
                    if (actualHandle != null) {
                        actualHandle.setMuted(!this.enabled);
                    }
                }
                break;
            default:
                PresentationHandle presentationHandle2 = this.holder;
                if (presentationHandle2 != null) {
                    RealtimeVoiceSession actualHandle2 = (RealtimeVoiceSession) presentationHandle2.session;
                    if (actualHandle2 != null) {
                        actualHandle2.setMuted(!this.enabled);
                    }
                }
                break;
        }
        return Unit.INSTANCE;
    }
}
