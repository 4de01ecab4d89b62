// Members of QbotSupport (app/camera/tasks/QbotSupport.kt) that no file calls (R8 merged these qbot connector, storage
// scan, thread-source and status helpers into it; their callers have helpers of their own); moved here line for line, out
// of the build (listed in repeats.txt).
package app.camera.tasks

import com.alnevio.mobile.R
import com.alnevio.mobile.features.qbot.QbotApiKeyForm
import com.alnevio.mobile.features.qbot.QbotApiKeyReceipt
import com.alnevio.mobile.features.qbot.QbotConnectorAction
import java.io.File
import java.io.IOException
import java.nio.file.Files
import java.util.Locale
import kotlin.jvm.internal.Ref
import model.ApiException
import app.model.ConversationThread
import app.model.EnvironmentType
import app.model.ErrorCode
import app.cytalio.AuthMode
import qbotpage.QbotConnectorEntry
import app.telemetry.NanoTimeSource
import app.telemetry.StorageSizeVisitor
import app.telemetry.TechnicalStorageSnapshot

internal object QbotSupportUncalled {

        @JvmStatic
        fun pendingConnectorAction(entry: QbotConnectorEntry): QbotConnectorAction? {
            val card = entry.card ?: return null
            val result = card.result
            val request = card.request
            val revision = card.revision
            val pendingAction = card.pendingAction
            if (entry.isSubmitting || entry.isCancelling || entry.isLoading) return null

            // A stored pending action is reused only if it is valid and not newer than the card
            // revision. The operation must also be "connect".
            if (pendingAction != null &&
                isValidConnectorAction(pendingAction) &&
                pendingAction.revision <= revision &&
                request.operation == "connect"
            ) {
                val accountId = pendingAction.accountId
                // Whether the stored action can resume depends on the status. Auth statuses need a
                // supported auth mode, choose_account needs an account, and choose_server needs a
                // server but no account yet.
                val resumable = when (result.status) {
                    "requires_authorization", "expired", "failed", "pending", "reconnect_required" ->
                        authMode(card) in setOf(AuthMode.OAuth, AuthMode.ApiKey)
                    "choose_account" -> accountId != null
                    "choose_server" -> pendingAction.serverId != null && accountId == null
                    else -> false
                }
                if (resumable) return pendingAction
            }

            // Otherwise a fresh action is built from the item. It must match the card revision
            // exactly, and no action may be pending already.
            val action = buildConnectorAction(entry.item)
            if (action != null &&
                !hasPendingAction(entry) &&
                isValidConnectorAction(action) &&
                action.revision == revision &&
                pendingAction == null &&
                request.operation == "connect" &&
                result.status in setOf("requires_authorization", "pending", "expired", "failed", "reconnect_required") &&
                authMode(card) in setOf(AuthMode.OAuth, AuthMode.ApiKey)
            ) {
                return action
            }
            return null
        }

        @JvmStatic
        fun isLocalClientSource(thread: ConversationThread?): Boolean {
            if (thread == null) return false
            val transportPath = thread.transportPath
                ?.trim()
                ?.lowercase(Locale.ROOT)
                ?.takeIf { it.isNotEmpty() }
            return when (transportPath) {
                "ide", "editor_agent", "alnevio", "bridge" -> true
                null -> when (thread.environmentType) {
                    EnvironmentType.CLOUD -> false
                    else -> true
                }
                else -> false
            }
        }

        @JvmStatic
        fun isValidConnectorAction(action: QbotConnectorAction): Boolean {
            val token = action.token
            if (isSafePathSegment(token) && token.length <= 80 && action.revision > 0L) {
                val serverId = action.serverId
                if (serverId == null || isSafePathSegment(serverId)) {
                    val accountId = action.accountId
                    if (accountId == null || isSafePathSegment(accountId)) {
                        return true
                    }
                }
            }
            return false
        }

        @JvmStatic
        fun statusMessageResId(status: String?): Int {
            return when (status) {
                "connected" -> R.string.phone_link_status_connected
                "pending" -> R.string.phone_link_status_pending
                "choose_server" -> R.string.phone_link_status_choose_server
                "choose_account" -> R.string.phone_link_status_choose_account
                "tools_pending" -> R.string.phone_link_status_tools_pending
                "requires_authorization" -> R.string.phone_link_status_requires_authorization
                "superseded" -> R.string.phone_link_status_superseded
                "reconnect_required" -> R.string.phone_link_status_reconnect_required
                "expired" -> R.string.phone_link_status_token_expired
                "failed" -> R.string.phone_link_status_failed
                else -> R.string.phone_link_status_offline
            }
        }

        @JvmStatic
        fun hasPendingAction(entry: QbotConnectorEntry): Boolean {
            // A completed item counts as having a pending action, so it never gets a new one.
            return entry.item.summary.isCompleted == true || entry.card?.pendingAction != null
        }

        @JvmStatic
        fun isAuthFailure(throwable: Throwable): Boolean {
            val authCodes = setOf(ErrorCode.STALE_SCOPE, ErrorCode.AUTHENTICATION, ErrorCode.FORBIDDEN)
            // Non-API exceptions give a null code, which is not in the set.
            return authCodes.contains((throwable as? ApiException)?.code)
        }

        @JvmStatic
        fun isAuthorizedReceipt(receipt: QbotApiKeyReceipt, form: QbotApiKeyForm): Boolean {
            return receipt.accountId == form.accountId &&
                receipt.authType == "api_key" &&
                receipt.status == "authorized"
        }
}
