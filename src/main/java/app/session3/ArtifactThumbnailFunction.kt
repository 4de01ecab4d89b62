/*
 * Builds a thumbnail of the requested size from a payload source, running the encoder on the
 * Default dispatcher.
 */
package app.session3

import app.chat.PayloadSource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

public object ArtifactThumbnailFunction {
    public suspend operator fun invoke(source: PayloadSource, size: Int): Any? =
        withContext(Dispatchers.Default) {
            ThumbnailEncoder(size, source).encode()
        }
}
