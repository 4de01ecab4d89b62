/*
 * MediaPlayer error hook that releases its surface and fires the surface's onError callback,
 * unless the surface is already stopped.
 */
package app.feedback2;

import android.media.MediaPlayer;

public final class PlayerErrorListener implements MediaPlayer.OnErrorListener {
    public final VideoPlayerSurface owner;

    public PlayerErrorListener(VideoPlayerSurface videoPlayerSurface) {
        this.owner = videoPlayerSurface;
    }

    @Override // android.media.MediaPlayer.OnErrorListener
    public final boolean onError(MediaPlayer mediaPlayer, int i, int i3) {
        VideoPlayerSurface videoPlayerSurface = this.owner;
        if (!videoPlayerSurface.stopped) {
            videoPlayerSurface.release();
            videoPlayerSurface.onError.invoke();
        }
        // Returning true tells MediaPlayer the error was handled, so its completion listener is
        // not also called.
        return true;
    }
}
