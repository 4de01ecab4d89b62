/*
 * No-argument action that toggles playback on whatever surface sits in slot 0 of the shared array
 * at call time. Both kinds behave the same.
 */
package app.feedback2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class PlayerStopAction implements Function0 {
    public final int kind;
    public final VideoPlayerSurface[] v6;

    public PlayerStopAction(VideoPlayerSurface[] videoPlayerSurfaceArr, int i) {
        this.kind = i;
        this.v6 = videoPlayerSurfaceArr;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                // The slot is read on each call, so a surface placed in the array after
                // construction is still reached. While the slot is null the call does nothing.
                VideoPlayerSurface videoPlayerSurface = this.v6[0];
                if (videoPlayerSurface != null) {
                    videoPlayerSurface.togglePlayback();
                }
                return Unit.INSTANCE;
            default:
                VideoPlayerSurface videoPlayerSurface2 = this.v6[0];
                if (videoPlayerSurface2 != null) {
                    videoPlayerSurface2.togglePlayback();
                }
                return Unit.INSTANCE;
        }
    }
}
