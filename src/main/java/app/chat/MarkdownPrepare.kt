/*
 * Builds a laid-out Label on ContentLayoutUtils.dispatcher, writes it into a state holder the
 * caller owns, and then logs its size.
 */
package app.chat
import androidx.compose.ui.text.AnnotatedString as Label
import androidx.compose.ui.text.TextMeasurer as TextLayoutResult
import androidx.compose.ui.text.TextStyle as TextEmphasis
import androidx.compose.runtime.MutableState as DrawableStateHolder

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

    suspend  fun run(state: DrawableStateHolder<Label?>) {

        // ParagraphLineSplitter is the block run by withContext, so its Label? result becomes the
        // value stored below.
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
        // A null result counts as zero spans, and max raises zero to one, so a 120-character label
        // with no span styles logs chars=120 native_segments=1.
        val ll = state.value?.spanStyles?.size ?: 0

        AppLogger.log(LogLevel.INFO, "Alnevio.State", "markdown_inline_prepared chars=$l native_segments=${max(1, ll)}", null)
    }
}
