package app.cytalio

import kotlinx.coroutines.CoroutineScope

/**
 * Written: whether an attachment's local image URI is readable, run on the IO
 * dispatcher by ResolveProfileCoroutine. Its [owner] is the conversation view model as that frame
 * holds it; the check itself is UriReadableCheck's.
 */
class LocalUriCheck(private val localUri: String, private val owner: Any) : suspend (CoroutineScope) -> Boolean {
    override suspend fun invoke(scope: CoroutineScope): Boolean =
        UriReadableCheck(localUri, owner as QbotConversationViewModel).isReadable()
}
