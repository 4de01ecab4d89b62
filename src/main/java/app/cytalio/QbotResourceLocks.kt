package app.cytalio

import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * The locks a bot's downloaded resources are written under (ResourceDownloadContinuation): one per resource of an
 * account's bot, and one per bot for its media state, each picked from sixteen by the key's hash. A download holds its
 * resource's lock first and the media state's inside it, so the two sets never wait on each other the other way.
 */
private val resourceEdgeLocks = Array(16) { Mutex() }
private val mediaStateLocks = Array(16) { Mutex() }

private fun Array<Mutex>.forKey(vararg parts: String): Mutex = this[Math.floorMod(parts.joinToString("\u0000").hashCode(), size)]

/** Runs [block] while no other download of [resource] for [account]'s [bot] at [base] runs. */
internal suspend fun <T> withQbotResourceEdge(account: String, base: String, bot: String, resource: String, block: suspend () -> T): T =
    resourceEdgeLocks.forKey(account, base, bot, resource).withLock { block() }

/** Runs [block] while nothing else writes [account]'s [bot] media state at [base]. */
internal suspend fun <T> withQbotMediaStateWrite(account: String, base: String, bot: String, block: suspend () -> T): T =
    mediaStateLocks.forKey(account, base, bot).withLock { block() }
