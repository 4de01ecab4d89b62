// Kinds that R8 merged into ReceiverAction (app/cytalio/ReceiverAction.kt), references to another version of the chat
// SessionController's members, that no file constructs (3, 4, 6, 10-15, 19, 20 and 25; ChatTurnController keeps
// a ReceiverAction that returns a String, kind 24), over types no file declares (WebSocketMessageKt, the payload
// retry's continuation, the recovery probe); moved here line for line, out of the build.
package app.cytalio

import app.camera.tasks.QbotSupport
import app.chat.RetryPayloadContinuation
import app.chat.SessionController
import app.chat.StoreViewModel
import app.chat.TranscriptRefreshJob
import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import app.model.ArtifactStatus
import app.session3.ComposerQueueState
import app.voice4.RealtimeVoiceSession
import kotlin.jvm.internal.FunctionReference

            3 -> {
                val manager = receiver as QbotSettingsManager
                val state = manager.state.value as QbotSettingsState
                // Delete confirmation opens only offline and never while a disable confirmation is
                // already showing.
                if (state.hasNamedProfile() && !manager.isOnline() &&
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
                if (state.hasWorkingProfile() && !manager.isOnline() &&
                    !state.confirmingDisable
                ) {
                    // A Working profile needs confirmation before disabling; any other resolve
                    // state reconnects directly with true.
                    if (state.profile?.resolveState == AttachmentStateChecker.Working) {
                        manager.stateHolder.value = state.copy(confirmingDisable = true)
                        manager.logEvent("disable_confirmation_opened")
                    } else {
                        manager.requestReconnect(true)
                    }
                }
                Unit
            }
            6 -> {
                val manager = receiver as QbotSettingsManager
                val state = manager.state.value as QbotSettingsState
                if (state.confirmingDisable) {
                    manager.stateHolder.value = state.copy(confirmingDisable = false)
                    // Reconnect with false only when the profile is still Working at confirm time;
                    // otherwise the dialog just closes.
                    if (state.profile?.resolveState == AttachmentStateChecker.Working) {
                        manager.logEvent("disable_confirmation_confirmed")
                        manager.requestReconnect(false)
                    }
                }
                Unit
            }
            10 -> {
                val controller = receiver as TaskQueryController
                controller.startLoad(controller.forceRefresh, 2)
            }
            11 -> {
                val controller = receiver as TaskQueryController
                val state = controller.stateHolder.value as LoadRequest
                // Skipped while hidden or already loading, so repeated triggers start at most one
                // load.
                if (state.visible && !state.loading) {
                    controller.startLoad(false, 5)
                }
                Unit
            }
            12 -> {
                val holder = (receiver as StoreViewModel).store
                // Persisting the flag and updating the in-memory value under one lock keeps both
                // in step; if storage throws, the in-memory flag stays unchanged and only a log
                // line is written.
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
                // Same as kind 12, for the cloud notice key and flag.
                synchronized(holder) {
                    try {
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
            14 -> {
                val controller = receiver as SessionController
                if (controller.accessEnabled) {
                    val active = controller.syncActiveSession()
                    if (active == null) {
                        AppLogger.logger.warn(
                            tag = "Nimbus.Network",
                            message = "artifact_list_guard sid=? action=load_more reason=no_active_session",
                        )
                    } else {
                        val paging = controller.sessionMeta
                        // The first failing check decides the logged reason; load more is
                        // requested only when paging is initialized, has more, and holds no error.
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
                            AppLogger.logger.warn(tag = "Nimbus.Network", message = current)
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
                        AppLogger.logger.warn(
                            tag = "Nimbus.Network",
                            message = "artifact_list_guard sid=? action=retry reason=no_active_session",
                        )
                    } else {
                        val paging = controller.sessionMeta
                        // Retry only makes sense after a failure; without an error it logs and
                        // does nothing.
                        if (paging.error == null) {
                            AppLogger.logger.warn(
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
            19 -> {
                val controller = receiver as SessionController
                // downloadState is set before launching so a second trigger is ignored until the
                // job clears it.
                if (controller.canLoadMore() && !controller.downloadState.value && controller.activeSession != null) {
                    controller.downloadState.value = true
                    controller.actionDispatcher.run()
                    Coroutines.launch(
                        scope = controller.coroutineScope,
                        context = null,
                        start = null,
                        block = RetryPayloadContinuation(controller, null),
                        ingestion = 3,
                    )
                }
                Unit
            }
            20 -> {
                val controller = receiver as SessionController
                // Wakes only waiters whose pressure check passes.
                controller.workerSession?.remote?.waiters?.filter { it.pressure.check() }?.forEach {
                    it.retry.wake(Unit)
                }
                val requests = controller.activeRequestsFlow
                if (requests.active) {
                    // Iterates over a copy so removing entries while looping does not disturb the
                    // map; requests still recovering are kept.
                    requests.entries.values.toList().forEach { pending ->
                        if (!pending.recovering && pending.probe.clock() >= pending.probe.startTime) {
                            requests.remove(pending)
                        }
                    }
                }
                Unit
            }
            25 -> {
                val controller = receiver as SessionController
                // Clearing the flag first makes the release run once per enable.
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
                    // The count is reset only after it has been logged.
                    controller.retryCount = 0
                    controller.workerSession?.let { builder ->
                        Coroutines.launch(
                            scope = controller.coroutineScope,
                            context = null,
                            start = null,
                            block = TranscriptRefreshJob(controller, builder, null),
                            ingestion = 3,
                        )
                    }
                    controller.scheduleMessageCache(true)
                }
                Unit
            }
