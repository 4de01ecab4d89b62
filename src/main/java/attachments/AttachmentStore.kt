package attachments

import java.io.File

/** The folder where the composer keeps the attachments it uploads; it is made on first use. */
class AttachmentStore(val directory: File) {
    /** Writes the bytes under this name and returns the file. */
    fun save(name: String, bytes: ByteArray): File {
        directory.mkdirs()
        return File(directory, File(name).name).apply { writeBytes(bytes) }
    }
}
