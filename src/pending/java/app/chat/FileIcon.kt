package app.chat

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.sellerel.AgentUiUtils
import app.model.ArtifactFileKind
import app.cytalio.ColumnLists
import app.ui.drawGlyph
import app.ui.IconGlyph
import java.util.Locale

/**
 * Maps artifact kinds and file names to the glyph and tint shown beside chat attachments.
 */
object FileIcon {

    /**
     * Lower-case extensions that get the terminal glyph whatever their kind, so a "run.sh" filed
     * as TEXT still looks like a script.
     */
    val shellExtensions = setOf("sh", "zsh", "bash", "fish", "bat", "cmd", "ps1")

    @Composable
    fun drawFileIcon(kind: ArtifactFileKind, name: String = "", size: Float = 32f) {
        // A null result means a folder or an image, which gets a drawable painter instead of a
        // tinted glyph.
        val presentation = iconFor(kind, name)

        Box(
            modifier = Modifier.size(size.dp),
            contentAlignment = Alignment.Center
        ) {
            // The glyph path tints with the style colour; the drawable path passes no tint, so
            // folder and image icons keep their own colours.
            if (presentation != null) {
                drawGlyph(
                    glyph = presentation.glyph,
                    size = AgentUiUtils.packFloatBits(Yb.a_2.R(Dp(24f), Dp(size)).value, 4294967296L),
                    color = presentation.color,
                    modifier = null
                )
            } else {
                com.google.android.gms.internal.measurement.v1_2.j(
                    ColumnLists.drawablePainter(
                        if (kind == ArtifactFileKind.FOLDER) R.drawable.ic_mike_folder_fill else R.drawable.ic_mike_file_m_fill,
                        0
                    ),
                    null,
                    Modifier.size(size.dp),
                    null,
                    null,
                    0f,
                    null
                )
            }
        }
    }

    /**
     * Returns null for FOLDER and IMAGE. The shell-extension check runs before the kind switch, so
     * an extension beats the kind.
     */
    fun iconFor(kind: ArtifactFileKind, filePath: String): FileIconStyle? {
        if (kind == ArtifactFileKind.FOLDER || kind == ArtifactFileKind.IMAGE) return null
        val ext = normalizeExtension(filePath)
        // This must stay ahead of the when block; moving it after would let CODE or TEXT hide
        // shell scripts.
        if (ext in shellExtensions) return FileIconStyle(glyph = IconGlyph.TerminalFill, color = Color(0xFF55B5A6))
        return when (kind) {
            ArtifactFileKind.CODE -> FileIconStyle( IconGlyph.CodeFill, Color(0xFF55B5A6))
            ArtifactFileKind.HTML -> FileIconStyle( IconGlyph.HtmlFill, Color(0xFFEA873F))
            ArtifactFileKind.MARKDOWN -> FileIconStyle( IconGlyph.MdFill, Color(0xFF7CB196))
            ArtifactFileKind.AUDIO -> FileIconStyle(IconGlyph.MusicFill, Color(0xFF89CB99))
            ArtifactFileKind.VIDEO -> FileIconStyle( IconGlyph.VideoFill, Color(0xFF605CE5))
            ArtifactFileKind.TEXT -> FileIconStyle(IconGlyph.TxtFill, Color(0xFF7CB196))
            ArtifactFileKind.ARCHIVE -> FileIconStyle(IconGlyph.ZipFill, Color(0xFFEFB041))
            ArtifactFileKind.PDF -> FileIconStyle( IconGlyph.PdfFill, Color(0xFFEC5B56))
            ArtifactFileKind.DOCUMENT -> FileIconStyle( IconGlyph.WordFill, Color(0xFF3B81E9))
            ArtifactFileKind.SPREADSHEET -> FileIconStyle(IconGlyph.ExcelFill, Color(0xFF7FBB7A))
            ArtifactFileKind.PRESENTATION -> FileIconStyle(IconGlyph.PptFill, Color(0xFFEA873F))
            ArtifactFileKind.FILE -> FileIconStyle( IconGlyph.FileFill, Color(0xFF8E8C98))
            // Listed so the when stays exhaustive over the enum, even though the early return
            // already handles these kinds.
            ArtifactFileKind.FOLDER, ArtifactFileKind.IMAGE -> null
        }
    }

    /**
     * These extensions take precedence; every other name falls through to
     * ArtifactFileKind.classifyByName.
     */
    fun kindForFilename(filename: String): ArtifactFileKind {
        return when (normalizeExtension(filename)) {
            "bash" -> ArtifactFileKind.CODE
            "bat", "cmd" -> ArtifactFileKind.CODE
            "mkd" -> ArtifactFileKind.MARKDOWN
            "gradle" -> ArtifactFileKind.CODE
            else -> ArtifactFileKind.classifyByName(filename)
        }
    }

    // Lower-cased extension of the last path segment, or "" when there is none.
    fun normalizeExtension(filePath: String): String {
        // Strips surrounding quotes and trailing slashes and turns Windows separators into '/'.
        // For example "\"C:\\a\\B.SH\"" gives "sh", and "dir/" gives "".
        val cleaned = filePath.trim().trim('"', '\'').replace('\\', '/').trimEnd('/')
        // Only the last segment is read, so "a.b/c" has no extension; ".bashrc" gives "bashrc".
        val extension = cleaned.substringAfterLast('/').substringAfterLast('.', "").trim()
        return extension.lowercase(Locale.ROOT)
    }
}
