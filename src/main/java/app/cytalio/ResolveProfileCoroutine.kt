package app.cytalio

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Checks the local image on the IO dispatcher, then hands the open to the bot's repository the caller handed in
 * (its account check runs it while the lease is current).
 */
class ResolveProfileCoroutine(private val profile: QbotAttachmentOpen, private val syncStore: Account, private val scopeKey: ChatStatusLambda, private val retryCount: Int, private val forceRefresh: Boolean) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
            val localUri = profile.localImageUri
            val cachedPath = if (localUri != null) {
                // The local path is only handed on when the check accepts it
                if (withContext(Dispatchers.IO, LocalUriCheck(localUri, scopeKey))) localUri else null
            } else null
            // A missing or rejected local URI leaves cachedPath null, so the task gets no cached
            // image path.
            val task = QbotOpenTask(
                profileUrl = scopeKey,
                router = syncStore,
                runner = retryCount,
                cachedPath = cachedPath,
                profile = profile,
                gitignore = forceRefresh,
            )
            (syncStore as Account).checkAccount(task)
            return Unit
    }
}
