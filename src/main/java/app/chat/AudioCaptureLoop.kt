/*
 * As a Runnable, reads 3200-byte chunks from one recorder and hands each chunk's level and bytes
 * to the owner and to any feature job. The loop stops once the owner holds a different recorder.
 */
package app.chat

import android.media.AudioRecord

/** Copies audio from the platform recorder into the ASR controller. */
internal class AudioCaptureLoop(
    private val owner: AudioCaptureController,
    private val recorder: AudioRecord,
) : Runnable {
    override fun run() {
        val buffer = ByteArray(3200)
        try {
            // Identity check: when owner.recorder is replaced, this loop stops.
            while (owner.recorder === recorder) {
                val read = recorder.read(buffer, 0, buffer.size)
                if (read <= 0 || owner.recorder !== recorder) continue
                // Copies the buffer so that the next read cannot overwrite a frame already sent.
                val bytes = if (read == buffer.size) buffer.copyOf() else buffer.copyOf(read)
                val level = AudioCaptureController.audioLevel(bytes)
                owner.onLevel(level)
                // A rejected frame throws here, and the catch below reports it.
                check(owner.onAudioFrame(bytes)) { "ASR websocket rejected audio frame." }
                owner.featureJob?.let { job ->
                    job.accumulatedAudioBytes += bytes.size
                    // Position is counted in 16-bit samples
                    job.bytes.trySend(Frame(bytes, job.accumulatedAudioBytes / 2L))
                }
            }
        } catch (error: Throwable) {
            // Errors from a recorder that has already been replaced are dropped.
            if (owner.recorder === recorder) owner.onError(error)
        } finally {
            owner.featureJob?.close()
        }
    }
}
