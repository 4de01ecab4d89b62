/*
 * Reads a whole file into a byte array, returning an empty array instead of the contents when the
 * file is over 8 MiB.
 */
package app.session3

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream

internal class FileContentLoader(
    private val file: File,
) {
    suspend operator fun invoke(): ByteArray {
        val byteLength = file.length()
        // Files larger than 8 MiB, or that grow past it while reading, yield an empty array.
        if (byteLength !in 0..8388608L) return ByteArray(0)
        FileInputStream(file).use { input ->
            ByteArrayOutputStream(Math.min(byteLength, 65536L).toInt()).use { output ->
                val buffer = ByteArray(65536)
                var total = 0L
                while (total <= 8388608L) {
                    // Requests stop one byte past the limit: once total reaches 8388609 the loop
                    // exits and the empty array below is returned.
                    val read = input.read(buffer, 0, Math.min(buffer.size.toLong(), 8388609L - total).toInt())
                    if (read == -1) return output.toByteArray()
                    output.write(buffer, 0, read)
                    total += read
                }
                return ByteArray(0)
            }
        }
    }
}
