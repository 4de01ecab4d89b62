package app.chat

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

// The markdown pieces the HTML and footnote blocks (BlockRenderer) draw, over MarkdownText.

/** Markdown that no HTML block took, shown as markdown; [selectable] text can be copied. */
@Composable
fun MarkdownUtils.RawMarkdownText(text: String, selectable: Boolean) {
    MarkdownText(text = text, selectable = selectable)
}

/** The markdown body of a block; code blocks show the copy action unless [codeActions] hides it. */
@Composable
fun MarkdownUtils.MarkdownBlocks(markdown: String, codeActions: MarkdownCodeActionVisibility?) {
    MarkdownText(text = markdown, showCopyButtons = codeActions?.showCopy ?: true)
}

/** A short markdown text inside a row (a footnote's text). */
@Composable
fun MarkdownUtils.MarkdownInlineText(text: String, modifier: Modifier) {
    MarkdownText(text = text, modifier = modifier, selectable = false, showCopyButtons = false)
}
