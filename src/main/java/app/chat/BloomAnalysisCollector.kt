/*
 * Streams PCM frames from a feature job's channel through a transform and passes each feature set
 * to a collector. Each frame comes with the number of samples since the previous frame ended.
 * Cancellation propagates, other failures are logged, and the channel is closed on every exit.
 */
package app.chat

import app.diagnostics.AppLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.ensureActive
import java.util.concurrent.CancellationException

internal class BloomAnalysisCollector(
    private val config: AudioCaptureController.FeatureJob,
    private val transform: (ByteArray, Long) -> AudioFeatures,
    private val collector: (AudioFeatures) -> Unit,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        @Suppress("UNCHECKED_CAST")
        val closeable = config.bytes as Channel<Frame>
        try {
            var timestamp = 0L
            for (audio in closeable) {
                // The first frame counts from zero, so frames ending at 1600 and then 3200 both
                // give 1600.
                val bloom = transform(audio.pcm, audio.endSample - timestamp)
                scope.ensureActive()
                collector(bloom)
                timestamp = audio.endSample
            }
        } catch (error: CancellationException) {
            throw error
        } catch (error: Exception) {
            AppLogger.warnVoice("hold_bloom_analysis_failed type=${error.javaClass.simpleName}", error)
        } finally {
            closeable.close()
        }
    }
}
