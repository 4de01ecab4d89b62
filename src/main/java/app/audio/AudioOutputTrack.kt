/*
 * Plays remote voice as 48 kHz mono 16-bit PCM through a streaming, low-latency AudioTrack marked
 * for voice communication and speech. play builds the track on first use and reuses it afterwards,
 * and it resets the byte count only when it builds a new track. write appends PCM and adds the
 * accepted byte count, and pendingBytes compares that count with the playback head to estimate how
 * much audio is still queued. Each play call reports the track's routed device and format to the
 * tracker.
 */
package app.audio

import android.media.AudioAttributes
import android.media.AudioFormat
import android.media.AudioTrack
import app.sellerel.PipelineTracker

//管理远端语音回放。
internal class AudioOutputTrack {
    var track: AudioTrack? = null
    @Volatile private var lastWriteTime: Long = 0
    @Volatile var writtenBytes: Long = 0
    val tracker = PipelineTracker("output")

    /** Writes made to the track (the health snapshot's playback counter). */
    @Volatile var playbackCallbackCount: Long = 0

    /** Writes 16-bit mono PCM to the track; what it took is added to [writtenBytes]. */
    fun write(bytes: ByteArray) {
        // Until play has created a track, writes are dropped and nothing is counted.
        val activeTrack = track ?: return
        val written = activeTrack.write(bytes, 0, bytes.size)
        // AudioTrack.write returns a negative code on error or a short count when it takes only
        // part of the array, so only a positive count is added, while the write counter below
        // rises on every call.
        if (written > 0) writtenBytes += written
        playbackCallbackCount += 1
        lastWriteTime = System.nanoTime()
    }

    //返回已写入但尚未播放的PCM字节数。
    fun pendingBytes(): Int {
        val activeTrack = track ?: return 0
        // The playback head counts frames, and one mono 16-bit frame is 2 bytes; for example,
        // 96000 bytes written with the head at 24000 frames leaves 96000 − 48000 = 48000 bytes,
        // which is half a second.
        val playedBytes = activeTrack.playbackHeadPosition.toLong() * 2
        // The result is clamped so that a head that has reached past the written count yields zero
        // instead of a negative value.
        return (writtenBytes - playedBytes).coerceAtLeast(0L).toInt()
    }

    //记录实际PCM播放路由。
    fun onTrackRouted(track: AudioTrack) {
        val routedDevice = track.routedDevice
        tracker.recordRoute(
            routeType = routedDevice?.type,
            deviceId = routedDevice?.id,
            sessionId = track.audioSessionId,
            sampleRateHz = track.sampleRate,
            channelCount = track.channelCount
        )
    }

    //创建并播放语音沟通流。
    fun play() {
        // The buffer is at least 23040 bytes, which is 240 ms at 96000 bytes per second, or the
        // platform minimum if that is larger.
        val current = track ?: AudioTrack.Builder()
            .setAudioAttributes(
                AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_VOICE_COMMUNICATION)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                    .build()
            )
            .setAudioFormat(
                AudioFormat.Builder()
                    .setEncoding(AudioFormat.ENCODING_PCM_16BIT)
                    .setSampleRate(48000)
                    .setChannelMask(AudioFormat.CHANNEL_OUT_MONO)
                    .build()
            )
            .setBufferSizeInBytes(
                maxOf(
                    AudioTrack.getMinBufferSize(48000, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT),
                    23040
                )
            )
            .setTransferMode(AudioTrack.MODE_STREAM)
            .setPerformanceMode(AudioTrack.PERFORMANCE_MODE_LOW_LATENCY)
            .build()
            .also {
                track = it
                // The count resets only together with a new track, because pendingBytes measures
                // it against that track's head, which starts from zero.
                writtenBytes = 0
            }
        // Checking the play state lets play be called again on a track that is already running
        // without restarting it.
        if (current.playState != AudioTrack.PLAYSTATE_PLAYING) {
            current.play()
        }
        onTrackRouted(current)
    }
}
