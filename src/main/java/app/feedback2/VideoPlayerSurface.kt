package app.feedback2

import android.content.Context
import android.media.MediaPlayer
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View

/**
 * Plays a screen-recording attachment on its own [SurfaceView] through [MediaPlayer]. Playback
 * starts once the surface exists and the player is prepared; [onPlayingChanged] reports each
 * start and stop, [onError] a failure to open or play the recording.
 */
class VideoPlayerSurface(
    private val context: Context,
    private val attachment: RecordingAttachment,
    @JvmField val onPlayingChanged: (Boolean) -> Unit,
    @JvmField val onError: () -> Unit,
) : SurfaceHolder.Callback {
    val surfaceView: SurfaceView = SurfaceView(context)

    /** The view to place in the layout. */
    val view: View get() = surfaceView

    /** Set by the owner when the view leaves the screen; a later surface is not played again. */
    @JvmField var released: Boolean = false

    /** True once the player has been released, so late player callbacks do nothing. */
    @JvmField var stopped: Boolean = false

    private var player: MediaPlayer? = null

    init {
        surfaceView.holder.addCallback(this)
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        if (released) return
        val mediaPlayer = MediaPlayer()
        player = mediaPlayer
        stopped = false
        mediaPlayer.setOnPreparedListener(PlayerPreparedListener(this))
        mediaPlayer.setOnCompletionListener(PlayerCompletionListener(this))
        mediaPlayer.setOnErrorListener(PlayerErrorListener(this))
        try {
            mediaPlayer.setDataSource(context, attachment.uri)
            mediaPlayer.setDisplay(holder)
            mediaPlayer.prepareAsync()
        } catch (e: Exception) {
            release()
            onError()
        }
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) = Unit

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        release()
    }

    /** Pauses a playing recording or resumes a paused one. */
    fun togglePlayback() {
        val mediaPlayer = player ?: return
        if (mediaPlayer.isPlaying) {
            mediaPlayer.pause()
            onPlayingChanged(false)
        } else {
            mediaPlayer.start()
            onPlayingChanged(true)
        }
    }

    /** Releases the player; playback is reported as stopped. */
    fun release() {
        val mediaPlayer = player ?: return
        player = null
        stopped = true
        mediaPlayer.release()
        onPlayingChanged(false)
    }
}
