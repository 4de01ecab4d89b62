/*
 * When playback ends, this rewinds the MediaPlayer to the start and tells the VideoPlayerSurface
 * that it has stopped, so a later start plays from the beginning.
 */
package app.feedback2;

import android.media.MediaPlayer;

public final class PlayerCompletionListener implements MediaPlayer.OnCompletionListener {
    public final VideoPlayerSurface $tmp0;

    public PlayerCompletionListener(VideoPlayerSurface videoPlayerSurface) {
        this.$tmp0 = videoPlayerSurface;
    }

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        mediaPlayer.seekTo(0);
        this.$tmp0.onPlayingChanged.invoke(Boolean.FALSE);
    }
}
