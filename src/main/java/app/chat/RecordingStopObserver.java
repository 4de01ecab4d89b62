/*
 * Cancels an in-progress voice recording when the observed lifecycle reaches ON_STOP; other events
 * and other recorder states are ignored.
 */
package app.chat;

import androidx.lifecycle.LifecycleOwner;

public final class RecordingStopObserver implements androidx.lifecycle.LifecycleEventObserver {
    public final int kind;
    public final VoiceRecordingController recorder;

    /**
     * kind selects between the two branches below, and any value other than 0 takes the second.
     */
    public RecordingStopObserver(VoiceRecordingController voiceRecordingController, int i) {
        this.kind = i;
        this.recorder = voiceRecordingController;
    }

    @Override
    public final void onStateChanged(LifecycleOwner lifecycleOwner, androidx.lifecycle.Lifecycle.Event event) {
        int i = this.kind;
        VoiceRecordingController voiceRecordingController = this.recorder;
        switch (i) {
            case 0:
                if (event == androidx.lifecycle.Lifecycle.Event.ON_STOP && voiceRecordingController.getStatus() == VoiceInputState.Recording) {
                    voiceRecordingController.cancel();
                }
                break;
            default:
                if (event == androidx.lifecycle.Lifecycle.Event.ON_STOP) {
                    // This branch reads the status only when a recorder is present, so with a null
                    // recorder the event does nothing.
                    if ((voiceRecordingController != null ? voiceRecordingController.getStatus() : null) == VoiceInputState.Recording) {
                        voiceRecordingController.cancel();
                    }
                }
                break;
        }
    }
}
