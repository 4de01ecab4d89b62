/*
 * Reads a local artifact file into memory, throwing IllegalArgumentException if the file is empty
 * or over maxBytes, judged both by its reported length and by the bytes actually read.
 */
package app.session3

import app.model.ArtifactLocalFile
import java.io.ByteArrayOutputStream
import java.io.FileInputStream

internal class BoundedFileReader(
    private val maxBytes: Int,
    private val fileRef: ArtifactLocalFile,
) {
    suspend operator fun invoke(): ByteArray {
        require(fileRef.localFile.length() in 1..maxBytes.toLong())
        FileInputStream(fileRef.localFile).use { stream ->
            val output = ByteArrayOutputStream()
            val buffer = ByteArray(8192)
            while (true) {
                // The request never goes more than one byte past the limit. With maxBytes 10 and
                // 10 bytes held it asks for 1 byte, and the require below keeps the size at or
                // under maxBytes, so the request is never 0.
                val remaining = kotlin.math.min(buffer.size, maxBytes + 1 - output.size())
                val read = stream.read(buffer, 0, remaining)
                if (read == -1) break
                output.write(buffer, 0, read)
                require(output.size() <= maxBytes)
            }
            val bytes = output.toByteArray()
            require(bytes.isNotEmpty())
            return bytes
        }
    }
}
