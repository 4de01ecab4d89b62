package app.chat

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import java.net.URI
import java.util.ArrayDeque
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withTimeoutOrNull

object MarkdownUtils {
    // MappingLambda kind 13.
    /** [text] with at most [width] leading spaces taken off each line (an indented block's own indent). */
    @JvmStatic
    fun stripIndent(width: Int, text: String): String =
        text.lines().joinToString("\n") { line -> line.drop(line.takeWhile { it == ' ' }.length.coerceAtMost(width)) }

    // ---- The long table's rows and widths (LineDiffCoroutine) ----

    /** A markdown table's rows of cells, one a line that parses as a row; the delimiter row (`|---|:-:|`) is left out. */
    @JvmStatic
    fun parseTable(text: String): List<List<String>> =
        text.lines().mapNotNull { MarkdownBlocks.parseTableRow(it) }
            .filterNot { cells -> cells.isNotEmpty() && cells.all { it.matches(Regex(":?-+:?")) } }

    /** The column widths in dp of [columnCount] columns over [rows], as MarkdownTable measures a table's own rows. */
    @JvmStatic
    fun columnWidths(columnCount: Int, rows: List<List<*>>): IntArray = computeColumnWidths(columnCount, rows)

    // ---- The counted row DelegatingAction's default kind restarts ----

    /**
     * [icon] and [text] in a row, with [count] after them when above zero; a tap runs [onClick] while [enabled];
     * accented while [selected]. The restart form (changed flags first, composer fourth). (Guess: no body anywhere.)
     */
    @JvmStatic
    fun renderRow(changed: Int, count: Int, icon: app.ui.IconGlyph, composer: androidx.compose.runtime.Composer, text: String, onClick: () -> Unit, enabled: Boolean, selected: Boolean) {
        app.navigation.restart(composer, changed) { CountedRow(count, icon, text, onClick, enabled, selected) }
    }

    @androidx.compose.runtime.Composable
    private fun CountedRow(count: Int, icon: app.ui.IconGlyph, text: String, onClick: () -> Unit, enabled: Boolean, selected: Boolean) {
        val colors = app.ui.getThemeLocals()
        val color = if (selected) colors.accent else colors.textPrimary
        androidx.compose.foundation.layout.Row(
            androidx.compose.ui.Modifier.fillMaxWidth().clickable(enabled = enabled, onClick = onClick).padding(vertical = 8.dp),
            verticalAlignment = androidx.compose.ui.Alignment.CenterVertically,
            horizontalArrangement = androidx.compose.foundation.layout.Arrangement.spacedBy(8.dp),
        ) {
            app.ui.drawGlyph(icon, androidx.compose.ui.unit.TextUnit(16f, androidx.compose.ui.unit.TextUnitType.Sp), color)
            androidx.compose.material3.Text(text, color = color, modifier = androidx.compose.ui.Modifier.weight(1f))
            if (count > 0) androidx.compose.material3.Text(count.toString(), color = colors.textSecondary)
        }
    }

    fun fenceMarker(trimmedStart: String): String? = when {
        trimmedStart.startsWith("```") -> "```"
        trimmedStart.startsWith("~~~") -> "~~~"
        else -> null
    }

    /**
     * The marker only needs to begin the line, and indentation is not skipped, so an indented
     * closing fence does not close.
     */
    fun closesFence(line: String, marker: String): Boolean = line.startsWith(marker)

    fun stripLeading(n: Int, text: String): String {
        var i = 0
        var stripped = 0
        while (i < text.length && stripped < n && text[i].isSpaceOrTab()) { i++; stripped++ }
        // At most n leading spaces or tabs are removed; a tab counts as one.
        return if (stripped == 0) text else text.substring(i)
    }

    fun Char.isSpaceOrTab(): Boolean = this == ' ' || this == '\t'

    private val ReferenceImagePattern = Regex("""!\[([^\[\]]+)]""")
    private val ReferenceLinkPattern = Regex("""(?<!!)\[([^\[\]]+)]""")

    /** The reference-link pattern, as Java readers (StateAction) load it. */
    @JvmField val pattern: Regex = ReferenceLinkPattern

    /**
     * Rewrites the reference images (![label]) and links ([label]) of [text] whose label [links]
     * defines into inline ones; inline links, footnotes and unknown labels stay as written.
     */
    fun linkReferences(text: String, links: LinkedHashMap<String, String>): String {
        if (links.isEmpty() || '[' !in text) return text
        val source = kotlin.jvm.internal.Ref.ObjectRef<String?>().apply { element = text }
        val images = ReferenceImagePattern.replace(text) { MarkdownLinkRewriter(source, links, 1).invoke(it) as String }
        source.element = images
        return ReferenceLinkPattern.replace(images) { MarkdownLinkRewriter(source, links, 2).invoke(it) as String }
    }

    /**
     * The offset just past the code span whose opening backticks start at [tick] in [line]: the
     * next run of as many backticks; null when none closes it.
     */
    fun codeSpanEnd(tick: Int, line: String): Int? {
        var open = tick
        while (open < line.length && line[open] == '`') open++
        val width = open - tick
        var i = open
        while (i < line.length) {
            if (line[i] != '`') { i++; continue }
            val runStart = i
            while (i < line.length && line[i] == '`') i++
            if (i - runStart == width) return i
        }
        return null
    }

    /** A link label as definitions and references match it: trimmed, inner whitespace collapsed, lower case. */
    fun normalizeLabel(label: String): String = label.trim().replace(Regex("\\s+"), " ").lowercase(Locale.ROOT)

    /**
     * Shows one parsed markdown block: a heading in its level's style, a quote indented by its
     * depth, a bullet or task item behind its marker and indent, a paragraph as body text; at most
     * [maxLines] lines, selectable when [selectable].
     */
    @JvmStatic
    @androidx.compose.runtime.Composable
    fun MarkdownText(marker: UiMarker, maxLines: Int = Int.MAX_VALUE, selectable: Boolean = false) {
        val typography = androidx.compose.material3.MaterialTheme.typography
        val (line, indent) = when (marker) {
            is Heading -> marker.text to 0
            is Paragraph -> marker.text to 0
            is Quote -> marker.text to marker.level
            is Bullet -> ((marker.orderedLabel ?: "\u2022") + " " + marker.text) to marker.indentLevel
            is TaskItem2 -> ((if (marker.checked) "\u2611 " else "\u2610 ") + marker.text) to marker.indentLevel
        }
        val style = when {
            marker is Heading && marker.level <= 1 -> typography.titleLarge
            marker is Heading && marker.level == 2 -> typography.titleMedium
            marker is Heading -> typography.titleSmall
            else -> typography.bodyMedium
        }
        val content: @androidx.compose.runtime.Composable () -> Unit = {
            androidx.compose.material3.Text(
                text = inlineMarkdown(line),
                modifier = androidx.compose.ui.Modifier.padding(start = (indent * 16).dp),
                style = style,
                maxLines = maxLines,
                overflow = TextOverflow.Ellipsis,
            )
        }
        if (selectable) androidx.compose.foundation.text.selection.SelectionContainer { content() } else content()
    }

    /**
     * The items the rotating index (RotatingIndexJob) steps through, one every 2 to 6 seconds. No file names
     * them; a guess from its one use (three items, "with 3 items, index 2 becomes 0"): the three dots of a
     * working indicator.
     */
    val rotationItems: List<String> = listOf(".", "..", "...")

    /** Runs [block] for at most [delayMillis]: [action] when it finished in time, else [fallback]. */
    @JvmStatic
    suspend fun awaitTimeout(action: () -> Unit, fallback: () -> Unit, block: suspend CoroutineScope.() -> Unit, delayMillis: Long) {
        if (withTimeoutOrNull(delayMillis) { block(); true } == null) fallback() else action()
    }

    /**
     * A message's markdown as the built renderer draws it (ScreenContent is its restart): the footnoted body when a
     * footnote document is given, the plan variants for the plan screens, nothing while not [visible]. The
     * segmentation, tags and selection actions are what the renderer's callers hand on; this renderer parses the
     * text itself.
     */
    @JvmStatic
    @JvmName("render")
    @androidx.compose.runtime.Composable
    internal fun render(
        text: String,
        modifier: androidx.compose.ui.Modifier = androidx.compose.ui.Modifier,
        selectable: Boolean = true,
        showCopyButtons: Boolean = true,
        mode: ScreenMode = ScreenMode.Conversation,
        singleLine: Boolean = false,
        visible: Boolean = true,
        footnotes: FootnoteDocument? = null,
        @Suppress("UNUSED_PARAMETER") segmentation: MarkdownSegmentation? = null,
        @Suppress("UNUSED_PARAMETER") tags: Map<*, *> = emptyMap<Any, Any>(),
        @Suppress("UNUSED_PARAMETER") selectionActions: app.chat.ui.SelectionActions? = null,
    ) {
        if (!visible) return
        val markdown = footnotes?.bodyMarkdown ?: text
        app.chat.MarkdownText(
            text = if (singleLine) markdown.lineSequence().firstOrNull().orEmpty() else markdown,
            modifier = modifier,
            variant = when (mode) {
                ScreenMode.PlanPreview -> MarkdownVariant.PlanPreview
                ScreenMode.PlanDetail -> MarkdownVariant.PlanDetail
                else -> MarkdownVariant.Default
            },
            selectable = selectable,
            showCopyButtons = showCopyButtons,
        )
    }

    /**
     * The label of a markdown screen (LabeledContent's kind 1): [label] in the label style, the plan screens' in
     * their small variant, in the primary text colour while [selected].
     */
    @JvmStatic
    @androidx.compose.runtime.Composable
    fun ScreenModeLabel(label: String, selected: Boolean = false, mode: ScreenMode = ScreenMode.Conversation) {
        val typography = androidx.compose.material3.MaterialTheme.typography
        androidx.compose.material3.Text(
            label,
            style = if (mode == ScreenMode.Conversation) typography.labelMedium else typography.labelSmall,
            color = if (selected) app.ui.AppTheme.colors.textPrimary else app.ui.AppTheme.colors.textSecondary,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
    }

    /**
     * [text] as markdown ([selectable]: can be selected and copied) with [items] one a line under it; the restart
     * of DelegatingInvoker's kind 0. (no body anywhere; its plainest form.)
     */
    @JvmStatic
    @androidx.compose.runtime.Composable
    fun MarkdownText(
        text: String,
        selectable: Boolean,
        modifier: androidx.compose.ui.Modifier = androidx.compose.ui.Modifier,
        items: List<*> = emptyList<Any>(),
    ) {
        androidx.compose.foundation.layout.Column(modifier) {
            app.chat.MarkdownText(text = text, selectable = selectable)
            for (item in items) androidx.compose.material3.Text(item.toString())
        }
    }

    /** Shows [markdown] as markdown text. */
    @androidx.compose.runtime.Composable
    fun MarkdownText(markdown: String, modifier: androidx.compose.ui.Modifier = androidx.compose.ui.Modifier) {
        app.chat.MarkdownText(text = markdown, modifier = modifier)
    }

    // app.chat.ui.DispatchLambda's kinds 4-7 restarts, in the Java call form.
    /** [MarkdownText] of [markdown] with the composer its Java restart lambda is handed. */
    @JvmStatic
    fun MarkdownText(changed: Int, composer: androidx.compose.runtime.Composer, markdown: String) =
        app.navigation.restartGroup(composer, 0x7f1a0314, changed, app.chat.ui.DispatchLambda(markdown, changed, 4)) { MarkdownText(markdown) }

    /**
     * A fenced code block ([showCopyButton]: with its copy button), drawn with the composer its Java restart
     * lambda (ToggleLambda) is handed.
     */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun renderCode(changed: Int, composer: androidx.compose.runtime.Composer, code: String, showCopyButton: Boolean) {
        val content: @androidx.compose.runtime.Composable () -> Unit = { MarkdownCodeBlock(code, showCopyButton) }
        (content as (androidx.compose.runtime.Composer, Int) -> Unit).invoke(composer, changed)
    }

    /**
     * [text] as inline markdown in [style]: a checked item's text struck through (a done task), a disabled one
     * dimmed.
     */
    @JvmStatic
    @androidx.compose.runtime.Composable
    fun renderStyled(
        text: String,
        modifier: androidx.compose.ui.Modifier = androidx.compose.ui.Modifier,
        enabled: Boolean = true,
        checked: Boolean = false,
        style: androidx.compose.ui.text.TextStyle = androidx.compose.material3.MaterialTheme.typography.bodyMedium,
    ) {
        val decorated = if (checked) style.copy(textDecoration = androidx.compose.ui.text.style.TextDecoration.LineThrough) else style
        androidx.compose.material3.Text(
            text = inlineMarkdown(text),
            modifier = modifier.then(if (enabled) androidx.compose.ui.Modifier else androidx.compose.ui.Modifier.alpha(0.5f)),
            style = decorated,
        )
    }

    // The code block that app.chat.ui.RenderLambda's kind 1 recomposes.

    /**
     * A fenced code block under a header: the language's [icon] and name, then the [header] and
     * [trailing] slots; below it the code with its copy action when [actions] shows it. While
     * [actions] shows the code reader, a tap on the header opens the code in it ([onOpenReader]).
     */
    @JvmStatic
    @androidx.compose.runtime.Composable
    fun MarkdownCodeBlock(
        code: String,
        language: String,
        icon: app.ui.IconGlyph,
        header: @androidx.compose.runtime.Composable () -> Unit,
        trailing: @androidx.compose.runtime.Composable () -> Unit,
        onOpenReader: () -> Unit,
        actions: MarkdownCodeActionVisibility = MarkdownCodeActionVisibility(true, true),
    ) {
        androidx.compose.foundation.layout.Column(androidx.compose.ui.Modifier.fillMaxWidth()) {
            androidx.compose.foundation.layout.Row(
                modifier = androidx.compose.ui.Modifier
                    .testTag("markdown.codeBlock.header")
                    .clickable(enabled = actions.showCodeReader, onClick = onOpenReader)
                    .padding(horizontal = 8.dp, vertical = 4.dp),
                horizontalArrangement = androidx.compose.foundation.layout.Arrangement.spacedBy(6.dp),
                verticalAlignment = androidx.compose.ui.Alignment.CenterVertically,
            ) {
                val color = androidx.compose.material3.LocalContentColor.current
                app.ui.drawGlyph(icon, androidx.compose.ui.unit.TextUnit(14f, androidx.compose.ui.unit.TextUnitType.Sp), color)
                if (language.isNotBlank()) {
                    androidx.compose.material3.Text(
                        language,
                        style = androidx.compose.material3.MaterialTheme.typography.labelSmall,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    )
                }
                header()
                androidx.compose.foundation.layout.Spacer(androidx.compose.ui.Modifier.weight(1f))
                trailing()
            }
            app.chat.MarkdownCodeBlock(code, actions.showCopy)
        }
    }

    // ---- The markdown list that ListLayoutInvoker restarts ----

    /**
     * The first [count] of [items] drawn as markdown, each under its label from [labels] when it has one. Guess:
     * [icons], [scale], [duration], [delay] and [enabled] pace an entrance the host asks for; the rows show at once.
     */
    @JvmStatic
    @androidx.compose.runtime.Composable
    @Suppress("UNUSED_PARAMETER")
    fun renderMarkdown(
        items: List<*>,
        count: Int,
        labels: List<*>,
        icons: List<*>,
        scale: Float,
        duration: Long,
        delay: Long,
        enabled: Boolean,
        modifier: androidx.compose.ui.Modifier,
    ) {
        androidx.compose.foundation.layout.Column(modifier) {
            items.take(count).forEachIndexed { index, item ->
                labels.getOrNull(index)?.let { androidx.compose.material3.Text(it.toString()) }
                MarkdownText(item.toString())
            }
        }
    }
}

internal object HtmlMarkdown {
    private val IGNORE_CASE = RegexOption.IGNORE_CASE
    private val DETAILS_OPEN = Regex("^\\s{0,3}<details(\\s+open)?\\s*>\\s*$", IGNORE_CASE)
    private val DETAILS_CLOSE = Regex("^\\s{0,3}</details>\\s*$", IGNORE_CASE)
    private val SUMMARY = Regex("^\\s*<summary>(.*)</summary>\\s*$", IGNORE_CASE)
    private val CENTERED_DIV =
        Regex("^ {0,3}<div\\s+align\\s*=\\s*([\"'])center\\1\\s*>\\s*$", IGNORE_CASE)
    private val DIV_CLOSE = Regex("^ {0,3}</div>\\s*$", IGNORE_CASE)
    private val DIV_OPEN = Regex("^ {0,3}<div(?:\\s|>)", IGNORE_CASE)

    private val LINE_BREAK = Regex("<br\\s*/?>", IGNORE_CASE)
    private val LINE_BREAK_NEWLINE = Regex("<br\\s*/?>[ \\t]*(?:\\r\\n|\\r|\\n)", IGNORE_CASE)
    private val BOLD = Regex("<(b|strong)>(.*?)</\\1>", IGNORE_CASE)
    private val ITALIC = Regex("<(i|em)>(.*?)</\\1>", IGNORE_CASE)
    private val CODE = Regex("<(code|kbd)>(.*?)</\\1>", IGNORE_CASE)
    private val SUBSCRIPT = Regex("<sub>(.*?)</sub>", IGNORE_CASE)
    private val SUPERSCRIPT = Regex("<sup>(.*?)</sup>", IGNORE_CASE)
    private val MARK = Regex("<mark>(.*?)</mark>", IGNORE_CASE)
    private val UNDERLINE = Regex("<u>(.*?)</u>", IGNORE_CASE)
    private val ENTITY = Regex("&(#x[0-9a-fA-F]+|#[0-9]+|[A-Za-z][A-Za-z0-9]+);")

    val NAMED_ENTITIES = mapOf(
        "amp" to "&",
        "lt" to "<",
        "gt" to ">",
        "quot" to "\"",
        "apos" to "'",
        "#39" to "'",
        "nbsp" to "\u00A0",
        "ndash" to "\u2013",
        "mdash" to "\u2014",
        "hellip" to "\u2026",
        "copy" to "\u00A9",
        "reg" to "\u00AE",
        "trade" to "\u2122",
    )

    fun convertText(text: String, lineBreak: String = "\n", normalizeMath: (String) -> String = { it }): String {
        if (text.isEmpty()) return text
        // Without backticks the whole text is one segment, and no code span has to be protected.
        if ('`' !in text) return convertInline(0, normalizeMath(text), lineBreak)

        val out = StringBuilder(text.length)
        val buffer = StringBuilder()

        fun flushBuffer() {
            if (buffer.isEmpty()) return
            val segment = buffer.toString()
            out.append(convertInline(0, normalizeMath(segment), lineBreak))
            buffer.setLength(0)
        }

        var i = 0
        while (i < text.length) {
            if (text[i] != '`') {
                buffer.append(text[i])
                i += 1
                continue
            }
            // Measure the opening backtick run, then look for a closing run of the SAME length.
            var runEnd = i
            while (runEnd < text.length && text[runEnd] == '`') runEnd += 1
            val run = text.substring(i, runEnd)
            // A run of two backticks only closes at the next run of two; for "``a`b``" the single
            // backtick inside stays within the span.
            val close = text.indexOf(run, runEnd)
            if (close < 0) {
                // No matching close: the backticks are literal. Keep them verbatim.
                buffer.append(run)
                i = runEnd
                continue
            }
            flushBuffer()
            val codeEnd = close + run.length
            // Code spans are copied verbatim, skipping both normalizeMath and the HTML rewrites.
            out.append(text, i, codeEnd)
            i = codeEnd
        }
        flushBuffer()
        return out.toString()
    }

    private data class LocatedAnchorTag(val start: Int, val tag: AnchorTag)
    private data class AnchorClose(val start: Int, val end: Int)
    private data class AnchorNormalization(val text: String, val replacements: List<String>)

    private fun convertInline(depth: Int, text: String, lineBreak: String): String {
        if (text.isEmpty()) return text

        val anchors = normalizeAnchors(depth, text, lineBreak)
        var out = anchors.text
        /**
         * The br with its trailing newline is replaced first; otherwise "<br>\n" would become two
         * line breaks.
         */
        out = LINE_BREAK_NEWLINE.replace(out, lineBreak)
        out = LINE_BREAK.replace(out, lineBreak)
        out = BOLD.replace(out) { "**${it.groupValues[2]}**" }
        out = ITALIC.replace(out) { "*${it.groupValues[2]}*" }
        out = CODE.replace(out) { "`${it.groupValues[2]}`" }
        out = SUBSCRIPT.replace(out) { it.groupValues[1] }
        out = SUPERSCRIPT.replace(out) { it.groupValues[1] }
        out = MARK.replace(out) { "==${it.groupValues[1]}==" }
        out = UNDERLINE.replace(out) { it.groupValues[1] }
        /**
         * Entities are decoded last, so a decoded "&lt;b&gt;" stays literal text and is not read
         * as a bold tag.
         */
        out = ENTITY.replace(out) { match -> decodeEntity(match) }
        /**
         * The noncharacter placeholders pass through every rewrite above unchanged and are
         * expanded only here.
         */
        return convertUrlLiterals(out, anchors.replacements)
    }

    private fun decodeEntity(match: MatchResult): String {
        val code = match.groupValues[1]
        val decoded = when {
            code.startsWith("#x") -> decodeNumericEntity(16, code.substring(2))
            code.startsWith("#") -> decodeNumericEntity(10, code.substring(1))
            else -> null
        }
        // Numeric results win; named codes fall back to the table, and an unknown or invalid
        // entity is left as written.
        return decoded ?: NAMED_ENTITIES[code] ?: match.value
    }

    private fun normalizeAnchors(depth: Int, text: String, lineBreak: String): AnchorNormalization {
        // A depth limit bounds the recursion through convertInline on deeply nested anchors.
        if (depth > 15 || '<' !in text) return AnchorNormalization(text, emptyList())

        val tags = mutableListOf<LocatedAnchorTag>()
        val openStack = ArrayDeque<Int>()
        val spans = mutableMapOf<Int, AnchorClose>()
        var index = 0
        while (index < text.length) {
            val tagStart = text.indexOf('<', index)
            if (tagStart < 0) break
            val tag = text.parseAnchorTag(tagStart)
            if (tag == null) {
                index = tagStart + 1
                continue
            }
            index = tag.endExclusive
            tags += LocatedAnchorTag(tagStart, tag)
            when {
                // A closing tag pairs with the most recent unmatched open tag; a close with an
                // empty stack is recorded in tags but never paired, so the copy step keeps it as
                // plain text.
                tag.closing && openStack.isNotEmpty() -> {
                    val open = openStack.removeLast()
                    spans[open] = AnchorClose(tagStart, tag.endExclusive)
                }
                !tag.closing && !tag.selfClosing -> openStack.addLast(tagStart)
            }
        }
        if (tags.isEmpty()) return AnchorNormalization(text, emptyList())

        val out = StringBuilder(text.length)
        val replacements = mutableListOf<String>()
        var copied = 0

        // Each anchor is swapped for a noncharacter-delimited index so the later inline rewrites leave it alone.
        fun appendAnchorPlaceholder(rendered: String) {
            out.append('\uFDD8')
            out.append(replacements.size)
            out.append('\uFDD9')
            replacements += rendered
        }

        for (located in tags) {
            // Tags inside an already consumed span start before copied and are skipped, as are
            // closing tags, which are consumed together with their opening tag.
            if (located.start < copied || located.tag.closing) continue
            out.append(text, copied, located.start)
            if (located.tag.selfClosing) {
                copied = located.tag.endExclusive
                continue
            }

            val close = spans[located.start]
            if (close == null) {
                out.append(text, located.start, located.tag.endExclusive)
                copied = located.tag.endExclusive
                continue
            }

            // Only the text between the open tag and its matched close is converted, recursively
            // at depth + 1, so nested markup inside a link label gets the same rewrites; depth
            // stops at 15 in normalizeAnchors.
            val body = convertInline(depth + 1, text.substring(located.tag.endExclusive, close.start), lineBreak)
            val href = located.tag.href?.trim()
                ?.let { value -> ENTITY.replace(value) { match -> decodeEntity(match) } }
                ?.takeIf { it.isNotEmpty() && it.none { c -> c.isWhitespace() || c.isISOControl() || c in "\\<>\"'`" } }
                ?.takeIf { candidate ->
                    runCatching {
                        val uri = URI(candidate)
                        // Only absolute http or https URIs with a non-blank host become links; a
                        // parse failure counts as rejected, and the label is kept as plain text.
                        uri.scheme?.lowercase(Locale.ROOT)?.let { it == "http" || it == "https" } == true && !uri.host.isNullOrBlank()
                    }.getOrDefault(false)
                }
            val rendered = href?.let { destination ->
                if (body.isEmpty()) return@let null
                // Backslash is escaped first; escaping parentheses first would have their added
                // backslashes doubled afterwards.
                val destinationMarkdown = destination
                    .replace("\\", "\\\\")
                    .replace("(", "\\(")
                    .replace(")", "\\)")
                val labelMarkdown = body.replace("\\", "\\\\").replace("[", "\\[").replace("]", "\\]")
                "[$labelMarkdown]($destinationMarkdown)"
            }
            // The placeholder holds either the link or the bare label, so the anchor tags
            // themselves are always dropped once they pair up.
            appendAnchorPlaceholder(rendered ?: body)
            copied = close.end
        }
        out.append(text, copied, text.length)
        return AnchorNormalization(out.toString(), replacements)
    }

    private fun String.parseAnchorTag(start: Int): AnchorTag? {
        if (start !in indices || this[start] != '<') return null
        var cursor = start + 1
        val closing = cursor < length && this[cursor] == '/'
        if (closing) cursor = start + 2
        // Only "<a" or "</a" followed by whitespace, '>' or '/' is an anchor, so tags like
        // "<abbr>" are not.
        if (cursor >= length || !this[cursor].equals('a', ignoreCase = true)) return null
        cursor++
        if (cursor >= length || !(this[cursor].isWhitespace() || this[cursor] == '>' || this[cursor] == '/')) return null

        // Find the terminating '>' while skipping quoted attribute values.
        var end = cursor
        var quote: Char? = null
        while (end < length) {
            val c = this[end]
            if (quote != null) {
                if (c == quote) quote = null
            } else if (c == '\'' || c == '"') {
                quote = c
            } else if (c == '>') {
                break
            }
            end++
        }
        // A quote still open at the end, or no '>', means the tag is not parsed and its '<' is
        // skipped by the caller.
        if (end >= length || quote != null) return null

        var contentEnd = end
        while (contentEnd > cursor && this[contentEnd - 1].isWhitespace()) contentEnd--
        val slash = contentEnd - 1
        // A trailing '/' marks self-closing only when it stands alone or follows whitespace or a
        // quote, so an unquoted value like href=a/ keeps its slash.
        val selfClosing = !closing && slash >= cursor && this[slash] == '/' &&
            (slash == cursor || this[contentEnd - 2].let { it.isWhitespace() || it == '\'' || it == '"' })
        if (selfClosing) contentEnd--
        if (closing && !substring(cursor, contentEnd).isBlank()) return null

        var href: String? = null
        if (!closing) {
            var pos = cursor
            while (pos < contentEnd) {
                while (pos < contentEnd && this[pos].isWhitespace()) pos++
                if (pos >= contentEnd) break
                var nameEnd = pos
                while (nameEnd < contentEnd && !this[nameEnd].isWhitespace() && this[nameEnd] != '=' && this[nameEnd] != '/') nameEnd++
                if (pos == nameEnd) {
                    // A stray '=' or '/' with no name before it is stepped over one character at a
                    // time.
                    pos = nameEnd + 1
                    continue
                }
                val name = substring(pos, nameEnd)
                var valueStart = nameEnd
                while (valueStart < contentEnd && this[valueStart].isWhitespace()) valueStart++
                val value: String?
                if (valueStart < contentEnd && this[valueStart] == '=') {
                    valueStart++
                    while (valueStart < contentEnd && this[valueStart].isWhitespace()) valueStart++
                    if (valueStart < contentEnd && (this[valueStart] == '\'' || this[valueStart] == '"')) {
                        val valueQuote = this[valueStart]
                        valueStart++
                        pos = valueStart
                        while (pos < contentEnd && this[pos] != valueQuote) pos++
                        if (pos >= contentEnd) break
                        value = substring(valueStart, pos)
                        pos++
                    } else {
                        pos = valueStart
                        while (pos < contentEnd && !this[pos].isWhitespace()) pos++
                        value = substring(valueStart, pos)
                    }
                } else {
                    pos = valueStart
                    value = null
                }
                if (name.equals("href", ignoreCase = true)) {
                    // A bare href without a value gives an empty string, which the validation
                    // above rejects.
                    href = value ?: ""
                    break
                }
            }
        }
        return AnchorTag(end + 1, closing, selfClosing, href)
    }

    private fun convertUrlLiterals(text: String, anchors: List<String>): String {
        if (anchors.isEmpty() || '\uFDD8' !in text) return text
        val out = StringBuilder(text.length)
        var index = 0
        while (index < text.length) {
            val start = text.indexOf('\uFDD8', index)
            if (start < 0) {
                out.append(text, index, text.length)
                break
            }
            val valueStart = start + 1
            val end = text.indexOf('\uFDD9', valueStart)
            if (end < 0) {
                out.append(text, index, text.length)
                break
            }
            out.append(text, index, start)
            // A placeholder whose index is not numeric or out of range is copied back unchanged.
            val anchorIndex = text.substring(valueStart, end).toIntOrNull()
            if (anchorIndex != null && anchorIndex in anchors.indices) out.append(anchors[anchorIndex])
            else out.append(text, start, end + 1)
            index = end + 1
        }
        return out.toString()
    }

    fun parseCenteredDiv(start: Int, lines: List<String>): CenteredHtmlBlock? {
        if (start !in lines.indices || !CENTERED_DIV.matches(lines[start])) return null
        var depth = 1
        var contentEnd = -1
        var openFence: String? = null
        for (i in (start + 1) until lines.size) {
            val line = lines[i]
            val stripped = line.trim()
            val fence = MarkdownUtils.fenceMarker(stripped)
            if (openFence == null) {
                if (fence != null) {
                    openFence = fence
                    continue
                }
                when {
                    // Nesting of centered divs deeper than three gives up on the block.
                    CENTERED_DIV.matches(line) -> if (++depth > 3) return null
                    DIV_CLOSE.matches(line) -> if (--depth == 0) {
                        contentEnd = i
                        break
                    }
                    // Any other div inside is not supported, so the whole block is rejected
                    // instead of guessing its end.
                    DIV_OPEN.containsMatchIn(line) -> return null
                }
            } else if (fence != null && MarkdownUtils.closesFence(stripped, openFence)) {
                openFence = null
            }
        }
        if (contentEnd < 0) return null
        val rawLines = lines.subList(start + 1, contentEnd)
        val minimumIndentation = rawLines
            .asSequence()
            .filter { it.isNotBlank() }
            .map { line -> line.takeWhile { it == ' ' || it == '\t' }.length }
            .minOrNull() ?: 0
        // Common indentation of 1 to 3 is removed; at 4 or more the lines are kept, so indented
        // code stays code. For example lines indented 2 and 4 become 0 and 2.
        val normalizedLines = if (minimumIndentation in 1..3) {
            rawLines.map { line ->
                if (line.isBlank()) "" else MarkdownUtils.stripLeading(minimumIndentation, line)
            }
        } else {
            rawLines
        }
        val rawContent = normalizedLines.joinToString("\n").trimEnd('\n')
        return CenteredHtmlBlock(contentEnd, rawContent)
    }

    fun parseDetailsBlock(start: Int, lines: List<String>): DetailsBlock? {
        if (start !in lines.indices) return null
        val open = DETAILS_OPEN.find(lines[start]) ?: return null
        val open_flag = open.groupValues[1].isNotBlank()
        var depth = 1
        var contentEnd = -1
        for (i in (start + 1) until lines.size) {
            val line = lines[i]
            when {
                // Unlike divs, fences are not tracked here, so details tags inside a code block
                // still count toward depth.
                DETAILS_OPEN.matches(line) -> if (++depth > 3) return null
                DETAILS_CLOSE.matches(line) -> if (--depth == 0) {
                    contentEnd = i
                    break
                }
            }
        }
        if (contentEnd < 0) return null

        val rawLines = lines.subList(start + 1, contentEnd)
        // Only the first summary line is taken out; any later ones stay in the body.
        val summaryIndex = rawLines.indexOfFirst { SUMMARY.matches(it) }
        val summaryHtml = if (summaryIndex < 0) null else SUMMARY.find(rawLines[summaryIndex])?.groupValues?.get(1)?.trim()
        val bodyLines = rawLines.filterIndexed { index, _ -> index != summaryIndex }
        val rawContent = bodyLines.joinToString("\n").trimEnd('\n')
        return DetailsBlock(contentEnd, summaryHtml, rawContent, open_flag)
    }

    fun decodeNumericEntity(base: Int, code: String): String? {
        val value = code.toIntOrNull(base) ?: return null
        // Surrogate code points and values beyond the Unicode range return null, so the entity
        // stays as written.
        if (!Character.isValidCodePoint(value) || value in (0xD800..0xDFFF)) return null
        return String(Character.toChars(value))
    }

    // The details tag lines, for the fence-recovery log.
    val detailsOpenTag: Regex get() = DETAILS_OPEN
    val detailsCloseTag: Regex get() = DETAILS_CLOSE
}
