package app.cytalio

import com.alnevio.mobile.features.qbot.QbotControlProfile
import kotlinx.coroutines.CancellationException

/*
 * The bot settings screen's state updates and jobs that QbotSettingsManager starts: each update is a function of the
 * settings state that the manager applies under its repository's lock while its epoch is current.
 */

/** The bot's profile as loaded (kind 1: after a lifecycle change, kind 3: a plain load): it replaces the shown one. */
class ProfileUpdater(private val profile: QbotControlProfile, private val kind: Int) : (Any?) -> Any? {
    override fun invoke(state: Any?): Any? = (state as QbotSettingsState).copy(
        profile = profile,
        loadingProfile = false,
        profileError = null,
        profileNeedsRefresh = false,
    )
}

/** QbotProfileLoader's name for the same update. */
typealias ProfileUpdate = ProfileUpdater

/** A profile load that failed: the screen shows the load error and offers a refresh. */
class ConnectAttempt(private val kind: Int) : (Any?) -> Any? {
    override fun invoke(state: Any?): Any? = (state as QbotSettingsState).copy(
        loadingProfile = false,
        profileError = 2131887608,
        profileNeedsRefresh = true,
    )
}

/** Runs [block] within the settings requests' time limit (a timeout is an OperationTimeoutException). */
@Suppress("UNCHECKED_CAST")
internal suspend fun <T> runWithDeadline(block: suspend () -> T): T = app.support.AppUtils.awaitWithTimeout(block) as T

/**
 * A settings session's start: what the cache holds shows first (it names the bot's repository), then the profile and
 * the devices load, while the session is still the current one.
 */
@Suppress("FunctionName")
internal suspend fun ConnectRetryLambda(manager: QbotSettingsManager, epoch: Int) {
    manager.restoreFromCache(epoch)
    if (manager.isCurrentEpoch(epoch)) {
        manager.startRefreshJob()
        manager.startSyncJob()
    }
}

/**
 * Pauses or resumes ([resume]) the bot, then waits until the server reports the switch done (or the reconnect window
 * ends); a request that fails leaves the change with its error.
 */
@Suppress("FunctionName")
internal suspend fun ProfileLoadJob(manager: QbotSettingsManager, repository: QbotSettingsRepository, epoch: Int, resume: Boolean) {
    val changed = try {
        repository.setRunState(resume)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        manager.applyUpdate(repository, epoch, QbotActionLambda(0))
        manager.logEvent("lifecycle_failed")
        return
    }
    manager.applyUpdate(repository, epoch, ProfileUpdater(changed, 1))
    manager.connectWithRetry(repository, epoch, if (resume) WorkState.Working else WorkState.Resting)
}

/** Whether the bot's repository still serves the signed-in account. */
internal suspend fun QbotRepository.loadLocalState(): Boolean = isCurrent()
