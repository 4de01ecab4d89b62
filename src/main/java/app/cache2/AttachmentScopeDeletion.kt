package app.cache2

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Deletes one account's folder under the uploaded-attachment root (ScopeDeletionCheckAction, on the IO dispatcher);
 * true when it is gone.
 */
@Suppress("UNCHECKED_CAST")
suspend fun AttachmentStorage.deleteAll(scope: String): Boolean =
    withContext(Dispatchers.IO, ScopeDeletionCheckAction(scope, this, null) as suspend CoroutineScope.() -> Boolean)
