/*
 * Marks a PdfDocument closed and closes its renderer, then its descriptor, while holding the
 * document's mutex. If the closed flag is already set, nothing is closed.
 */
package app.chat

import kotlinx.coroutines.CoroutineScope

class BodyLambda(
    val values: PdfDocument,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val connection = values
        val mutex = connection.mutex
        mutex.lock()
        try {
            if (!connection.closed && !connection.closed) {
                connection.closed = true
                // The finally closes the descriptor even if closing the renderer throws.
                try {
                    connection.renderer.close()
                } finally {
                    connection.descriptor.close()
                }
            }
        } finally {
            mutex.unlock(null)
        }
    }
}
