package app.chat;

import app.voice.VoiceController;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/*
 * Written for ChatScreenContent (kind 0, voice mode's hold-to-talk start), which builds it and no
 * file held the class.
 */

/** Kind 0: starts a hold-to-talk recording on the voice controller's hold state (refused while one is running). */
public final class VoiceControllerAction implements Function0<Object> {
    public final VoiceController controller;
    public final int kind;

    public VoiceControllerAction(VoiceController controller, int kind) {
        this.controller = controller;
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        this.controller.holdState.startRecording();
        return Unit.INSTANCE;
    }
}
