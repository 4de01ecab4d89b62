/*
 * Holds the suspended state of AudioPipeline.writeWithRetry. A resume stores the result, sets the
 * top bit of flags, and re-enters the static writeWithRetry with this pipeline, a null second
 * argument and this object.
 */
package app.audio;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class VoiceProcessingContinuation extends ContinuationImpl {

    public int state;

    public Object result;

    public AudioPipeline stage;

    public VoiceProcessingMode mode;

    public int flags;

    public final AudioPipeline engine;

    public VoiceProcessingContinuation(AudioPipeline audioPipeline, Continuation continuation) {
        super(continuation);
        engine = audioPipeline;
    }

    @Override public final Object invokeSuspend(Object result) {
        this.result = result;
        this.flags |= Integer.MIN_VALUE;
        return AudioPipeline.writeWithRetry(engine, null, this);
    }
}
