package app.voice5

import app.capture.AudioSource
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.channelFlow

/**
 * The voiceprint capture as a flow (VoiceprintSession.exporter, which the VoiceprintExportJob reads):
 * each PCM chunk the source records, until the source has its enrollment's bytes or the collector is cancelled.
 */
internal class AudioChunkExporter(private val audioSource: AudioSource) {
    fun exportChunks(): Flow<ByteArray> = channelFlow {
        var gathered = 0
        audioSource.recordAudio { bytes ->
            trySend(bytes)
            gathered += bytes.size
            gathered
        }
    }.buffer(Channel.UNLIMITED)
}
