package app.cytalio

import com.alnevio.mobile.features.qbot.QbotProfile
import com.alnevio.mobile.features.qbot.QbotProfileResponse

/*
 * The profile sync's view of one bot's profile source (QbotProfileSync2's marker): the QbotMarker it holds is the bot's
 * QbotProfileRepository (R8 merged the interface into it), opened through the graph's ProfileRepository.
 */

/** A bot's profile as the profile screens read it; null without a bot id. */
fun QbotProfileResponse.toQbotProfile(): QbotProfile? = botId?.let { id ->
    QbotProfile(
        botId = id,
        name = displayName,
        avatarId = avatarId.ifBlank { null },
        avatarUrl = avatarUrl,
        version = version,
        avatars = avatars,
        avatarStates = avatarStates,
        defaultAvatarId = defaultAvatarId.ifBlank { null },
    )
}

/** The wire profile as the model the profile screens read, kept only when it is [context]'s bot's. */
internal fun toProfileModel(wire: QbotProfileResponse, context: QbotRepository): QbotProfileResponse? =
    wire.takeIf { it.botId == context.botId }

internal fun QbotProfileResponse?.toQbotProfileOrNull(): QbotProfile? = this?.toQbotProfile()

/** The bot's repository the profile request goes through. */
internal val QbotRepository.profileContext: QbotRepository get() = this

private val QbotMarker.repository: QbotProfileRepository get() = this as QbotProfileRepository

/** The bot whose profile this marker holds. */
val QbotMarker.qbotDeviceId: String get() = repository.currentBotId()

/** Runs [block] while the bot's account is still the signed-in one; false when it is not (nothing ran). */
suspend fun QbotMarker.repairName(block: () -> Unit): Boolean = repository.commit { block(); true }

/** Sends the profile change [request]; the server answers with the changed profile. */
suspend fun QbotMarker.submit(request: QbotProfileCommand): QbotProfile = repository.updateProfile(request)

/** The bot's profile as the server has it now (cached as it arrives). */
suspend fun QbotMarker.fetchProfile(): QbotProfile = repository.fetchProfile { repository.cacheProfile(it) }

/** A profile restored from the cache with the marker of the bot it belongs to. */
class CachedQbotProfile(val profile: QbotProfile, val marker: QbotMarker)

private val openMarkers = HashMap<String, QbotProfileRepository>()

/** Opens [botId]'s profile source (its repository for the signed-in account); a null id opens none. */
suspend fun ProfileRepository.openMarker(botId: String?): QbotMarker {
    val repository = profiles.refreshProfile(botId)
    val marker = QbotProfileRepository(this, repository, repository.scopeId, repository.cacheKey.userId)
    synchronized(openMarkers) { openMarkers[repository.botId] = marker }
    return marker
}

/** [botId]'s cached profile, with the marker opened for it earlier in this run; null when either is missing. */
suspend fun ProfileRepository.readCache(botId: String?): CachedQbotProfile? {
    val marker = synchronized(openMarkers) { if (botId != null) openMarkers[botId] else openMarkers.values.singleOrNull() } ?: return null
    val profile = profiles.loadProfile(marker.currentBotId())?.toQbotProfile() ?: return null
    return CachedQbotProfile(profile, marker)
}

/**
 * Reads a bot's avatar [avatar] (an avatar id, or its path on the server) from the avatar cache of [accountKey] on
 * [baseUrl]: the file cached for [botId] first, then the one cached for no bot; null when none is. [client] narrows
 * the lookup to that client's files when given.
 * The lookup runs as the FindCachedAvatarCoroutine.
 */
@Suppress("FunctionName")
fun SummaryRemoteCall(
    avatar: String,
    baseUrl: String,
    avatars: QbotAvatarCache,
    botId: String,
    accountKey: String,
    client: String?,
): suspend kotlinx.coroutines.CoroutineScope.() -> java.io.File? =
    @Suppress("UNCHECKED_CAST")
    (FindCachedAvatarCoroutine(avatar, accountKey, avatars, baseUrl, client ?: botId, null) as suspend kotlinx.coroutines.CoroutineScope.() -> java.io.File?)

/**
 * The bot a profile screen is opened for, from its "botId" and "bizId" arguments; only a screen opened for a bot
 * may change its profile.
 */
class BotKey(val botId: String?, val bizId: String?) {
    val writable: Boolean get() = !botId.isNullOrBlank()
}

/** Runs [block] while the bot's account is still the signed-in one (the profile cache writes go through it). */
internal suspend fun QbotProfileRepository.withSourceAction(block: () -> Unit): Boolean = commit { block(); true }

/**
 * Writes [profile] into [store]'s profile cache for this bot, over the cached row's own fields (status, pin, unread)
 * that the profile doesn't carry.
 */
internal fun QbotProfileRepository.openSource(profile: QbotProfile, store: ProfileRepository) {
    val cached = store.cache.getProfile(getAccountKey(), baseUrl, profile.botId) ?: QbotProfileResponse(botId = profile.botId)
    store.cache.storeProfile(
        getAccountKey(),
        baseUrl,
        cached.copy(
            displayName = profile.name,
            avatarId = profile.avatarId.orEmpty(),
            avatarUrl = profile.avatarUrl,
            version = profile.version,
            avatars = profile.avatars.orEmpty(),
            defaultAvatarId = profile.defaultAvatarId.orEmpty(),
            avatarStates = profile.avatarStates,
        ),
        expectedBotId = profile.botId,
    )
}

/** Whether the bot's account may use qbot now (the repository's session gate). */
internal val QbotRepository.policy: QbotSessionGate get() = sessionActive

internal fun QbotSessionGate.isUsable(): Boolean = invoke()

/** The server the API client talks to now, as a provider. */
internal val app.feedback.ApiClient.nameProvider: () -> String get() = { currentBaseUrl() }

/** The bot repository's profile cache. */
internal val QbotRepository.profileStore: ProfileCache get() = profiles

/**
 * Stores a fetched [response] for [userId] on [base] over the cached row (ProfileCache keeps the newer of the two);
 * [notify] keeps the incoming list metadata (pin, unread) rather than the cached one.
 */
internal fun ProfileCache.mergeProfiles(userId: String, base: String, response: QbotProfileResponse, notify: Boolean): Boolean =
    storeProfile(userId, base, response, expectedBotId = response.botId, preserveIncomingMetadata = notify)

/** The bot's cached profile as it changes (the profile screen's account state). */
val QbotRepository.accountChanges get() = profileFlow

/** The signed-in account's changes as the conversation's UpdateCollector collects them (a guess from its use). */
internal val app.chat.ChatMessageRepository.stateLock get() = accountChanges
