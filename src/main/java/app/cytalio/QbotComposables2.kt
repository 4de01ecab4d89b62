/*
 * Renders one of several small composable bodies chosen by kind, each showing the captured label
 * in its own way: a scrollable help sheet, placeholder hints beside a text field, row titles in
 * assorted weights, a scrollable voice text column, or an image with a fallback. The argument is
 * cast to the scope or content each kind expects, so passing a value of another type for a kind
 * throws ClassCastException.
 */
package app.cytalio

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.diagnostics.LocalizedStrings
import app.ui.ThemeLocals
import app.ui.image.ImageFallback
import app.chat.VoiceComponents
import app.ui.sheet.SheetHeader
import coil.compose.AsyncImagePainter
import coil.compose.SubcomposeAsyncImageContent
import coil.compose.SubcomposeAsyncImageScope

// Several small composable content lambdas sharing one class; kind selects the body, label is the captured text.
internal class QbotComposables2(
    private val kind: Int,
    private val label: String,
) : @Composable (Any?) -> Unit {
    /**
     * o1 is the scope or inner content.
     */
    @Composable
    override fun invoke(o1: Any?) {
        val labelText = label
        when (kind) {
            0 -> {
                // Kind 0 expects a ColumnScope so its column can take weight 1 without filling,
                // shrinking to its content while staying inside the space the parent column
                // leaves, and scrolling when the help text is taller.
                val scope = o1 as ColumnScope
                Column(
                    with(scope) { Modifier.weight(1f, fill = false) }
                        .verticalScroll(rememberScrollState())
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp)
                        .padding(top = 24.dp, bottom = 16.dp)
                        .testTag("qbot.settings.help.sheet"),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    SheetHeader()
                    Spacer(Modifier.height(24.dp))
                    // The label is the format argument of the localized help string.
                    Text(
                        text = LocalizedStrings.stringResource(2131887593, *arrayOf<Any?>(labelText)),
                        modifier = Modifier.fillMaxWidth(),
                        color = ThemeLocals.colors.textPrimary,
                        fontSize = 14.sp,
                        lineHeight = 22.sp,
                        textAlign = TextAlign.Center,
                    )
                }
            }
            // Kind 1 expects the text field's inner content; the hint is drawn only while the
            // label is empty, and content is emitted after it so it sits on top in the Box, both
            // aligned to the start.
            1 -> {
                val content = o1 as @Composable () -> Unit
                Box(contentAlignment = Alignment.CenterStart) {
                    if (labelText.isEmpty()) {
                        Text(
                            text = LocalizedStrings.stringResource(2131886589, arrayOf<Any?>()),
                            color = ThemeLocals.colors.textSecondary,
                            fontSize = 16.sp,
                        )
                    }
                    content()
                }
            }
            // Kinds 2, 3, 6, 8 and the else branch only render the label in a RowScope, differing
            // in size, weight and color.
            2 -> {
                val scope = o1 as RowScope
                Text(labelText)
            }
            3 -> {
                val scope = o1 as RowScope
                Text(
                    text = labelText,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.SemiBold,
                )
            }
            // Kind 4 uses the same placeholder pattern without a Box, so the one-line ellipsized
            // hint and the field are placed by whatever layout the caller provides.
            4 -> {
                val content = o1 as @Composable () -> Unit
                if (labelText.isEmpty()) {
                    val scrimColor = ThemeLocals.colors.textSecondary
                    Text(
                        text = LocalizedStrings.stringResource(2131886149, arrayOf<Any?>()),
                        color = scrimColor, fontSize = 14.sp,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                    )
                }
                val innerTextField = content
                innerTextField()
            }
            // Kind 5 scrolls vertically so text taller than the available height can still be
            // reached.
            5 -> {
                val scope = o1 as ColumnScope
                Column(
                    Modifier.fillMaxWidth()
                        .verticalScroll(rememberScrollState())
                        .padding(horizontal = 20.dp, vertical = 12.dp),
                ) { VoiceComponents.showText(labelText) }
            }
            6 -> {
                val scope = o1 as RowScope
                Text(
                    text = labelText, fontSize = 16.sp,
                    lineHeight = 22.sp,
                    fontWeight = FontWeight.SemiBold,
                )
            }
            // Kind 7 fills the image loader's content slot: the cropped image is shown only in the
            // Success state, and the loading, error and empty states all show ImageFallback with
            // the label.
            7 -> {
                val ui = o1 as SubcomposeAsyncImageScope
                if (ui.painter.state is AsyncImagePainter.State.Success) {
                    ui.SubcomposeAsyncImageContent(contentScale = ContentScale.Crop)
                } else {
                    ImageFallback(labelText)
                }
            }
            8 -> {
                val scope = o1 as RowScope
                Text(
                    text = labelText, color = Color.White,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold,
                )
            }
            else -> {
                // Any kind other than 0 through 8, including negatives, lands here as a bold 16 sp
                // title.
                val scope = o1 as RowScope
                Text(
                    text = labelText, fontSize = 16.sp,
                    fontWeight = FontWeight.Bold,
                )
            }
        }
    }
}
