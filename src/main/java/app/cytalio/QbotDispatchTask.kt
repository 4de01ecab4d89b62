package app.cytalio

import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import app.model.PlanFetcher
import com.alnevio.mobile.features.qbot.QbotFileConfig
import com.alnevio.mobile.features.qbot.QbotPage
import com.alnevio.mobile.features.qbot.QbotSubmission

/**
 * kind selects the action: 0 marks a submission accepted, 1 sets externalFlow, 2 checks a page
 * against the window, and any other value shows a billing error. Each casts target and payload to
 * the types that branch expects.
 */
class QbotDispatchTask(
    private val kind: Int,
    private val expectedRevision: Long,
    private val target: Any,
    private val payload: Any,
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> {
                val store = target as ComposerDraftController
                val uuid = (payload as QbotSubmission).uuid
                store.apply {
                    // A generation mismatch means the store moved on since scheduling, so the task
                    // does nothing.
                    if (expectedRevision == generation) {
                        // The restored item ids move into pendingItemIds unless pending ids
                        // already exist. restoredItemIds is cleared either way.
                        val previousItemIds = pendingItemIds ?: restoredItemIds
                        pendingItemIds = previousItemIds
                        restoredItemIds = null
                        submissions.remove(uuid)
                        val previous = state
                        val outgoing = previous.outgoing.map {
                            // Only the item whose uuid matches is replaced with an Accepted copy.
                            // All other items keep their identity.
                            it.takeIf { item -> item.uuid == uuid }?.copyWith(SendStatus.Accepted) ?: it
                        }
                        // Accepting a submission also clears any error shown in the composer.
                        val next = previous.copy(outgoing = outgoing, sendError = null)
                        changeState(next)
                        // A change of the text revision alone notifies only while some outgoing item matches.
                        if (previous.outgoing == next.outgoing &&
                            previous.enabled == next.enabled &&
                            previous.botPaused == next.botPaused &&
                            previous.sending == next.sending &&
                            previous.sendRequest == next.sendRequest
                        ) {
                            // This checks whether any item has status unknown or failed, not
                            // whether it matches the accepted uuid.
                            if (previous.textRevision != next.textRevision &&
                                outgoing.any { it.status.isUnknownOrFailed() }
                            ) {
                                onChanged()
                            }
                        } else {
                            onChanged()
                        }
                        // The log line is written on every matching-generation run, whether or not
                        // onChanged fired.
                        AppLogger.log(LogLevel.INFO, "Alnevio.Send", "qbot_composer event=admission_waiting_for_vm", null)
                    }
                }
            }

            1 -> {
                val store = target as ComposerDraftController
                val enabled = (payload as QbotFileConfig).enabled
                store.apply {
                    if (expectedRevision == generation) {
                        val previous = state
                        val next = previous.copy(externalFlow = enabled)
                        changeState(next)
                        // This is the same notification rule as branch 0. A change to externalFlow
                        // alone never triggers onChanged.
                        if (previous.outgoing == next.outgoing &&
                            previous.enabled == next.enabled &&
                            previous.botPaused == next.botPaused &&
                            previous.sending == next.sending &&
                            previous.sendRequest == next.sendRequest
                        ) {
                            if (previous.textRevision != next.textRevision &&
                                next.outgoing.any { it.status.isUnknownOrFailed() }
                            ) {
                                onChanged()
                            }
                        } else {
                            onChanged()
                        }
                    }
                }
            }

            2 -> {
                val client = (target as PlanFetcher).owner as ChatViewActions
                val page = payload as QbotPage
                client.view.window.apply {
                    // A stale eviction count or a rejected page throws SnapshotStaleException
                    // instead of returning quietly.
                    if (expectedRevision != evictionCount || !acceptsPage(page, false)) {
                        throw SnapshotStaleException()
                    }
                }
            }

            else -> {
                val store = target as LegalStateStore
                val error = payload as BillingException
                store.apply {
                    if (expectedRevision == revision) {
                        val current = stateHolder
                        // The error is shown only when the store is ready and the current state is
                        // visible. Otherwise the task is a no-op.
                        if (ready && current.value.visible) {
                            // Any website opening or open flags are reset so the billing error
                            // takes over.
                            stateFlow.value = current.value.copy(
                                billingError = error,
                                websiteOpening = false,
                                websiteOpen = false,
                            )
                            AppLogger.logger.info(
                                "Alnevio.App",
                                "qbot initialization reminder=shown code=${error.code}",
                                null,
                            )
                        }
                    }
                }
            }
        }
    }
}
