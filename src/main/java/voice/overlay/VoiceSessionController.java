/*
 * Lets the foreground service stop itself once no voice session is running. The constructor binds
 * a function reference to the static holder's current() lookup. stopIfIdle() invokes it, and if
 * that yields null or an unstarted session, it requests a stop for the service's last start id.
 */
package voice.overlay;

import android.app.Service;
import app.automation.ActionLambda;

import com.alnevio.mobile.features.sessions.realtimevoice.platform.RealtimeVoiceForegroundService;

import voice.settings.AppState;
import kotlin.jvm.functions.Function0;

public final class VoiceSessionController {
    public VoiceSession session;
    public final Service service;
    public final AppState appState;
    public final Function0 currentController;

    public VoiceSessionController(Service service) {
        AppState appState = AppState.INSTANCE;
        ActionLambda lambda = new ActionLambda(0, VoiceSession.holder, AuthErrorMapper.class, "current", "current()Lcom/alnevio/mobile/features/sessions/realtimevoice/runtime/RealtimeVoiceServiceController;", 0, 17);
        this.service = service;
        this.appState = appState;
        this.currentController = lambda;
    }

    // Stops the service unless a voice session is still running.
    public final void stopIfIdle() {
        VoiceSession current = (VoiceSession) this.currentController.invoke();
        if (current == null || !current.started) {
            RealtimeVoiceForegroundService service = (RealtimeVoiceForegroundService) this.service;
            // stopSelfResult returns false when a newer start request has arrived; then the
            // service stays foreground. Flag 1 also removes the notification.
            if (service.stopSelfResult(service.lastStartId)) {
                service.stopForeground(1);
            }
        }
    }
}
