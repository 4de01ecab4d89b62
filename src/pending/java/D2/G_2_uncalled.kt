// Kinds of D2.G_2 that no built class builds or calls (kinds 3 and 4, the message cache scope's, are in the class): they
// read a scoped cache runner, startup deferreds, a
// remote session client, a home view model, upload, receipt, notification and qbot page owners that no file holds
// (packages account, cache, chat, sessions, qbot, vm, work, ...), written against another model than the built one.
// Moved line for line out of G_2.kt, out of the build.
package D2

import account.Account
import account.AccountRepository
import account.AccountStatus
import accounts.AccountSwitcher
import cache.CacheScope
import cache.CacheScopeHandle
import cache.MessageCacheScope
import cache.MessageCacheScopeDao
import cache.ScopedResult
import chat.ConversationViewModel
import chat.ErrorText
import chat.HomeViewModel
import chat.ProjectListMode
import app.chat.ProjectListState
import com.alnevio.mobile.data.local.AlnevioDatabase
import com.alnevio.mobile.features.qbot.QbotPage
import errors.CacheException
import inbox.InboxItem
import inbox.ReadMarker
import java.util.UUID
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import loader.refreshSession
import model.DetailsQuery
import model.FetchOptions
import model.MessageStates
import model.OutboundMessage
import app.chat.ProjectKey
import model.ProjectScope
import model.ReceiptKey
import model.ReceiptOwner
import model.ReceiptTracker
import model.SendReceipt
import app.model.VmResourceRequest
import model.VmSessionQuery
import notify.NotificationTracker
import notify.TrackedNotification
import platform.KeyValueCache
import app.diagnostics.LogLevel
import platform.Logger
import policy.PolicyCacheKey
import policy.PolicyRepository
import qbot.PageContent
import qbot.PageLoad
import qbot.QbotPageController
import qbot.ReplyDispatcher
import remote.RemoteSessionClient
import runtime.StartupDeferreds
import app.auth3.CacheGenerationKey
import sessions.GatewaySession
import sessions.MessageSender
import sessions.PreferenceChange
import sessions.PreferenceSync
import sessions.SessionCacheController
import sessions.SessionGateway
import sessions.VmResourceLoader
import vm.VmRemoteHolder
import vm.VmSnapshot
import work.AccountSessionService
import work.UploadController
import work.UploadRequest

// constructor of G_2 (kind 4)

// constructors of G_2 (kinds 20 and 12)

    constructor(handles: StartupDeferreds, client: RemoteSessionClient) : this(20, null, null, handles, client)

    /**
     * Fixes kind 12, with the account reference in owner, the service in input and the outbound
     * message in payload.
     */
    constructor(
        accountRef: Ref.ObjectRef<Account?>,
        service: AccountSessionService,
        message: OutboundMessage,
    ) : this(12, accountRef, null, service, message)

// members of G_2 (kinds 18 and 20)

    /** Loads the next page of the selected project and merges it into the project list state. */
    private suspend fun loadProjectPage(): Any? {
        // The kind 18 fields are read by position: coroutine scope from payload, project from
        // input, view model from subject and list state from owner.
        val scope = payload as CoroutineScope
        val project = input as ProjectKey
        val viewModel = subject as HomeViewModel
        try {
            val state = owner as ProjectListState
            // Logical mode requests 20 sessions starting at the state's nextOffset and honours its
            // includeArchived flag.
            if (state.mode == ProjectListMode.LOGICAL) {
                val page = viewModel.loadLogicalSessions(
                    VmSessionQuery(project, state.nextOffset, 20, state.includeArchived),
                )
                // A page that arrives after the scope is cancelled or after another project was
                // selected is dropped without touching state.
                if (scope.isActive && viewModel.selectedProject.value == project) {
                    if (viewModel.projectScope.value != ProjectScope.PROJECT) {
                        return Unit
                    }
                    val current = viewModel.projectListState.value
                    // The seen set starts with the ids already shown, and the filter keeps an item
                    // only when add returns true; with current ids a, b and a page a, c, c, only
                    // one c is appended.
                    val seen = LinkedHashSet<Any?>()
                    for (item in current.items) {
                        seen.add(item.id)
                    }
                    val mapped = page.items.map {
                        HomeViewModel.toListItem(viewModel.dependencies.sessionMapper.toEntry(it))
                    }
                    val fresh = mapped.filter { seen.add(it.id) }
                    // The merged state takes its paging cursor from the page, clears any error and
                    // ends the load-more spinner.
                    viewModel.projectListState.value = current.copy(
                        items = current.items + fresh,
                        hasMore = page.hasMore,
                        nextOffset = page.nextOffset,
                        errorMessage = null,
                        isLoaded = true,
                        isLoadingMore = false,
                    )
                }
                // Returning here keeps the logical path from also running the project-sessions
                // request below.
                return Unit
            }
            // The non-logical path asks for 20 project sessions from the same offset.
            val result = viewModel.loadProjectSessions(project, state.nextOffset, 20)
            if (scope.isActive && viewModel.selectedProject.value == project) {
                if (viewModel.projectScope.value != ProjectScope.PROJECT) {
                    return Unit
                }
                val current = viewModel.projectListState.value
                // This path also requires the stored state to belong to the same project, a check
                // the logical path does not make.
                if (current.project != project) {
                    return Unit
                }
                val seen = LinkedHashSet<Any?>()
                for (item in current.items) {
                    seen.add(item.id)
                }
                // The same seen-set filter drops ids already listed and duplicates inside the
                // result.
                val fresh = result.items.filter { seen.add(it.id) }
                val info = result.pageInfo
                // An existing error survives the merge only when the state has retainError set.
                viewModel.projectListState.value = current.copy(
                    items = current.items + fresh,
                    hasMore = info.hasMore,
                    nextOffset = info.nextOffset,
                    errorMessage = if (current.retainError) current.errorMessage else null,
                    isLoaded = true,
                    isLoadingMore = false,
                )
            }
        } catch (e: CancellationException) {
            // Cancellation is rethrown first, so the general Exception handler below does not turn
            // it into an error message.
            throw e
        } catch (e: Exception) {
            // A failure is recorded only while the same project and the project scope are still
            // selected, and it marks the list as not loaded.
            if (viewModel.selectedProject.value == project && viewModel.projectScope.value == ProjectScope.PROJECT) {
                viewModel.projectListState.value = viewModel.projectListState.value.copy(
                    errorMessage = ErrorText.describe(e, viewModel.context),
                    isLoaded = false,
                    isLoadingMore = false,
                )
            }
        }
        return Unit
    }

    /** Resolves the source identity, checks access and fetches details when access is granted. */
    private suspend fun loadRemoteSnapshot(): Any? {
        // Kind 20 reads the client from payload and the startup deferreds from input.
        val client = payload as RemoteSessionClient
        // Waiting on the identity suspends until it completes, and getOrThrow rethrows a failed
        // result.
        val identity = (input as StartupDeferreds).identity.await().getOrThrow()
        val access = client.checkAccess(identity)
        // Details are fetched only when access is granted, so a denied snapshot carries null
        // details.
        val details = if (!access.isGranted) {
            null
        } else {
            client.fetchDetails(identity, DetailsQuery())
        }
        return VmSnapshot(identity, access, details)
    }

// kinds of G_2.invoke

            5 -> {
                // A null scope makes kind 5 a no-op that still returns Unit.
                val scope = owner as CacheScope?
                if (scope != null) {
                    val sessionId = input as String
                    val messageId = payload as String
                    (subject as SessionCacheController).scopedRunner.run(scope) { dao, handle ->
                        dao.removeMessage(handle, sessionId, messageId)
                    }
                }
                Unit
            }

            6 -> {
                val controller = owner as SessionCacheController
                val page = input as model.VmSessionPage
                val cursor = payload as String
                // Kind 6 stores the page and cursor through the same scoped runner, with the scope
                // taken from subject.
                controller.scopedRunner.run(subject as CacheScope) { dao, handle ->
                    controller.storePage(dao, handle, page, cursor)
                }
                Unit
            }

            7 -> {
                val gateway = owner as SessionGateway
                val session = subject as GatewaySession
                val sessionId = input as String
                val command = payload as String
                // A gateway request lasting longer than 5000 ms is cancelled, and withTimeout
                // throws TimeoutCancellationException.
                withTimeout(5000L) { gateway.request(session, sessionId, command) }
            }

            8 -> {
                // Kind 8 sends under the subject string with the message's account id and text,
                // the fixed role "user" and the payload map.
                val message = input as OutboundMessage
                (owner as MessageSender).send(
                    subject as String,
                    message.account.id,
                    message.text,
                    "user",
                    payload as Map<String, Any?>,
                )
            }

            9 -> {
                val generation = payload as CacheGenerationKey
                val loader = subject as VmResourceLoader
                val request = input as VmResourceRequest
                // Preparation runs under the request's identity as source before the fetch, so the
                // commit below follows the prepare step.
                loader.commitQueue.withSource(request.identity) { loader.prepareChildren(request) }
                val children = coroutineScope { loader.fetchChildren(generation, request) }
                // Committed is true only when the commit returns true, so a null or false result
                // logs committed=false.
                val committed = loader.commitQueue.commit(generation) {
                    loader.storeChildren(request, generation, children)
                } == true
                // The log line reports the session id, the number of fetched rows and the commit
                // outcome.
                val sid = request.identity.sessionId
                Logger.log(
                    LogLevel.INFO,
                    "Nimbus.Cache",
                    "vm_commit sid=$sid resource=children rows=${children.listing.rows.size} committed=$committed",
                    null,
                )
                Unit
            }

            10 -> {
                val generation = payload as CacheGenerationKey
                val loader = subject as VmResourceLoader
                val request = input as VmResourceRequest
                // Kind 10 follows the same prepare, fetch and commit order as kind 9, but for
                // content.
                loader.commitQueue.withSource(request.identity) { loader.prepareContent(request) }
                val content = coroutineScope { loader.fetchContent(generation, request) }
                // A missing content reference throws IllegalArgumentException after the content
                // has already been fetched, so nothing is stored.
                val contentRef = requireNotNull(request.contentRef)
                val committed = loader.commitQueue.commit(generation) {
                    loader.storeContent(request, contentRef, generation, content)
                } == true
                val sid = request.identity.sessionId
                // The size is counted in UTF-8 bytes, so a string holding the single character é
                // logs bytes=2.
                val bytes = content.text.toByteArray(Charsets.UTF_8)
                Logger.log(
                    LogLevel.INFO,
                    "Nimbus.Cache",
                    "vm_commit sid=$sid resource=content bytes=${bytes.size} committed=$committed",
                    null,
                )
                Unit
            }

            11 -> {
                val request = input as UploadRequest
                val controller = subject as UploadController
                try {
                    controller.repository.upload(request, payload as Map<String, Any?>)
                } finally {
                    // NonCancellable lets the finish callback run on the main dispatcher even when
                    // the upload fails or the coroutine was cancelled.
                    withContext(NonCancellable + Dispatchers.Main.immediate) {
                        controller.onUploadFinished(request)
                    }
                }
            }

            12 -> {
                val service = input as AccountSessionService
                val accountRef = owner as Ref.ObjectRef<Account?>
                // An account that can no longer be found ends the step with CancellationException
                // rather than an ordinary error.
                val account = service.accounts.findById((payload as OutboundMessage).account.id)
                    ?: throw CancellationException("Account expired")
                // The reference is filled before credentials reload, so a caller sharing the
                // reference sees the account even if the reload throws.
                accountRef.element = account
                service.credentials.reload()
            }

            13 -> {
                val tracker = owner as NotificationTracker
                val notification = subject as TrackedNotification?
                if (notification != null && tracker.current() === notification) {
                    notification.handled = true
                    (input as ReadMarker).markRead((payload as InboxItem).id)
                }
                Unit
            }

            14 -> {
                val page = payload as QbotPage
                val load = subject as PageLoad
                val controller = owner as QbotPageController
                controller.pageStore.save(load.handle, input as PageContent, page)
                // The page is always saved, but completion needs a final load that is still the
                // controller's active load.
                if (load.isFinal && controller.activeLoad === load) {
                    controller.pageStore.complete(page, load)
                }
                Unit
            }

            15 -> {
                val dispatcher = owner as ReplyDispatcher
                val sessionId = subject as String
                // Kind 15 returns false without sending when the session is no longer active.
                if (dispatcher.state.activeSessionId() != sessionId) {
                    return false
                }
                val rejected = dispatcher.client.send((input as Account).userId, sessionId, payload as String)
                // The client reports rejection, so the result is inverted into a success flag.
                !rejected
            }

            16 -> {
                val sessionId = payload as String
                val receipt = input as SendReceipt
                val viewModel = owner as ConversationViewModel
                val clientId = subject as String
                val session = viewModel.currentSession()
                val tracker = viewModel.receiptTracker
                // Receipts for a session other than the current one are ignored.
                if (session == null || session.id != sessionId) {
                    return Unit
                }
                val stream = viewModel.streamConnection()
                // Receipts arriving while the stream replays are ignored.
                if (stream != null && stream.isReplaying()) {
                    return Unit
                }
                // The match uses the last pending message with this client id.
                val pending = session.messages.filter { MessageStates.isPending(it) && it.clientId == clientId }
                val message = pending.lastOrNull()
                var tracked = tracker.find(ReceiptKey(clientId = clientId))
                // An earlier tracker entry is kept only when it is confirmed.
                if (tracked == null || !tracked.isConfirmed) {
                    tracked = null
                }
                // With neither a pending message nor a confirmed entry, there is nothing to attach
                // the receipt to.
                if (message == null && tracked == null) {
                    return Unit
                }
                val seq = receipt.sequence
                // The local id comes from the pending message and falls back to the tracked
                // entry's key.
                val key = ReceiptKey(
                    messageId = receipt.messageId,
                    clientId = clientId,
                    localId = message?.localId ?: tracked?.key?.localId,
                )
                val messageIds = LinkedHashSet<Any?>()
                for (item in pending) {
                    messageIds.add(item.id)
                }
                val entries = tracker.entries
                val streamId = key.streamId
                var receiptOwner = tracker.find(key)
                // Keys longer than 144 bytes or holding NUL characters are not tracked.
                val keys = ReceiptTracker.keysFor(key).filter {
                    it.toByteArray(Charsets.UTF_8).size <= 144 && !it.contains('\u0000')
                }
                // Tracking needs at least one key the tracker already knows and a non-negative
                // sequence.
                if (keys.any { tracker.knownKeys.containsKey(it) } && seq >= 0) {
                    // Capacity counts keys across all entries plus the new ones; with capacity 10,
                    // 8 keys held and 3 new ones, 11 exceeds it and the owner is dropped.
                    val added = keys.count { it !in (receiptOwner?.streamKeys ?: emptySet()) }
                    val total = entries.sumOf { it.streamKeys.size }
                    // A new owner also needs fewer than 32 entries, while an existing owner skips
                    // that limit.
                    if (total + added <= tracker.capacity && (receiptOwner != null || entries.size < 32)) {
                        val route = tracker.routeFor(key)
                        val restoring = tracker.isRestoring(route)
                        if (receiptOwner == null) {
                            // A new owner takes its stream id from the key and falls back to the
                            // route's second element.
                            receiptOwner = ReceiptOwner(
                                key = key.copy(streamId = streamId ?: route?.second),
                                sequence = seq,
                                routeId = route?.first,
                            )
                            entries.add(receiptOwner)
                            // The cached order is reset when an entry is added outside of
                            // restoring.
                            if (!restoring) {
                                tracker.cachedOrder = null
                            }
                        }
                        receiptOwner.routeId = route?.first ?: receiptOwner.routeId
                        val previous = receiptOwner.sequence
                        val wasCurrent = previous != null && previous == tracker.currentSequence
                        // The sequence only moves down; an owner at 7 that was current and
                        // receives 5 ends at 5, and currentSequence follows.
                        val lowest = minOf(receiptOwner.sequence ?: seq, seq)
                        receiptOwner.sequence = lowest
                        if (wasCurrent && !restoring) {
                            tracker.currentSequence = lowest
                        }
                        val current = receiptOwner.key
                        // The merge fills only fields that are still null and never overwrites an
                        // existing id.
                        receiptOwner.key = current.copy(
                            messageId = current.messageId ?: key.messageId,
                            clientId = current.clientId ?: key.clientId,
                            localId = current.localId ?: key.localId,
                            streamId = current.streamId ?: streamId ?: route?.second,
                        )
                        receiptOwner.streamKeys.addAll(keys)
                        receiptOwner.messageIds.addAll(messageIds)
                        // The tracker advances to the lowest sequence except while restoring.
                        if (!restoring) {
                            tracker.advanceTo(lowest)
                        }
                        // A null currentSequence counts as 0 and a null head sequence as the
                        // smallest Int, so the first eligible owner becomes head.
                        if (!receiptOwner.isDetached && !restoring && lowest >= (tracker.currentSequence ?: 0)) {
                            val head = tracker.head
                            if (head == null || lowest > (head.sequence ?: Int.MIN_VALUE)) {
                                tracker.head = receiptOwner
                                if (route != null) {
                                    tracker.headRoute = route
                                }
                                tracker.headMarker = null
                            }
                        }
                    } else {
                        // Over capacity, no owner is kept, so the timeline update and stream
                        // registration below are skipped.
                        receiptOwner = null
                    }
                }
                val hasOwner = receiptOwner != null
                Logger.log(
                    LogLevel.INFO,
                    "Nimbus.SSE",
                    "vm_send_receipt sid=$sessionId seq=$seq owner=$hasOwner",
                    null,
                )
                if (receiptOwner != null) {
                    // The pending message takes the server message id and the owner's sequence
                    // before it is written into the timeline.
                    if (message != null) {
                        val updated = message.copy(
                            id = receipt.messageId,
                            role = "user",
                            sequence = receiptOwner.sequence,
                        )
                        viewModel.applyTimeline(
                            viewModel.timeline().withMessage(updated, receiptOwner.sequence),
                            "send_receipt",
                        )
                    }
                    // Unconfirmed owners register their key with the stream connection, if one
                    // exists.
                    if (!receiptOwner.isConfirmed) {
                        viewModel.streamConnection()?.register(key)
                    }
                }
                Unit
            }

            17 -> {
                val sync = input as PreferenceSync
                val change = payload as PreferenceChange
                (owner as AccountRepository).withAccount(subject as Account) { sync.push(change) }
                Unit
            }

            18 -> loadProjectPage()

            19 -> {
                // The snapshot check is skipped when there are no startup deferreds or no pending
                // snapshot.
                val pending = (owner as StartupDeferreds?)?.snapshot
                if (pending != null) {
                    val snapshot = pending.await().getOrThrow()
                    // Nothing to refresh once access is already granted.
                    if (snapshot?.access?.isGranted == true) {
                        return null
                    }
                }
                // The refresh goes through the holder's api with the input string and payload
                // options.
                refreshSession(
                    (subject as VmRemoteHolder).api,
                    input as String,
                    payload as FetchOptions,
                    true,
                    true,
                )
            }

            20 -> loadRemoteSnapshot()

            else -> {
                // Any kind not listed lands here and runs the payload block only when the
                // account's status equals the expected one; otherwise it returns false.
                if ((owner as AccountSwitcher).statusOf(subject as String) != input as AccountStatus) {
                    false
                } else {
                    (payload as suspend () -> Boolean)()
                }
            }
