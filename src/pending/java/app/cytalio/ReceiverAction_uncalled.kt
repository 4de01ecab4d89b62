// Kinds that R8 merged into ReceiverAction (app/cytalio/ReceiverAction.kt), references to another version of the chat
// SessionController's members, that no file constructs (20; ChatTurnController keeps
// a ReceiverAction that returns a String, kind 24), over types no file declares (the recovery probe); moved here line for line, out of the build (14, 15 and 25 went back, 19).
package app.cytalio

import app.camera.tasks.QbotSupport
import app.chat.SessionController
import app.chat.TranscriptRefreshJob
import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import app.model.ArtifactStatus
import app.session3.ComposerQueueState
import app.voice4.RealtimeVoiceSession
import kotlin.jvm.internal.FunctionReference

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
