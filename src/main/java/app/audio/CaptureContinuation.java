/*
 * Holds the suspended state of a VoiceAudioRouter.acquire call. Each resume stores the awaited
 * result, sets the top bit of flags, and re-enters acquire with this object.
 */
package app.audio;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class CaptureContinuation extends ContinuationImpl {

    public int state;

    public Object result;

    public VoiceAudioRouter router;

    public RecoveryTrigger trigger;

    public int flags;

    /**
     * Fixed at construction, so every resume calls back into the same router.
     */
    public final VoiceAudioRouter engine;

    public CaptureContinuation(VoiceAudioRouter voiceAudioRouter, Continuation continuation) {
        super(continuation);
        engine = voiceAudioRouter;
    }

    @Override public final Object invokeSuspend(Object result) {
        this.result = result;
        this.flags |= Integer.MIN_VALUE;
        return engine.acquire(null, this);
    }
}
