/*
 * Runs a pending deep link once its target in the shared holder has been resolved, as a suspend
 * function taking a coroutine scope. It first settles consent for available targets, then clears
 * the loading flag for unavailable ones. It then dispatches on the target kind: a new draft, the
 * session list, the bot list, one bot's conversation or one session's detail. Each branch except
 * the session list pops a navigation controller back to its start destination. The done callback
 * runs after a dispatch or a denial, but not when consent is undecided, the target is null or no
 * action callback is given.
 */
package app.ui3

import actions.RouterCallbacks
import android.os.SystemClock
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import app.model.AuthSession
import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import app.auth3.NavigationRouter
import app.auth3.Qbot
import app.auth3.QbotListSource
import app.auth3.Selectable
import app.auth3.SessionDetail
import app.auth3.SessionListSource
import app.auth3.SessionsSource
import kotlinx.coroutines.CoroutineScope
import routing.DeepLinkTracker
import app.navigation.RouteOptions
import app.navigation.Router
import app.chat.ChatViewModel
import app.chat.DeepLinkInputGuardSignal
import app.chat.NewTaskEntryIntent
import sessions.draftRouteArgs
import app.ui.NavigationDrawerState
import androidx.navigation.NavHostController
import androidx.navigation.NavGraph.Companion.findStartDestination

/**
 * Two NavHostControllers are held: scope serves the draft and session-detail branches, and uiScope
 * serves the two bot branches.
 */
class DeepLinkHandler(
    val firstAllowed: Boolean?,
    val secondAllowed: Boolean?,
    val onDone: () -> Unit,
    val loadingState: MutableState<Boolean>?,
    val scope: NavHostController,
    val viewModel: ChatViewModel,
    val prefs: AuthSession,
    val onAction: (() -> Unit)?,
    val logger: NavigationDrawerState,
    val uiScope: NavHostController,
    val botChecker: NavigationRouter,
    val navigator: Router,
    val stateHolder: MutableState<Selectable?>,
    val eventTracker: DeepLinkTracker,
    val deeplinkTag: String,
    val navController: MutableIntState,
    val counterState: MutableState<DeepLinkInputGuardSignal>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(coroutineScope: CoroutineScope) {
        // Targets that need consent go on only when both flags are granted;
        // a denial finishes the link, an undecided state leaves it pending.
        val resolved = stateHolder.value
        if (resolved != null && resolved.isAvailable) {
            // Starts as false so either denial falls through to the done path; only the last
            // branch can make it true, or null when either flag is still null.
            var allowed: Boolean? = false
            if (firstAllowed == false) {
                eventTracker.recordDenied(deeplinkTag)
                AppLogger.log(LogLevel.INFO, "App.State", "qbot_deeplink event=denied", null)
            } else if (secondAllowed == false) {
                eventTracker.recordDenied(deeplinkTag)
                AppLogger.log(LogLevel.INFO, "App.State", "qbot_deeplink event=denied", null)
            } else {
                allowed = if (firstAllowed == true && secondAllowed == true) true else null
            }
            if (allowed == null) {
                // Undecided: returns without calling onDone so the link stays pending for a later
                // run.
                return
            }
            if (!allowed) {
                onDone()
                return
            }
        }

        val settled = stateHolder.value
        if (settled != null && !settled.isAvailable) {
            // Unavailable targets skip consent and drop the loading flag; if the holder is empty
            // nothing here changes.
            loadingState?.value = false
        }

        // A null target ends the run without onDone.
        val currentTarget = stateHolder.value ?: return
        when (currentTarget) {
            SessionsSource.INSTANCE -> {
                // Pops back to the graph's start destination without removing it, so the draft
                // opens above the root.
                scope.popBackStack(scope.graph.findStartDestination().id, false)
                val entry = viewModel.createDraftEntry(prefs.requiresLogin.required)
                val showDraft: (NewTaskEntryIntent) -> Unit = viewModel::showDraft
                showDraft(entry)
                val args = draftRouteArgs(entry)
                // The draft id is the key under which the detail target is resolved, and the
                // router callback carries the route args built just above.
                resolveDetailTarget("draftId", entry.draftId, SettingLookupLambda(botChecker, 1), RouterCallbacks(navigator, 13, args))
            }
            SessionListSource.INSTANCE -> {
                // Only writes 1 into the int state; no navigation or pop happens in this branch.
                navController.intValue = 1
            }
            QbotListSource.INSTANCE -> {
                // Without an action callback the link is left unfinished, because onDone is
                // skipped.
                val action = onAction ?: return
                logger.close("action")
                action.invoke()
                uiScope.popBackStack(uiScope.graph.findStartDestination().id, false)
                AppLogger.log(LogLevel.INFO, "App.State", "qbot_deeplink event=list", null)
            }
            is Qbot -> {
                val action = onAction ?: return
                action.invoke()
                uiScope.popBackStack(uiScope.graph.findStartDestination().id, false)
                val botId = currentTarget.botId
                // Navigates only when the router reports no entry for qbot and qbot-conversation
                // with this botId argument; e.g. botId 42 sends bizId bot:42 and botId 42.
                if (!botChecker.containsEntryWithArgIn("qbot", "qbot-conversation", "botId", botId)) {
                    val args = mapOf("bizId" to "bot:" + botId, "botId" to botId)
                    // The log records whether the intercepted navigation succeeded.
                    val message = "qbot_deeplink event=navigate ok=" +
                        navigator.navigateWithInterceptors(RouteOptions("qbot-conversation", params = args, workspaceId = "qbot")).isSuccess
                    AppLogger.log(LogLevel.INFO, "App.State", message, null)
                }
            }
            is SessionDetail -> {
                val counter = counterState.value
                // Bumps the guard signal first, e.g. sequence 4 becomes 5, stamped with uptime, so
                // the state changes even when the same session is linked twice.
                counterState.value = DeepLinkInputGuardSignal(counter.sequence + 1L, SystemClock.uptimeMillis())

                val sessionId = currentTarget.sessionId
                viewModel.openSession(sessionId, false)
                // The id is queued in pendingDetailIds after the session is opened.
                viewModel.pendingDetailIds.add(sessionId)

                scope.popBackStack(scope.graph.findStartDestination().id, false)
                resolveDetailTarget("sessionId", currentTarget.sessionId, SettingLookupLambda(botChecker, 0), RouterCallbacks(navigator, 12, currentTarget))
            }
        }
        // Reached by every branch that did not return early.
        onDone()
    }
}
