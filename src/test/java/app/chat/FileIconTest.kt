package app.chat

import app.model.ArtifactFileKind
import app.ui.IconGlyph
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class FileIconTest {
    @Test
    fun aShellExtensionBeatsTheKindAndFoldersAndImagesGetNoGlyph() {
        assertEquals(IconGlyph.TerminalFill, FileIcon.iconFor(ArtifactFileKind.TEXT, "\"C:\\tools\\Run.SH\"")?.glyph)
        assertEquals(IconGlyph.TxtFill, FileIcon.iconFor(ArtifactFileKind.TEXT, "notes.txt")?.glyph)
        assertNull(FileIcon.iconFor(ArtifactFileKind.FOLDER, "run.sh"))
        assertNull(FileIcon.iconFor(ArtifactFileKind.IMAGE, "a.png"))
    }

    @Test
    fun itsOwnExtensionsComeBeforeTheSharedClassifier() {
        assertEquals(ArtifactFileKind.CODE, FileIcon.kindForFilename("build.GRADLE"))
        assertEquals(ArtifactFileKind.MARKDOWN, FileIcon.kindForFilename("notes.mkd"))
        assertEquals(ArtifactFileKind.PDF, FileIcon.kindForFilename("a/B.pdf"))
    }
}
