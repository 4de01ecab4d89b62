/*
 * Runs one deferred UI or store action chosen by an integer kind code. The two constructor
 * arguments are cast to the types that kind expects, so the caller must pair each kind with
 * matching argument types, or the cast throws ClassCastException. As a no-argument function, an
 * instance can be handed anywhere a click or completion callback is expected.
 */
package app.cytalio

import androidx.compose.runtime.MutableState
import app.chat.EnvironmentViewModel
import app.diagnostics.AppLogger
import app.model.RemoteEnvironment
import app.model.GitHubBranch
import app.util.CloseUtils
import com.alnevio.mobile.features.qbot.QbotItem
import com.alnevio.mobile.features.qbot.QbotProfileResponse
import com.alnevio.mobile.features.qbot.QbotSchedule
import app.diagnostics.LogLevel
import com.alnevio.mobile.features.qbot.QbotBotListPage

class ActionTask(
    val secondArg: Any?,
    val kind: Int,
    val firstArg: Any?
) : () -> Any? {

    override fun invoke(): Any? {
        when (kind) {
            0 -> {
                val store = secondArg as BotListStore
                val error = firstArg as Exception

                // The loading flag is cleared first, so the store stops reporting loading whatever
                // happens after.
                store.loading.value = false
                // Only the exception's class name is logged, not its message; an IOException gives
                // "qbot list result=failed category=IOException".
                val message = "qbot list result=failed category=" + error.javaClass.simpleName
                if (!message.startsWith("technical_event ") && !message.startsWith("technical_telemetry ")) {
                    message.startsWith("telemetry stage=debug_upload_blocked ")
                }
                AppLogger.debug("Alnevio.App", message, null)
            }

            2 -> {
                val context = secondArg as QbotBotListActions
                val expanded = firstArg as MutableState<Boolean>

                // The menu state is collapsed before onMenu runs, so the callback always sees the
                // menu closed.
                expanded.value = false
                context.onMenu()
            }

            3 -> {
                val holder = secondArg as ItemHolder
                val manager = firstArg as QbotQuestionManager

                // copy keeps every other draft field and changes only the phase; the manager is
                // reset after the draft is marked Submitted.
                holder.draft = holder.draft.copy(phase = SubmitState.Submitted)
                manager.reset()
            }

            4 -> {
                val viewModel = secondArg as QbotConnectorViewModel
                val item = firstArg as QbotItem

                viewModel.openDetails(item)
            }

            6 -> {
                val repo = secondArg as QbotRepository2
                val updated = firstArg as QbotProfileResponse

                val profileStore = repo.profiles
                // The incoming profile is compared with the cached one for the same key, scope and
                // bot; if nothing differs, nothing is saved and profileResponse is left unchanged.
                val changed = CloseUtils.diff(
                    updated,
                    profileStore.getProfile(
                        repo.cacheKey.botId, repo.scopeId, repo.botId
                    )
                ).hasChanges()
                if (changed) {
                    repo.profiles.saveProfile(
                        repo.cacheKey.botId,
                        repo.scopeId, updated, repo.botId
                    )
                    val saved = profileStore.getProfile(
                        repo.cacheKey.botId, repo.scopeId,
                        repo.botId
                    )
                    // The profile is read back after saving and kept only if its id matches
                    // repo.botId; a stored id of "b2" against a botId of "b1" clears
                    // profileResponse to null.
                    repo.profileResponse = if (saved == null || saved.id != repo.botId) null else saved
                }
            }

            7 -> {
                val repo = secondArg as QbotRepository2
                val onChanged = firstArg as () -> Unit

                // onChanged runs only when removeProfile reports that something was removed.
                if (repo.profiles.removeProfile(repo.cacheKey.botId, repo.scopeId, repo.botId)) {
                    onChanged()
                }
            }

            16 -> {
                val onArtifacts = secondArg as (QbotItem) -> Unit
                onArtifacts(firstArg as QbotItem)
            }

            20 -> {
                val vm = secondArg as QbotScheduleViewModel
                val schedule = firstArg as QbotSchedule

                vm.loadSchedule(schedule.id, true)
            }

            28 -> {
                val vm = secondArg as EnvironmentViewModel
                val environment = firstArg as RemoteEnvironment
                vm.select(environment)
            }

            11 -> {
                val loader = secondArg as QbotEntryUnreadLoader
                val page = firstArg as QbotBotListPage

                // The log line records only that the count was confirmed, not the count itself.
                val totalUnread = page.totalUnreadCount
                loader.unreadState.value = totalUnread
                AppLogger.log(
                    LogLevel.INFO, "Alnevio.State", "qbot entry_unread result=confirmed",
                    null
                )
            }

            19 -> {
                val onClick = secondArg as (ScheduleLoader) -> Unit
                onClick(firstArg as ScheduleLoader)
            }

            else -> {
                // Every kind not matched above, such as 1, 5 or 8, is treated as a branch
                // selection, so its arguments must be a branch callback and a GitHubBranch.
                val onBranchSelected = secondArg as (GitHubBranch) -> Unit
                onBranchSelected(firstArg as GitHubBranch)
            }
        }
        // The result is always Unit, whatever the kind.
        return Unit
    }
}
