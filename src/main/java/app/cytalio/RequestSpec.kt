/*
 * Bundles a lease, base and body; key wraps an ActionDispatcher over this spec in
 * BotUtils.createSynchronizedLazy.
 */
package app.cytalio

import app.auth3.CacheGenerationKey
import app.benefits.ActionDispatcher
import app.bot.BotUtils

class RequestSpec(
    val lease: CacheGenerationKey,
    val base: String,
    val body: String
) {
    val key = BotUtils.createSynchronizedLazy(ActionDispatcher(13, this))
}
