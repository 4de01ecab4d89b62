/*
 * Wraps a single call to SessionManager.refreshCache as a suspend function, forwarding every
 * constructor value unchanged.
 */
package app.session

import kotlinx.coroutines.channels.Channel

internal class CacheRefreshCoroutine(
    private val store: SessionManager,
    private val context: CredentialSnapshot,
    private val delayMillis: Long,
    private val params: Map<*, *>,
    private val action: Channel<*>,
)
{
    suspend fun run()
    {
        SessionManager.refreshCache(store, context, delayMillis, params, action)
    }
}
