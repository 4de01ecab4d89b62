/*
 * Holds the suspended state of AudioPipeline.awaitFlush. Each resume records the result, sets the
 * top bit of flags, and re-enters awaitFlush with 0L and this object.
 */
package app.audio;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class PlaybackContinuation extends ContinuationImpl {

    public Object result;

    public AudioPipeline engine;

    public long position;

    public int flags;

    /**
     * The pipeline whose awaitFlush is re-entered; it is set once in the constructor.
     */
    public final AudioPipeline pipeline;

    public PlaybackContinuation(AudioPipeline audioPipeline, Continuation continuation) {
        super(continuation);
        pipeline = audioPipeline;
    }

    @Override public final Object invokeSuspend(Object result) {
        this.result = result;
        this.flags |= Integer.MIN_VALUE;
        return pipeline.awaitFlush(0L, this);
    }
}
