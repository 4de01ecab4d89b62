/*
 * Dismiss callback that ends the realtime voice session attached to a presentation handle through
 * VoiceSessionStore.endSessionFor. Variants 0 and 1 pass the reason surface_lifecycle_dismissed,
 * and any other variant passes voice_history_surface_dismissed. Nothing happens when the handle or
 * its session is null.
 */
package app.chat;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SurfaceDismissAction implements Function0 {
    public final int variant;
    public final app.cytalio.PresentationHandle state;
    public final app.voice4.VoiceSessionStore this$0;

    public SurfaceDismissAction(app.cytalio.PresentationHandle presentationHandle, app.voice4.VoiceSessionStore voiceSessionStore, int i) {
        this.variant = i;
        this.state = presentationHandle;
        this.this$0 = voiceSessionStore;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                app.cytalio.PresentationHandle presentationHandle = this.state;
                // The handle is the one captured at construction, so each call ends that handle's
                // current session, if any.
                if (presentationHandle != null) {
                    // The session is cast to RealtimeVoiceSession, so a non-null session of
                    // another type throws ClassCastException.
                    app.voice4.RealtimeVoiceSession realtimeVoiceSession = (app.voice4.RealtimeVoiceSession) presentationHandle.session;
                    if (realtimeVoiceSession != null) {
                        this.this$0.endSessionFor(realtimeVoiceSession, "surface_lifecycle_dismissed");
                    }
                }
                return Unit.INSTANCE;
            case 1:
                app.cytalio.PresentationHandle presentationHandle2 = this.state;
                if (presentationHandle2 != null) {
                    app.voice4.RealtimeVoiceSession realtimeVoiceSession2 = (app.voice4.RealtimeVoiceSession) presentationHandle2.session;
                    if (realtimeVoiceSession2 != null) {
                        this.this$0.endSessionFor(realtimeVoiceSession2, "surface_lifecycle_dismissed");
                    }
                }
                return Unit.INSTANCE;
            default:
                app.cytalio.PresentationHandle presentationHandle3 = this.state;
                if (presentationHandle3 != null) {
                    app.voice4.RealtimeVoiceSession realtimeVoiceSession3 = (app.voice4.RealtimeVoiceSession) presentationHandle3.session;
                    if (realtimeVoiceSession3 != null) {
                        this.this$0.endSessionFor(realtimeVoiceSession3, "voice_history_surface_dismissed");
                    }
                }
                return Unit.INSTANCE;
        }
    }
}
