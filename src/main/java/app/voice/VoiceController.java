package app.voice;

import app.chat.RecordingStateMachine;
import app.chat.VoiceInputState;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/*
 * Written for app.chat.ChatScreenContent, which reads these members in voice mode and no file held
 * the class; it waits in src/pending/java with that file.
 */

/** Voice mode's input: its state, hold-to-talk session and level, and the callbacks the composer hands on in voice mode. */
public final class VoiceController {
    public final VoiceInputState state;
    public final RecordingStateMachine holdState;
    public final float level;
    public final Function0 onCancel;
    public final Function0 onPermission;
    public final Function0 onConnect;
    public final Function0 onHoldEnd;
    public final Function1 onAttachmentSwitch;

    public VoiceController(VoiceInputState state, RecordingStateMachine holdState, float level, Function0 onCancel,
            Function0 onPermission, Function0 onConnect, Function0 onHoldEnd, Function1 onAttachmentSwitch) {
        this.state = state;
        this.holdState = holdState;
        this.level = level;
        this.onCancel = onCancel;
        this.onPermission = onPermission;
        this.onConnect = onConnect;
        this.onHoldEnd = onHoldEnd;
        this.onAttachmentSwitch = onAttachmentSwitch;
    }
}
