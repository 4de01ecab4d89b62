/*
 * Once the MediaPlayer is prepared, this starts playback and reports playing. Looping is turned
 * off so that the player reaches its end and its completion listener can fire.
 */
package app.feedback2;

import android.media.MediaPlayer;

public final class PlayerPreparedListener implements MediaPlayer.OnPreparedListener {
    public final VideoPlayerSurface $tmp0;

    public PlayerPreparedListener(VideoPlayerSurface videoPlayerSurface) {
        this.$tmp0 = videoPlayerSurface;
    }

    @Override
    public final void onPrepared(MediaPlayer mediaPlayer) {
        mediaPlayer.setLooping(false);
        mediaPlayer.start();
        this.$tmp0.onPlayingChanged.invoke(Boolean.TRUE);
    }
}
