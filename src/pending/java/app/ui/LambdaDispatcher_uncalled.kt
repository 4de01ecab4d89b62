// Kinds of app.ui.LambdaDispatcher that no built file constructs (the built class keeps kind 10, the fetch bridge's reply,
// which app.voice.text.fetchCoroutine calls; kind 12 is constructed by app/session2/RunWithResultCoroutine, still pending).
// Out of the build; moved verbatim.
// Kinds 1 (a spinner's rotation per frame) and 24 (navigators attached to a graph) went back (they compile).
// Kind 16 (an upload's telemetry attributes; W1_2.P is app.telemetry.attachmentKind, names.tsv) went back.
// Kinds 17-20 (a session list load's telemetry attributes; W1_2.R is ChatViewModel.scopeLabel, names.tsv) went back.
// The last branch (a sign-in method tapped) went back.
package app.ui

import android.app.Activity
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavGraphBuilder
import app.auth2.LoginViewModel
import app.auth2.LoginViewModel2
import app.auth2.MultiActionCallback
import app.auth2.ProviderSignInAction
import app.auth3.SsoProvider
import app.bridge.CleanupAction
import app.bridge2.ReplyChannel
import app.cache2.ConversationDao_Impl
import app.cache2.SessionDao_Impl
import app.chat.ChatViewModel
import app.chat.InputControl
import app.chat.NewTaskIntentFields
import app.diagnostics.AppLogger
import app.diagnostics.LogCategory
import app.diagnostics.LogLevel
import app.feedback.NotificationAttempt
import app.feedback.RawSseEvent
import app.feedback.ScreenshotEvent
import app.feedback.SseEventForwarder
import app.mapping.VmTurnMapper
import app.model.ConversationFileUploadRequest
import app.model.LogicalProjectGroupsQuery
import app.model.Message2
import app.model.MessageClassifier
import app.model.OutgoingUserMessage
import app.model.ProjectSessionGroupsQuery
import app.model.RemoteEnvironment
import app.model.RemoteSessionQuery
import app.model.SessionGroupsQuery
import app.model.SessionSort
import app.model.TurnsQuery
import app.model.VmHistorySync
import app.model.VmHistoryTurn
import app.model.VmTurnPage
import app.model.VmTurnRef
import app.navigation.NavScope
import app.navigation.NavScopeRegistry
import app.ui3.NavigationBridge
import app.navigation.Navigator
import app.navigation.PageOpenTracker
import app.navigation.RouteRequest
import app.navigation.Router
import app.runnable.dispatch.TaskDispatcher
import app.session.SessionState
import app.session2.DelegateCallCoroutine
import app.session2.LegacyTransferSession
import app.session2.StreamSession
import app.session2.TransactionBlock
import app.session2.TurnOrdering
import app.session2.TurnRemoteDataSource
import app.session2.TurnSortKey
import app.telemetry.EventTracker
import app.telemetry.TechnicalAttributes
import app.voice.text.FetchBridge
import app.voice.text.FetchResponse
import app.voice.text.RequestMessage
import com.google.android.gms.internal.measurement.W1_2
import com.alnevio.mobile.data.repositories.VmTurnsDto
import kotlinx.coroutines.launch
import org.json.JSONObject
import java.io.IOException
import java.util.Locale
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.jvm.internal.Ref
import kotlin.math.roundToInt
import kotlinx.coroutines.Job
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.navigation.NavHostController
import androidx.navigation.NavBackStackEntry
import androidx.compose.ui.focus.FocusState
import kotlinx.coroutines.Deferred

/**
 * Uses the same dispatch scheme as LambdaDispatcher but returns different things per kind. Most
 * kinds return Unit. Kinds 2 and 8 return a CleanupAction and kind 4 an OverlayLifecycleDisposer.
 * Kinds 11 to 13 return DAO or block results, kind 22 a VmTurnPage and kind 23 a Boolean. An
 * unlisted kind throws IllegalArgumentException.
 */
internal class LambdaDispatcherUncalledKinds(val _capture01: Any?, val _arity: Int, val _capture02: Any?) : (Any?) -> Any? {
  @Suppress("UNCHECKED_CAST")
  override fun invoke(p: Any?): Any? {
    return when (_arity) {
      0 -> {
        val progress = _capture01 as Function0<*>
        val reveal = _capture02 as SlideRevealState
        val scope = p as GraphicsLayerScope
        // progress is read on every call. Fraction 0 shifts the layer left by the full float held
        // in the high 32 bits of scope.p, and 1 leaves it in place. Example: 400 with fraction
        // 0.25 gives translationX 400 × -0.75 = -300.
        val fraction = (progress.invoke() as Number).toFloat()
        scope.translationX = Float.fromBits((scope.p shr 32).toInt()) * -(1.0f - fraction)
        scope.scaleX = reveal.scaleForWidth(Float.fromBits((scope.p shr 32).toInt()))
        val height = Float.fromBits((scope.p and 0xffffffffL).toInt())
        // The low 32 bits are read as a float; a zero or negative value keeps scaleY at 1 instead
        // of dividing by it.
        scope.scaleY = if (height > 0.0f) 1.0f - reveal.collapsedInset.f() / height else 1.0f
        scope.p(TransformOrigin(0.0f, 0.5f))
        Unit
      }
      2 -> {
        val host = _capture01 as OverlayHost
        val state = _capture02 as MutableState<*>
        // The call's argument is ignored; only the captured host and state go into the returned
        // object.
        CleanupAction(host, 4, state)
      }
      3 -> {
        val view = _capture01 as View
        val insets = _capture02 as HorizontalInsetsState
        val coordinates = p as LayoutCoordinates
        // The left value is rounded and clamped at 0. The right value is the root width minus the
        // left value and the high 32 bits of coordinates.l(), also clamped. Example: root 1080,
        // left 40 and 1000 give right 40.
        var left = Float.fromBits((coordinates.d(0L) shr 32).toInt()).roundToInt()
        if (left < 0) {
          left = 0
        }
        val right = view.rootView.width - left - (coordinates.l() shr 32).toInt()
        val clampedRight = if (right < 0) 0 else right
        insets.state.value = HorizontalPadding(left, clampedRight)
        // dirty lets the follow-up call on the view run only once per insets state, however many
        // layout passes update the padding.
        if (!insets.dirty) {
          insets.dirty = true
          p2.E_2.c(view)
        }
        Unit
      }
      4 -> {
        val lifecycle = _capture01 as Lifecycle
        val host = _capture02 as OverlayHost
        // The observer is added to the lifecycle first. The same lifecycle and observer instance
        // then go into the returned object, the only reference this branch keeps to the observer.
        val observer = OverlayLifecycleObserver(0, host)
        lifecycle.addObserver(observer)
        OverlayLifecycleDisposer(lifecycle, observer, host, 0)
      }
      5 -> {
        val dispatcher = _capture01 as Cd.d_2
        val runnable = _capture02 as TaskDispatcher
        dispatcher.c.removeCallbacks(runnable)
        Unit
      }
      6 -> {
        val producer = _capture01 as Dd.y_2<Any?>
        val stopSignal = _capture02 as Job
        val event = p as RawSseEvent
        val eventId = event.id
        val eventType = event.type
        val dataLength = event.data.length
        // Only the event's id, type and data length are logged, not the data itself.
        AppLogger.debugSse("onEvent id=$eventId type=$eventType data_len=$dataLength ")
        // A failed forward is rethrown as an IOException out of this callback rather than
        // returned.
        if (SseEventForwarder.forward(producer, event, stopSignal).isFailure) {
          throw IOException("SSE event consumer stopped")
        }
        Unit
      }
      7 -> {
        val request = _capture01 as SessionState
        val attempt = _capture02 as NotificationAttempt?
        val attributes = p as TechnicalAttributes
        attributes.putString("request_id", request.requestId as String?)
        // Without an attempt, stream_scope falls back to the request's default and connect_kind to
        // unknown.
        attributes.putString("stream_scope", attempt?.streamScope ?: request.defaultStreamScope as String?)
        attributes.putString("connect_kind", attempt?.connectKind ?: "unknown")
        if (attempt != null) {
          // retry_index is written only when an attempt exists; note that putNumber takes the
          // value before the key.
          attributes.putNumber(attempt.retryIndex, "retry_index")
        }
        Unit
      }
      8 -> {
        val registry = _capture01 as NavScopeRegistry
        val screenScope = _capture02 as NavScope
        // The scope is added as soon as this branch runs, and the returned CleanupAction holds the
        // same registry and scope.
        registry.activeScopes.add(screenScope)
        CleanupAction(registry, 5, screenScope)
      }
      9 -> {
        val tracker = _capture01 as PageOpenTracker
        val dataSource = _capture02 as String?
        val attributes = p as TechnicalAttributes
        attributes.putString("metric_category", "experience")
        attributes.putString("page_open_id", tracker.pageOpenId)
        attributes.putString("page_name", tracker.pageName)
        attributes.putString("open_type", tracker.openType)
        attributes.putString("measurement_method", "compose_layout_next_frame")
        // data_source is the only optional key; the other five are always written.
        if (dataSource != null) {
          attributes.putString("data_source", dataSource)
        }
        Unit
      }
      11 -> {
        val dao = _capture01 as ConversationDao_Impl
        val threadIds = _capture02 as List<*>
        val continuation = p as Continuation<*>
        // The helper's result is returned as is, unlike kind 12, which maps any non-suspended
        // result to Unit.
        ConversationDao_Impl.deleteThreadsInTransaction(dao, threadIds, continuation)
      }
      12 -> {
        val block = _capture02 as TransactionBlock
        val continuation = p as Continuation<*>
        // Only _capture02 is read. A suspended block passes COROUTINE_SUSPENDED up so the caller
        // suspends, and any completed value becomes Unit.
        val result = block.invoke(continuation)
        if (result === COROUTINE_SUSPENDED) result else Unit
      }
      13 -> {
        val dao = _capture01 as SessionDao_Impl
        val sessionId = _capture02 as String
        val continuation = p as Continuation<*>
        SessionDao_Impl.deleteSessionInTransaction(dao, sessionId, continuation)
      }
      14 -> {
        val decodedTotal = _capture01 as Ref.LongRef
        val transfer = _capture02 as LegacyTransferSession
        val chunk = p as Long
        val current = decodedTotal.element
        // Overflow is checked before adding. Example: with current at Long.MAX_VALUE - 10, a chunk
        // of 11 throws, while 10 reaches exactly Long.MAX_VALUE.
        if (chunk > Long.MAX_VALUE - current) {
          throw IOException("Legacy decoded size overflow")
        }
        decodedTotal.element = current + chunk
        // The running total, not the chunk, is recorded, so each call reports cumulative decoded
        // bytes.
        transfer.legacyIncomingEmittedBytes.record(decodedTotal.element)
        Unit
      }
      15 -> {
        val session = _capture01 as StreamSession
        val signal = _capture02 as Deferred<*>
        // Launches in the session's own scope and returns at once without waiting on the signal.
        session.scope.launch(block = DelegateCallCoroutine(session, signal))
        Unit
      }
      21 -> {
        val message = _capture01 as OutgoingUserMessage
        val remoteEnvironment = _capture02 as RemoteEnvironment?
        val attributes = p as TechnicalAttributes
        attributes.putString("client_message_id", message.clientMessageId)
        // A missing environment or type is reported as unknown; Locale.ROOT keeps the lowercase
        // label the same on every device locale.
        attributes.putString("environment_type", remoteEnvironment?.type?.name?.lowercase(Locale.ROOT) ?: "unknown")
        attributes.putString(
          "message_kind",
          W1_2.Q(!message.text.isBlank(), message.images.isNotEmpty(), message.fileAttachments.isNotEmpty()),
        )
        Unit
      }
      22 -> {
        val dataSource = _capture01 as TurnRemoteDataSource
        val query = _capture02 as TurnsQuery
        val dto = p as VmTurnsDto
        val mapper = dataSource.mapper
        val hasMore = dto.hasMore
        val nextCursor = dto.nextCursor
        val itemLimit = query.itemLimit
        val data = dto.data
        // The page must match the query it answers before it is mapped
        VmTurnMapper.ensure(data.size <= (if (query.isPaged()) query.limit else 1))
        // nextCursor must agree with hasMore and must differ from the query's anchor; each turn's
        // item cursor is held to the same anchor rule below.
        VmTurnMapper.ensureCursorConsistent(nextCursor, hasMore)
        VmTurnMapper.ensure(nextCursor == null || nextCursor != query.anchor())
        val turns = data.map { turn ->
          val turnId = turn.turnId
          val placeholder = turn.placeholder
          val payload = turn.payload
          val items = turn.items
          VmTurnMapper.ensureNotBlank(turnId)
          // Turn revisions are parsed with true as the second argument, and the history sync
          // sequence below with false.
          val revision = VmTurnMapper.parseRevision(turn.revision, true)
          val turnFilter = query.turnId
          VmTurnMapper.ensure(turnFilter == null || turnFilter == turnId)
          val revisionFilter = query.revision
          VmTurnMapper.ensure(revisionFilter == null || revisionFilter == revision)
          // For a non-placeholder, items must be present exactly when itemLimit is nonzero.
          // Example: itemLimit 0 requires null items, and itemLimit 5 requires them present.
          VmTurnMapper.ensure(placeholder || (itemLimit == 0) == (items == null))
          // A placeholder must carry no error and either no items or an empty item page with
          // hasMore false.
          VmTurnMapper.ensure(!placeholder || turn.errorMessage == null && (items == null || items.items.isEmpty() && !items.hasMore))
          val input = payload["input"] as? Map<*, *>
          // The payload needs an input map with a String event_id or uuid; a missing input fails
          // because both lookups then give null.
          VmTurnMapper.ensure(input?.get("event_id") is String || input?.get("uuid") is String)
          VmTurnMapper.ensure(items?.nextCursor == null || items?.nextCursor != query.anchor())
          val requestId = turn.requestId
          VmTurnMapper.ensureNotBlank(requestId)
          val status = turn.status
          val hasError = turn.hasError
          val title = mapper.titleFrom(payload)
          val identity = VmTurnMapper.sourceIdentity(input)
          val terminalUuid = payload["terminal_uuid"]
          // terminal_uuid from the payload replaces the identity's terminal value and becomes null
          // when absent or not a String.
          val sourceIdentity = identity.copy(terminalUuid = terminalUuid as? String)
          val errorMessage = turn.errorMessage
          val page = if (items != null) mapper.toItemPage(items, null, itemLimit) else null
          VmHistoryTurn(turnId, requestId, revision, status, hasError, title, sourceIdentity, errorMessage, page, turn.placeholder)
        }
        // Turn ids must be unique, and each adjacent pair must compare strictly below 0 under
        // TurnOrdering. A duplicate or out-of-order page fails here instead of being sorted.
        VmTurnMapper.ensure(turns.map { it.turnId }.toSet().size == turns.size)
        VmTurnMapper.ensure(
          turns.zipWithNext().all { (earlier, later) ->
            TurnOrdering.compare(earlier, later, TurnSortKey(0), TurnSortKey(1)) < 0
          },
        )
        val sync = dto.historySync
        val historySync = if (sync != null) {
          val refs = sync.turns
          // A history sync may list at most 100 turn refs and needs a nonnegative
          // expectedMaxCount; its sequence is optional.
          VmTurnMapper.ensure(sync.expectedMaxCount >= 0 && refs.size <= 100)
          val syncRevision = sync.revision
          VmTurnMapper.ensureNotBlank(syncRevision)
          val syncState = sync.state
          val sequence = sync.sequence
          val parsedSequence = if (sequence != null) VmTurnMapper.parseRevision(sequence, false) else null
          val expectedMaxCount = sync.expectedMaxCount
          val turnRefs = refs.map { ref ->
            val refTurnId = ref.turnId
            VmTurnMapper.ensureNotBlank(refTurnId)
            val refRevision = VmTurnMapper.parseRevision(ref.revision, true)
            VmTurnRef(refTurnId, refRevision)
          }
          VmHistorySync(syncRevision, syncState, parsedSequence, expectedMaxCount, turnRefs)
        } else {
          null
        }
        // The page is built only after every ensure check above has run on all turns and the sync.
        VmTurnPage(turns, hasMore, nextCursor, historySync)
      }
      23 -> {
        val firstLimit = _capture01 as Int?
        val secondLimit = _capture02 as Int?
        val message = p as Message2
        val sequence = message.sequenceNumber
        // Both limits must be present, and the sequence must not exceed either. Example: limits 10
        // and 7 accept sequence 7 but not 8. A message whose semanticType is system.interrupt, in
        // any letter case, also needs isSystemInterrupt() to hold.
        firstLimit != null && sequence != null && sequence <= firstLimit &&
          secondLimit != null && sequence <= secondLimit && MessageClassifier.isTurnStreamMessage(message) &&
          (!message.semanticType.equals("system.interrupt", ignoreCase = true) || message.isSystemInterrupt())
      }
      25 -> {
        val router = _capture01 as Router
        val pendingScreenshot = _capture02 as MutableState<Any?>
        val event = p as ScreenshotEvent
        // The pending screenshot is cleared first, whatever the navigation then does.
        pendingScreenshot.value = null
        val screenshotUri = event.uri.toString().takeUnless { it.isBlank() }
        val eventId = event.eventId
        val detectedAtMs = event.detectedAtMs
        // A non-blank URI is preferred; only when it is blank are the event id and detection time
        // added, each only if positive. Example: blank URI, eventId 42 and detectedAtMs 0 give
        // source and screenshotEventId only.
        val args = buildMap<String, Any> {
          put("source", "screenshot")
          if (screenshotUri != null) {
            put("screenshotUri", screenshotUri)
          }
          if (screenshotUri == null) {
            eventId?.toLong()?.takeIf { it > 0L }?.let { put("screenshotEventId", it) }
            detectedAtMs?.toLong()?.takeIf { it > 0L }?.let { put("screenshotDetectedAtMs", it) }
          }
        }
        router.navigateWithInterceptors(RouteRequest("feedback", arguments = args))
        Unit
      }
      26 -> {
        val viewModel = _capture01 as ChatViewModel
        val navController = _capture02 as NavHostController
        // The intent returned by the focus request for the current scene is what the draft is
        // shown from.
        val intent = viewModel.requestInputFocus(InputControl.FOCUS, viewModel.currentScene)
        viewModel.showDraft(intent)
        NewTaskIntentFields.toLogFields(intent)
        AppLogger.instance.record("home_composer event=dual_reuse_root trigger=new_task")
        androidx.navigation.NavHostController.r(navController)
        Unit
      }
      27 -> {
        val navController = _capture01 as NavHostController
        val onReturn = _capture02 as MutableState<*>
        val owner = p as NavBackStackEntry
        val currentEntry = navController.currentBackStackEntry
        // onReturn's value is read at call time, so the function stored last is the one invoked.
        if (currentEntry?.f == owner.f) {
          (onReturn.value as Function0<*>).invoke()
        }
        Unit
      }
      28 -> {
        val viewModel = _capture01 as LoginViewModel
        val passwordFocused = _capture02 as MutableState<Boolean>
        val focusState = p as FocusState
        val focused = focusState.isFocused
        passwordFocused.value = focused
        // The focused flag is mirrored on every change, but passwordFocusLogged limits the log
        // line to the first focus gain per view model.
        if (focusState.isFocused && !viewModel.passwordFocusLogged) {
          viewModel.passwordFocusLogged = true
          AppLogger.delegate.info(
            "Nimbus.Auth",
            "Account password field focused source=overseas_email_password field=password",
            null,
          )
        }
        Unit
      }
      else -> throw IllegalArgumentException("Unknown lambda kind $_arity")
    }
  }
}
