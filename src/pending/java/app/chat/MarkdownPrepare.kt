package app.chat
import app.annotation.Label

import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import app.chat.ParagraphLineSplitter
import kotlinx.coroutines.withContext
import kotlin.math.max

internal class MarkdownPrepare(
    private val maxWidth: Int,
    private val label: Label,
    private val paragraphParams: TextLayoutResult,
    private val emphasis: TextEmphasis,
) {

    suspend  fun run(state: DrawableStateHolder) {

        val v = withContext(
            ContentLayoutUtils.dispatcher, ParagraphLineSplitter(

                maxWidth = maxWidth,
                label = label,
                paragraphParams = paragraphParams,
                emphasis = emphasis,
            )
        )
        state.value = v
        val l = label.text.length
        // Counts spans from the value just stored; a null result or an empty span list counts as
        // zero here.
        val ll = state.value?.spans?.size ?: 0

        // The logged segment count is floored at one, so text that produced no spans still reports
        // a single segment.
        AppLogger.log(LogLevel.INFO, "Alnevio.State", "markdown_inline_prepared chars=$l native_segments=${max(1, ll)}", null)
    }
}
