/*
 * Wraps one profile fetch so it runs inside the repository's request runner for the given cache
 * generation, passing every flag through unchanged.
 */
package app.cytalio

import app.auth3.CacheGenerationKey
import com.alnevio.mobile.features.qbot.QbotProfileResponse
import kotlinx.coroutines.CoroutineScope

/** Runs a profile request through the repository's per-generation request runner. */
internal fun qbotProfileRequestTask(
    repository: QbotProfileRepository,
    botId: String,
    generation: CacheGenerationKey,
    force: Boolean,
    background: Boolean,
): suspend CoroutineScope.() -> QbotProfileResponse? = {
    repository.requests.run(generation) {
        repository.fetchProfile(botId, generation, force, background)
    }
}
