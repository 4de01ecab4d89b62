/*
 * A set of click actions on a voice presentation handle, chosen by actionKind. Some actions stop
 * or disable the realtime voice session. Others write a boolean into the handle's flag state.
 * Cases 2 and 3 tolerate a null handle; the other cases dereference it directly.
 */
package app.chat;

import app.diagnostics.AppLogger;
import app.diagnostics.LogLevel;
import app.cytalio.PresentationHandle;
import app.voice4.RealtimeVoiceSession;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import androidx.compose.runtime.MutableState;

public final class SessionAction implements Function0<Object> {
    public final int actionKind;
    public final PresentationHandle controller;

    public SessionAction(PresentationHandle presentationHandle, int i) {
        this.actionKind = i;
        this.controller = presentationHandle;
    }

    @Override
    public final Object invoke() {
        switch (this.actionKind) {
            case 0:
                ((RealtimeVoiceSession) this.controller.session).stopSession();
                return Unit.INSTANCE;
            case 1:
                ((MutableState) this.controller.flagState).setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            case 2:
                PresentationHandle presentationHandle = this.controller;
                // Nothing happens when the handle or its session is null.
                if (presentationHandle != null) {
                    RealtimeVoiceSession realtimeVoiceSession = (RealtimeVoiceSession) presentationHandle.session;
                    if (realtimeVoiceSession != null) {
                        realtimeVoiceSession.disableVoice();
                    }
                }
                return Unit.INSTANCE;
            case 3:
                PresentationHandle presentationHandle2 = this.controller;
                if (presentationHandle2 != null) {
                    RealtimeVoiceSession session = (RealtimeVoiceSession) presentationHandle2.session;
                    // The session counts as busy if any of these hold: it is still connecting, it
                    // has non-blank caption text, or a live caption is present.
                    boolean connecting = session.getStateFlow().getValue().getLifecycle() == app.voice4.LifecycleState.Connecting.INSTANCE;
                    boolean w0 = kotlin.text.StringsKt.isBlank(session.getCaptionLedger().getCaptions());
                    boolean z = session.getCaptionLedger().getCaption().getValue() != null;
                    // A busy session only has voice disabled. An idle, empty session is ended, and
                    // the end is logged.
                    if (connecting || !w0 || z) {
                        session.disableVoice();
                    } else {
                        // Example: the session is idle, the captions are blank and the caption
                        // value is null. All three checks then fail, so this log line is written
                        // and stopSession runs.
                        AppLogger.INSTANCE.log(LogLevel.INFO, "Alnevio.Voice", "new_task_voice_empty_close action=end_session", null);
                        session.stopSession();
                    }
                }
                return Unit.INSTANCE;
            case 4:
                ((RealtimeVoiceSession) this.controller.session).stopSession();
                return Unit.INSTANCE;
            case 5:
                ((MutableState) this.controller.flagState).setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            case 6:
                ((MutableState) this.controller.flagState).setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            default:
                ((MutableState) this.controller.flagState).setValue(Boolean.TRUE);
                return Unit.INSTANCE;
        }
    }
}
