/*
 * Switches to the IO dispatcher, then runs the block inside the resource-edge wrapper for account,
 * base, bot and resource. The media-state write wrapper for that bot is nested innermost.
 */
package app.cytalio

import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private suspend fun ResourceDownloadContinuation(
    repository: QbotAvatarCache,
    file: File,
    block: suspend CoroutineScope.() -> Unit,
    account: String,
    base: String,
    bot: String,
    resource: String,
) {
    withContext(Dispatchers.IO) {
        withQbotResourceEdge(account, base, bot, resource) {
            withQbotMediaStateWrite(account, base, bot) {
                block()
            }
        }
    }
}
