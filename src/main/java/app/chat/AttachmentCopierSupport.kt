package app.chat

import android.content.Context
import android.net.Uri
import android.os.CancellationSignal
import android.provider.OpenableColumns
import java.io.File
import java.io.IOException
import java.io.InputStream

// Written for AttachmentCopier, from its calls: the shared item's metadata query, the capped copy and
// the error a copy over its cap ends with.

/** A shared item grew past the byte cap of its kind while it was copied. */
class SharePayloadTooLarge : IOException("Shared attachment too large")

/**
 * A shared content URI's metadata as a file draft: its display name (else the URI's last segment), size and the
 * resolver's type, read under [signal]. Guess: [withType] asks for the resolver's type, which every caller wants.
 */
internal fun queryAttachmentInfo(context: Context, uri: Uri, signal: CancellationSignal, withType: Boolean): ConversationFileDraft {
    val resolver = context.contentResolver
    var name: String? = null
    var size: Long? = null
    resolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE), null, null, null, signal)?.use { cursor ->
        if (cursor.moveToFirst()) {
            name = cursor.getString(0)
            size = if (cursor.isNull(1)) null else cursor.getLong(1)
        }
    }
    val type = if (withType) resolver.getType(uri) else null
    return ConversationFileDraft(uri, name ?: uri.lastPathSegment ?: "attachment", type, size)
}

/**
 * Copies [input] into [target] and gives the bytes copied; past [maxBytes] (when set) it stops with
 * [SharePayloadTooLarge]. [checkCancelled] runs with the count after each chunk.
 */
internal fun copyStreamToFile(input: InputStream, target: File, maxBytes: Long?, checkCancelled: (Long) -> Unit): Long {
    var copied = 0L
    target.outputStream().use { output ->
        val buffer = ByteArray(16384)
        while (true) {
            val read = input.read(buffer)
            if (read < 0) break
            copied += read
            if (maxBytes != null && copied > maxBytes) throw SharePayloadTooLarge()
            output.write(buffer, 0, read)
            checkCancelled(copied)
        }
    }
    return copied
}
