package app.cytalio

/*
 * The pieces QbotProfileRepository (one bot's profile screen source) is written against: its store is the graph's
 * ProfileRepository (QbotProfileCollector hands the same value on as one), its owner checks run through the bot's
 * account repository.
 */

typealias QbotStateStore = ProfileRepository

/** A source of one bot's profile for the profile screens. */
interface QbotProfileSource

/** The step an owner check runs while the bot's account is still signed in: it has nothing to do but succeed. */
class SourceVerifier(private val kind: Int) : () -> Boolean {
    override fun invoke(): Boolean = true
}

/**
 * The owner checks of a profile request: kind 1 asks whether the bot's account is still the signed-in one (the
 * auxiliary cache's check), kinds 2 and 3 whether the profile fetch and update must be dropped because it is not.
 */
class QbotWaitCoroutine(private val owner: Any, private val kind: Int) : suspend () -> Boolean {
    override suspend fun invoke(): Boolean = when (kind) {
        0 -> (owner as FileSourceImpl).isOwnerCurrent() // QbotAvatarCacheLoader's check
        1 -> (owner as QbotProfileRepository).commit(SourceVerifier(15))
        2, 3 -> !(owner as QbotProfileRepository).commit(SourceVerifier(15))
        else -> throw IllegalArgumentException("QbotWaitCoroutine has no kind $kind")
    }
}

/** The profile decode's client: the graph's ProfileRepository, whose API client holds the Moshi instance. */
typealias QbotProfileClient = ProfileRepository
