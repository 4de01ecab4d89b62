/*
 * Launches a task through MediaTypeParser.launchTask with the dictation, composer input, recorder,
 * session and state it was built with. The constructor chosen picks the behaviour: recorder first
 * sets mode 1, dictation first sets mode 0, and both store the same five references. Mode 0
 * launches with fixed flags. Mode 1 first stops recording and then resets the recorder afterwards.
 */
package app.voice4;

import app.chat.ComposerVoiceInputController;
import app.chat.RecordingStateMachine;
import app.chat.SessionController;
import app.executor.MediaTypeParser;
import androidx.compose.runtime.MutableState;
import kotlin.jvm.functions.Function0;
import kotlin.Unit;

public final class TaskLaunchAction implements Function0 {
    public final int mode;
    public final RecordingStateMachine recorder;
    public final DictationController dictation;
    public final ComposerVoiceInputController composerInput;
    public final SessionController session;
    public final MutableState state;

    public TaskLaunchAction(RecordingStateMachine recordingStateMachine, DictationController dictationController, ComposerVoiceInputController composerVoiceInputController, SessionController sessionController, MutableState mutableState) {
        this.mode = 1;
        this.recorder = recordingStateMachine;
        this.dictation = dictationController;
        this.composerInput = composerVoiceInputController;
        this.session = sessionController;
        this.state = mutableState;
    }

    public TaskLaunchAction(DictationController dictationController, ComposerVoiceInputController composerVoiceInputController, RecordingStateMachine recordingStateMachine, SessionController sessionController, MutableState mutableState) {
        this.mode = 0;
        this.dictation = dictationController;
        this.composerInput = composerVoiceInputController;
        this.recorder = recordingStateMachine;
        this.session = sessionController;
        this.state = mutableState;
    }

    @Override
    public final Object invoke() {
        Object unit;
        switch (this.mode) {
            case 0:
                // Launches with false and true as the last two arguments, and passes the recorder
                // only as a reference.
                MediaTypeParser.launchTask(this.dictation, this.composerInput, this.recorder, this.session, this.state, false, true);
                unit = Unit.INSTANCE;
                break;
            default:
                RecordingStateMachine recordingStateMachine = this.recorder;
                // stopFailed is true when stopRecording returns false, and it must be computed
                // before the launch that receives it.
                boolean stopFailed = !recordingStateMachine.stopRecording();
                MediaTypeParser.launchTask(this.dictation, this.composerInput, recordingStateMachine, this.session, this.state, stopFailed, false);
                // Reset runs only after launchTask returns, so the launch still sees the recorder
                // as it was after stopping.
                recordingStateMachine.reset();
                unit = Unit.INSTANCE;
                break;
        }
        return unit;
    }
}
