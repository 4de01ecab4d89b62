/*
 * Handles a tap by either toggling a realtime voice session between voice and text input, or
 * refreshing an automation home list, depending on the constructor used. A non-null voiceSession
 * takes precedence over kind. Without one, kind 0 retries a failed page or a failed, idle load,
 * and any other kind asks the view model to refresh if needed.
 */
package app.chat;

import kotlinx.coroutines.flow.MutableStateFlow;

import app.automation.AutomationHomeViewModel;
import app.automation.CloudAutomationGroupState;
import app.voice4.InputModeKey;
import app.voice4.RealtimeVoiceSession;

public final class VoiceSessionAction implements ActionCallback {
    public final int kind;
    public final AutomationHomeViewModel controller;
    // The home composer's voice toggle over a voice session (ChatScreenContent, kind 1).
    public RealtimeVoiceSession voiceSession;

    /** Voice mode's toggle: the session's voice input goes off (the session goes on in text), or back on. */
    public VoiceSessionAction(RealtimeVoiceSession voiceSession, int kind) {
        this.kind = kind;
        this.controller = null;
        this.voiceSession = voiceSession;
    }

    /**
     * Leaves voiceSession null, so invoke always goes to the kind switch.
     */
    public VoiceSessionAction(AutomationHomeViewModel controller, int kind) {
        this.kind = kind;
        this.controller = controller;
    }

    @Override
    public final Object invoke() {
        RealtimeVoiceSession voiceSession = this.voiceSession;
        if (voiceSession != null) {
            // Any mode other than VOICE turns voice input back on.
            if (voiceSession.currentMode() == InputModeKey.VOICE) {
                voiceSession.disableVoice();
            } else {
                voiceSession.enableVoiceInput();
            }
            return kotlin.Unit.INSTANCE;
        }
        switch (this.kind) {
            case 0:
                AutomationHomeViewModel viewModel0 = this.controller;
                // A null controller makes both cases do nothing.
                if (viewModel0 != null) {
                    MutableStateFlow stateFlow0 = viewModel0.stateFlow;
                    boolean pageFailed = ((CloudAutomationGroupState) stateFlow0.getValue()).getPageFailed();

                    // A failed page takes priority: refreshIfNeeded runs, and the failed and
                    // loading flags are not read.
                    if (pageFailed) {
                        viewModel0.refreshIfNeeded();
                    } else {
                        boolean failed = ((CloudAutomationGroupState) stateFlow0.getValue()).getFailed();
                        boolean isLoading = ((CloudAutomationGroupState) stateFlow0.getValue()).isLoading();

                        // For example, failed and not loading calls refresh(false). Failed while
                        // loading, or not failed, does nothing.
                        if (failed && !isLoading) {
                            viewModel0.refresh(false);
                        }
                    }
                }
                return kotlin.Unit.INSTANCE;

            // Every kind other than 0, negatives included, calls refreshIfNeeded without checking
            // the state.
            default:
                AutomationHomeViewModel viewModel1 = this.controller;
                if (viewModel1 != null) {
                    viewModel1.refreshIfNeeded();
                }
                return kotlin.Unit.INSTANCE;
        }
    }
}
