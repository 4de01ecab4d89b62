/*
 * Packages a deferred bot lookup as a suspending coroutine block.
 */
package app.cytalio

import kotlinx.coroutines.CoroutineScope

/**
 * The lookup runs only when the returned block is invoked.
 */
internal fun dispatchBotCommand(
    repository: BotRepository,
    botStyleProvider: String,
): suspend CoroutineScope.() -> String = {
    repository.resolveBot(botStyleProvider)
}
