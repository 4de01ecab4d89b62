/*
 * Suspend function object that encodes its text as UTF-8 bytes and ignores the scope it is given.
 */
package app.chat

import kotlinx.coroutines.CoroutineScope
import java.nio.charset.StandardCharsets

internal class Utf8BytesCoroutine(
    private val text: String,
) : suspend (CoroutineScope) -> ByteArray {
    override suspend fun invoke(scope: CoroutineScope): ByteArray {
        return text.toByteArray(StandardCharsets.UTF_8)
    }
}
