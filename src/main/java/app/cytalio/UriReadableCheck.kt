/*
 * Reports whether a file or content URI opens and yields at least one byte.
 */
package app.cytalio

import android.net.Uri
import java.io.IOException

class UriReadableCheck(private val uriString: String, private val contextHolder: QbotConversationViewModel) {
    suspend fun isReadable(): Boolean {
        val uri = Uri.parse(uriString)
        // Any other scheme returns false without touching the content resolver.
        if (uri.scheme != "file" && uri.scheme != "content") return false
        return try {
            // A null stream, empty content, or an I/O, security or argument failure all give
            // false.
            contextHolder.context.contentResolver.openInputStream(uri)?.use { it.read() != -1 } ?: false
        } catch (e: IOException) {
            false
        } catch (e: SecurityException) {
            false
        } catch (e: IllegalArgumentException) {
            false
        }
    }
}
