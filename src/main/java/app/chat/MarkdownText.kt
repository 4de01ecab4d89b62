package app.chat

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp

/** How a markdown text is set: in a message, or as a plan's preview or full text. */
enum class MarkdownVariant {
    Default,
    PlanPreview,
    PlanDetail,
}

/** One block of a markdown text: a paragraph (headings and list items included) or a fenced code block. */
internal sealed interface MarkdownPiece {
    data class Paragraph(val text: AnnotatedString, val heading: Int) : MarkdownPiece

    /** A fenced block; [language] is the word after its opening fence ("mermaid" draws as a diagram). */
    data class Code(val code: String, val language: String = "") : MarkdownPiece

    /** A line that is only an image (`![alt](url)`). */
    data class Image(val url: String, val alt: String) : MarkdownPiece
}

/** A line that is only a markdown image: its alt text and its url. */
private val imageLine = Regex("""^!\[([^\]]*)\]\(\s*([^)\s]+)\s*\)$""")

/**
 * Shows [text] as markdown: headings, bullet and numbered lists, fenced code blocks (with a copy
 * button when [showCopyButtons]), images on their own line (DeviceScreens.renderImage), and bold,
 * italic, inline code and links inside a line. A [selectable] text can be selected and copied.
 */
@Composable
fun MarkdownText(
    text: String,
    modifier: Modifier = Modifier,
    variant: MarkdownVariant = MarkdownVariant.Default,
    selectable: Boolean = true,
    showCopyButtons: Boolean = true,
) {
    val pieces = remember(text) { parseMarkdownPieces(text) }
    val typography = MaterialTheme.typography
    val body = if (variant == MarkdownVariant.PlanPreview) typography.bodySmall else typography.bodyMedium
    val content: @Composable () -> Unit = {
        Column(modifier = modifier, verticalArrangement = Arrangement.spacedBy(6.dp)) {
            for (piece in pieces) {
                when (piece) {
                    is MarkdownPiece.Paragraph -> Text(
                        text = piece.text,
                        style = when (piece.heading) {
                            1 -> typography.titleLarge
                            2 -> typography.titleMedium
                            3 -> typography.titleSmall
                            else -> body
                        },
                    )
                    is MarkdownPiece.Code -> if (piece.language == "mermaid") {
                        MermaidDiagramUi.renderMermaidBlock(piece.code, Modifier, MarkdownCodeActionVisibility(showCopyButtons, false))
                    } else {
                        CodeBlock(piece.code, showCopyButtons)
                    }
                    is MarkdownPiece.Image -> DeviceScreens.renderImage(piece.url, piece.alt)
                }
            }
        }
    }
    SelectableBlock(Modifier, selectable) { content() }
}

/** A fenced code block in a monospace font on a tinted background. */
@Composable
private fun CodeBlock(code: String, showCopyButton: Boolean) {
    val clipboard = LocalClipboardManager.current
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color(0x14808080))
            .padding(8.dp),
    ) {
        Text(text = code, style = MaterialTheme.typography.bodySmall.copy(fontFamily = FontFamily.Monospace))
        if (showCopyButton) {
            TextButton(onClick = { clipboard.setText(AnnotatedString(code)) }) {
                Text("Copy")
            }
        }
    }
}

/** [CodeBlock] for the markdown helpers outside this file (MarkdownUtils.renderCode). */
@Composable
internal fun MarkdownCodeBlock(code: String, showCopyButton: Boolean) = CodeBlock(code, showCopyButton)

/** Splits [text] into paragraphs and fenced code blocks; each line of a paragraph keeps its own line. */
internal fun parseMarkdownPieces(text: String): List<MarkdownPiece> {
    val pieces = ArrayList<MarkdownPiece>()
    val paragraph = ArrayList<String>()
    fun flush() {
        if (paragraph.isNotEmpty()) {
            pieces.add(MarkdownPiece.Paragraph(inlineMarkdown(paragraph.joinToString("\n") { listLine(it) }), 0))
            paragraph.clear()
        }
    }
    val lines = text.replace("\r\n", "\n").split('\n')
    var index = 0
    while (index < lines.size) {
        val line = lines[index]
        val trimmed = line.trimStart()
        when {
            MarkdownUtils.fenceMarker(trimmed) != null -> {
                flush()
                val marker = MarkdownUtils.fenceMarker(trimmed)!!
                val code = ArrayList<String>()
                index++
                while (index < lines.size && !lines[index].trimStart().startsWith(marker)) {
                    code.add(lines[index])
                    index++
                }
                pieces.add(MarkdownPiece.Code(code.joinToString("\n"), trimmed.removePrefix(marker).trim().lowercase()))
            }
            trimmed.startsWith("#") -> {
                flush()
                val level = trimmed.takeWhile { it == '#' }.length
                pieces.add(MarkdownPiece.Paragraph(inlineMarkdown(trimmed.drop(level).trim()), level.coerceAtMost(3)))
            }
            trimmed.isEmpty() -> flush()
            imageLine.matches(trimmed.trimEnd()) -> {
                flush()
                val image = imageLine.find(trimmed.trimEnd())!!
                pieces.add(MarkdownPiece.Image(image.groupValues[2], image.groupValues[1]))
            }
            else -> paragraph.add(line)
        }
        index++
    }
    flush()
    return pieces
}

/** A list item's marker is shown as a bullet; numbered items keep their number. */
private fun listLine(line: String): String {
    val trimmed = line.trimStart()
    val indent = line.length - trimmed.length
    return when {
        trimmed.startsWith("- ") || trimmed.startsWith("* ") || trimmed.startsWith("+ ") ->
            " ".repeat(indent) + "\u2022 " + trimmed.substring(2)
        else -> line
    }
}

/** Bold (`**`), italic (`*`, `_`), inline code and `[text](url)` links inside one paragraph. */
internal fun inlineMarkdown(text: String): AnnotatedString = buildAnnotatedString {
    var i = 0
    while (i < text.length) {
        val rest = text.substring(i)
        when {
            rest.startsWith("**") && rest.indexOf("**", 2) > 2 -> {
                val end = rest.indexOf("**", 2)
                withStyle(SpanStyle(fontWeight = FontWeight.Bold)) { append(inlineMarkdown(rest.substring(2, end))) }
                i += end + 2
            }
            rest.startsWith("`") && rest.indexOf('`', 1) > 1 -> {
                val end = rest.indexOf('`', 1)
                withStyle(SpanStyle(fontFamily = FontFamily.Monospace, background = Color(0x14808080))) {
                    append(rest.substring(1, end))
                }
                i += end + 1
            }
            (rest.startsWith("*") || rest.startsWith("_")) && rest.length > 2 && !rest[1].isWhitespace() &&
                rest.indexOf(rest[0], 1) > 1 -> {
                val end = rest.indexOf(rest[0], 1)
                withStyle(SpanStyle(fontStyle = FontStyle.Italic)) { append(inlineMarkdown(rest.substring(1, end))) }
                i += end + 1
            }
            rest.startsWith("[") && LINK.matchesAt(rest) -> {
                val match = LINK.find(rest)!!
                val label = match.groupValues[1]
                val url = match.groupValues[2]
                pushStringAnnotation("URL", url)
                withStyle(SpanStyle(textDecoration = TextDecoration.Underline)) { append(label) }
                pop()
                i += match.value.length
            }
            else -> {
                append(text[i])
                i++
            }
        }
    }
}

private val LINK = Regex("^\\[([^\\]]+)]\\(([^)\\s]+)\\)")

private fun Regex.matchesAt(text: String): Boolean = find(text)?.range?.first == 0
