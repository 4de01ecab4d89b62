/*
 * Helpers for the artifact cache's file handling: turning untrusted names into single path
 * segments, short stable hashes, and directory create and delete calls that throw IOException on
 * failure. writeAtomically builds on ensureDirectory, atomicMove and deleteFile, so a finished
 * file only ever appears under its final name fully written.
 */
package app.cache2

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.nio.file.AtomicMoveNotSupportedException
import java.nio.file.Files
import java.nio.file.StandardCopyOption
import java.security.MessageDigest
import java.util.UUID

internal object ArtifactFiles {
    /**
     * Each character outside letters, digits, '-', '_' and '.' becomes '-', so "a b/c" gives
     * "a-b-c"; an empty input gives "artifact".
     */
    fun sanitizeSegment(value: String): String {
        val sanitized = value.map {
            if (it.isLetterOrDigit() || it == '-' || it == '_' || it == '.') it else '-'
        }.joinToString("").trim()
        return sanitized.ifEmpty { "artifact" }
    }

    fun sanitizeFilename(filename: String): String {
        // Only the text after the last '/' or '\' is kept, so "C:\tmp\.my file!.txt" becomes ".my
        // file!.txt", then ".my_file_.txt", then "my_file_.txt" once leading and trailing dots and
        // underscores are trimmed; ".." ends up empty and yields "file".
        val base = filename.substringAfterLast('/').substringAfterLast('\\').trim()
        val sanitized = base.map { char ->
            when {
                char.isLetterOrDigit() || char == '.' || char == '_' || char == '-' -> char
                else -> '_'
            }
        }.joinToString("").trim('.', '_').ifEmpty { "file" }
        return sanitized
    }

    fun shortSha256(uid: String): String {
        val bytes = MessageDigest.getInstance("SHA-256").digest(uid.toByteArray(Charsets.UTF_8))
        // Each byte prints as two lowercase hex digits, so the 16 kept characters are the first 8
        // digest bytes.
        return bytes.joinToString("") { "%02x".format(it) }.take(16)
    }

    /**
     * Returns the trimmed value, or null when it is null, blank, or contains '/', '\' or "..", so
     * " a..b " gives null and " abc " gives "abc".
     */
    fun safeSegment(value: String?): String? {
        val trimmed = value?.trim().orEmpty()
        return trimmed.takeIf { it.isNotEmpty() && !it.contains('/') && !it.contains('\\') && ".." !in it }
    }

    fun safeRelativeName(value: String?): String? {
        val trimmed = value?.trim().orEmpty()
        return trimmed.takeIf { it.isNotEmpty() && !it.contains('/') && !it.contains('\\') && ".." !in it }
    }

    fun ensureDirectory(directory: File) {
        if (directory.exists()) {
            if (!directory.isDirectory) {
                throw IOException("Path is not a directory: ${directory.absolutePath}")
            }
        } else if (!directory.mkdirs() && !directory.isDirectory) {
            throw IOException("Failed to create directory: ${directory.absolutePath}")
        }
    }

    fun writeAtomically(finalFile: File, bytes: ByteArray) {
        finalFile.parentFile?.let { ensureDirectory(it) }
        // The temporary file sits in the same directory as the target, so the rename stays on one
        // file system, and the random UUID keeps concurrent writers apart.
        val temporaryFile = File(
            finalFile.parentFile,
            ".${finalFile.name}-${UUID.randomUUID()}.tmp",
        )
        FileOutputStream(temporaryFile).use { output ->
            output.write(bytes)
            output.flush()
            // Syncing before the move puts the bytes on disk before the final name can point to
            // them.
            output.fd.sync()
        }
        try {
            atomicMove(temporaryFile, finalFile)
        } catch (error: Exception) {
            deleteFile(temporaryFile)
            throw error
        }
    }

    @Throws(IOException::class)
    fun atomicMove(
        source: File,
        target: File,
    ) {
        try {
            // REPLACE_EXISTING overwrites an existing target in the same step.
            Files.move(
                source.toPath(),
                target.toPath(),
                StandardCopyOption.ATOMIC_MOVE,
                StandardCopyOption.REPLACE_EXISTING,
            )
        } catch (error: AtomicMoveNotSupportedException) {
            // Only when the file system cannot move atomically is the source deleted here; other
            // move errors leave it in place.
            deleteFile(source)
            throw IOException("Atomic artifact commit is not supported", error)
        }
    }

    fun deleteFile(file: File) {
        if (file.exists() && !file.delete()) {
            throw IOException("Failed to delete file: ${file.absolutePath}")
        }
    }

    fun deleteDirectory(directory: File) {
        // Rechecking exists means a delete that reports failure but still removed the directory
        // does not throw.
        if (directory.exists() && !directory.deleteRecursively() && directory.exists()) {
            throw IOException("Failed to delete directory: ${directory.absolutePath}")
        }
    }

    fun findNonEmptyFile(directory: File): File? =
        directory.listFiles()?.firstOrNull { it.isFile && it.length() > 0L }

    fun lastPathSegment(value: String): String {
        // Example: "\"C:\dir\name.pdf\"" loses its quotes, becomes "C:/dir/name.pdf" and yields
        // "name.pdf"; input that is empty, only quotes or only slashes gives "artifact".
        val normalized = value
            .trim()
            .trim('"', '\'')
            .replace("\\", "/")
            .trimEnd('/')
        val segment = normalized
            .split("/")
            .lastOrNull()
            ?.takeIf { it.isNotEmpty() }
        return segment ?: normalized.ifEmpty { "artifact" }
    }

    // 64-bit FNV-1a over the UTF-8 bytes, as unsigned hex.
    fun fnv1aHex(value: String): String {
        var hash = -0x340d631b7bdddcdbL
        value.toByteArray(Charsets.UTF_8).forEach { byte ->
            hash = hash xor (byte.toLong() and 0xffL)
            // The multiplication wraps on overflow, as Long arithmetic does.
            hash *= 0x100000001b3L
        }
        // toULong keeps the output unsigned; leading zeros are not padded, so the result can be
        // shorter than 16 digits.
        return hash.toULong().toString(16)
    }

    val VERSION_FIRST: DatabaseMigration = DatabaseMigration(31, 32, 0)
    val VERSION_SECOND: DatabaseMigration = DatabaseMigration(28, 29, 26)
}
