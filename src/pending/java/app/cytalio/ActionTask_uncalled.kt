// Kinds that R8 merged into ActionTask (app/cytalio/ActionTask.kt) and that no file constructs (kinds 1,
// 8-10, 12, 14, 15, 17, 18 and 21-27 (11 and 19 went back), with kind 18's constructor), written against other versions of the bot list, question,
// connector, conversation, schedule, settings, composer-draft and task-board code and over types no file declares
// (BotListResult, QbotEntryUnreadLoader, VoiceKey, StopRequest, RouterProvider, ScheduleLoader, DeleteTask,
// AvatarSession, AvatarHost, AvatarController, app.plan.PlanFetcher, app.chat.EnvironmentViewModel); moved here line
// for line, out of the build.
package app.cytalio

import androidx.compose.runtime.MutableState
import app.chat.ui.AttachmentSelection
import app.context.AppContext
import app.core2.HashCombiner
import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import app.chat.EnvironmentViewModel
import app.network.httpStatus
import app.plan.PlanFetcher
import app.cytalio.support.AppHelpers
import app.model.GitHubBranch
import app.model.RemoteEnvironment
import app.ui.list.ItemInfoHolder
import app.util.CloseUtils
import com.alnevio.mobile.features.qbot.QbotBotListPage
import com.alnevio.mobile.features.qbot.QbotItem
import com.alnevio.mobile.features.qbot.QbotPage
import com.alnevio.mobile.features.qbot.QbotProfileResponse
import com.alnevio.mobile.features.qbot.QbotSchedule
import kotlinx.coroutines.launch
import java.util.UUID

    /**
     * Kind 18 keeps the view model in secondArg and the error in firstArg, the same order the
     * primary constructor uses for every other kind.
     */
    constructor(error: Exception, vm: QbotScheduleViewModel) : this(vm, 18, error)

            1 -> {
                val store = secondArg as BotListStore
                val outcome = firstArg as BotListResult?
                if (store.page == null) {
                    if (outcome != null && outcome.bots.isNotEmpty()) {
                        store.refreshing.value = QbotBotListPage(outcome.bots)
                        store.nextCursor = outcome.nextCursor
                    } else {
                        // An empty or missing cache result starts a manual refresh instead of
                        // showing an empty preview.
                        store.manualRefreshing.value = true
                    }
                    // The logged count is zero when there is no result at all.
                    val size = outcome?.bots?.size ?: 0
                    val message = "qbot list_cache phase=preview_ready count=$size"
                    if (!message.startsWith("technical_event ") && !message.startsWith("technical_telemetry ")) {
                        message.startsWith("telemetry stage=debug_upload_blocked ")
                    }
                    AppLogger.debug("Alnevio.App", message, null)
                }
            }

            8 -> {
                val draftController = secondArg as ComposerDraftController
                val selections = firstArg as List<AttachmentSelection>

                val draftBox = draftController.attachments
                val stateFlow = draftController.stateHolder
                // When attachments are disabled, there is no session, or the bot is paused, every
                // selection is released instead of kept.
                if (stateFlow.value.attachmentsEnabled && draftController.session != null && !stateFlow.value.botPaused) {
                    if (selections.isNotEmpty()) {
                        draftController.pruneSentMessages()
                        // One id is shared by the whole batch, so attachments chosen together can
                        // be grouped.
                        val uuid = UUID.randomUUID().toString()
                        for (selection in selections) {
                            // At most 15 attachments are kept; further selections are rejected.
                            if (draftBox.size >= 15) {
                                // A rejected selection is released right away and the state gets a
                                // message resource so the user is told about the limit.
                                draftController.removeAttachment(draftController.owner, selection, null)
                                val current = stateFlow.value
                                val updated = current.copy(messageRes = 2131887391)
                                val outgoing = updated.outgoing
                                HashCombiner.setState(draftController.botId, null, updated, draftController)
                                // The change callback is skipped only when nothing visible changed
                                // apart from the message and either the text is unchanged or no
                                // outgoing message is pending.
                                if (current.outgoing == outgoing && current.busy == updated.busy &&
                                    current.botPaused == updated.botPaused &&
                                    current.sendEnabled == updated.sendEnabled &&
                                    current.uploading == updated.uploading
                                ) {
                                    if (current.text == updated.text || outgoing.none { it.status.isPending() }) {
                                        continue
                                    }
                                }
                                draftController.onChanged()
                                continue
                            }
                            draftBox[selection.id] = PendingAttachment(selection, uuid)
                            draftController.onAttachmentAdded(selection.id)
                        }
                        // Runs once after the loop, not per selection, even if every selection was
                        // rejected.
                        draftController.onAttachmentsChanged()
                    }
                } else {
                    for (selection in selections) {
                        draftController.removeAttachment(draftController.owner, selection, null)
                    }
                }
            }

            9 -> {
                val vm = secondArg as QbotConversationViewModel
                val account = firstArg as Account?

                val owner = vm.artifactOwner
                // The artifact list opens only for the connection that asked for it while the
                // screen is resumed; a stale account reference is ignored.
                if (vm.resumed && vm.activeConnection === account) {
                    vm.showArtifacts.value = true
                    val message = "qbot_artifacts event=open_list cached=" + owner.state.value.items.isNotEmpty()
                    AppLogger.log(LogLevel.INFO, "Alnevio.State", message, null)
                    // A load already in flight is not started again.
                    if (vm.connection === account && owner.pendingLoad == null) {
                        owner.loadArtifacts(true)
                    }
                }
            }

            10 -> {
                val vm = secondArg as QbotConversationViewModel
                val snapshot = firstArg as QbotPage

                val pageList = vm.pageList
                val state = vm.state
                // Read before copying so the flag reflects whether this is the first page.
                val needsSnapshot = pageList.startCursor == null
                val newPageList = pageList.copy()
                if (newPageList.startCursor == null) {
                    // The first page replaces the list; later pages only add their cursor.
                    newPageList.reset(snapshot)
                } else {
                    newPageList.append(snapshot.cursor)
                }
                vm.pageList = newPageList
                // Once set, needsSnapshot stays true until cleared elsewhere.
                vm.needsSnapshot = vm.needsSnapshot || needsSnapshot
                vm.mergeMessages(snapshot.messages)
                // Submissions stay enabled unless the bot status is exactly "paused".
                vm.submissionController.setActive(state.value.botStatus != "paused")
                vm.loadingPage = false
                vm.mutableState.value = state.value.copy(
                    loading = false,
                    loadingMore = false,
                    refreshing = false,
                    retrying = false
                )
                vm.updateItems()
            }

            12 -> {
                val voiceKey = secondArg as VoiceKey?
                val options = firstArg as QbotItem

                if (voiceKey != null) {
                    AppHelpers.handleItem(voiceKey, options, null)
                }
            }

            14 -> {
                val onStop = secondArg as (StopRequest) -> Unit
                onStop(firstArg as StopRequest)
            }

            15 -> {
                val clip = secondArg as String?
                val router = firstArg as RouterProvider

                if (clip != null) {
                    ListUtils.navigate(router.provider.get(), clip)
                }
            }

            17 -> {
                val vm = secondArg as QbotScheduleViewModel
                val schedule = firstArg as QbotItem

                vm.onRefresh(schedule)
            }

            18 -> {
                val error = firstArg as Exception
                val vm = secondArg as QbotScheduleViewModel

                // A 404 gets its own error message resource; every other failure shares one
                // generic resource.
                val statusKey = if (error.httpStatus() == 404) 2131887405 else 2131887401
                vm.currentCard.value = vm.stateStore.value.copy(errorRes = statusKey)
                val message = "qbot_schedule event=edit_reference_failed category=" + error.javaClass.simpleName
                AppLogger.log(LogLevel.INFO, "Alnevio.State", message, null)
            }

            21 -> {
                val vm = secondArg as QbotScheduleViewModel
                val result = firstArg as String

                vm.selectSchedule(result)
            }

            22 -> {
                val manager = secondArg as QbotSettingsManager
                val onDeleted = firstArg as () -> Unit

                val stateHolder = manager.stateHolder
                // Deleting is attempted only while the settings view is visible, the state permits
                // it, and the manager is not online.
                if (stateHolder.value.visible) {
                    manager.clearStatus()
                    val target = manager.target
                    if (target != null && stateHolder.value.canDelete() && !manager.readiness()) {
                        // Earlier jobs are cancelled first so only this delete runs; the epoch
                        // captured here lets the task tell whether it is outdated.
                        manager.cancelJobs()
                        manager.ready = true
                        val generation = manager.epoch
                        manager.reconnectJob = manager.scope.launch(
                            block = DeleteTask(manager, target, generation, onDeleted, null)
                        )
                    }
                }
            }

            23 -> {
                val manager = secondArg as QbotSettingsManager
                val audioInput = firstArg as AvatarSession?

                val stateHolder = manager.stateHolder
                if (stateHolder.value.active && !stateHolder.value.changing) {
                    if (manager.target == null) {
                        val startJob = manager.startJob
                        // A new session starts only if none is running, so repeated taps do not
                        // start two.
                        if (startJob == null || !startJob.isActive) {
                            manager.startSession()
                        }
                    } else {
                        manager.stopSession()
                        manager.restartSession()
                    }
                }
                // Audio resumes whether or not the session state changed.
                audioInput?.resume()
            }

            24 -> {
                val controller = secondArg as AvatarHost?
                val host = firstArg as AvatarController

                if (controller != null) {
                    val current = host.current
                    // The current host is cleared only if it is still this one, so a newer host is
                    // not removed.
                    if (current.value == controller) {
                        current.value = null
                    }
                }
            }

            25 -> {
                val fetcher = secondArg as PlanFetcher
                val updated = firstArg as QbotPage

                val view = (fetcher.owner as ChatViewActions).view
                // A page the list refuses is reported as stale by throwing, which ends the fetch.
                if (!view.pages.accept(updated, true)) {
                    throw SnapshotStaleException()
                }
            }

            26 -> {
                val controller = secondArg as TaskQueryController
                val taskId = firstArg as String

                controller.mutableState.value = controller.state.value.copy(errorMessage = null)
                controller.onTaskSelected(taskId)
            }

            27 -> {
                val controller = secondArg as TaskQueryController
                val filter = firstArg as TaskFilter

                // Identity comparison: choosing the same filter object again does nothing, and a
                // new filter resets paging, search and errors before reloading.
                if (filter !== controller.state.value.filter) {
                    controller.cancelLoad()
                    controller.hasMore = false
                    controller.tasks = emptyList()
                    controller.mutableState.value = controller.state.value.copy(
                        filter = filter,
                        tasks = emptyList(),
                        loading = false,
                        loadingMore = false,
                        refreshing = false,
                        endReached = false,
                        query = "",
                        searching = false,
                        errorMessage = null,
                        errorShown = false,
                        cursor = ""
                    )
                    val message = "qbot_tasks event=filter_changed filter=" + filter.name
                    AppLogger.log(LogLevel.INFO, "Alnevio.State", message, null)
                    controller.load()
                }
            }

// Kinds 5 and 13 (6 went back), moved here: each kind's only builder (a job that no file calls) stands out of
// the build too, beside this file; these kinds read members that stand in no file (onProfileUpdated, diff,
// layoutInfo). Their imports are this file's own already.
            5 -> {
                val repo = secondArg as QbotRepository2
                val displayName = firstArg as String

                val profileStore = repo.profiles
                val currentProfile = profileStore.getProfile(
                    repo.cacheKey.botId, repo.scopeId,
                    repo.botId
                )
                // The id check keeps a cached profile stored under this key but belonging to
                // another bot from being renamed.
                if (currentProfile != null && currentProfile.id == repo.botId) {
                    val updated = currentProfile.copy(displayName = displayName)
                    // Listeners are told before the store is written, so they see the new name
                    // without waiting for persistence.
                    AppContext.onProfileUpdated(updated)
                    profileStore.saveProfile(repo.cacheKey.botId, repo.scopeId, updated)
                }
            }

            13 -> {
                val holder = secondArg as ItemInfoHolder
                val indexMap = firstArg as Map<String, Int>

                // Scans from the bottom of the viewport, so the last visible item with a known
                // rank wins; -1 means none is mapped.
                for (item in holder.layoutInfo().visibleItems.reversed()) {
                    val rank = indexMap[item.key]
                    if (rank != null) {
                        return rank
                    }
                }
                return -1
            }

