// Kinds of DispatchLambda that wait on classes or members no built file holds (the built class keeps kinds 0, 4 and 22: kind 22 back, voice).
// Out of the build; moved verbatim.
package app.ui3

import android.content.Context
import android.net.Uri
import android.os.SystemClock
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.text.AnnotatedString
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavController
import app.artifacts.ArtifactStorage
import app.chat.ArtifactOpened
import app.chat.ArtifactOpener3
import app.chat.ChatViewModel
import app.chat.CodeBlockCallbacks
import app.chat.ComposerVoiceInputController
import app.chat.ConversationTaskState
import app.chat.ConversationVisualizationContext
import app.chat.CoordinatedLoad
import app.chat.Handlers
import app.chat.PendingCameraCapture
import app.chat.SessionController
import app.chat.StateUpdater3
import app.chat.createPendingCameraCapture
import app.chat.dismissKeyboard
import app.chat.restoreComposer
import app.chat.setVisualizationVisible
import app.connector.ConnectorSupport
import app.diagnostics.AppLocalization
import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import app.feedback.FeedbackApiError
import app.links.ExternalLinks
import app.model.AccessMode
import app.model.ArtifactLocalFile
import app.model.ContentKind
import app.model.ConversationVisualizationPresentation
import app.model.ArtifactAccessMode
import app.navigation.NavigationController
import app.cytalio.ActiveSessionHolder
import app.cytalio.AnswerUpdate
import app.cytalio.AttachmentTarget
import app.cytalio.AuthMode
import app.cytalio.BotListResult
import app.cytalio.BotNotFoundException
import app.cytalio.CachedProfile
import app.cytalio.ConnectorPhase
import app.cytalio.ConnectorScope
import app.cytalio.ConnectorState
import app.cytalio.ConnectorStore
import app.cytalio.ConversationLoader
import app.cytalio.DraftSession
import app.cytalio.DraftState
import app.cytalio.DraftStatus
import app.cytalio.ErrorKind
import app.cytalio.Function2Impl
import app.cytalio.ProfileCache
import app.cytalio.ProfileWrite
import app.cytalio.QbotBotListActions
import app.cytalio.QbotInitCoroutine
import app.cytalio.QbotProfileDraft
import app.cytalio.QbotQuestionManager
import app.cytalio.QbotRepository
import app.cytalio.QbotSetupState
import app.cytalio.SendFeedback
import app.cytalio.SourceKey
import app.cytalio.SpringScroller
import app.cytalio.TimestampHolder
import app.session2.CommonUtils
import app.ui.ConnectorOnReady
import app.ui.ImageSaved
import app.ui.NavigationDrawerState
import app.chat.ComposerDraft
import app.voice4.QbotSupport
import app.voice4.RealtimeVoiceSession
import app.voice6.ActionHandler
import app.voice6.SendResultHandler
import app.voice6.VoiceResumeHandler
import app.workspace.WorkspaceDraft
import com.alnevio.mobile.features.qbot.QbotAction
import com.alnevio.mobile.features.qbot.QbotConnectorCard
import com.alnevio.mobile.features.qbot.QbotConnectorResponse
import com.alnevio.mobile.features.qbot.QbotItem
import com.alnevio.mobile.features.qbot.QbotOption
import com.alnevio.mobile.features.qbot.QbotProfileResponse
import com.alnevio.mobile.features.qbot.QbotQuestion
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import java.io.File
import kotlin.jvm.internal.Ref
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.ui.unit.Density

/**
 * Dispatches on kind the same way, casting the five untyped slots per kind. The else branch
 * catches every kind not listed, so any unlisted value runs the message-send path at the end. Most
 * branches return Unit, but kind 15 returns a Boolean and kind 19 returns the Boolean from
 * rememberComposerFocus.
 */
class DispatchLambdaUncalledKinds(val first: Any?, val second: Any?, val third: Any?, val fourth: Any?, val fifth: Any?, val kind: Int) : () -> Any {
    override fun invoke(): Any = when (kind) {
        1 -> {
            val backStack = first as NavController
            val pendingSidebarState = second as MutableState<Boolean>
            val consumedSidebarState = third as MutableState<Boolean>
            val sidebarState = fourth as MutableIntState
            val resolvedArtifactTarget = fifth as MutableState<Any?>
            // Set to true on every call, whatever happens below.
            pendingSidebarState.value = true
            // The P8.H_2.v call runs only while consumedSidebarState is still false. The flag is
            // set first, so later calls skip the call while it stays true.
            if (!consumedSidebarState.value) {
                consumedSidebarState.value = true
                P8.H_2.v(sidebarState, 1)
            }
            // A back stack with no current entry yields null, which leaves the artifact target
            // untouched.
            val currentRouteSelectionPath = backStack.currentBackStackEntry?.destination?.route
            if (currentRouteSelectionPath == "workspace-detail") resolvedArtifactTarget.value = null
            Unit
        }
        
        2 -> {
            val throwable = first as Exception
            val loader = second as ConversationLoader
            val cycleId = third as String
            val intent = fourth as AttachmentTarget
            val reportError = fifth as (ErrorKind) -> Unit
            // Only a FeedbackApiError with status 404 evicts the cycle from the loader; other
            // statuses and exception types keep the entry.
            if (throwable is FeedbackApiError && throwable.statusCode == 404) {
                loader.evict(cycleId)
            }
            // Two exception types map to fixed categories, and everything else goes through
            // CommonUtils.toErrorKind.
            val category = when (throwable) {
                is TimeoutCancellationException -> ErrorKind.TIMEOUT
                is BotNotFoundException -> ErrorKind.LIFECYCLE_UNCONFIRMED
                else -> CommonUtils.toErrorKind(throwable)
            }
            // Builds text such as "qbot list action=<intent> result=failed category=TIMEOUT",
            // using the intent's string form.
            val message = "qbot list action=" + intent +
                " result=failed category=" + category
            if (!message.startsWith("technical_event ") && !message.startsWith("technical_telemetry ")) {
                message.startsWith("telemetry stage=debug_upload_blocked ")
            }
            AppLogger.debug("Nimbus.App", message, null)
            // The caller gets the same category that was logged, after the log line is written.
            reportError(category)
            Unit
        }
        
        3 -> {
            val loader = first as ConversationLoader
            val cycleId = second as String
            val intent = third as AttachmentTarget
            val payload = fourth as QbotBotListActions
            (fifth as MutableState<Any?>).value = null
            // Query, filter and sort all come from the same payload, so one QbotBotListActions
            // fully describes the reload.
            loader.load(cycleId, intent, payload.query, payload.filter, payload.sort)
            Unit
        }
        
        5 -> {
            val connectorScope = first as ConnectorScope
            val cycle = second as String
            val requestId = third as String
            val requestIdRef = fourth as Ref.ObjectRef<Any?>
            val connectedAccounts = fifth as QbotConnectorCard
            // Reads the latest state for this cycle from the map at the time of the call.
            val actionFingerprint = connectorScope.connectorStates.value[cycle]
            // Applies the card only if the stored item's revision still equals requestId. A
            // missing state or a different revision leaves requestIdRef with its previous element.
            if (actionFingerprint?.item?.revision == requestId) requestIdRef.element = connectorScope.applyCard(cycle, connectedAccounts)
            Unit
        }
        
        6 -> {
            val connectorScope = first as ConnectorScope
            val cycle = second as String
            val confirmResult = third as QbotConnectorResponse
            val loadError = fourth as String
            val openAuthorizationPage = fifth as (String) -> Boolean
            // With no stored state for the cycle, this kind does nothing.
            val state = connectorScope.connectorStates.value[cycle]
            if (state != null) {
                val snapshot = state.item
                // Only the currently active connector is updated; a response for any other cycle
                // is dropped without a reset.
                if (connectorScope.activeConnectorId.value == cycle) {
                    val summary = snapshot.summary
                    val runtimeProfile = state.card
                    val card = confirmResult.card
                    // Rejects an older card: the stored card's version, or 0 if there is none,
                    // must not exceed the incoming one. Stored 5 against incoming 4 goes to the
                    // reset at the bottom, and equal versions pass.
                    if ((runtimeProfile?.version ?: 0L) <= card.version) {
                        // The latest action on the snapshot is held to the same version rule as
                        // the stored card.
                        val authRequirement = ConnectorSupport.latestAction(snapshot)
                        val result = card.result
                        // Besides the version checks, one of three must hold: the snapshot
                        // revision equals loadError, connectorLinked is not false (true or null
                        // passes), or the stored fingerprint matches the card's.
                        if ((authRequirement?.version ?: 0L) <= card.version &&
                            (snapshot.revision == loadError ||
                                summary.connectorLinked != false ||
                                summary.connectorFingerprint == card.fingerprint())
                        ) {
                            // The card is applied before any phase change. The state is then read
                            // again, so each copy below starts from the state after applyCard.
                            connectorScope.applyCard(cycle, card)
                            val afterBind = connectorScope.connectorStates.value[cycle]
                            if (afterBind != null) {
                                // Statuses ready, choose_server and choose_account, or any card
                                // error, skip the auth handling and end in Idle.
                                if (!setOf("ready", "choose_server", "choose_account").contains(result.status) && card.error == null) {
                                    when (ConnectorSupport.resolveAuthType(card)) {
                                        AuthMode.ApiKey -> {
                                            val apiKeyForm = confirmResult.apiKeyForm
                                            // An API key form is kept only if the response has one
                                            // and ConnectorSupport.matchesApiKeyForm accepts it
                                            // for this card; otherwise the connector is reset.
                                            if (apiKeyForm != null && ConnectorSupport.matchesApiKeyForm(card, apiKeyForm)) {
                                                connectorScope.updateState(afterBind.copy(phase = ConnectorPhase.Editing, apiKeyForm = apiKeyForm))
                                            } else {
                                                connectorScope.reset(cycle)
                                            }
                                        }
                                        AuthMode.OAuth -> {
                                            // OAuth needs the page only for status
                                            // "requires_authorization"; any other status ends in
                                            // Idle.
                                            if (result.status != "requires_authorization") {
                                                connectorScope.updateState(afterBind.copy(phase = ConnectorPhase.Idle))
                                            } else {
                                                val rawAuthorizationUrl = confirmResult.authorizationUrl
                                                // Counts as opened only when the URL is non-null,
                                                // passes ConnectorSupport.isSafeHttpsUrl, and
                                                // openAuthorizationPage returns true. An exception
                                                // from the opener is read as false.
                                                val isSafeAuthorizationUrl = rawAuthorizationUrl != null && ConnectorSupport.isSafeHttpsUrl(rawAuthorizationUrl) &&
                                                    runCatching { openAuthorizationPage(rawAuthorizationUrl) }.getOrDefault(false)
                                                // The pending authorization id is recorded only
                                                // after a successful open.
                                                if (isSafeAuthorizationUrl) connectorScope.pendingAuthorizationId = cycle
                                                AppLogger.log(LogLevel.INFO, "Nimbus.State", "qbot_connector event=authorization_page_open success=" + isSafeAuthorizationUrl, null)
                                                // The phase becomes Waiting either way.
                                                // errorMessageRes is cleared on success and set to
                                                // the fixed resource value when the page did not
                                                // open.
                                                connectorScope.updateState(afterBind.copy(phase = ConnectorPhase.Waiting, errorMessageRes = if (isSafeAuthorizationUrl) null else 2131887411))
                                            }
                                        }
                                        // Unsupported ends in Idle, while Invalid resets the
                                        // connector.
                                        AuthMode.Unsupported ->
                                            connectorScope.updateState(afterBind.copy(phase = ConnectorPhase.Idle))
                                        AuthMode.Invalid ->
                                            connectorScope.reset(cycle)
                                    }
                                } else {
                                    connectorScope.updateState(afterBind.copy(phase = ConnectorPhase.Idle))
                                }
                            }
                        } else {
                            // Both rejection paths reset the connector and add the cycle to
                            // staleConnectorIds.
                            connectorScope.reset(cycle)
                            connectorScope.staleConnectorIds.add(cycle)
                        }
                    } else {
                        connectorScope.reset(cycle)
                        connectorScope.staleConnectorIds.add(cycle)
                    }
                }
            }
            Unit
        }
        
        7 -> {
            val connectorScope = first as ConnectorScope
            val target = second as String
            val maxIterationsMs = third as ConnectorState
            val drawerScrollGeneration = fourth as Ref.ObjectRef<Any?>
            val totalMs = fifth as QbotConnectorCard
            // Reads the revision stored for the target now, to compare it with the revision in the
            // passed state.
            val messageDate = connectorScope.connectorStates.value[target]?.item
            val token = messageDate?.revision
            // Applies the card only when the stored revision still matches the one in the passed
            // ConnectorState; otherwise drawerScrollGeneration keeps its previous element.
            if (token == maxIterationsMs.item.revision) drawerScrollGeneration.element = connectorScope.applyCard(target, totalMs)
            Unit
        }
        
        8 -> {
            val connectorScope = first as ConnectorStore
            val args = second as (Any?) -> Unit
            val index = third as NavigationController
            val selectedCloudComputerGroupId = fourth as AppLocalization
            val selectedCloudComputerUrl = fifth as Context
            // Built on every call, even when the checks below stop the start.
            val copyState = ConnectorOnReady(index, connectorScope, selectedCloudComputerGroupId, selectedCloudComputerUrl, 11)
            val setup = connectorScope.state.value as QbotSetupState
            // Starting needs the store to be enabled and setup.canStart() to be true; otherwise
            // nothing changes.
            if (connectorScope.isEnabled && setup.canStart()) {
                // A setup whose error code is "cloud_computer_credits_insufficient" is not started
                // from here.
                if (setup.error?.code != "cloud_computer_credits_insufficient") {
                    val action = connectorScope.timeoutMs
                    val userToken = connectorScope.setupRepository
                    val registerCloudCredentials = setup.serverUrl
                    val jwt = setup.accessToken
                    val accessToken =
                        when {
                            // An empty accessTokenInput sends a null access token even when
                            // setup.accessToken holds a value. For example, input "" with a stored
                            // token gives QbotProfileDraft(serverUrl, null, refreshToken).
                            setup.accessTokenInput.isEmpty() -> null
                            else -> jwt
                        }
                    val refreshToken = setup.refreshToken
                    val profileDraft = QbotProfileDraft(registerCloudCredentials, accessToken, refreshToken)
                    val qbotSetupState = connectorScope.mutableState
                    // isStarting is written before the coroutine is launched, so the state shows a
                    // start in progress as soon as this call returns.
                    qbotSetupState.value = setup.copy(isStarting = true)
                    // The launched job is kept in setupJob. Its work is the QbotInitCoroutine
                    // built from the timeout, repository, draft and callbacks above.
                    connectorScope.setupJob =
                        connectorScope.viewModelScope.launch(
                            block = QbotInitCoroutine(action, connectorScope, copyState, setup, profileDraft, userToken, args, null)
                        )
                }
            }
            Unit
        }
        
        9 -> {
            val questionManager = first as QbotQuestionManager
            val nodeId = second as QbotItem
            val snapshot = third as QbotQuestion
            val answer = fourth as QbotOption
            val scheduleSaveVoiceDraft = fifth as () -> Unit
            val localizeButtonText = answer.id
            val questionType = snapshot.type
            var updated = false
            // Only single_select and multi_select questions accept an option, and its id must be
            // one of the question's own options. Otherwise updated stays false and nothing else
            // runs.
            if (setOf("single_select", "multi_select").contains(questionType) &&
                snapshot.options.any { it.id == localizeButtonText }
            ) {
                // Records the option through AnswerUpdate. If updateAnswer returns false, the
                // steps below are skipped too.
                updated = questionManager.updateAnswer(nodeId, snapshot, AnswerUpdate(snapshot, localizeButtonText, 1))
                // A single_select question is finished as soon as its answer is stored; a
                // multi_select question stays open for more picks.
                if (updated && questionType == "single_select") {
                    questionManager.finishQuestion(nodeId, snapshot, true)
                }
            }
            if (updated && questionType == "single_select") {
                // A save is scheduled only after a single_select answer was stored; a multi_select
                // pick schedules none.
                scheduleSaveVoiceDraft()
            }
            Unit
        }
        
        10 -> {
            val repository = first as QbotRepository
            val key = second as SourceKey
            val cached = third as BotListResult
            val selectedCurrentFiles = fourth as List<Any?>
            val codeSpans = fifth as List<QbotProfileResponse>
            val interactiveOptions = repository.cache
            val sourceState = key.account.userId
            val drawerSnapshot = key.baseUrl
            val questions = cached.profiles
            val pageCount = cached.pageCount
            // The cache object itself is held for the whole write, and cache.lock guards only the
            // in-memory entries inside it.
            synchronized(interactiveOptions) {
                // Every entry this call touches is keyed by Pair(this key, profile id).
                val displayName = ProfileCache.cacheKey(sourceState, drawerSnapshot)
                // Ids of the incoming profiles, deduplicated, in their original order.
                val usedNicknames = questions.mapTo(LinkedHashSet()) { question: QbotProfileResponse -> question.id }
                // associateBy keeps the last profile when two share an id.
                val interactiveOptionsByBotId = codeSpans.associateBy { it.id }
                val writeProfiles: () -> Any? = ProfileWrite(questions, selectedCurrentFiles, pageCount, interactiveOptions, displayName, interactiveOptionsByBotId, usedNicknames)
                val writableDatabase = interactiveOptions.helper.writableDatabase
                // setTransactionSuccessful runs only if writeProfiles returns. If it throws,
                // endTransaction in finally ends the transaction without marking it successful,
                // and the exception skips the memory update below.
                writableDatabase.beginTransaction()
                val written = try {
                    writeProfiles().also { writableDatabase.setTransactionSuccessful() }
                } finally {
                    writableDatabase.endTransaction()
                }
                @Suppress("UNCHECKED_CAST")
                val (results, removedIds) = written as Pair<List<CachedProfile>, List<String>>
                synchronized(interactiveOptions.lock) {
                    // Entries with a pending local change keep their cached value
                    val fresh = results.filter { !interactiveOptions.pendingKeys.contains(Pair(displayName, it.id)) }
                    for (entry in fresh) {
                        interactiveOptions.entries[Pair(displayName, entry.id)] = entry.value
                    }
                    // Removals are not filtered by pendingKeys, so a removed id leaves memory even
                    // if it has a pending local change.
                    for (removedId in removedIds) {
                        interactiveOptions.entries.remove(Pair(displayName, removedId))
                    }
                }
                // The version goes up by exactly one per call when anything was removed or any
                // result changed. A call where nothing changed leaves it as it is.
                if (removedIds.isNotEmpty() || results.any { it.changed }) {
                    interactiveOptions.version.update { it + 1L }
                }
                // count is results.size, which includes unchanged entries and those skipped for
                // pending changes.
                val message = "qbot list_cache=stored count=" + results.size + " pages=" + pageCount
                AppLogger.log(LogLevel.INFO, "Nimbus.Cache", message, null)
            }
            Unit
        }
        
        11 -> {
            val animationGeneration = first as TimestampHolder
            val drawerWidthPx = second as Ref.LongRef
            val selectedStartHorizontalPosition = third as Ref.FloatRef
            val clickPointY = fourth as (Float, Float) -> Unit
            val bubbleScroller = fifth as SpringScroller
            // Suppression lasts 400 ms of uptime from this call.
            animationGeneration.suppressUntil = SystemClock.uptimeMillis() + 400
            val bubbleVelocity = run {
                val elapsedSinceUserScroll = drawerWidthPx.element
                // The last scroll velocity is used only if a scroll was recorded (time above 0)
                // less than 110 ms ago, and it is clamped to -14..14. A scroll 50 ms ago at 20
                // gives 14, and one 200 ms ago gives 0.
                if (elapsedSinceUserScroll > 0L && SystemClock.uptimeMillis() - elapsedSinceUserScroll < 110L) selectedStartHorizontalPosition.element.coerceIn(-14f, 14f) else 0f
            }
            val bubbleScrollY = bubbleScroller.scroller.offset()
            // The step is 15 percent of the velocity, clamped to -1.8..1.8 and added to the
            // current offset. Velocity 14 gives 2.1, which is clamped to 1.8, while -6 gives -0.9.
            val nextBubbleScrollY = 0.15f * bubbleVelocity
            clickPointY(nextBubbleScrollY.coerceIn(-1.8f, 1.8f) + bubbleScrollY, bubbleVelocity)
            Unit
        }
        
        12 -> {
            val file = first as ArtifactLocalFile?
            val sourceState = second as ArtifactAccessMode
            val onOpenArtifactFile = third as ((ArtifactLocalFile, AccessMode) -> Unit)?
            val context = fourth as Context
            val cycleId = fifth as String
            // Without a local file, nothing is opened and no fallback link is tried.
            if (file == null) Unit
            else {
                val mode = ContentKind.EXTERNAL_DOCUMENT
                // Maps DISABLED to DISABLED, VIEW_ONLY to RESTRICTED, and every other access mode
                // to EXTERNAL_OPEN.
                val librarySshProfile = when {
                    sourceState == ArtifactAccessMode.DISABLED -> AccessMode.DISABLED
                    mode == ContentKind.UNSUPPORTED -> AccessMode.DISABLED
                    sourceState == ArtifactAccessMode.VIEW_ONLY -> AccessMode.RESTRICTED
                    else -> AccessMode.EXTERNAL_OPEN
                }
                // A caller-supplied handler takes over fully; the built-in opener runs only when
                // none is given.
                if (onOpenArtifactFile != null) onOpenArtifactFile.invoke(file, librarySshProfile)
                else {
                    val result =
                        run {
                            val appContext = context.applicationContext
                            // A new opener is built on each call over the app cache's
                            // "artifact-cache/ready" directory.
                            ArtifactOpener3(File(File(appContext.cacheDir, "artifact-cache"), "ready"), ArtifactStorage(appContext), ArtifactStorage(appContext), ArtifactStorage(context)).open(file, librarySshProfile)
                        }
                    // Any result other than ArtifactOpened falls back to opening cycleId through
                    // ExternalLinks.openUrl.
                    if (result != ArtifactOpened) ExternalLinks.openUrl(context, cycleId)
                }
                Unit
            }
        }
        
        13 -> {
            val messageCount = first as MutableState<Int>
            val controller = second as SessionController
            val botId = third as MutableState<Any?>
            val prompt = fourth as MutableState<Any?>
            val informationProfile = fifth as MutableState<Any?>
            // The counter goes up on every call, before restoreComposer runs.
            messageCount.value = messageCount.value + 1
            restoreComposer(controller, botId, prompt, informationProfile, false)
            Unit
        }
        
        14 -> {
            val controller = first as ComposerVoiceInputController
            val loginUri = second as State<Int?>
            val forceAuthBackend = third as State<() -> Boolean>
            val composerFocusHolder = fourth as FocusManager
            val focusState = fifth as SoftwareKeyboardController
            when {
                // While the camera state holds a value, voice input is blocked and only a debug
                // line is logged.
                loginUri.value != null -> {
                    val message = "composer_voice_blocked reason=camera_open"
                    if (!message.startsWith("technical_event ") && !message.startsWith("technical_telemetry ")) {
                        message.startsWith("telemetry stage=debug_upload_blocked ")
                    }
                    AppLogger.debug("Nimbus.App", message, null)
                }
                
                // The predicate is read fresh from the State on each call. When it is true, the
                // keyboard is dismissed before voice input starts; when false, nothing happens.
                forceAuthBackend.value() -> {
                    dismissKeyboard(composerFocusHolder, focusState)
                    controller.onStart()
                }
                
                else -> Unit
            }
            Unit
        }
        
        15 -> {
            val drawerState = first as State<Boolean>
            val user = second as SessionController
            val revision = third as String
            val acceptedBatchFingerprints = fourth as State<ArtifactAccessMode>
            val lifecycleOwner = fifth as LifecycleOwner
            // True only if all four hold, checked left to right: the drawer flag, the active
            // artifact's id equal to revision (a null active artifact fails), access enabled, and
            // the lifecycle at least STARTED.
            drawerState.value && user.activeArtifact()?.id == revision &&
                acceptedBatchFingerprints.value.isEnabled() && lifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)
        }
        
        16 -> {
            val holder = first as Handlers
            val pendingImages = second as MutableState<Any?>
            val pendingFiles = third as MutableState<Any?>
            val pendingAudio = fourth as LazyListState
            val textFileAttachments = fifth as Density
            // Each call replaces both handlers on the holder with new objects built from the given
            // states.
            ImageSaved(pendingImages, pendingFiles, 9).also { holder.onPrimary = it }
            holder.onSecondary = Function2Impl(pendingAudio, textFileAttachments, pendingImages, 11)
            Unit
        }
        
        17 -> {
            val installedSkills = first as ClipboardManager
            val skillSettings = second as String
            val eventName = third as CodeBlockCallbacks?
            val eventLogger = fourth as NavigationController
            val qbotBotId = fifth as String
            // The clipboard gets the raw text before the optional onCopy callback and the message
            // run.
            installedSkills.setText(AnnotatedString(skillSettings))
            // A null CodeBlockCallbacks or a null onCopy skips the callback.
            eventName?.onCopy?.invoke()
            eventLogger.showMessage(qbotBotId)
            // For "a\nb" this logs chars=3 lines=2. An empty string gives chars=0 lines=1, since
            // lines() returns one empty line.
            val message = "markdown_code_block_copy_clicked chars=" + skillSettings.length + " lines=" + skillSettings.lines().size
            if (!message.startsWith("technical_event ") && !message.startsWith("technical_telemetry ")) {
                message.startsWith("telemetry stage=debug_upload_blocked ")
            }
            AppLogger.debug("Nimbus.App", message, null)
            Unit
        }
        
        18 -> {
            val plannedPresentation = first as ConversationVisualizationPresentation
            val message = second as ConversationVisualizationContext
            val historyAttachments = third as MutableState<Any?>
            val pendingMessageKey = fourth as MutableState<Any?>
            val cancelMessage = fifth as MutableIntState
            // The state is cleared and the visualization hidden before the dismiss check.
            historyAttachments.value = null
            setVisualizationVisible(pendingMessageKey, false)
            // onDismiss runs only for a presentation without an anchor.
            if (plannedPresentation.anchor == null) message.onDismiss()
            P8.H_2.v(cancelMessage, 1)
            Unit
        }
        
        19 -> {
            val rememberComposerFocus = first as () -> Boolean
            val isVoiceInputActive = second as State<Boolean>
            val shouldFocusAfterVoice = third as MutableState<Boolean>
            val isPressing = fourth as MutableState<Boolean>
            val focusStateHolder = fifth as A1.B1
            val i = isVoiceInputActive.value
            // Whether voice input was active at this moment is kept for later focus handling.
            shouldFocusAfterVoice.value = i
            isPressing.value = false
            // rememberComposerFocus always runs. The also call returns its Boolean, so this kind
            // yields that value instead of Unit.
            rememberComposerFocus().also {
                if (it) {
                    focusStateHolder.g()
                    // The log line is written only when the Boolean is true, and it reports the
                    // flag just stored.
                    val message = "composer_hold_started preserve_focus=" + shouldFocusAfterVoice.value
                    if (!message.startsWith("technical_event ") && !message.startsWith("technical_telemetry ")) {
                        message.startsWith("telemetry stage=debug_upload_blocked ")
                    }
                    AppLogger.debug("Nimbus.App", message, null)
                }
            }
        }
        
        20 -> {
            val resultHandler = first as ConversationTaskState
            val loader = second as ChatViewModel
            val processSummaryText = third as MutableState<Any?>
            val sessionId = fourth as MutableState<Any?>
            val groupId = fifth as MutableState<Any?>
            // Cleared on every call, whichever path follows.
            processSummaryText.value = null
            val currentConversation = resultHandler.pendingConversationId
            if (currentConversation != null) {
                val onSaveListener = StateUpdater3(sessionId, 5)
                val currentSessionId = loader.session
                // A restore starts only with a live session and no restore already running.
                // isRestoring is set before the launch, so a second call in the meantime launches
                // nothing.
                if (currentSessionId != null && !loader.isRestoring) {
                    loader.isRestoring = true
                    loader.viewModelScope.launch(
                        block = CoordinatedLoad(onSaveListener, currentSessionId, currentConversation, loader, null)
                    )
                }
            } else {
                // With no pending conversation, the current conversationId is published directly.
                // With one pending but no session, or a restore already running, only the clear
                // above happens.
                groupId.value = resultHandler.conversationId
            }
            Unit
        }
        
        21 -> {
            val newTitle = first as String
            val currentTitle = second as String
            val onUpdate = third as (WorkspaceDraft) -> Unit
            val draft = fourth as WorkspaceDraft
            val onDone = fifth as () -> Unit
            // An unchanged title skips the update; a changed one is marked as edited and needing
            // sync.
            if (newTitle != currentTitle) {
                onUpdate(draft.copy(title = newTitle, isTitleEdited = true, needsSync = true))
            }
            // onDone runs whether or not the title changed.
            onDone()
            Unit
        }
        
        else -> {
            val pendingRequest = first as ActionHandler
            val sessionCloseVoice = second as VoiceResumeHandler
            val focusManager = third as FocusManager
            val voiceSession = fourth as NavigationController
            val startedAt = fifth as String
            // A new SendFeedback is built on each call and handed to the send callback.
            val onSent = SendFeedback(voiceSession, startedAt, 2)
            val drawerState = pendingRequest.draft
            val activeSession: ActiveSessionHolder? = pendingRequest.activeSession
            // A non-null session of any type other than RealtimeVoiceSession makes this cast
            // throw.
            val realtime = activeSession?.session as RealtimeVoiceSession?
            val accumulatedText = drawerState.text()
            val attachment = drawerState.attachment()
            // Something is sent only if the text is not blank or an attachment exists; "   " with
            // no attachment sends nothing.
            if (!accumulatedText.isBlank() || attachment != null) {
                val conversationId = drawerState.conversationId(false)
                // A null conversation id from conversationId(false) also sends nothing.
                if (conversationId != null) {
                    val callback = SendResultHandler(drawerState, 1, onSent)
                    // Only an attachment together with a realtime session goes through the
                    // realtime path. All other cases, including an attachment without a realtime
                    // session, use sessionCloseVoice.send.
                    if (attachment != null && realtime != null) {
                        realtime.sendWithAttachment(accumulatedText, conversationId, callback, attachment)
                    } else {
                        sessionCloseVoice.send(accumulatedText, conversationId, callback, attachment)
                    }
                }
            }
            // Focus is cleared on every call, whether or not anything was sent.
            focusManager.clearFocus()
            Unit
        }
    }
}
