package app.chat

import java.io.File
import java.nio.file.Files
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PdfFileOpenerTest {
    @Test
    fun anAbsentPathOrADirectoryFailsBeforeAnyDescriptorIsOpened() {
        val directory = Files.createTempDirectory("pdf-opener").toFile()
        for (file in listOf(File(directory, "missing.pdf"), directory)) {
            val error = assertThrows(IllegalArgumentException::class.java) { PdfFileOpener(file).open() }
            assertEquals("PDF local file is missing", error.message)
        }
        directory.delete()
    }
}
