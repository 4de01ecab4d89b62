/*
 * Suspension state for VoiceprintSession.recordAudio. It keeps the output buffer alive across
 * suspension points and re-enters recordAudio with itself on resume.
 */
package app.voice5;

import java.io.ByteArrayOutputStream;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class RecordingContinuation extends ContinuationImpl {
    public ByteArrayOutputStream buffer;
    public Object result;
    public int label;
    public final VoiceprintSession owner;

    public RecordingContinuation(VoiceprintSession owner, ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Same sign-bit flag and result hand-off as the processing state, but directed at
        // recordAudio.
        this.label |= Integer.MIN_VALUE;
        return this.owner.recordAudio(this);
    }
}
