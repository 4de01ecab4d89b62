// What qbotProfileRequestTask (ProfileRequestRunner.kt) calls on the profile source: its
// per-generation request runner and the four-argument profile fetch. No file holds either; written from that caller.
package app.cytalio

import app.auth3.CacheGenerationKey
import com.alnevio.mobile.features.qbot.QbotProfileResponse
import java.util.concurrent.ConcurrentHashMap
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/** Runs profile requests one at a time per sign-in generation (epoch and user), so two fetches for one owner never overlap. */
class QbotGenerationRunner {
    private val locks = ConcurrentHashMap<Pair<Long, String>, Mutex>()

    suspend fun <T> run(generation: CacheGenerationKey, block: suspend () -> T): T =
        locks.getOrPut(generation.generation to generation.userId) { Mutex() }.withLock { block() }
}

/**
 * Bot [botId]'s profile for [generation]'s owner: null when the owner is not this source's account; the cached
 * profile unless [force]; else fetched again (refreshProfile). Guess (no body anywhere): a [background] fetch that
 * fails gives null, a foreground one throws.
 */
internal suspend fun QbotProfileRepository.fetchProfile(
    botId: String,
    generation: CacheGenerationKey,
    force: Boolean,
    background: Boolean,
): QbotProfileResponse? {
    if (generation.userId != getAccountKey()) return null
    if (!force) profiles.getProfile(generation.userId, baseUrl, botId)?.let { return it }
    return try {
        refreshProfile(botId)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        if (background) null else throw e
    }
}
