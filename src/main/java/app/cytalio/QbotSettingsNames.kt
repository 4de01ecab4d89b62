package app.cytalio

import app.profiles.toControlProfile as controlProfileOf
import com.alnevio.mobile.features.qbot.QbotControlProfile
import com.alnevio.mobile.features.qbot.QbotEnvironment
import com.alnevio.mobile.features.qbot.QbotProfileResponse

// The qbot settings layer under the names its files read it by: the connection a connector opens is the settings
// repository of one bot, a cached connection is CachedQbotSettings, and the connector's prefetcher is the graph's
// PrefetchManager.

typealias QbotBot = QbotSettingsRepository
typealias QbotSettingsCache = CachedQbotSettings
typealias QbotEnvironmentView = QbotEnvironment
typealias SessionPrefetcher = PrefetchManager

/** A step a settings call runs while its account is still the signed-in one (or a tap's action). */
fun interface ActionCallback : () -> Any? {
    fun onAction()

    override fun invoke(): Any? {
        onAction()
        return Unit
    }
}

/** The settings server can't be reached: the client has no server to send to ([code] 0). */
class QbotEndpointException(val code: Int) : Exception("QBot endpoint unavailable: $code")

/** The settings sheet's state as the manager's steps write it. */
internal val QbotSettingsManager.stateFlow
    get() = stateHolder

/** The connector a settings profile load reads through. */
typealias BotSettings = QbotConnector

/** An environment of the bot's settings list. */
typealias QbotEnvironmentSummary = QbotEnvironment

/** The JSON the API client reads answers with. */
internal val app.feedback.ApiClient.json: com.squareup.moshi.Moshi
    get() = moshi

/** Reading of the qbot settings' answers. */
object CloseUtils {
    /** A profile answer's body; an empty or unreadable body is an invalid response. */
    fun readPayload(body: String?, json: com.squareup.moshi.Moshi): com.alnevio.mobile.features.qbot.QbotProfileResponse =
        (try {
            json.adapter(com.alnevio.mobile.features.qbot.QbotProfileResponse::class.java).fromJson(body ?: "")
        } catch (e: java.io.IOException) {
            null
        } catch (e: com.squareup.moshi.JsonDataException) {
            null
        }) ?: throw app.feedback.InvalidResponseException.INVALID_RESPONSE
}

/** A fetched profile read against the one the repository holds (the stored list and avatar fields stay). */
internal fun QbotProfileResponse.toControlProfile(current: QbotProfileResponse?): QbotProfileResponse = mergedWith(current)

/** The run state part of the profile, or null when it names no bot. */
internal fun QbotProfileResponse.controlProfileOrNull(): QbotControlProfile? = controlProfileOf()

/** Lets go of what the value holds (its [Disposable.execute]). */
internal fun Disposable.releaseResource() = execute()

/** These environments, once they pass the list's checks (ids non-blank and unique); throws when they fail. */
fun com.alnevio.mobile.features.qbot.QbotEnvironments.validEnvironmentsOrThrow(): com.alnevio.mobile.features.qbot.QbotEnvironments =
    also { it.validateEnvironments() }

/** The catalog's avatar list as it stands (a copy), or none when no catalog is cached. */
fun com.alnevio.mobile.features.qbot.QbotAvatarCatalog?.snapshotAvatars(): List<com.alnevio.mobile.features.qbot.QbotAvatar> =
    this?.avatars?.toList() ?: emptyList()
