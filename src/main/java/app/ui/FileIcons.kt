package app.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp
import com.alnevio.mobile.R

// ---------------------------------------------------------------------------
// Icon font
// ---------------------------------------------------------------------------

internal val iconProvider =
    FontFamily(
        Font(R.font.file_icons, FontWeight.Normal),
    )

// Each entry is a space-separated list of extensions sharing one file type.
private val extensionTypes: Map<String, FileType> = buildMap {
    listOf(
        "" to FileType.Html,
        "css scss sass less styl stylus" to FileType.Css,
        "" to FileType.Javascript,
        "" to FileType.Typescript,
        "" to FileType.React,
        "" to FileType.Vue,
        "angular" to FileType.Angular,
        "" to FileType.Python,
        "java class jar" to FileType.Java,
        "" to FileType.Php,
        "md markdown mdx" to FileType.Markdown,
        "pdf" to FileType.Pdf,
        "" to FileType.Presentation,
        "doc docx docm dotx dotm odt rtf" to FileType.Document,
        "" to FileType.Spreadsheet,
        "" to FileType.Archive,
        "png jpg jpeg webp bmp ico tiff tif heic heif avif raw psd ai eps sketch fig xd" to FileType.Image,
        "svg" to FileType.Svg,
        "gif" to FileType.Gif,
        "mp3 wav flac aac ogg wma m4a opus aiff ape mid midi" to FileType.Audio,
        "" to FileType.Video,
        "sql db sqlite sqlite3 mdb accdb" to FileType.Database,
        "" to FileType.Terminal,
        "" to FileType.Code,
        "txt text log readme license changelog authors contributors todo note nfo" to FileType.PlainText,
        "next" to FileType.Next,
        "node" to FileType.Node,
        "tailwind" to FileType.Tailwind,
    ).forEach { (extensions, fileType) ->
        extensions.split(' ').forEach { extension -> put(extension, fileType) }
    }
}

// Each entry is a space-separated list of extensions sharing one color name.
private val extensionColors: Map<String, String> = buildMap {
    listOf(
        "" to "success",
        "" to "error",
        "" to "info",
        "" to "warning",
        "" to "primary",
        "mp3 wav flac aac ogg m4a opus sh bash zsh bat cmd ps1 json yaml yml toml xml" to "teal",
    ).forEach { (extensions, color) ->
        extensions.split(' ').forEach { extension -> put(extension, color) }
    }
}

// ---------------------------------------------------------------------------
// File name → Icon composable
// ---------------------------------------------------------------------------

/**
 * Given a filename, renders the appropriate icon with a contextual color.
 *
 * @param filename   Just the filename ("main.go"), not the full path
 * @param size       Not used; the icon is always drawn at 20.sp
 */
@Composable
fun FileNameIcon(
    filename: String,
    size: TextUnit,
    modifier: Modifier,
) {
    val fontSize = 20.sp

    val type = filename.trim().let { it.substringAfterLast('.', it) }.lowercase()

    val color = when (extensionColors[type]) {
        "success" -> getThemeLocals().success
        "primary" -> getThemeLocals().primary
        "info" -> getThemeLocals().info
        "teal" -> getThemeLocals().teal
        "error" -> getThemeLocals().error
        "warning" -> getThemeLocals().warning
        else -> getThemeLocals().fileIcon
    }

    val locals = extensionTypes[type] ?: FileType.File

    Text(
        // Decorative glyph: hidden from accessibility services
        modifier = modifier.clearAndSetSemantics { },
        text = locals.glyph,
        fontFamily = iconProvider,
        fontSize = fontSize,
        color = color,
        lineHeight = fontSize,
    )
}

/**
 * Renders a document icon for the given extension.
 *
 * @param modifier   Not applied; the icon is always drawn with a plain [Modifier]
 */
@Composable
internal fun ExtensionIcon(
        extension: String?,
        imageSize: TextUnit = 20.sp,
        modifier: Modifier = Modifier,
    ) {
    val iconName = when (extension?.lowercase()) {
        "md", "markdown" -> "md-fill"
        "csv", "xls", "xlsx" -> "excel-fill"
        "word", "doc", "docx" -> "word-fill"
        "html", "htm" -> "html-fill"
        else -> "file-list-3-line"
    }

    val tint = when (iconName) {
        "html-fill" -> Color(0xFFEA873F)
        "excel-fill" -> Color(0xFF7FBB7A)
        "word-fill" -> Color(0xFF3B81E9)
        "md-fill" -> Color(0xFF7CB196)
        else -> getThemeLocals().documentIcon
    }

    drawGlyphByName(iconName, imageSize, tint, Modifier, IconGlyph.FileList3Line)
}
