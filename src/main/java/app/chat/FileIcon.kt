/*
 * Chooses how artifact files are drawn in the chat. iconFor maps a file kind and path to a glyph
 * and color. drawFileIcon draws that glyph centered in a square box, or a folder or generic file
 * drawable when iconFor gives null. kindForFilename derives the kind from a name. iconFor and
 * kindForFilename both read extensions through normalizeExtension, so quotes, backslashes and
 * letter case in a path do not change their result.
 */
package app.chat

import androidx.compose.foundation.Image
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
import app.model.FileTypeClassifier
import androidx.compose.ui.res.painterResource
import app.ui.drawGlyph
import app.ui.IconGlyph
import java.util.Locale

object FileIcon {

    /**
     * Extensions that get the terminal glyph in iconFor whatever the kind, except for folders and
     * images.
     */
    val shellExtensions = setOf("sh", "zsh", "bash", "fish", "bat", "cmd", "ps1")

    @Composable
    fun drawFileIcon(kind: ArtifactFileKind, name: String = "", size: Float = 32f) {
        val presentation = iconFor(kind, name)

        Box(
            modifier = Modifier.size(size.dp),
            contentAlignment = Alignment.Center
        ) {
            if (presentation != null) {
                // The glyph is capped at 24 dp inside the box: size 32 gives a 24 dp glyph in a 32
                // dp box, and size 16 gives 16 in 16.
                drawGlyph(
                    glyph = presentation.glyph,
                    size = AgentUiUtils.packFloatBits(minOf(Dp(24f), Dp(size)).value, 4294967296L),
                    color = presentation.color,
                    modifier = Modifier
                )
            } else {
                // Reached for FOLDER and IMAGE, the kinds iconFor maps to null; images get the
                // generic file drawable.
                Image(
                    painterResource(
                        if (kind == ArtifactFileKind.FOLDER) R.drawable.ic_mike_folder_fill else R.drawable.ic_mike_file_m_fill
                    ),
                    null,
                    Modifier.size(size.dp)
                )
            }
        }
    }

    fun iconFor(kind: ArtifactFileKind, filePath: String): ArtifactFileIconPresentation? {
        // Folders and images are rejected before the extension check, so a folder named tools.sh
        // still gets null.
        if (kind == ArtifactFileKind.FOLDER || kind == ArtifactFileKind.IMAGE) return null
        val ext = normalizeExtension(filePath)
        // The shell check runs before the kind switch, so run.sh classified as TEXT still gets the
        // terminal glyph.
        if (ext in shellExtensions) return ArtifactFileIconPresentation(glyph = IconGlyph.TerminalFill, color = Color(0xFF55B5A6))
        return when (kind) {
            ArtifactFileKind.CODE -> ArtifactFileIconPresentation( IconGlyph.CodeFill, Color(0xFF55B5A6))
            ArtifactFileKind.HTML -> ArtifactFileIconPresentation( IconGlyph.HtmlFill, Color(0xFFEA873F))
            ArtifactFileKind.MARKDOWN -> ArtifactFileIconPresentation( IconGlyph.MdFill, Color(0xFF7CB196))
            ArtifactFileKind.AUDIO -> ArtifactFileIconPresentation(IconGlyph.MusicFill, Color(0xFF89CB99))
            ArtifactFileKind.VIDEO -> ArtifactFileIconPresentation( IconGlyph.VideoFill, Color(0xFF605CE5))
            ArtifactFileKind.TEXT -> ArtifactFileIconPresentation(IconGlyph.TxtFill, Color(0xFF7CB196))
            ArtifactFileKind.ARCHIVE -> ArtifactFileIconPresentation(IconGlyph.ZipFill, Color(0xFFEFB041))
            ArtifactFileKind.PDF -> ArtifactFileIconPresentation( IconGlyph.PdfFill, Color(0xFFEC5B56))
            ArtifactFileKind.DOCUMENT -> ArtifactFileIconPresentation( IconGlyph.WordFill, Color(0xFF3B81E9))
            ArtifactFileKind.SPREADSHEET -> ArtifactFileIconPresentation(IconGlyph.ExcelFill, Color(0xFF7FBB7A))
            ArtifactFileKind.PRESENTATION -> ArtifactFileIconPresentation(IconGlyph.PptFill, Color(0xFFEA873F))
            ArtifactFileKind.FILE -> ArtifactFileIconPresentation( IconGlyph.FileFill, Color(0xFF8E8C98))
            ArtifactFileKind.FOLDER, ArtifactFileKind.IMAGE -> null
        }
    }

    fun kindForFilename(filename: String): ArtifactFileKind {
        // These extensions are mapped here before FileTypeClassifier sees the name, and the
        // extension is already lower-cased, so Build.GRADLE gives CODE. All others, including an
        // empty extension, go to classifyByName with the full filename.
        return when (normalizeExtension(filename)) {
            "bash" -> ArtifactFileKind.CODE
            "bat", "cmd" -> ArtifactFileKind.CODE
            "mkd" -> ArtifactFileKind.MARKDOWN
            "gradle" -> ArtifactFileKind.CODE
            else -> FileTypeClassifier.classifyByName(filename)
        }
    }

    // Lower-cased extension of the last path segment, or "" when there is none.
    fun normalizeExtension(filePath: String): String {
        // Quotes and whitespace are stripped and separators unified, so a quoted "C:\src\Main.KT"
        // becomes C:/src/Main.KT and a trailing slash cannot leave an empty last segment.
        val cleaned = filePath.trim().trim('"', '\'').replace('\\', '/').trimEnd('/')
        // The "" default gives an empty extension when the last segment has no dot, while a
        // leading-dot name such as .bashrc yields bashrc.
        val extension = cleaned.substringAfterLast('/').substringAfterLast('.', "").trim()
        return extension.lowercase(Locale.ROOT)
    }
}
