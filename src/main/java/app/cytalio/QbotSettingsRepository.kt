/*
 * Performs one account's remote bot-settings calls: pausing or resuming, deleting, listing
 * environments and reading the control profile. Each request goes through client.api with the same
 * token, and its shouldCancel asks whether source's account is still signed in. Replies are parsed
 * off the main thread and checked against source.botId before callers receive them. Profiles pass
 * through validateProfile, and fetched ones are cached on source before being returned. withLock's
 * mutex lets callers run settings-state steps one at a time.
 */
package app.cytalio

import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import app.feedback.HttpJsonPost
import app.feedback.InvalidResponseException
import app.feedback.RemoteEndpoint
import com.alnevio.mobile.features.qbot.QbotControlProfile
import com.alnevio.mobile.features.qbot.QbotDeletionReceipt
import com.alnevio.mobile.features.qbot.QbotEnvironments
import com.alnevio.mobile.features.qbot.QbotProfileResponse
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext

class QbotSettingsRepository(
    private val client: QbotConnector,
    private val source: Account,
    private val token: String,
) {
    /**
     * Owner key built from the account's user id, the token and the bot id; refreshEnvironments
     * saves environment lists under it.
     */
    private val settings = QbotAuxiliaryOwner(
        account = source.cacheKey.userId,
        base = token,
        bot = source.botId,
    )

    suspend fun setRunState(resume: Boolean): QbotControlProfile {
        // The suffix and the endpoint follow the same flag, so resume=true sends POST ".../resume"
        // as QBOT_RESUME and false sends ".../pause" as QBOT_PAUSE.
        val suffix = if (resume) "/resume" else "/pause"
        val endpoint = if (resume) {
            RemoteEndpoint.QBOT_RESUME
        } else {
            RemoteEndpoint.QBOT_PAUSE
        }
        val response = client.api.executeScopedDefaults(
            path = source.botId.ownInfo(suffix),
            method = "POST",
            token = token,
            shouldCancel = { !source.checkAccount { } },
            timeoutMillis = 65536L,
            body = HttpJsonPost("{}", 30000L),
            endpoint = endpoint,
        )
        // Only 200 and 202 are accepted; any other code throws before the body is read.
        if (response.code !in setOf(200, 202)) throw InvalidResponseException.INVALID_RESPONSE
        val item = withContext(Dispatchers.IO) {
            QbotControlProfile::class.java.fetchData(client.api, response)
        }.validateProfile()
        // Only a finished change, a 200 with no transition, updates the account's lifecycle state;
        // a 202 leaves it unchanged.
        if (response.code == 200 && item.transition == null) {
            source.applyLifecycleState(item.status)
        }
        // 202 means the change was accepted but is still in progress.
        return if (response.code == 202 && item.transition == null) {
            item.copy(transition = if (resume) "resuming" else "pausing")
        } else {
            item
        }
    }

    suspend fun checkAccount(block: ActionCallback): Boolean = source.checkAccount(block)

    /** Whether the bot's account is still the signed-in one, [block] run while it is (ProfileFetchJob's retry check). */
    suspend fun checkScope(block: () -> Any?): Boolean = source.checkAccount(block)

    /** The bot's account repository (the connector's session). */
    val session: Account get() = source

    internal val store: Account get() = source

    private val stateLock = kotlinx.coroutines.sync.Mutex()

    /** Whether the bot's account finished loading within [budget]. */
    suspend fun awaitLoaded(budget: app.common.QbotOperationBudget): Boolean =
        kotlinx.coroutines.withTimeoutOrNull(budget.millis) { source.awaitReady() } ?: false

    /** Runs a settings-state step while no other step of this bot's settings runs. */
    suspend fun withLock(action: () -> Unit) {
        // The lock is taken before try, so finally unlocks only a mutex this call holds, even when
        // action throws.
        stateLock.lock()
        try {
            action()
        } finally {
            stateLock.unlock()
        }
    }

    suspend fun deleteSettings(
        onStopped: ActionCallback,
    ) {
        val botId = source.botId
        // A blank id, ".", ".." or "data" fails here with IllegalArgumentException, before any
        // session lookup or request.
        require(botId.isNotBlank() && botId !in setOf(".", "..", "data"))
        // Without a session, AbortSignal(0) is thrown and no DELETE is sent; the session found
        // here is later handed to stopRuntimeAfterDelete.
        val generation = client.sessions.findSessionForToken(null) ?: throw AbortSignal(0)
        AppLogger.log(LogLevel.INFO, "Alnevio.State", "qbot_settings event=delete_started", null)
        val response = client.api.executeScopedDefaults(
            path = "/api/v1/qbot",
            method = "DELETE",
            token = token,
            shouldCancel = { !source.checkAccount { } },
            timeoutMillis = 65536L,
            endpoint = RemoteEndpoint.QBOT_DELETE,
            operationMarks = listOf(botId),
        )
        // A 204 is accepted without a body, and a 202 only when its receipt repeats this botId
        // with status "deleting"; every other reply throws.
        if (response.code != 204) {
            val receipt = withContext(Dispatchers.IO) {
                QbotDeletionReceipt::class.java.fetchData(client.api, response)
            }
            if (response.code != 202 || receipt.botId != botId || receipt.status != "deleting") {
                throw InvalidResponseException.INVALID_RESPONSE
            }
        }
        // NonCancellable lets the cache removal and runtime stop finish once the server has
        // accepted the delete, even if the caller is cancelled; the two steps run in order on the
        // main dispatcher.
        withContext(NonCancellable + Dispatchers.Main.immediate) {
            // The deleted bot's cached profile goes first (DeleteCacheAction; a failure is only logged).
            DeleteCacheAction(client, source).invoke()
            client.stopRuntimeAfterDelete(generation, botId, onStopped)
        }
    }

    suspend fun refreshEnvironments(
        onSaved: QbotListUpdater,
    ): List<QbotEnvironmentSummary> {
        val response = requestJson(
            source.botId.ownInfo("/environments"),
            RemoteEndpoint.QBOT_ENVIRONMENT_LIST,
            QbotEnvironments::class.java,
            2 * 1024 * 1024L,
        ) as QbotEnvironments
        val environments = response.validateEnvironments()
        // The account is checked again after validation, so a switched account makes the call
        // throw before onSaved runs or anything is stored.
        if (!source.checkAccount { }) {
            throw CancellationException("QBot settings owner changed")
        }
        onSaved(environments)
        // The save receives its own cancel check, so an account change during the write can stop
        // it.
        client.auxiliary.saveEnvironments(settings, environments) {
            !source.checkAccount { }
        }
        return environments
    }

    /**
     * The bot's control profile as LoadCoroutine's open asks for it: fetched again when [refresh],
     * else the cached one, fetched when none is cached (no file calls open).
     */
    suspend fun load(refresh: Boolean): QbotControlProfile =
        (if (refresh) null else withContext(Dispatchers.IO) { source.cachedProfile() })
            ?.let { checkNotNull(it.toControlProfile(source.profileResponse).controlProfileOrNull()).validateProfile() }
            ?: fetchProfile()

    suspend fun fetchProfile(): QbotControlProfile {
        val response = client.api.executeScopedDefaults(
            path = source.botId.ownInfo(""),
            method = "GET",
            token = token,
            shouldCancel = { !source.checkAccount { } },
            timeoutMillis = 65536L,
            endpoint = RemoteEndpoint.QBOT_PROFILE,
        )
        if (response.code != 200) throw InvalidResponseException.INVALID_RESPONSE
        val item = withContext(Dispatchers.IO) {
            QbotProfileLoader3(response, client).invoke()
        }
        // The reply must name this bot and carry a version of at least 0; only then is it cached.
        if (item.botId != source.botId || item.version < 0) throw InvalidResponseException.INVALID_RESPONSE
        source.cacheProfileResponse(item)
        // The owner check comes after caching, so a change of account still throws instead of
        // returning the profile.
        if (!source.checkAccount { }) {
            throw CancellationException("QBot settings owner changed")
        }
        return checkNotNull(item.toControlProfile(source.profileResponse).controlProfileOrNull()).validateProfile()
    }

    /**
     * Generic GET: type picks the class fetchData parses into, and callers cast the untyped
     * result, as refreshEnvironments does.
     */
    suspend fun requestJson(
        path: String,
        endpoint: RemoteEndpoint,
        type: Class<*>,
        timeoutMillis: Long,
    ): Any? {
        val response = client.api.executeScopedDefaults(
            path = path,
            method = "GET",
            token = token,
            shouldCancel = { !source.checkAccount { } },
            timeoutMillis = timeoutMillis,
            endpoint = endpoint,
        )
        if (response.code != 200) throw InvalidResponseException.INVALID_RESPONSE
        return withContext(Dispatchers.IO) { type.fetchData(client.api, response) }
    }

    private fun QbotControlProfile.validateProfile(): QbotControlProfile {
        val id = botId
        // Profiles naming another bot or no bot are rejected, including cached ones read through
        // load.
        if (id.isBlank() || id != source.botId) {
            throw InvalidResponseException.INVALID_RESPONSE
        }
        var result = this
        // A blank transition is treated as no transition.
        if (transition != null && transition.isBlank()) {
            result = copy(transition = null).also { it.releaseResource() }
        }
        return result
    }
}
