package app.chat

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.model.ArtifactFileKind

// Written for DraftList (the composer's file drafts), from its calls.

/** The composer's small loading spinner: the loader glyph at 16 units (size a guess). */
@Composable
fun ChatSpinner() {
    LoaderSpinner(16L)
}

/** A file's kind icon drawn at [size] units, tagged with its [filename]. */
@Composable
fun FileTypeIcon(kind: ArtifactFileKind, filename: String, size: Float) {
    val glyph = FileIcon.iconFor(kind, filename)?.glyph ?: app.ui.IconGlyph.FileLine
    Box(Modifier.size(size.dp).testTag("file.icon.$filename"), contentAlignment = Alignment.Center) {
        app.ui.drawGlyph(glyph, size.sp, app.ui.getThemeLocals().textSecondary)
    }
}

/** The failure's reason is its error code. */
internal val AttachmentPreparationFailure.reason: AttachmentError get() = code

/** The draft's size in bytes, null when unknown. */
val ConversationFileDraft.sizeInBytes: Long? get() = sizeBytes
