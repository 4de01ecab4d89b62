// CaptionMerger.mergeCaptions, which no file calls, over a transcript formatter no file declares; moved out line
// for line. Stays out of the build. The wrapper class is named apart.
package app.voice4

import app.model.AvailableModel
import app.model.MarkdownBlock
import app.model.Message2
import app.transcript.FormatterConfig
import app.transcript.TranscriptFormatter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CaptionMergerUncalled {
    companion object {
        suspend fun <T> mergeCaptions(
            messages: List<Message2>,
            transform: suspend (List<Message2>, TranscriptFormatter) -> T,
        ): T {
            // The formatter is built before switching threads, so transform receives it already
            // constructed with the default config.
            val formatter = TranscriptFormatter(FormatterConfig.DEFAULT)
            return withContext(Dispatchers.IO) {
                transform(messages, formatter)
            }
        }
    }
}
