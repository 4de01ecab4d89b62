package app.cytalio

import app.navigation.RouteOptions
import app.navigation.Router
import com.alnevio.mobile.features.qbot.QbotAvatarCatalog
import com.alnevio.mobile.features.qbot.QbotProfile
import java.util.UUID
import kotlinx.coroutines.CancellationException

/*
 * The qbot entry (the QbotProfileFetch and QbotEntryNavigation) over the
 * onboarding view model. Written from their calls: where the entry leads (the account's bot's conversation, else the
 * setup with its avatars), what opens a conversation, and the view model's request generation under their names.
 */

/**
 * Where the entry leads: the conversation of [conversationId] (the account's bot, [profile]) when no setup is needed,
 * else the setup ([shouldShowSetup]) with the avatars of [qbotAvatarCatalog] from [serviceBaseUrl].
 */
class FullArtifactDestination(
    val conversationId: String?,
    val conversationKey: String?,
    val shouldShowSetup: Boolean,
    val profile: QbotProfile?,
    val qbotAvatarCatalog: QbotAvatarCatalog?,
    val serviceBaseUrl: String?,
    val loadAvatar: Boolean,
) {
    /** Runs [step] (the entry's navigation); an entry that leads nowhere is refused (false). */
    fun proceed(step: () -> Unit): Boolean {
        if (conversationId == null && !shouldShowSetup) return false
        step()
        return true
    }
}

/** Opens a bot's conversation. */
fun interface QbotConversationOpener {
    fun open(botId: String, key: String?)
}

/** The qbot navigator's conversation route for a bot, as the panel's bots open it. */
fun Router.conversationOpener(): QbotConversationOpener = QbotConversationOpener { botId, key ->
    navigateWithInterceptors(RouteOptions("qbot-conversation", params = mapOf("bizId" to (key ?: "bot:$botId"), "botId" to botId), workspaceId = "qbot"))
}

internal val QbotViewModel.currentRevision: Long get() = currentRequestId

/** A refused entry: the onboarding starts over. */
internal fun QbotViewModel.reset() = reload()

/**
 * The entry for the account's qbot [profileId]: its newest bot's conversation, else the setup with the avatars a bot can
 * take ([includeDetails] loads them for a bot too). A request a reload overtook ([requestId]) stops with a cancellation.
 */
internal suspend fun QbotViewModel.openSessionCoroutine(profileId: String, includeDetails: Boolean, requestId: Long): FullArtifactDestination {
    val connector = connector ?: throw CancellationException("qbot entry without a connector")
    val snapshot = connector.sessions.getSessionSnapshot() ?: throw CancellationException("qbot entry signed out")
    val repository = connector.store.listRepository()
    val bot = repository.fetchBotListPage(SourceKey(snapshot, connector.api.currentBaseUrl()), null).bots.firstOrNull { it.botId != null && it.status != "deleted" }
    if (requestId != currentRequestId) throw CancellationException("qbot entry $profileId superseded")
    val catalog = if (bot == null || includeDetails) repository.fetchAvatarCatalog(null) else null
    return FullArtifactDestination(
        conversationId = bot?.botId,
        conversationKey = bot?.botId?.let { "bot:$it" },
        shouldShowSetup = bot == null,
        profile = bot?.let { QbotProfile(it.botId!!, it.displayName, it.avatarId.ifEmpty { null }) },
        qbotAvatarCatalog = catalog,
        serviceBaseUrl = connector.api.currentBaseUrl(),
        loadAvatar = catalog?.avatars?.isNotEmpty() == true,
    )
}

/** Starts the onboarding [name]: its operation id with the tracker that will report its completion. */
internal fun TelemetryTracker.start(name: String): Pair<String, TelemetryTracker> {
    val operationId = UUID.randomUUID().toString()
    trackOnce("${name}_start", operationId, mapOf("operation_id" to operationId))
    return operationId to this
}

/** A failed entry of [requestId] while it is current: the onboarding starts over and [onUnavailable] gets the failure's kind. */
internal fun LegalStateStore.Companion.reportFailure(controller: QbotViewModel, requestId: Long, kind: ErrorKind, onUnavailable: (Any?) -> Unit) {
    if (requestId != controller.currentRequestId) return
    controller.reset()
    onUnavailable(kind)
}

/**
 * The host's entry: once the sheet shows, the account's bot's conversation opens ([onOpened] closes the sheet), or the
 * onboarding shows what the setup offers.
 */
internal suspend fun QbotViewModel.openEntry(profileId: String, onOpened: (Any?) -> Unit) {
    QbotProfileFetch(currentRequestId, this, {}, profileId, false, android.os.SystemClock.elapsedRealtime(), onOpened, false).fetch()
}
