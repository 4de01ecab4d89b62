/*
 * Zero-argument callable that reports a function reference's name and JVM signature and, when
 * invoked, runs the branch chosen by kind against its receiver. Kinds 0–2 act on a schedule view
 * model, 3–7 drive a settings manager's delete/disable confirmation flow, and 8 reads profile
 * state. Kinds 9–11 drive a task query controller, 12–13 persist credit-notice dismissals, and the
 * rest act on a session controller, voice session or composer queue. The receiver is cast per
 * branch, so pairing a kind with a receiver of another type throws ClassCastException only when
 * invoke runs.
 */
package app.cytalio

import app.camera.tasks.QbotSupport
import app.chat.ConversationViewModel
import app.chat.SessionController
import app.chat.StoreViewModel
import app.chat.TranscriptRefreshJob
import app.chat.retryPayload
import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import app.model.ArtifactStatus
import app.session3.ComposerQueueState
import app.startup2.TextUtils2 as WebSocketMessageKt
import app.voice4.RealtimeVoiceSession
import kotlin.jvm.internal.FunctionReference
import kotlinx.coroutines.launch

/**
 * kind picks both the reported name/signature and the branch invoke runs, so it must match the
 * receiver's type.
 */
class ReceiverAction(
    arity: Int,
    receiver: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
    val kind: Int,
) : FunctionReference(arity, receiver, owner, name, signature, flags),
    () -> Any? {
    /**
     * Names come from targetB: kinds 23 and 26–28 get their own names, 29 shares 26's, and every
     * other kind reports stopVoiceInputTranscription.
     */
    constructor(receiver: SessionController, kind: Int) : this(
        arity = 0,
        flags = 0,
        owner = SessionController::class.java,
        receiver = receiver,
        name = targetB(kind).first,
        signature = targetB(kind).second,
        kind = kind,
    )

    /**
     * Told apart from the other constructor only by argument order; names come from targetA, where
     * only 19 and 20 differ from loadIfNeeded.
     */
    constructor(kind: Int, receiver: Any?) : this(
        arity = 0,
        flags = 0,
        owner = SessionController::class.java,
        receiver = receiver,
        name = targetA(kind).first,
        signature = targetA(kind).second,
        kind = kind,
    )

    /**
     * Side-effect branches yield Unit. Kinds 8, 26 and the fallback yield a Boolean, and one-line
     * branches pass through whatever their call returns.
     */
    override fun invoke(): Any? =
        when (kind) {
            0 -> {
                val viewModel = receiver as QbotScheduleViewModel
                val files = (viewModel.uiState.value as QbotScheduleState).id
                // Loads only when the state holds an id and the model reports ready; an empty
                // state or an unready model does nothing.
                if (files != null && viewModel.isReady()) {
                    viewModel.loadSchedule(files, false)
                }
                Unit
            }
            1 -> (receiver as QbotScheduleViewModel).reset()
            2 -> (receiver as QbotScheduleViewModel).reset()
            3 -> {
                val manager = receiver as QbotSettingsManager
                val state = manager.state.value as QbotSettingsState
                // Opens the delete dialog only for a named profile, when readiness() is false and
                // no disable dialog is already up.
                if (state.hasNamedProfile() && !manager.readiness() &&
                    !state.confirmingDisable
                ) {
                    manager.stateHolder.value = state.copy(confirmingDelete = true)
                    manager.logEvent("delete_confirmation_opened")
                }
                Unit
            }
            4 -> {
                val manager = receiver as QbotSettingsManager
                val state = manager.state.value as QbotSettingsState
                if (state.hasWorkingProfile() && !manager.readiness() &&
                    !state.confirmingDisable
                ) {
                    // A working profile must be confirmed before disabling; any other work state
                    // requests a reconnect at once with true.
                    if (state.profile?.workState == WorkState.Working) {
                        manager.stateHolder.value = state.copy(confirmingDisable = true)
                        manager.logEvent("disable_confirmation_opened")
                    } else {
                        manager.requestReconnect(true)
                    }
                }
                Unit
            }
            5 -> {
                val manager = receiver as QbotSettingsManager
                val state = manager.state.value as QbotSettingsState
                // Nothing to cancel means no state change and no log.
                if (state.confirmingDisable) {
                    manager.stateHolder.value = state.copy(confirmingDisable = false)
                    manager.logEvent("disable_confirmation_cancelled")
                }
                Unit
            }
            6 -> {
                val manager = receiver as QbotSettingsManager
                val state = manager.state.value as QbotSettingsState
                // The dialog always closes, but the reconnect with false is sent only if the
                // profile is still Working at confirm time.
                if (state.confirmingDisable) {
                    manager.stateHolder.value = state.copy(confirmingDisable = false)
                    if (state.profile?.workState == WorkState.Working) {
                        manager.logEvent("disable_confirmation_confirmed")
                        manager.requestReconnect(false)
                    }
                }
                Unit
            }
            7 -> (receiver as QbotSettingsManager).resetSettings()
            8 -> {
                val viewModel = receiver as QbotProfileViewModel
                (viewModel.profilesSync.stateHolder.value as QbotProfileState).changing
            }
            9 -> (receiver as TaskQueryController).close()
            10 -> {
                val controller = receiver as TaskQueryController
                // Reloads with the controller's current forceRefresh setting rather than forcing
                // one.
                controller.reload(controller.forceRefresh, 2)
            }
            11 -> {
                val controller = receiver as TaskQueryController
                val state = controller.stateHolder.value as LoadRequest
                // Skips the reload while hidden or while a load is already running, so requests do
                // not overlap.
                if (state.visible && !state.loading) {
                    controller.reload(false, 5)
                }
                Unit
            }
            12 -> {
                val holder = (receiver as StoreViewModel).store
                // The flag is set only after put succeeds, so a storage failure leaves the notice
                // undismissed in memory and logs storage_failed instead.
                synchronized(holder) {
                    try {
                        holder.store.put("new_task.free_model_credits.dismissed.v1", "1")
                        holder.freeDismissed.value = true
                        AppLogger.log(
                            level = LogLevel.INFO,
                            tag = "Nimbus.State",
                            message = "credits_notice dismissed=true revision=1",
                        )
                    } catch (e: Exception) {
                        AppLogger.log(
                            level = LogLevel.INFO,
                            tag = "Nimbus.State",
                            message = "credits_notice kind=free operation=dismiss storage_failed=true",
                        )
                    }
                }
            }
            13 -> {
                val holder = (receiver as StoreViewModel).store
                synchronized(holder) {
                    try {
                        // Same lock-then-persist order as kind 12, for the cloud sandbox notice's
                        // own key and flag.
                        holder.store.put("composer.cloud_sandbox_credits.dismissed.v1", "1")
                        holder.cloudDismissed.value = true
                        AppLogger.log(
                            level = LogLevel.INFO,
                            tag = "Nimbus.State",
                            message = "credits_notice kind=cloud dismissed=true revision=1",
                        )
                    } catch (e: Exception) {
                        AppLogger.log(
                            level = LogLevel.INFO,
                            tag = "Nimbus.State",
                            message = "credits_notice kind=cloud operation=dismiss storage_failed=true",
                        )
                    }
                }
            }
            // Kinds 14, 15 back (the artifact list's load more and retry; built by nothing).
            14 -> {
                val controller = receiver as SessionController
                // Load-more checks run in order: access enabled, an active session id, paging
                // initialized, more pages, no recorded error. The first failing paging check is
                // logged with the next offset instead of sending a request.
                if (controller.accessEnabled) {
                    val active = controller.syncActiveSession()
                    if (active == null) {
                        AppLogger.warn(
                            tag = "Nimbus.Network",
                            message = "artifact_list_guard sid=? action=load_more reason=no_active_session",
                        )
                    } else {
                        val paging = controller.sessionMeta
                        val reason =
                            when {
                                !paging.initialized -> "not_initialized"
                                !paging.hasMore -> "no_more"
                                paging.error != null -> "has_error"
                                else -> null
                            }
                        if (reason != null) {
                            val current =
                                WebSocketMessageKt.appendIntToString(
                                    paging.nextOffset,
                                    "message",
                                    WebSocketMessageKt.buildStrings(
                                        "artifact_list_guard sid=",
                                        active,
                                        " action=load_more reason=",
                                        reason,
                                        " offset=",
                                    ),
                                )
                            AppLogger.warn(tag = "Nimbus.Network", message = current)
                        } else {
                            controller.requestArtifacts(paging.nextOffset, active, "load_more")
                        }
                    }
                }
                Unit
            }
            15 -> {
                val controller = receiver as SessionController
                if (controller.accessEnabled) {
                    val active = controller.syncActiveSession()
                    if (active == null) {
                        AppLogger.warn(
                            tag = "Nimbus.Network",
                            message = "artifact_list_guard sid=? action=retry reason=no_active_session",
                        )
                    } else {
                        val paging = controller.sessionMeta
                        // Retry is meaningful only after a failure, so with no recorded error it
                        // just logs and returns.
                        if (paging.error == null) {
                            AppLogger.warn(
                                tag = "Nimbus.Network",
                                message =
                                    WebSocketMessageKt.concatWithNumber(
                                        paging.nextOffset,
                                        "artifact_list_guard sid=",
                                        active,
                                        " action=retry reason=no_error offset=",
                                        "message",
                                    ),
                            )
                        } else {
                            // Resumes at failedOffset when set, else at nextOffset once
                            // initialized, else 0. Example: no failed offset and an uninitialized
                            // list refetches from 0.
                            controller.requestArtifacts(
                                offset = paging.failedOffset ?: if (paging.initialized) paging.nextOffset else 0,
                                sessionId = active,
                                trigger = "retry",
                            )
                        }
                    }
                }
                Unit
            }
            16 -> (receiver as RealtimeVoiceSession).disableVoice()
            17 -> (receiver as SessionController).gestureTracker.reset()
            18 -> (receiver as SessionController).startSession()
            21 -> (receiver as ComposerQueueState).cancelEdit()
            22 -> {
                val controller = receiver as SessionController
                // The thread id is logged as "" when there is no active session.
                controller.logTaskEvent(
                    "plan_suggest_edit_tapped",
                    mapOf(Pair("task_id", controller.activeSession?.threadId.orEmpty())),
                )
            }
            23 -> (receiver as SessionController).openArtifactList()
            24 -> (receiver as SessionController).ioScope.invoke(2131886848) as String
            // Kind 25 back (the held entries' replay release; built by nothing).
            25 -> {
                val controller = receiver as SessionController
                // Clearing the flag first makes this a one-shot: later invokes do nothing until
                // compactionEnabled is set again. The log reports the held count, the retry count
                // and the dirty value before retryCount is reset to 0.
                if (controller.compactionEnabled) {
                    controller.compactionEnabled = false
                    val sessionId = controller.sessionIdOrDefault
                    val held = controller.contextCollector.count
                    val retryCount = controller.retryCount
                    val dirty = controller.dirty
                    AppLogger.log(
                        level = LogLevel.INFO,
                        tag = "Nimbus.SSE",
                        message =
                            buildMessage(
                                held,
                                "vm_entry_replay_release sid=",
                                sessionId,
                                " held=",
                                " dropped=",
                            ).append(retryCount)
                                .append(" discarded=")
                                .append(dirty)
                                .toString(),
                    )
                    controller.retryCount = 0
                    // The transcript refresh starts only when a worker session exists, while the
                    // message cache is scheduled either way.
                    controller.workerSession?.let { builder ->
                        controller.coroutineScope.launch(
                            block = TranscriptRefreshJob(controller, builder),
                        )
                    }
                    controller.scheduleMessageCache(true)
                }
                Unit
            }
            26 -> {
                val controller = (receiver as SessionController).eventLog
                // True only at the live tail with no request id outstanding.
                controller.isAtLiveTail() && controller.requestId == null
            }
            27 -> {
                val pager = (receiver as SessionController).eventLog
                pager.pageCount++
                Unit
            }
            28 -> {
                val controller = receiver as SessionController
                if (controller.accessEnabled) {
                    val active = controller.activeSession
                    // Only sessions whose transport path resolves to PREPARED refresh. The turn is
                    // marked in flight before artifacts are requested from offset 0.
                    if (active != null &&
                        QbotSupport.resolveTransportPath(active.environmentType, active.rawEnvironmentType) == ArtifactStatus.PREPARED
                    ) {
                        controller.syncActiveSession()?.let { sessionId ->
                            controller.hasTurnInFlight = true
                            controller.requestArtifacts(0, sessionId, "artifact_event")
                        }
                    }
                }
                Unit
            }
            19 -> {
                val controller = receiver as SessionController
                // Setting downloadState true before launching means a second invoke sees it and
                // starts nothing further. actionDispatcher runs synchronously before retryPayload
                // is launched, with the controller cast to ConversationViewModel.
                if (controller.canLoadMore() && !controller.downloadState.value && controller.activeSession != null) {
                    controller.downloadState.value = true
                    controller.actionDispatcher.run()
                    controller.coroutineScope.launch(
                        block = { retryPayload(controller as ConversationViewModel) },
                    )
                }
                Unit
            }
            else -> {
                // Any unlisted kind, such as 29, answers the same live-tail question as kind 26.
                val pager = (receiver as SessionController).eventLog
                pager.isAtLiveTail() && pager.requestId == null
            }
        }

    companion object {
        /** The log line kind 25 writes: [prefix], [id], [label], [value], then [suffix] (an R8 string outline). */
        private fun buildMessage(value: Int, prefix: String, id: String, label: String, suffix: String): StringBuilder =
            StringBuilder(prefix).append(id).append(label).append(value).append(suffix)

        // Reference name and JVM signature for each kind.
        private fun targetA(kind: Int): Pair<String, String> =
            when (kind) {
                19 -> "retryPayloadReception" to "retryPayloadReception()V"
                20 -> "retryPausedMessageLoading" to "retryPausedMessageLoading()V"
                else -> "loadIfNeeded" to "loadIfNeeded()V"
            }

        private fun targetB(kind: Int): Pair<String, String> =
            when (kind) {
                23 -> "refreshConversationArtifactsOnOpen" to "refreshConversationArtifactsOnOpen()V"
                // Kinds 26 and 29 report one name because both run the same live-tail check in
                // invoke.
                26, 29 -> "shouldAppendIncomingToMemory" to "shouldAppendIncomingToMemory()Z"
                27 -> "recordPendingNewMessage" to "recordPendingNewMessage()V"
                28 -> "refreshPreparedArtifactsFromEvent" to "refreshPreparedArtifactsFromEvent()V"
                else -> "stopVoiceInputTranscription" to "stopVoiceInputTranscription()V"
            }
    }
}
