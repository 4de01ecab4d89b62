// Cases of QbotSuspendLambda (app/coroutine/QbotSuspendLambda.kt) that no file constructs (R8 merged these suspend
// blocks of several repositories, services and view models; their Kotlin callers run them as lambdas of their own),
// over types no file declares; moved here line for line, out of the build (listed in repeats.txt). Cases 13, 14 and 28,
// which files construct, stay. Case 25 went back (execute is QbotProfileRepository.updateProfile, names.tsv).
// Case 2 (the cookie set through CookieManager) went back.
package app.coroutine

import android.webkit.CookieManager
import android.webkit.ValueCallback
import app.auth.SessionRecovery
import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import app.launch.LaunchCheck
import app.liveactivity.LiveActivityController
import app.liveactivity.TaskChannelType
import app.liveactivity.TimedSnapshot
import app.model.LogicalProjectGroupsPage
import app.model.ProjectSessionGroupsPage
import app.model.StateModel
import app.model.TaskActivityPushEvent
import app.cytalio.QbotAccessCheck
import app.cytalio.QbotArtifactLoad
import app.cytalio.QbotArtifactRepository
import app.cytalio.QbotController
import app.cytalio.QbotMarker
import app.cytalio.QbotPageState
import app.cytalio.QbotProfileLoader
import app.cytalio.QbotRequestGuard
import app.repository.AccountChecks
import app.repository.ProjectSessionRepository
import app.session.SessionRequest
import app.session.SessionSuccess
import app.startup.StartupCoordinator
import app.state.ApplyEntryUpdate
import app.state.ApplyKeyUpdate
import app.state.ApplyListUpdate
import app.state.ApplyModelUpdate
import app.state.LocalStateRepository
import app.state.StateEntry
import app.storage.LocalSessionStore
import app.storage.StoredCommand
import com.alnevio.mobile.features.notification.NotificationPushService
import com.alnevio.mobile.features.qbot.QbotItem
import java.util.UUID
import java.util.concurrent.CancellationException
import kotlin.coroutines.coroutineContext
import kotlin.coroutines.resume
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

internal class QbotSuspendLambdaUncalled(val arg1: Any?, val arg2: Any?, val caseId: Int) : suspend () -> Any? {
    override suspend fun invoke(): Any? = when (caseId) {
        0 -> {
            val runner = arg2 as SyncRunner
            // A failing sync does not propagate. The error is wrapped with the current
            // pending-queue size, so the caller always gets an outcome paired with true.
            val outcome: SyncOutcome = try {
                runner.runSync(true)
            } catch (error: CancellationException) {
                throw error
            } catch (error: Throwable) {
                SyncFailure(error, runner.pendingQueue().count())
            }
            Pair(outcome, true)
        }
        3 -> {
            val store = arg2 as LocalSessionStore
            // The profile is read before the session id is replaced, so the returned profile is
            // the one stored under the old session.
            val profile = store.database.profileDao().loadProfile()
            store.database.sessionDao().updateSessionId(UUID.randomUUID().toString())
            profile
        }
        4 -> {
            (arg1 as LocalStateRepository).store.update(ApplyModelUpdate(arg2 as StateModel, null))
            Unit
        }
        5 -> {
            val repository = arg1 as LocalStateRepository
            repository.store.update(ApplyListUpdate(repository, arg2 as List<*>, null))
            Unit
        }
        6 -> {
            val repository = arg1 as LocalStateRepository
            repository.store.update(ApplyEntryUpdate(repository, arg2 as StateEntry, null))
            Unit
        }
        7 -> {
            (arg1 as LocalStateRepository).store.update(ApplyKeyUpdate(arg2 as String, null))
            Unit
        }
        8 -> {
            (arg1 as ProjectSessionRepository).localSource.deleteSession(arg2 as String)
            Unit
        }
        9 -> {
            (arg1 as ProjectSessionRepository).saveSessions(arg2 as List<*>)
            Unit
        }
        10 -> {
            val repository = arg1 as ProjectSessionRepository
            // Sessions from every group are saved in one flat list. An empty page saves an empty
            // list.
            repository.saveSessions((arg2 as LogicalProjectGroupsPage).groups.flatMap { it.sessions })
            Unit
        }
        11 -> {
            val repository = arg1 as ProjectSessionRepository
            repository.saveSessions((arg2 as ProjectSessionGroupsPage).groups.flatMap { it.sessions })
            Unit
        }
        12 -> {
            (arg1 as ProjectSessionRepository).saveSessions(arg2 as ArrayList<*>)
            Unit
        }
        15 -> {
            val coordinator = arg2 as StartupCoordinator
            val request = (arg1 as Ref.ObjectRef<SessionRequest?>).element
            // A null request skips the session call entirely, so this case returns false.
            val result = if (request != null) {
                coordinator.sessionManager.execute(request, SessionRecovery(1, 3, null))
            } else {
                null
            }
            // True only when the session succeeded and the current account is not restricted.
            result is SessionSuccess && !AccountChecks.isRestricted(coordinator.appState.account.state.value)
        }
        16 -> {
            val coordinator = arg1 as StartupCoordinator
            val result = coordinator.sessionManager.execute(arg2 as SessionRequest, LaunchCheck(coordinator, null, 0))
            // Requires a SessionSuccess whose value is the Boolean true; any other result gives
            // false.
            result is SessionSuccess && result.value as Boolean
        }
        17 -> {
            // The block runs only for unrestricted accounts. The return value reports whether it
            // ran.
            if (!AccountChecks.isRestricted((arg1 as StartupCoordinator).appState.account.state.value)) {
                (arg2 as suspend () -> Any?).invoke()
                true
            } else {
                false
            }
        }
        18 -> {
            val coordinator = (arg1 as NotificationPushService).liveTaskActivityCoordinator
            coordinator.publish((arg2 as TaskActivityPushEvent).envelope, TaskChannelType.SSE)
        }
        19 -> {
            val service = arg2 as NotificationPushService
            // Any exception from fetching the token counts as false rather than propagating.
            runCatching { service.sessionManager().accessToken() }.isSuccess
        }
        20 -> (arg1 as LiveActivityController).coordinator.update(arg2 as TimedSnapshot)
        21 -> {
            val guard = arg1 as QbotRequestGuard
            // Checks cancellation first, so a cancelled job never starts the access check or the
            // block.
            coroutineContext.ensureActive()
            // A differing scope key means this request belongs to a scope that has since changed.
            // Return false without running the block.
            if (guard.owner.currentScopeKey() != guard.scopeKey) {
                false
            } else if (!withContext(Dispatchers.IO, QbotAccessCheck(guard, null))) {
                (arg2 as () -> Unit).invoke()
                true
            } else {
                false
            }
        }
        22 -> {
            val controller = arg1 as QbotController
            coroutineContext.ensureActive()
            if (!controller.isScopeActive()) {
                false
            } else if (!controller.accessChecker.check(controller.session.userId, controller.projectId, controller.botId)) {
                (arg2 as () -> Unit).invoke()
                true
            } else {
                false
            }
        }
        23 -> (arg1 as QbotController).commandRunner.run(arg2 as StoredCommand)
        24 -> {
            val controller = arg1 as QbotController
            coroutineContext.ensureActive()
            // Runs the block only while the scope is active and the access check fails; otherwise cancels.
            if (controller.isScopeActive() &&
                !controller.accessChecker.check(controller.session.userId, controller.projectId, controller.botId)
            ) {
                (arg2 as suspend () -> Any?).invoke()
            } else {
                // An expired scope or a passing check surfaces as cancellation, so callers treat
                // it like a cancelled coroutine rather than a failure.
                throw CancellationException("QBot scope expired")
            }
        }
        26 -> {
            val result = (arg1 as QbotMarker).markRead((arg2 as QbotItem).id)
            // Logs how many items the read marker actually updated. This can be zero when the item
            // was already read.
            val message = "qbot_read event=reported updated=" + result.updatedCount
            AppLogger.log(LogLevel.INFO, "Alnevio.State", message, null)
            result
        }
        // The artifact load runs on the IO dispatcher.
        27 -> withContext(Dispatchers.IO, QbotArtifactLoad(arg1 as QbotArtifactRepository, arg2 as String, null))
        else -> (arg1 as QbotProfileLoader).load((arg2 as QbotPageState).selection.key as String)
    }
}
