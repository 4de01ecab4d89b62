/*
 * Saved frame for AvatarHolder.startPlayback, keeping only the resumed value and the step reached.
 */
package app.voice4;

import app.avatar.AvatarHolder;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class PlaybackContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final AvatarHolder owner;

    public PlaybackContinuation(AvatarHolder avatarHolder, ContinuationImpl continuation) {
        super(continuation);
        this.owner = avatarHolder;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit tells startPlayback this frame is resuming, so it continues from label.
        this.label |= Integer.MIN_VALUE;
        return this.owner.startPlayback(null, false, this);
    }
}
