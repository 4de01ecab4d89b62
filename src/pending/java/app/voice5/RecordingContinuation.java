package app.voice5;

import java.io.ByteArrayOutputStream;

/**
 * Resume point for recordAudio; buffer keeps recorded bytes across suspensions.
 */
public final class RecordingContinuation extends bc.c_2 {
    public ByteArrayOutputStream buffer;
    public Object result;
    public int label;
    public final VoiceprintSession owner;

    public RecordingContinuation(VoiceprintSession owner, bc.c_2 continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object n(Object obj) {
        this.result = obj;
        // Sign bit tells recordAudio that this call resumes a suspended run.
        this.label |= Integer.MIN_VALUE;
        return this.owner.recordAudio(this);
    }
}
