/*
 * Renders the detail pane for one navigation back-stack entry, choosing between an existing
 * conversation thread, a new-task draft, or an empty idle screen. The constructor fields carry the
 * shared view model, cached composer drafts, navigation objects and callbacks, and invoke reads
 * the entry's route arguments on each composition. A non-blank sessionId always selects the thread
 * path; otherwise a NewTaskEntryIntent is parsed from the draft arguments or replaced by a
 * generated default. The chosen plan is logged, then either a draft screen or a
 * ConversationDetailContainer is composed, with callbacks wired to the view model, the draft cache
 * and the entry's saved-state handle.
 */
package app.ui3

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.lifecycle.Lifecycle
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.chat.CandidatePolicy
import app.chat.ChatViewModel
import app.chat.ComposerDraft
import app.chat.ConversationDetailContainer
import app.chat.ConversationDetailContainerActions
import app.chat.ConversationDetailContainerEvents
import app.chat.ConversationDraftBindings
import app.chat.DetailCache
import app.chat.NewTaskEntryIntent
import app.chat.NewTaskEntrySource
import app.chat.TaskProduct
import app.diagnostics.AppLogger
import app.session2.ConversationRepository
import app.model.SessionStatus as ActivityState
import app.model.ConnectionState
import app.model.ConversationThread
import app.model.EnvironmentType as DesktopType
import app.model.ConnectionState2 as SessionStatus
import app.navigation.NavigationEntry
import app.auth3.NavigationRouter
import app.session3.InitialUserMessageTarget
import app.shared.BackAwareAction
import app.shared.StateFlagAction
import app.shared.StateValueSetter
import app.state.SavedStateWriter
import app.feedback.PreferencesInitializer as SavedStateAction
import java.time.Instant
import java.util.UUID

/**
 * Holds everything the detail route needs from its host; all fields are read-only vals, so only
 * the back-stack entry and onBack passed to invoke vary between calls.
 */
internal class ActionHandler(
    val chatStateHolder: ChatViewModel,
    val isStandalone: Boolean,
    val sessionStates: Map<String, ComposerDraft>,
    val onNavigateBack: () -> Unit,
    val navController: NavHostController,
    val workspaceId: String,
    val layoutMode: Int,
    val detailState: DetailState,
    val threadRouter: NavigationRouter,
    val repository: ConversationRepository,
    val onAction: () -> Unit,
    val dispatcher: (Any?, Any?) -> Unit,
    val onStop: (Any?) -> Unit,
    val draftStore: DetailCache,
    val navEntry: NavigationEntry,
    val onDetailEvent: (Any?) -> Unit,
    val currentSessionId: String,
    val selectedTaskState: MutableState<ConversationThread?>,
    val focusedSessionIdState: State<String?>,
) {
    /**
     * Several remember blocks are keyed on backStackEntry, so the shown flag, the consumed flag
     * and the initial message target reset whenever a different entry is passed in.
     */
    @Composable
    operator fun invoke(
        backStackEntry: NavBackStackEntry,
        onBack: () -> Unit,
    ) {
        val sessionId: String? = backStackEntry.arguments?.getString("sessionId")
        // Route arguments are snapshotted once per entry; an absent argument is stored as a null
        // value under its key.
        val values: Map<String, String?> = remember(backStackEntry) {
            mapOf(
                "draftId" to backStackEntry.arguments?.getString("draftId"),
                "draftSource" to backStackEntry.arguments?.getString("draftSource"),
                "draftProduct" to backStackEntry.arguments?.getString("draftProduct"),
                "draftCandidates" to backStackEntry.arguments?.getString("draftCandidates"),
                "draftCandidatePolicy" to backStackEntry.arguments?.getString("draftCandidatePolicy"),
                "draftRealtimeVoice" to backStackEntry.arguments?.getString("draftRealtimeVoice"),
                "draftPreferredDesktopType" to backStackEntry.arguments?.getString("draftPreferredDesktopType"),
            )
        }
        // A thread route carries no new-task draft; otherwise the draft is rebuilt from the route arguments.
        val entryIntent: NewTaskEntryIntent? = remember(sessionId, values) {
            if (!sessionId.isNullOrBlank()) {
                null
            } else {
                // Keys are renamed from the route's draft-prefixed names to the shorter names used
                // below; the values are the same strings.
                val routeValues = mapOf(
                    "draftId" to values["draftId"],
                    "source" to values["draftSource"],
                    "product" to values["draftProduct"],
                    "candidates" to values["draftCandidates"],
                    "candidatePolicy" to values["draftCandidatePolicy"],
                    "realtimeVoice" to values["draftRealtimeVoice"],
                    "preferredDesktopType" to values["draftPreferredDesktopType"],
                )
                val rawDraftId = routeValues["draftId"]
                val rawSource = routeValues["source"]
                val rawProduct = routeValues["product"]
                val rawPolicy = routeValues["candidatePolicy"]
                // Validity requires a non-blank draftId and exact, case-sensitive enum names for
                // source, product and policy; candidates, realtimeVoice and preferredDesktopType
                // are optional and do not affect it.
                val isValidRoute = rawDraftId != null && rawDraftId.trim().isNotEmpty() &&
                    rawSource != null && NewTaskEntrySource.entries.any { it.name == rawSource } &&
                    rawProduct != null && TaskProduct.entries.any { it.name == rawProduct } &&
                    rawPolicy != null && CandidatePolicy.entries.any { it.name == rawPolicy }
                // An invalid route only logs a fixed warning; parsing continues and ends in the
                // default intent below.
                if (!isValidRoute) {
                    AppLogger.warn("Workbench.App", "new_task event=route_invalid source=HOME_LIST product=CLOUD revision=0 reason=invalid_route")
                }
                val draftId = routeValues["draftId"]?.trim()?.takeIf { it.isNotEmpty() }
                val source = routeValues["source"]?.let { name -> NewTaskEntrySource.entries.firstOrNull { it.name == name } }
                val product = routeValues["product"]?.let { name -> TaskProduct.entries.firstOrNull { it.name == name } }
                val candidatePolicy = routeValues["candidatePolicy"]?.let { name ->
                    CandidatePolicy.entries.firstOrNull { it.name == name }
                }
                // This repeats the validity checks on the parsed values, so the branch is taken
                // exactly when isValidRoute was true.
                if (draftId != null && source != null && product != null && candidatePolicy != null) {
                    // Example: "a, ,b" becomes [a, b]; a missing argument yields an empty list
                    // because splitting an empty string gives one empty element, which the filter
                    // removes.
                    val candidates = (routeValues["candidates"] ?: "")
                        .split(',')
                        .map { it.trim() }
                        .filter { it.isNotEmpty() }
                        .toList()
                    // Only the text true, in any letter case and after trimming, enables voice;
                    // null or any other text gives false.
                    val realtimeVoice = routeValues["realtimeVoice"]?.trim()?.equals("true", ignoreCase = true) == true
                    // Unknown names give null, and a known type is also dropped when the product
                    // does not support desktop types or the type is not selectable.
                    val preferredDesktopType = routeValues["preferredDesktopType"]
                        ?.trim()
                        ?.takeIf { it.isNotEmpty() }
                        ?.let { name -> DesktopType.entries.firstOrNull { it.name == name } }
                        ?.takeIf { product.supportsDesktopType() && it.isSelectable() }
                    NewTaskEntryIntent(draftId, source, product, candidates, candidatePolicy, realtimeVoice, preferredDesktopType)
                } else {
                    // Fallback intent: a fresh random id with the home list source, cloud product,
                    // no candidates, the all-matching-product policy, voice off and no desktop
                    // type.
                    val generatedId = UUID.randomUUID().toString().trim().takeIf { it.isNotEmpty() }
                        ?: UUID.randomUUID().toString()
                    NewTaskEntryIntent(
                        generatedId,
                        NewTaskEntrySource.HOME_LIST,
                        TaskProduct.CLOUD,
                        emptyList(),
                        CandidatePolicy.ALL_MATCHING_PRODUCT,
                        false,
                        null,
                    )
                }
            }
        }
        // Restarts whenever the route's session id or the parsed intent changes; the effect object
        // itself is recreated only when sessionId or the view model changes.
        LaunchedEffect(
            sessionId,
            entryIntent,
            remember(sessionId, chatStateHolder) { SessionSyncEffect(sessionId, chatStateHolder, null) },
        )
        val lifecycleState = backStackEntry.lifecycle.currentStateFlow.collectAsState()
        // The pane counts as active only while the entry is at least RESUMED and, unless
        // isStandalone, only when its destination route string equals this exact detail route
        // pattern.
        val isActive = lifecycleState.value.isAtLeast(Lifecycle.State.RESUMED) &&
            (isStandalone ||
                backStackEntry.destination.route ==
                "qbot-task-detail?sessionId={sessionId}&botId={botId}&telemetryTaskId={telemetryTaskId}&telemetrySource={telemetrySource}")
        // The resume effect runs only for the draft the view model currently tracks; on thread
        // routes entryIntent is null, so the check holds only if currentKey() is also null.
        if (entryIntent?.draftId == chatStateHolder.currentKey()) {
            val lifecycle = lifecycleState.value
            LaunchedEffect(
                lifecycle,
                isActive,
                remember(lifecycleState, isActive) { ResumeEffect(isActive, lifecycleState, null) },
            )
        }
        // Remembered per entry, so once it becomes true the draft plan stays selected even after
        // its draft leaves sessionStates.
        val detailShown = remember(backStackEntry) { mutableStateOf(false) }
        // The empty fallback never reaches the draft plan, because that plan needs a blank
        // sessionId, and then entryIntent is always non-null.
        val draftKey = entryIntent?.draftId ?: ""
        val hasCachedDraft = entryIntent != null && sessionStates.containsKey(entryIntent.draftId)
        val wasShown = detailShown.value
        // Example: no sessionId, draft d1 not cached and never shown gives IdlePlan; the same
        // draft present in sessionStates gives DraftPlan(d1).
        val plan = if (!sessionId.isNullOrBlank()) {
            ThreadPlan(sessionId)
        } else if (!hasCachedDraft && !wasShown) {
            IdlePlan
        } else {
            DraftPlan(draftKey)
        }
        // Example result: [Workspace] render=detail plan=DraftPlan route_type=draft.
        val message = "[Workspace] render=detail plan=" + plan::class.simpleName + " route_type=" +
            (if (!sessionId.isNullOrBlank()) "thread" else "draft")
        // The telemetry prefixes are checked, but the result does not change the log call.
        if (!message.startsWith("technical_event ") && !message.startsWith("technical_telemetry ")) {
            message.startsWith("telemetry stage=debug_upload_blocked ")
        }
        AppLogger.shared.log("Workbench.App", message, null)
        // Only non-idle plans register these effects; the side effect runs again after every
        // successful composition.
        if (plan != IdlePlan) {
            SideEffect(remember(detailShown) { StateFlagAction(detailShown, 9) })
            ExecuteOnceEffect(onNavigateBack)
        }
        when (plan) {
            IdlePlan -> {
                // The idle plan hands control to a navigation effect keyed on the entry and shows
                // only an empty full-size box.
                LaunchedEffect(backStackEntry, remember(navController) { NavigationEffect(navController, null) })
                Box(modifier = Modifier.fillMaxSize())
                return
            }

            is DraftPlan -> {
                val draftId = plan.draftId
                // This path is reached when the draft is cached or was shown earlier; a draft no
                // longer in the cache is rebuilt from the route intent.
                val draft = sessionStates[draftId] ?: ComposerDraft(entry = entryIntent)
                val presentation = DraftDetailPresentation(draftId, draft, workspaceId, layoutMode, isActive, false)
                val onTaskSelected = remember { StateValueSetter(selectedTaskState, 8) }
                DraftDetailScreen(presentation, chatStateHolder, detailState, navController, threadRouter, onTaskSelected)
                return
            }

            is ThreadPlan -> {
                val threadId = plan.threadId
                // These three flows are collected mainly to key the thread lookup below, so a
                // newly loaded list triggers a fresh search.
                val groupedListState = chatStateHolder.groupedState.collectAsState()
                val pagedListState = chatStateHolder.listedThreads.collectAsState()
                val projectListState = chatStateHolder.projectListState.collectAsState()
                val automationSource = backStackEntry.arguments?.getString("automationSource")
                val groupedList = groupedListState.value
                val pagedList = pagedListState.value
                val projectList = projectListState.value
                // Recomputed when any loaded list or the route's automation source changes, which
                // replaces the placeholder once findThread returns the thread.
                val thread = remember(threadId, repository, groupedList, pagedList, projectList, automationSource) {
                    // A deep link may point at a thread that is not loaded yet; show a placeholder until it is.
                    val found = chatStateHolder.findThread(threadId) ?: ConversationThread(
                        threadId,
                        threadId,
                        threadId,
                        "",
                        null,
                        "",
                        "desktopcomputer",
                        "",
                        "",
                        Instant.EPOCH,
                        null,
                        false,
                        false,
                        0,
                        SessionStatus.ACTIVE,
                        ActivityState.IDLE,
                        emptyList(),
                        emptyList(),
                        null,
                        connectionStatus = ConnectionState.UNKNOWN,
                        permissionMode = null,
                        supportsPlanMode = false,
                        sessionStatus = "__unresolved_deep_link_target",
                    )
                    // A cloud or local automation source from the route fills in only a blank
                    // value on the thread; any other route value is ignored, and an existing value
                    // is kept.
                    if (automationSource == "cloud" || automationSource == "local") {
                        if (found.automationSource.isNullOrBlank()) {
                            found.copy(automationSource = automationSource)
                        } else {
                            found
                        }
                    } else {
                        found
                    }
                }
                // A selected task with the same id takes precedence over the looked-up thread for
                // display; one for another thread is ignored.
                val selectedTask = selectedTaskState.value?.takeIf { it.id == threadId }
                if (selectedTask != null) {
                    SideEffect(remember(selectedTask) { SelectedTaskSyncAction(selectedTask, selectedTaskState, 0) })
                }
                val consumedState = remember(backStackEntry) { mutableStateOf(false) }
                val draft = sessionStates[threadId] ?: ComposerDraft()
                val displayedThread = selectedTask ?: thread
                // Built once per entry from userMessageId and legacyUserMessageId; nulls and
                // blanks are dropped, so when both are missing there is no target. Absent
                // saved-state values default to false for consumed and 0 for both sizes.
                val initialMessageTarget = remember(backStackEntry) {
                    val entryId = backStackEntry.id
                    val messageIds = listOf(
                        backStackEntry.arguments?.getString("userMessageId"),
                        backStackEntry.arguments?.getString("legacyUserMessageId"),
                    )
                    val savedStateHandle = backStackEntry.savedStateHandle
                    val userMessageIds = messageIds.filterNotNull().filter { !it.isBlank() }
                    if (userMessageIds.isNotEmpty()) {
                        val onConsumed = SavedStateAction<Unit>(24, savedStateHandle)
                        val consumed = savedStateHandle.get<Boolean>("initialMessageConsumed") == true
                        val tailSpaceDp = savedStateHandle.get<Float>("initialMessageTailSpaceDp") ?: 0.0F
                        val viewportHeightDp = savedStateHandle.get<Float>("initialMessageViewportHeightDp") ?: 0.0F
                        val onLayout = SavedStateWriter(2, savedStateHandle)
                        InitialUserMessageTarget(entryId, ArrayList(userMessageIds), onConsumed, consumed, tailSpaceDp, viewportHeightDp, onLayout)
                    } else {
                        null
                    }
                }
                val onRetry = remember(chatStateHolder) { RetryAction(chatStateHolder, 0) }
                // The saved and cleared callbacks share their inputs and differ only in the final
                // argument; both are rebuilt when the cache, thread or nav entry changes.
                val onDraftSaved = remember(draftStore, threadId, navEntry) { DraftStoreAction(draftStore, threadId, navEntry, 0) }
                val onDraftCleared = remember(draftStore, threadId, navEntry) { DraftStoreAction(draftStore, threadId, navEntry, 1) }
                val actions = ConversationDetailContainerActions(
                    onRetry,
                    onAction,
                    onBack,
                    dispatcher,
                    onStop,
                    onDraftSaved,
                    onDraftCleared,
                )
                val text = draft.text
                // Each updater is keyed on the view model and the thread id, so a new one is built
                // when the displayed thread changes.
                val onTextChange = remember(chatStateHolder, threadId) { DraftFieldUpdater(chatStateHolder, threadId, 0) }
                // Only conversation image and file drafts are passed on; other draft kinds in
                // these lists are filtered out.
                val attachments = draft.imageDrafts.filterIsInstance<app.chat.ConversationImageDraft>()
                val onAttachmentsChange = remember(chatStateHolder, threadId) { DraftFieldUpdater(chatStateHolder, threadId, 1) }
                val contextItems = draft.fileDrafts.filterIsInstance<app.chat.ConversationFileDraft>()
                val onContextItemsChange = remember(chatStateHolder, threadId) { DraftFieldUpdater(chatStateHolder, threadId, 2) }
                val bindings = ConversationDraftBindings(
                    text,
                    onTextChange,
                    attachments,
                    onAttachmentsChange,
                    contextItems,
                    onContextItemsChange,
                )
                val onThreadEvent = remember(chatStateHolder) { StateAction(chatStateHolder, 0) }
                val onThreadCommand = remember(chatStateHolder) { StateAction(chatStateHolder, 1) }
                // Rebuilt if onBack changes, so leaving the thread uses the current back callback
                // together with this entry's consumed flag.
                val onLeaveThread = remember(chatStateHolder, consumedState, onBack) {
                    BackAwareAction(chatStateHolder, onBack, consumedState, 13)
                }
                val onThreadUpdate = remember(chatStateHolder) { StateAction(chatStateHolder, 2) }
                val events = ConversationDetailContainerEvents(
                    onThreadEvent,
                    onThreadCommand,
                    onLeaveThread,
                    onDetailEvent,
                    onThreadUpdate,
                )
                // The current-session check compares with the fixed constructor id, while the
                // focused check reads an observed state, so only the focused flag follows focus
                // changes through recomposition.
                val isCurrentSession = threadId == currentSessionId
                val isFocusedSession = threadId == focusedSessionIdState.value
                ConversationDetailContainer(
                    repository,
                    displayedThread,
                    actions,
                    layoutMode,
                    bindings,
                    events,
                    isActive,
                    isCurrentSession,
                    isFocusedSession,
                    initialMessageTarget,
                )
            }
        }
    }
}
