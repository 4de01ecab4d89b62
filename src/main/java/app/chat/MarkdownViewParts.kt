package app.chat

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Immutable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.ui.AppTheme
import app.ui.IconGlyph
import com.alnevio.mobile.R
import java.util.Locale

/** What a view-mode option shows: its glyph and its label. */
@Immutable
class ViewModeContent(val icon: IconGlyph, val label: Int) {
    companion object {
        /** The rendered markdown. */
        val preview = ViewModeContent(IconGlyph.EyeLine, R.string.artifact_view_preview)

        /** The file's text as written, highlighted. */
        val source = ViewModeContent(IconGlyph.CodeLine, R.string.artifact_view_source)
    }
}

/** One option of a [ModeSwitcher]: the key it selects and what it shows. */
@Immutable
class ViewModeOption(val key: String, val content: ViewModeContent)

/**
 * A pill of options of which one is selected; tapping another calls [onSelect] with its key.
 * [horizontalPadding] and [verticalPadding] are added around the options inside the pill.
 */
@Composable
internal fun ModeSwitcher(
    options: List<ViewModeOption>,
    selected: String,
    onSelect: (String) -> Unit,
    modifier: Modifier,
    horizontalPadding: Dp,
    verticalPadding: Dp,
) {
    val pill = RoundedCornerShape(50)
    Row(
        modifier = modifier
            .coloredShadow(pill, Color(0x1A0C0C0D), 12.dp, 2.dp, (-2).dp, 18.dp)
            .clip(pill)
            .background(AppTheme.colors.buttonBackground, pill)
            .padding(horizontal = 4.dp + horizontalPadding, vertical = 4.dp + verticalPadding),
        horizontalArrangement = Arrangement.spacedBy(2.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        for (option in options) {
            val active = option.key == selected
            Row(
                modifier = Modifier
                    .clip(pill)
                    .background(if (active) AppTheme.colors.card else Color.Transparent, pill)
                    .clickable(enabled = !active, role = Role.Tab) { onSelect(option.key) }
                    .padding(horizontal = 12.dp, vertical = 6.dp),
                horizontalArrangement = Arrangement.spacedBy(4.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                ActionTitle(option.content.icon, stringResource(option.content.label), active)
            }
        }
    }
}

/** The source view's colours: plain text and the token kinds [highlightCode] marks. */
@Immutable
data class SyntaxColors(
    val plainText: Color,
    val keyword: Color,
    val string: Color,
    val comment: Color,
    val number: Color,
)

private val darkSyntax = SyntaxColors(Color(0xFFE6E6E6), Color(0xFFC792EA), Color(0xFFC3E88D), Color(0xFF7F848E), Color(0xFFF78C6C))
private val lightSyntax = SyntaxColors(Color(0xFF1F1F1F), Color(0xFF8A2BB9), Color(0xFF2E7D32), Color(0xFF8C8C8C), Color(0xFFC2410C))

/** The source view's colours for the dark or the light theme. */
fun syntaxColors(dark: Boolean): SyntaxColors = if (dark) darkSyntax else lightSyntax

private val hashCommentExtensions = setOf("py", "sh", "bash", "zsh", "rb", "yaml", "yml", "toml", "r", "pl", "conf", "ini", "dockerfile", "makefile")
private val plainExtensions = setOf("txt", "text", "log", "csv", "tsv") + markdownExtensions

private val keywords = setOf(
    "abstract", "and", "as", "async", "await", "break", "case", "catch", "class", "const", "continue", "def", "default",
    "do", "elif", "else", "enum", "export", "extends", "false", "final", "finally", "fn", "for", "from", "fun", "func",
    "function", "if", "implements", "import", "in", "interface", "is", "let", "match", "module", "new", "nil", "None",
    "not", "null", "object", "or", "override", "package", "private", "protected", "pub", "public", "return", "self",
    "static", "struct", "super", "switch", "this", "throw", "throws", "trait", "True", "true", "False", "try", "type",
    "typeof", "undefined", "use", "val", "var", "void", "when", "where", "while", "with", "yield",
)

/**
 * [content] with its comments, string literals, numbers and keywords in [colors] for a file of
 * [extension]; plain-text and markdown files stay unstyled. Comments start with `#` for shell-like
 * files, and with a double slash or a slash-star block for the others.
 */
fun highlightCode(extension: String, content: String, colors: SyntaxColors): AnnotatedString {
    val ext = extension.trim().lowercase(Locale.ROOT)
    if (ext in plainExtensions) return AnnotatedString(content)
    val hashComments = ext in hashCommentExtensions
    return buildAnnotatedString {
        append(content)
        addStyle(SpanStyle(fontFamily = FontFamily.Monospace), 0, content.length)
        var i = 0
        val n = content.length
        while (i < n) {
            val c = content[i]
            val end: Int
            val style: SpanStyle?
            when {
                (hashComments && c == '#') || (!hashComments && content.startsWith("//", i)) -> {
                    end = content.indexOf('\n', i).let { if (it < 0) n else it }
                    style = SpanStyle(color = colors.comment, fontStyle = FontStyle.Italic)
                }
                !hashComments && content.startsWith("/*", i) -> {
                    end = content.indexOf("*/", i + 2).let { if (it < 0) n else it + 2 }
                    style = SpanStyle(color = colors.comment, fontStyle = FontStyle.Italic)
                }
                c == '"' || c == '\'' || c == '`' -> {
                    var j = i + 1
                    while (j < n && content[j] != c && content[j] != '\n') j += if (content[j] == '\\') 2 else 1
                    end = minOf(n, j + 1)
                    style = SpanStyle(color = colors.string)
                }
                c.isDigit() && (i == 0 || !content[i - 1].isLetterOrDigit() && content[i - 1] != '_') -> {
                    var j = i + 1
                    while (j < n && (content[j].isLetterOrDigit() || content[j] == '.' || content[j] == '_')) j++
                    end = j
                    style = SpanStyle(color = colors.number)
                }
                c.isLetter() || c == '_' -> {
                    var j = i + 1
                    while (j < n && (content[j].isLetterOrDigit() || content[j] == '_')) j++
                    end = j
                    style = if (content.substring(i, j) in keywords) SpanStyle(color = colors.keyword) else null
                }
                else -> {
                    end = i + 1
                    style = null
                }
            }
            if (style != null) addStyle(style, i, end)
            i = maxOf(end, i + 1)
        }
    }
}
