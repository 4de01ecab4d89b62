// Kinds that R8 merged into ReceiverAction (app/cytalio/ReceiverAction.kt), references to another version of the chat
// SessionController's members, that no file constructs (14, 15, 19, 20 and 25; ChatTurnController keeps
// a ReceiverAction that returns a String, kind 24), over types no file declares (WebSocketMessageKt, the payload
// retry's continuation, the recovery probe); moved here line for line, out of the build.
package app.cytalio

import app.camera.tasks.QbotSupport
import app.chat.RetryPayloadContinuation
import app.chat.SessionController
import app.chat.TranscriptRefreshJob
import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import app.model.ArtifactStatus
import app.session3.ComposerQueueState
import app.voice4.RealtimeVoiceSession
import kotlin.jvm.internal.FunctionReference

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
