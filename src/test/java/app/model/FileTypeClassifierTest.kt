package app.model

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class FileTypeClassifierTest {
    @Test
    fun detectorStripsPathQueryAndCaseAndKnowsDotfiles() {
        assertEquals(ContentKind.ANIMATED_IMAGE, FileTypeDetector.classify("a/b/Photo.GIF?v=2#top"))
        assertEquals(ContentKind.EXTERNAL_DOCUMENT, FileTypeDetector.classify("notes.rtf"))
        assertEquals(ContentKind.TEXT, FileTypeDetector.classify(".bashrc"))
        assertEquals(ContentKind.TEXT, FileTypeDetector.classify("C:\\repo\\.env.local"))
        assertEquals(ContentKind.TEXT, FileTypeDetector.classify("Makefile"))
        assertEquals(ContentKind.UNSUPPORTED, FileTypeDetector.classify("archive."))
        assertEquals(ContentKind.UNSUPPORTED, FileTypeDetector.classify("   "))
        assertTrue(FileTypeDetector.isRenderableText("flow.mmd"))
        assertFalse(FileTypeDetector.isRenderableText("main.kt"))
    }

    @Test
    fun classifierChecksItsOwnSetsBeforeTheDetector() {
        assertEquals(ArtifactFileKind.PDF, FileTypeClassifier.classifyByName("\"C:\\docs\\Plan.PDF\""))
        assertEquals(ArtifactFileKind.IMAGE, FileTypeClassifier.classifyByName("logo.svg"))
        assertEquals(ArtifactFileKind.CODE, FileTypeClassifier.classifyByName("build.gradle.kts"))
        assertEquals(ArtifactFileKind.TEXT, FileTypeClassifier.classifyByName("readme"))
        assertEquals(ArtifactFileKind.FILE, FileTypeClassifier.classifyByName("blob.bin"))
        assertEquals(ArtifactFileKind.FOLDER, FileTypeClassifier.classify(DeliveredArtifactFile(path = "out/assets/")))
    }
}
