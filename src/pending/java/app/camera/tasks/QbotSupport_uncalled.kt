// Members of QbotSupport (app/camera/tasks/QbotSupport.kt) that no file calls (R8 merged these qbot connector, storage
// scan, thread-source and status helpers into it; their callers have helpers of their own); moved here line for line, out
// of the build (listed in repeats.txt).
// isLocalClientSource, isValidConnectorAction, isAuthorizedReceipt and extractCardId went back (their fields under the
// built names, names.tsv).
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
import qbotpage.QbotOrdering

internal object QbotSupportUncalled {

        // refreshQbotItem: called only by app/cytalio/QbotUpdateContinuation.uncalled.java, a frame no file constructs.
        @JvmStatic
        @Throws(HttpStatusException::class, StaleSnapshotException::class)
        suspend fun refreshQbotItem(
            repository: QbotRepository,
            qbotUpdate: QbotUpdate,
            owner: j9.k6,
            currentIndex: j9.k6,
        ): QbotUpdate? {
            val pageState = owner.b.pageState
            val item = qbotUpdate.item
            // Updates that are already current, and deleted items, need no refetch.
            if (pageState.isCurrent(qbotUpdate) || item.deleted) {
                return qbotUpdate
            }
            val ordering = QbotOrdering.comparator
            val loadedItems = pageState.itemsById.values.sortedWith(ordering)
            @Suppress("UNCHECKED_CAST")
            val selectors = ordering.b as Array<(QbotItem) -> Comparable<*>?>
            // The item counts as in range when it sorts between the first and last loaded items
            // under the page ordering.
            val withinLoadedRange = loadedItems.isNotEmpty() &&
                compareValuesBy(item, loadedItems.first(), *selectors) >= 0 &&
                compareValuesBy(item, loadedItems.last(), *selectors) <= 0
            val afterLoadedRange = loadedItems.isEmpty() ||
                compareValuesBy(item, loadedItems.last(), *selectors) > 0
            // An out-of-range item is refetched only if the page is fully loaded, has no next
            // cursor, and the item sorts after the last loaded item. It could appear at the tail
            // of the list.
            if (!withinLoadedRange && (!pageState.isLoaded || pageState.nextCursor != null || !afterLoadedRange)) {
                return qbotUpdate
            }

            val onApplied: () -> Unit = app.feedback2.C_2(
                owner,
                owner.b.pageState,
                (currentIndex.invoke() as Number).toInt(),
                currentIndex,
                9,
            )
            val refreshedItem = try {
                repository.refreshItem(item.id)
            } catch (failure: HttpStatusException) {
                // Only 404 is absorbed, as "item is gone". onApplied still runs so the page state
                // moves on. Any other status propagates.
                if (failure.code != 404) throw failure
                onApplied()
                return null
            }
            onApplied()
            require(refreshedItem.id == qbotUpdate.item.id)
            // A refetched copy with an older revision than the update means the read raced a newer
            // write. retryWithBackoff catches this exception and retries.
            if (QbotOrdering.compareRevisions(refreshedItem.revision, qbotUpdate.item.revision) < 0) {
                throw StaleSnapshotException()
            }
            return qbotUpdate.copy(
                item = refreshedItem,
                isRefetched = true,
                onApplied = onApplied,
            )
        }

        // buildConnectorAction, extractCardId: called only by app/cytalio/ConnectorActionRunner(2).uncalled.kt, which no file constructs.
        @JvmStatic
        fun buildConnectorAction(item: QbotItem): QbotConnectorAction? {
            val summary = item.summary
            if (item.deleted || item.kind != "connector" || summary.isCompleted == true) return null
            val expectedCardId = extractCardId(item) ?: return null
            val cardAction = summary.actions.singleOrNull { action -> action.type == "connector.action" }?.params ?: return null
            val revision = cardAction.revision
            val actionToken = cardAction.token
            if (cardAction.cardId == expectedCardId &&
                isSafePathSegment(value = actionToken ?: "") &&
                (actionToken ?: "").length <= 80 &&
                (revision ?: 0L) > 0L
            ) {
                return QbotConnectorAction(
                    requireNotNull(actionToken),
                    requireNotNull(revision),
                )
            }
            return null
        }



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

}
