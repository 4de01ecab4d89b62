/*
 * Handles an allow or reject decision for a pending request. registerTask deduplicates commands by
 * request id, checkAuthorization waits up to ten seconds for a signed-in state, and approveAction
 * submits the decision and maps failures to ActionFailure codes. The pendingTasks map, guarded by
 * mutex, lets repeated identical commands await the first caller's result instead of submitting
 * again. An entry is removed after a network failure or a cancellation so the action can be
 * retried; every other outcome stays cached.
 */
package app.notification.task

import app.account.AccountApi
import app.auth.SignedIn
import app.auth3.ActionFailure
import app.auth3.ActionSucceeded
import app.auth3.ApprovalChoice
import app.auth3.AuthSessionManager
import app.auth3.AuthStateStore
import app.auth3.FailedResult
import app.auth3.PerformActionContinuation
import app.auth3.TaskAttentionCommand
import app.diagnostics.AppLogger
import app.feedback.UnexpectedStatusException
import app.model.PermissionDecision.CancelDecision
import app.model.PermissionDecision
import app.model.PermissionDecision.ProceedOnceDecision
import app.session2.InvalidGatewayHeadersError
import app.session2.ServerMessageException
import app.session2.SessionBusy
import app.session2.SessionNotFound
import app.session2.SessionNotOwned
import app.session2.Unauthenticated
import app.session2.UnexpectedStatusCodeException
import app.telemetry.AnalyticsTracker
import app.telemetry.EventTracker
import java.util.concurrent.CancellationException
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

class TaskAttentionHandler(
    private val conversationRepository: AccountApi,
    val currentUserProvider: AuthSessionManager,
    private val telemetry: EventTracker
) : PerformActionContinuation {

    companion object {
        /**
         * These status codes are treated as an expired request in approveAction.
         */
        private val expiredStatusCodes = setOf(404, 410)
    }

    private val mutex = Mutex()
    /**
     * Keyed by request id, and read or written only while holding mutex.
     */
    private val pendingTasks = mutableMapOf<String, PendingTask>()

    override suspend fun registerTask(command: TaskAttentionCommand): AuthStateStore {
        val task: PendingTask
        val shouldApprove: Boolean

        // Repeated actions on the same request share one in-flight result
        mutex.withLock {
            val existing = pendingTasks[command.requestId]
            if (existing == null) {
                task = PendingTask(command.action, command.generationId, command.sequence)
                pendingTasks[command.requestId] = task
                shouldApprove = true
            } else if (existing.choice != command.action || existing.actionToken != command.generationId || existing.issuedAt != command.sequence) {
                AppLogger.log("Acme.Notification", "task_attention result=conflict", null)
                return FailedResult(ActionFailure.ACTION_CONFLICT)
            } else {
                task = existing
                shouldApprove = false
            }
        }

        if (!shouldApprove) {
            // A later caller with an identical command never submits anything; it returns whatever
            // result the first caller completes the task with.
            return task.result.await()
        }

        val result = try {
            checkAuthorization(command)
        } catch (e: CancellationException) {
            // A cancelled first caller drops the entry and releases waiters so the action can be
            // retried.
            withContext(NonCancellable) {
                mutex.withLock {
                    pendingTasks.remove(command.requestId)
                }
            }
            // Completing the task after removing it wakes any callers that are awaiting it, and
            // new calls find no entry and start fresh.
            task.result.complete(FailedResult(ActionFailure.ACTION_NETWORK_FAILED))
            throw e
        }

        // A network failure drops the entry so the action can be retried
        if (result == FailedResult(ActionFailure.ACTION_NETWORK_FAILED)) {
            mutex.withLock {
                pendingTasks.remove(command.requestId)
            }
        }

        // This runs after any removal, so waiters resumed from here already see the map cleared
        // for a retry.
        task.result.complete(result)
        return result
    }

    suspend fun checkAuthorization(command: TaskAttentionCommand): AuthStateStore {
        // A null result means the timeout elapsed before any state other than ActionObjectB
        // appeared.
        val state = withTimeoutOrNull(10_000) {
            CollectNotifications(this@TaskAttentionHandler).collect()
        }

        // Any non-null state that is not SignedIn is logged as signed_out.
        if (state !is SignedIn) {
            val reason = when (state) {
                null -> "auth_unknown_timeout"
                else -> "signed_out"
            }
            AppLogger.log("Acme.Notification", "task_attention result=action_unauthorized reason=$reason", null)
            return FailedResult(ActionFailure.ACTION_UNAUTHORIZED)
        }

        return approveAction(command)
    }

    suspend fun approveAction(command: TaskAttentionCommand): AuthStateStore {
        try {
            conversationRepository.submitDecision(
                command.sessionId,
                command.requestId,
                command.action.toActionResult()
            )
            AppLogger.log("Acme.Notification", "task_attention result=accepted action=${command.action.name}", null)

            AnalyticsTracker.trackEvent(
                telemetry,
                "live_activity_approval_succeeded",
                null,
                parameters = mapOf(
                    "task_id" to command.sessionId,
                    "request_id" to command.requestId,
                    "outcome" to command.action.name.lowercase()
                )
            )
            return ActionSucceeded
        } catch (e: CancellationException) {
            // Rethrown so that cancellation is not turned into a network failure by the catch
            // below.
            throw e
        } catch (e: Exception) {
            // Branches are checked in order, and a guarded branch whose condition fails falls
            // through. For example, a ServerMessageException with code 500 reaches else as a
            // network failure unless a later type branch matches it.
            val failure = when (e) {
                is Unauthenticated, is InvalidGatewayHeadersError, is SessionNotOwned -> ActionFailure.ACTION_UNAUTHORIZED
                is SessionNotFound -> ActionFailure.ACTION_EXPIRED
                is ServerMessageException if e.code in expiredStatusCodes -> ActionFailure.ACTION_EXPIRED
                is UnexpectedStatusCodeException if e.statusCode in expiredStatusCodes -> ActionFailure.ACTION_EXPIRED
                is SessionBusy -> ActionFailure.ACTION_CONFLICT
                is ServerMessageException if e.code == 409 -> ActionFailure.ACTION_CONFLICT
                is UnexpectedStatusCodeException if e.statusCode == 409 -> ActionFailure.ACTION_CONFLICT
                is UnexpectedStatusException -> when (e.code) {
                    // For example, an UnexpectedStatusException with code 403 becomes
                    // ACTION_UNAUTHORIZED, while code 500 falls through to ACTION_NETWORK_FAILED.
                    401, 403 -> ActionFailure.ACTION_UNAUTHORIZED
                    404 -> ActionFailure.ACTION_EXPIRED
                    409 -> ActionFailure.ACTION_CONFLICT
                    410 -> ActionFailure.ACTION_EXPIRED
                    else -> ActionFailure.ACTION_NETWORK_FAILED
                }
                else -> ActionFailure.ACTION_NETWORK_FAILED
            }

            AppLogger.log("Acme.Notification", "task_attention result=${failure.name.lowercase()} error_type=${e::class.java.simpleName}", null)
            return FailedResult(failure)
        }
    }

    /**
     * Maps the choice to the decision passed to submitDecision: allow proceeds once, and reject
     * cancels.
     */
    private fun ApprovalChoice.toActionResult(): PermissionDecision = when (this) {
        ApprovalChoice.ALLOW -> ProceedOnceDecision
        ApprovalChoice.REJECT -> CancelDecision
    }
}
