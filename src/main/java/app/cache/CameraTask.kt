package app.cache

import android.content.Context
import app.chat.ConversationFileDraft
import app.model.InputStreamProvider
import java.io.IOException
import java.io.InputStream

/**
 * Shared callback holder. [mode] selects which behaviour each callback runs;
 * [owner] and [argument] are the values that behaviour works on.
 */
class CameraTask(
    @JvmField val owner: Any?,
    @JvmField val mode: Int,
    @JvmField val argument: Any?,
) : InputStreamProvider {

    @Throws(IOException::class)
    override fun openStream(): InputStream {
        val b = owner as Context
        val c = argument as ConversationFileDraft
        // openInputStream may return null. That case is turned into an IOException so callers
        // always get a stream or an exception.
        return b.contentResolver.openInputStream(c.uri)
            ?: throw IOException("Unable to open selected file.")
    }
}
