/*
 * Callback that starts realtime voice from the conversation detail screen. With an existing
 * presentation, it only enables voice input on that session. With voice disabled, it only logs
 * that entry was blocked. Otherwise, when a catalog service is present, it clears focus, hides the
 * keyboard and marks the first-use guide complete. It then starts a voice session for the scope
 * key in the existing task, placing the orb according to the history, logs whether history exists,
 * and begins the session's start.
 */
package app.chat;

import java.util.List;

import app.model.ConversationThread;
import app.core2.HashCombiner;
import app.diagnostics.AppLogger;
import app.diagnostics.LogLevel;
import app.cytalio.ContinuationDispatcher;
import app.cytalio.PresentationHandle;
import app.voice4.FirstUseGuideStore;
import app.voice4.RealtimeVoiceSession;
import app.voice4.TaskLaunchMode;
import app.voice4.VoiceCatalogService;
import app.voice4.VoiceOrbPlacement;
import app.voice4.VoiceSessionHandle;
import app.voice4.VoiceSessionStore;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import androidx.compose.ui.focus.FocusManager;
import androidx.compose.ui.platform.SoftwareKeyboardController;

public final class VoiceEntryAction implements Function0 {
    public final PresentationHandle presentation;
    public final boolean voiceEnabled;
    public final VoiceCatalogService catalogService;
    public final FocusManager focusManager;
    public final SoftwareKeyboardController keyboardController;
    public final FirstUseGuideStore firstUseGuideStore;
    public final VoiceSessionStore voiceSessionStore;
    public final SessionMarker scopeKey;
    public final List history;
    public final ConversationThread conversation;
    public final SessionController sessionController;

    public VoiceEntryAction(PresentationHandle presentation, boolean voiceEnabled, VoiceCatalogService catalogService,
            FocusManager focusManager, SoftwareKeyboardController keyboardController, FirstUseGuideStore firstUseGuideStore,
            VoiceSessionStore voiceSessionStore, SessionMarker scopeKey, List history, ConversationThread conversation,
            SessionController sessionController) {
        this.presentation = presentation;
        this.voiceEnabled = voiceEnabled;
        this.catalogService = catalogService;
        this.focusManager = focusManager;
        this.keyboardController = keyboardController;
        this.firstUseGuideStore = firstUseGuideStore;
        this.voiceSessionStore = voiceSessionStore;
        this.scopeKey = scopeKey;
        this.history = history;
        this.conversation = conversation;
        this.sessionController = sessionController;
    }

    @Override
    public final Object invoke() {
        PresentationHandle presentation = this.presentation;
        // The checks run in order, so an existing presentation takes priority even when voice is
        // disabled.
        if (presentation != null) {
            ((RealtimeVoiceSession) presentation.session).enableVoiceInput();
        } else if (!voiceEnabled) {
            AppLogger.INSTANCE.log(LogLevel.INFO, "Nimbus.Voice", "realtime_voice_entry blocked source=conversation_detail", null);
        } else {
            VoiceCatalogService catalogService = this.catalogService;
            // With voice enabled but no catalog service, nothing happens and nothing is logged.
            if (catalogService != null) {
                (((FocusManager) focusManager)).clearFocus(true);
                SoftwareKeyboardController keyboardController = this.keyboardController;
                // A missing keyboard controller is skipped, and the rest of the start still runs.
                if (keyboardController != null) {
                    (((SoftwareKeyboardController) keyboardController)).hide();
                }
                firstUseGuideStore.markFirstUseGuideCompleted();
                TaskLaunchMode launchMode = TaskLaunchMode.EXISTING_TASK;
                List history = this.history;
                // An empty history centers the orb, and any existing history docks it.
                VoiceOrbPlacement placement = history.isEmpty() ? VoiceOrbPlacement.CENTERED : VoiceOrbPlacement.DOCKED;
                // The dispatcher holds the catalog service, conversation and session controller,
                // and it is handed to startSession as a one-argument function.
                ContinuationDispatcher dispatcher = new ContinuationDispatcher(catalogService, conversation,
                        sessionController, 10);
                VoiceSessionHandle handle = voiceSessionStore.startSession(scopeKey, launchMode, placement, (kotlin.jvm.functions.Function1) dispatcher);
                String message = HashCombiner.buildLogMessage("realtime_voice_entry source=conversation_detail has_history=",
                        "message", !history.isEmpty());
                AppLogger.INSTANCE.log(LogLevel.INFO, "Nimbus.Voice", message, null);
                // beginStart is called with true on the session inside the returned handle, only
                // after the log line has been written.
                handle.getSession().beginStart(true);
            }
        }
        return Unit.INSTANCE;
    }
}
