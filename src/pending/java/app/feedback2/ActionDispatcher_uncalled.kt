// Constructors and cases of ActionDispatcher (app/feedback2/ActionDispatcher.kt) that no built file constructs (cases
// 1-9: the qbot profile update, artifact download, save and open, the composer plus button, send, the new-task sheet and the
// layout measurement), over chat, qbot and layout types of other versions that no file declares; moved here line for line,
// out of the build.
package app.feedback2

import androidx.activity.result.ActivityResultLauncher
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.bridge.ConnectionFactory
import app.cache3.QbotHelpers
import app.callbacks.AnalyticsSink
import app.callbacks.ApprovalSubmitFunction
import app.cards.CardActionRefHelper
import app.chat.ArtifactLoadState
import app.chat.ArtifactSelection
import app.chat.CatalogViewModel
import app.chat.ChatButtons
import app.chat.ChatController
import app.chat.ComposerSection
import app.chat.ExportArtifactTask
import app.chat.FeedbackGapBox
import app.chat.LoadedState
import app.chat.OpenArtifactTask
import app.chat.OrganizationPolicy
import app.chat.SaveArtifactTask
import app.chat.SessionStatusUtils
import app.chat.SuspendingFlagSetter
import app.chat.TaskProduct
import app.chat.TaskStatus
import app.chat.closeComposerSection
import app.chat.hideSoftInput
import app.chat.openComposerSection
import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import app.diagnostics.NotLoaded
import app.layout.EditorView
import app.model.ConversationArtifactContent
import app.model.MessageSink
import app.model.MessageSource
import app.model.OutgoingUserMessage
import app.model.SessionMode
import network.protocol.Navigation
import app.cytalio.Account
import app.cytalio.ActivityIndicator
import app.cytalio.ConversationViewModel
import app.cytalio.MessageCache
import app.cytalio.ProfileCallbackHolder
import app.cytalio.QbotOrdering
import app.cytalio.itemKeysOf
import app.session3.InterruptSendCoroutine
import app.session3.PendingSendAfterInterrupt
import app.session3.SendMessageAction
import app.ui.ModifierHolder
import app.report.ComponentContainer
import com.alnevio.mobile.features.qbot.QbotProfile
import com.alnevio.mobile.features.qbot.QbotProfileResponse
import com.alnevio.mobile.features.qbot.QbotUpdate
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.json.JSONObject


/**
 * Uses the same eight-slot scheme as ActionDispatcher, but invoke is an ordinary method here. Each
 * secondary constructor fixes caseIndex and permutes its arguments into the slots its branch
 * reads.
 */
class ActionDispatcherUncalled(
  val caseIndex: Int, val first: Any?, val second: Any?, val third: Any?, val fourth: Any?,
  val fifth: Any?, val sixth: Any?, val seventh: Any?, val eighth: Any?,
) {
  /**
   * Builds case 5. Parameter fifth becomes field eighth (desktop panel flag), sixth becomes fifth
   * (drawer flag), seventh becomes sixth (suppress flag), and eighth becomes seventh (launch-armed
   * flag).
   */
  constructor(
    first: () -> Any?,
    second: ChatController,
    third: MutableState<Int?>,
    fourth: MutableState<ComposerSection>,
    fifth: MutableState<Boolean>,
    sixth: MutableState<Boolean>,
    seventh: MutableState<Boolean>,
    eighth: MutableState<Boolean>,
  ) : this(5, first, second, third, fourth, sixth, seventh, eighth, fifth)

  /**
   * Builds case 3. Context and scope swap places (parameter fourth becomes field second, second
   * becomes fourth), and the artifact passed fifth ends up in field eighth.
   */
  constructor(
    first: ApprovalSubmitFunction?,
    second: CoroutineScope,
    third: MutableState<Boolean>,
    fourth: android.content.Context,
    fifth: ConversationArtifactContent,
    sixth: () -> Any?,
    seventh: String,
    eighth: String,
  ) : this(3, first, fourth, third, second, sixth, seventh, eighth, fifth)

  /**
   * Builds case 2. The load state passed eighth goes to field third, the String passed third goes
   * to sixth, and the two lambdas swap into fifth and eighth.
   */
  constructor(
    first: OrganizationPolicy,
    second: android.content.Context,
    third: String,
    fourth: AnalyticsSink,
    fifth: () -> Any?,
    sixth: (Any?) -> Any?,
    seventh: ApprovalSubmitFunction,
    eighth: MutableState<ArtifactLoadState>,
  ) : this(2, first, second, eighth, fourth, sixth, third, seventh, fifth)

  /**
   * Builds case 9, which the else branch handles. The selection goes to third, the scope to
   * fourth, the sink to fifth, the String third to sixth, and the source to eighth.
   */
  constructor(
    first: OrganizationPolicy,
    second: android.content.Context,
    third: String,
    fourth: ArtifactSelection,
    fifth: CoroutineScope,
    sixth: MessageSource,
    seventh: String,
    eighth: MessageSink,
  ) : this(9, first, second, fourth, fifth, eighth, third, seventh, sixth)

  /**
   * Builds case 7. Parameter fifth becomes field third (armed flag), eighth becomes fourth (panel
   * flag), fourth becomes fifth (drawer state), and the TaskProduct passed third becomes eighth.
   */
  constructor(
    first: CatalogViewModel,
    second: ChatController,
    third: TaskProduct,
    fourth: State<Boolean>,
    fifth: MutableState<Boolean>,
    sixth: ModifierHolder,
    seventh: ConnectionFactory,
    eighth: MutableState<Boolean>,
  ) : this(7, first, second, fifth, eighth, fourth, sixth, seventh, third)

  /**
   * Builds case 6. The text passed second goes to field sixth. The snapshots move to second and
   * third. The lambdas fifth, sixth, seventh and eighth become onSendSuccess, historyManager,
   * onScrollToBottom and markTurnFinished.
   */
  constructor(
    first: ChatController,
    second: String,
    third: ArrayList<Any?>,
    fourth: ArrayList<Any?>,
    fifth: () -> Any?,
    sixth: () -> Any?,
    seventh: () -> Any?,
    eighth: () -> Any?,
  ) : this(6, first, third, fourth, fifth, seventh, second, eighth, sixth)

  /**
   * Builds case 8. The views passed third, fourth and fifth become top, trailing and bottom. The
   * flags passed sixth and seventh become primary and secondary, and eighth stays tertiary.
   */
  constructor(
    first: EditorView,
    second: ComponentContainer,
    third: EditorView,
    fourth: EditorView,
    fifth: EditorView,
    sixth: MutableState<Boolean>,
    seventh: MutableState<Boolean>,
    eighth: MutableState<Boolean>,
  ) : this(8, first, second, sixth, seventh, third, fourth, fifth, eighth)


  /**
   * Most branches return Unit. Case 6 returns whether the message was accepted, and case 8 returns
   * a Pair of gaps and flags. Any caseIndex other than 1 to 8 falls to the last branch.
   */
  fun invoke(): Any {
    val unit = Unit
    when (caseIndex) {
      // Applies an incoming event whose parts are each optional: a profile, a card event id, an
      // item update, raw JSON and a profile response. When an update is present, the branch
      // returns after publishing, so the JSON, the profile response and the final acknowledge are
      // not reached.
      1 -> {
        val update = first as QbotUpdate?
        val profile = second as QbotProfile?
        val account = third as Account
        val viewModel = fourth as ConversationViewModel
        val eventIdUpper = sixth as String?
        val json = eighth as JSONObject?
        val profileUpdate = fifth as QbotProfileResponse?
        val qbotUid = seventh as String
        // A profile is taken only for this account's bot and only if strictly newer, with a
        // missing current value treated as 0. For example, stored 100 and incoming 100 is ignored,
        // while incoming 101 replaces it.
        if (profile != null && profile.botId == account.botId) {
          val newTime = profile.updatedAt
          val currentTime = viewModel.profileState.value?.profile?.updatedAt ?: 0L
          if (newTime > currentTime) {
            viewModel.profileState.value = ProfileCallbackHolder(profile, account::isCurrent)
          }
        }
        // The active card-action request is completed only when the card id derived from its item
        // equals the event id. With no active request, or with a different id, requests stay as
        // they are.
        if (eventIdUpper != null) {
          val cardActions = viewModel.cardActions
          val activeRequestUuid = cardActions.activeRequestId.value
          if (activeRequestUuid != null) {
            val request = cardActions.requests.value[activeRequestUuid]
            val requestCardId = request?.item?.let { CardActionRefHelper.cardId(it) }
            if (requestCardId == eventIdUpper) {
              cardActions.complete(activeRequestUuid)
            }
          }
        }
        if (update != null) {
          val content = update.item
          val sender = content.role
          val uuid = content.uuid
          val isTemp = content.isTemporary
          // A non-temporary assistant item advances the activity indicator through afterReply.
          // Temporary items and other roles leave it alone.
          if (sender == "assistant" && !isTemp) {
            viewModel.mutableState.value = viewModel.state.value.copy(activity = ActivityIndicator.afterReply(viewModel.state.value.activity))
          }
          // The preview is taken from the cache before the snapshot is changed, and it is later
          // handed to applyChange so the change can be computed against it.
          val oldCache = viewModel.messageCache.preview(content, false)
          val cache = viewModel.messageCache.snapshot()
          val infoCache = cache.pages
          val cacheMap = cache.items
          val eventId = update.sequence
          val onComplete = update.onApplied
          // The update's onApplied callback and the key touch run before the qbotUid check and
          // before the cache decides whether to accept the update.
          onComplete?.invoke()
          MessageCache.touch(itemKeysOf(content))
          QbotOrdering.compareSequence(eventId, "0")
          // A blank qbotUid aborts with IllegalArgumentException here, after the callback has
          // already run.
          if (qbotUid.isBlank()) throw IllegalArgumentException("Failed requirement.".toString())
          // A rejected update only acknowledges qbotUid. Merge, sequence tracking and lastEventId
          // are skipped, but the snapshot is still written back and published below.
          if (!cache.accepts(update)) {
            cache.acknowledge(qbotUid)
          } else {
            val existingMessage = cacheMap[uuid]
            val cachedUuids = cacheMap.values
            val comparator = QbotOrdering.itemComparator
            val sorted = cachedUuids.sortedWith(comparator)
            // Cached items are sorted with the item comparator. Content is on the page when it
            // sorts within first..last, and off the page when the cache is empty or it sorts after
            // last. For example, with A<B<C, content between A and C is on the page, after C is
            // off, and before A is neither.
            val isOnPage = sorted.isNotEmpty() && comparator.compare(content, sorted.first()) >= 0 && comparator.compare(content, sorted.last()) <= 0
            val isOffPage = sorted.isEmpty() || comparator.compare(content, sorted.last()) > 0
            // Replayed updates merge without a sequence, so they do not carry their event id into
            // the merged item.
            val newMessage = cache.merge(content, if (update.isReplay) null else eventId)
            // The merged item is stored if it replaces an existing one, falls in the loaded range,
            // or lands past the end of a live cache with no pending cursor. If it is past the end
            // in any other situation, only hasNewerMessages is set.
            if (newMessage != null && (existingMessage != null || isOnPage || (cache.isLive && cache.pendingCursor == null && isOffPage))) {
              cacheMap[uuid] = newMessage
              if (existingMessage == null) {
                // Put the new item on the first page that already holds an item it sorts after.
                var cacheKey: Int? = null
                // Pages are scanned in the map's iteration order, and the first page holding any
                // item that the content sorts at or after wins. If none matches, the last page key
                // is used, and a missing page entry adds nothing.
                for (entry in infoCache.entries) {
                  val ids = entry.value.ids
                  var found = ids.any { id ->
                    val msg = cacheMap[id]
                    msg != null && QbotOrdering.itemComparator.compare(content, msg) >= 0
                  }
                  if (found) {
                    cacheKey = entry.key
                    break
                  }
                }
                cacheKey = if (cacheKey != null) cacheKey else cache.lastPageKey()
                val info = infoCache[cacheKey!!]
                info?.ids?.add(uuid)
              }
            } else if (newMessage != null && isOffPage) {
              cache.hasNewerMessages = true
            }
            // latestSequence only moves forward: it is replaced just when compareSequence ranks
            // the new event id higher.
            if (QbotOrdering.compareSequence(eventId, cache.latestSequence) > 0) cache.latestSequence = eventId
            // The cache is flagged as changed when it is not live or a cursor is still pending.
            cache.setChanged(!cache.isLive || cache.pendingCursor != null)
            cache.lastEventId = qbotUid
          }
          // The snapshot is written back whether or not the update was accepted, then the
          // listener, prefetch, change application and publishing run in that order.
          viewModel.messageCache = cache
          viewModel.itemListener.onItemReceived(content)
          viewModel.prefetch(itemKeysOf(content))
          viewModel.applyChange(oldCache)
          viewModel.publishMessages()
          // When a temporary item is the tracked message, tracking is cleared and the conversation
          // is refreshed.
          if (isTemp && viewModel.state.value.trackedMessageId == uuid) {
            viewModel.clearTrackedMessage()
            viewModel.refreshConversation()
          }
          return unit
        }
        if (json != null) {
          val botId = account.botId
          val conversationVM = viewModel.mutableState
          val terminalVM = viewModel.taskFeed
          val conversationStateFlow = viewModel.state
          val payload = json.optJSONObject("payload")
          val eventType = json.optString("event_type")
          val activityStatus: String?
          if (eventType == "task.deleted") {
            terminalVM.reload()
          } else if (eventType == "bot.activity.updated" && payload != null) {
            val payloadBotId = payload.optString("bot_id")
            if (payloadBotId == botId) {
              val status = payload.optString("status")
              // activityStatus keeps only thinking, typing or working. For example, "ready" stores
              // null.
              activityStatus = if (status in listOf<String?>("thinking", "typing", "working")) status else null
              conversationVM.value = conversationStateFlow.value.copy(activityStatus = activityStatus)
              if (status in listOf<String?>("ready", "thinking", "working", "typing")) {
                val current = conversationStateFlow.value
                var activity = conversationStateFlow.value.activity
                val detail = payload.optString("detail").takeIf { it.isNotBlank() }
                // "ready" resets the indicator, and the other three statuses rebuild it with the
                // status and the detail, where a blank detail becomes null.
                when (status) {
                  "ready" -> activity = ActivityIndicator()
                  "thinking", "typing", "working" -> activity = ActivityIndicator(status, detail)
                }
                conversationVM.value = current.copy(activity = activity)
                AppLogger.log(LogLevel.INFO, "Nimbus.State", "qbot_activity event=received status=$status", null)
              }
              // The task feed reloads only when the status differs from the last one seen. For
              // example, two "thinking" events in a row reload once.
              if (status in listOf<String?>("ready", "working", "thinking", "typing")) {
                if (status != viewModel.lastActivityStatus) {
                   viewModel.lastActivityStatus = status
                   terminalVM.reload()
                }
              }
            }
          }
        }
        // A profile response replaces the profile list and is also stored in the conversation
        // state.
        if (profileUpdate != null) {
          viewModel.setProfiles(profileUpdate.profiles)
          viewModel.mutableState.value = viewModel.state.value.copy(profileResponse = profileUpdate)
        }
        // Reached only when no item update was present, since the update path returns earlier.
        viewModel.messageCache.acknowledge(qbotUid)
        return unit
      }

      2 -> {
        val policy = first as OrganizationPolicy
        val context = second as android.content.Context
        val qbotUid = sixth as String
        val analytics = fourth as AnalyticsSink
        val artifactFileName = eighth as () -> Any?
        val translatedArtifact = fifth as (Any?) -> Any?
        val showToast = seventh as ApprovalSubmitFunction
        val isDownloading = third as MutableState<ArtifactLoadState>
        // When organization policy blocks downloads, the block is logged and a toast is shown with
        // the captured string instead of downloading.
        if (policy.blocksDownloads) {
          AppLogger.log(LogLevel.INFO, "Nimbus.State", "artifact download blocked by organization policy", null)
          Navigation.showToast(context, qbotUid)
        } else {
          // The download starts only when the load state is a LoadedState with an artifact. Any
          // other state does nothing.
          val selection = isDownloading.value as? LoadedState
          val artifactItem = selection?.artifact
          if (artifactItem != null) {
            analytics.download(artifactItem, artifactFileName.invoke(), translatedArtifact, showToast)
          }
        }
        return unit
      }

      3 -> {
        val submit = first as ApprovalSubmitFunction?
        val scope = fourth as CoroutineScope
        val requestDownloadPermission = third as MutableState<Boolean>
        val context = second as android.content.Context
        val artifactItem = eighth as ConversationArtifactContent
        val translatedArtifact = fifth as () -> Any?
        val artifactFileName = sixth as String
        val artifactFileUrl = seventh as String
        // The request flag acts as a guard: it is set before the save task launches, so taps while
        // it is set, or with no submit function, do nothing. The same flag is handed to
        // SaveArtifactTask.
        if (!requestDownloadPermission.value && submit != null) {
          requestDownloadPermission.value = true
          scope.launch(block = SaveArtifactTask(context, artifactItem, submit, translatedArtifact, artifactFileName, artifactFileUrl, requestDownloadPermission, null))
        }
        return unit
      }

      4 -> {
        val scope = first as CoroutineScope
        val context = second as android.content.Context
        val onShowSnackbar = third as ArtifactLoadState
        val smsCode = fourth as () -> Any?
        val smsMessage = sixth as String
        val onSmsCodeDismiss = eighth as MessageSink
        val context2 = fifth as (Any?) -> Any?
        val callback = seventh as ApprovalSubmitFunction
        // Launches ExportArtifactTask with the captured values and no checks of its own.
        scope.launch(block = ExportArtifactTask(context, onShowSnackbar, smsCode, smsMessage, onSmsCodeDismiss, context2, callback, null))
        return unit
      }

      5 -> {
        val onBeforeOpen = first as () -> Any?
        val controller = second as ChatController
        val activePlusMenuIndex = third as MutableState<Int?>
        val composerSection = fourth as MutableState<ComposerSection>
        val shouldDismissDesktopPopupPanel = eighth as MutableState<Boolean>
        val shouldDismissDrawer = fifth as MutableState<Boolean>
        val suppressOneOfflineDrawerOpen = sixth as MutableState<Boolean>
        val composerPlusLaunchArmed = seventh as MutableState<Boolean>
        // The checks run in priority order: an open plus menu blocks everything, an open Actions
        // section is closed, a set suppress flag is consumed, and only otherwise is the section
        // opened.
        if (activePlusMenuIndex.value != null) {
          AppLogger.shared.write("Nimbus.App", "composer_plus_sheet_blocked reason=camera_open", null)
        } else if (composerSection.value == ComposerSection.Actions) {
          closeComposerSection(controller, composerSection, shouldDismissDesktopPopupPanel, shouldDismissDrawer, true)
        } else if (suppressOneOfflineDrawerOpen.value) {
          // The suppress flag swallows exactly one tap. For example, with the flag set, the first
          // tap clears it and the second tap opens the section.
          suppressOneOfflineDrawerOpen.value = false
          AppLogger.shared.write("Nimbus.App", "composer_plus_menu_reopen_suppressed reason=same_tap_passthrough", null)
        } else {
          // Before opening, the caller's hook runs and the composer is collapsed, unfocused and
          // reset.
          onBeforeOpen.invoke()
          controller.composerUi.setExpanded(false)
          controller.composerUi.setFocused(false)
          controller.composerUi.reset()
          openComposerSection(composerPlusLaunchArmed, composerSection, shouldDismissDrawer, ComposerSection.Actions, null)
        }
        return unit
      }

      6 -> {
        val card = first as ChatController
        val text = sixth as String
        val pendingAttachmentsSnapshot = second as ArrayList<Any?>
        val pendingFilesSnapshot = third as ArrayList<Any?>
        val onSendSuccess = fourth as () -> Any?
        val historyManager = eighth as () -> Any?
        val onScrollToBottom = fifth as () -> Any?
        val markTurnFinished = seventh as () -> Any?
        val vm = card.sendController
        val sessionController = card.queue
        var sendAccepted = false
        // When the composer is not authoritative, nothing is sent: only a blocked-send log line is
        // written and false is returned.
        if (card.isComposerAuthoritative()) {
          // The desktop counts as busy when the queue is active and either the desktop status is
          // busy or the queue still holds entries.
          val busyAfterLocalTypingEnd = sessionController.isActive() &&
            (SessionStatusUtils.isBusy(card.desktopStatus()) || sessionController.entries().isNotEmpty())
          if (sessionController.isActive() && (card.isAgentRunning() || card.isPending() || busyAfterLocalTypingEnd)) {
            // A turn is still running: queue the message instead of sending it now.
            vm.onBeforeSend.invoke()
            // Queuing needs a connection, no block, and canSend for the current session. A null
            // session makes this false.
            val resume = vm.isConnected() && !vm.isBlocked.invoke() && vm.currentSession()?.let { vm.canSend(it, pendingFilesSnapshot) } == true
            if (resume) {
              card.currentSession()?.let { session ->
                if (busyAfterLocalTypingEnd && !card.isAgentRunning()) {
                  AppLogger.debug("composer_queue_route sid=${session.id} reason=desktop_busy_after_local_end")
                }
                val message = OutgoingUserMessage(text, pendingAttachmentsSnapshot, pendingFilesSnapshot, false)
                // The enqueue result decides whether the composer is cleared and the send
                // recorded. This path does not call onSent.
                sendAccepted = card.queue.enqueue(message, onSendSuccess, historyManager, onScrollToBottom, markTurnFinished)
                if (sendAccepted) {
                  card.clearComposer()
                  vm.recordSend(session, message)
                }
              }
            }
          } else {
            val scope = vm.scope
            vm.onBeforeSend.invoke()
            if (vm.isConnected() && !vm.isBlocked.invoke()) {
              vm.currentSession()?.let { sessionStateBeforeSend ->
                val composerStateWasTransient = sessionStateBeforeSend.hasStarted()
                // The last flag is true when the session has not started yet.
                val message = OutgoingUserMessage(text, pendingAttachmentsSnapshot, pendingFilesSnapshot, !composerStateWasTransient)
                // A direct send requires content, no interrupt or stop in progress, no stashed
                // pendingSend, and canSend for the session as it was before sending.
                if (message.hasContent() && !vm.isInterrupting() && !vm.isStopping() && vm.pendingSend == null) {
                  if (vm.canSend(sessionStateBeforeSend, pendingFilesSnapshot)) {
                    vm.recordSend(sessionStateBeforeSend, message)
                    val running = vm.isWorkerBusy.invoke()
                    val previous = vm.bannerStore
                    // The message is appended to the latest session state, falling back to the
                    // state captured before the send.
                    val appendedBaseState = vm.currentSession() ?: sessionStateBeforeSend
                    val existingRows = appendedBaseState.messages
                    val sourceUuid = message.sourceUuid
                    // Show the message right away, unless a row for it is already there.
                    val duplicate = existingRows.any { it.sourceUuid == sourceUuid }
                    if (duplicate) {
                      AppLogger.debug("optimistic append-skip(dup) sid=${vm.sessionId()} sourceUUID=$sourceUuid")
                    } else {
                      // The anchor moves to this message when there is none yet or the last banner
                      // ended as completed, failed or timed out.
                      if (vm.anchorSourceUuid == null ||
                        previous.banner.status == TaskStatus.COMPLETED ||
                        previous.banner.status == TaskStatus.FAILED ||
                        previous.banner.status == TaskStatus.TIMED_OUT
                      ) {
                        vm.anchorSourceUuid = sourceUuid
                      }
                      val optimistic = QbotHelpers.toOptimisticMessage(message)
                      val banner = previous.banner
                      // A visible RESUME banner with no pending ids takes the optimistic row's id
                      // and source id.
                      if (banner.mode == SessionMode.RESUME && banner.status != TaskStatus.HIDDEN &&
                        banner.pendingMessageId == null && banner.pendingSourceUuid == null
                      ) {
                        previous.bannerState.value = banner.copy(pendingMessageId = optimistic.id, pendingSourceUuid = optimistic.sourceUuid)
                      }
                      val updatedRows = existingRows + optimistic
                      val updatedBaseState = appendedBaseState.withMessages(updatedRows)
                      vm.onSessionUpdated.invoke(updatedBaseState)
                      vm.onOptimisticSource.invoke(sourceUuid)
                      AppLogger.debug(
                        "optimistic append sid=${vm.sessionId()} sourceUUID=$sourceUuid " +
                          "optimisticId=${optimistic.id} textLen=${message.normalizedText().length} " +
                          "imgCount=${message.images.size} fileCount=${message.files.size}"
                      )
                      vm.logStateChange("isAwaitingAssistantResponse", vm.isAwaitingResponse.invoke(), true, "optimistic_send")
                      vm.setAwaitingResponse.invoke(true)
                    }
                    // An idle worker sends at once. A busy worker stashes the message as
                    // pendingSend and launches an interrupt. Both count as accepted, even when a
                    // duplicate row skipped the optimistic append.
                    if (!running) {
                      scope.launch(block = SendMessageAction(vm, message, historyManager, sessionStateBeforeSend, onSendSuccess, null))
                      sendAccepted = true
                    } else {
                      AppLogger.debug("send stash(pending, worker busy) sid=${vm.sessionId()} sourceUUID=$sourceUuid")
                      vm.pendingSend = PendingSendAfterInterrupt(sessionStateBeforeSend, message, onSendSuccess, historyManager)
                      scope.launch(block = InterruptSendCoroutine(vm, sessionStateBeforeSend, true, null))
                      sendAccepted = true
                    }
                  }
                }
              }
            }
            // The composer is cleared and onSent fires only after an accepted direct send.
            if (sendAccepted) {
              card.clearComposer()
              card.onSent("next_send")
            }
          }
        } else {
          val session = card.currentSession()
          val sid = session?.id ?: "?"
          // The reason is ssh_execution when the current session is an SSH execution, and the
          // generic reason otherwise.
          val reason = card.currentSession()?.takeIf { it.isSshExecution() }
            ?.let { "ssh_execution" }
            ?: "composer_not_authoritative_or_pending"
          val state = card.screenState()::class.simpleName
          val cacheOnly = card.isCacheOnly()
          val metadata = card.metadataState()
          val pending = card.isPending()
          AppLogger.debug("send blocked sid=$sid reason=$reason state=$state cacheOnly=$cacheOnly metadata=$metadata pending=$pending")
        }
        return sendAccepted
      }

      7 -> {
        val catalog = first as CatalogViewModel
        val controller = second as ChatController
        val product = eighth as TaskProduct
        val drawerStateExpanded = fifth as State<Boolean>
        val composerPlusLaunchArmed = third as MutableState<Boolean>
        val scope = sixth as ModifierHolder
        val snackbarHostState = seventh as ConnectionFactory
        val shouldDismissDesktopPopupPanel = fourth as MutableState<Boolean>
        // The launch flag is armed with the drawer's current expanded state before the keyboard is
        // hidden.
        composerPlusLaunchArmed.value = drawerStateExpanded.value
        hideSoftInput(scope, snackbarHostState)
        // Workspaces not yet loaded are loaded in the catalog's scope. The sheet opens right away
        // with whatever data is available, or an empty list.
        if (catalog.workspaces() is NotLoaded) {
          catalog.scope.launch(block = SuspendingFlagSetter(catalog, null))
        }
        controller.track("new_task_environment_tapped", emptyMap())
        controller.showWorkspaces(catalog.workspaces().dataOrNull().orEmpty())
        // The desktop popup panel is flagged for dismissal once the workspace sheet has been
        // shown.
        shouldDismissDesktopPopupPanel.value = true
        AppLogger.log(LogLevel.INFO, "Nimbus.State", "new_task workspace_sheet=open product=${product.name}", null)
        return unit
      }

      8 -> {
        val leadingView = first as EditorView
        val container = second as ComponentContainer
        val topView = fifth as EditorView
        val trailingView = sixth as EditorView
        val bottomView = seventh as EditorView
        val primaryState = third as MutableState<Boolean>
        val secondaryState = fourth as MutableState<Boolean>
        val tertiaryState = eighth as MutableState<Boolean>
        // Each of the four views is measured against the same container. The gaps are packed in
        // the order leading, top, trailing, bottom.
        val leading = leadingView.measure(container)
        val top = topView.measure(container)
        val trailing = trailingView.measure(container)
        val bottom = bottomView.measure(container)
        val gaps = FeedbackGapBox(leading, top, trailing, bottom)
        val lineKind = ChatButtons.defaultLineKind
        val primary = primaryState.value
        val secondary = secondaryState.value
        val tertiary = tertiaryState.value
        // The three flags are read once and returned with the gaps as Pair(gaps, Triple(primary,
        // secondary, tertiary)).
        val flags = Triple(primary, secondary, tertiary)
        return Pair(gaps, flags)
      }

      else -> {
        // This branch handles case 9 and any other index not matched above.
        val policy = first as OrganizationPolicy
        val context = second as android.content.Context
        val qbotUid = sixth as String
        val selection = third as ArtifactSelection
        val selectedProfile = fourth as CoroutineScope
        val userViewModel = eighth as MessageSource
        val title = seventh as String
        val types = fifth as MessageSink
        // When policy blocks downloads, only a toast is shown and there is no log line, unlike
        // case 2.
        if (policy.blocksDownloads) {
          Navigation.showToast(context, qbotUid)
        } else {
          // The selected artifact is opened in the scope held in the fourth field. With no
          // selection, nothing happens.
          selection.selectedArtifact()?.let { row ->
            selectedProfile.launch(
              block = OpenArtifactTask(context, row, userViewModel, title, types, selection, null),
            )
          }
        }
        return unit
      }

    }
    return unit
  }
}
