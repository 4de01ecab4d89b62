@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)
package app.chat

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.model.EnvironmentType
import app.model.RemoteEnvironment
import app.ui.drawGlyph
import app.ui.IconGlyph
import app.ui.ThemePalette as ThemeLocals
import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import app.navigation.ContentLambda
import app.diagnostics.LocalizedStrings
import app.input.PointerInputHandlers
import app.ui.ListLambda
import app.ui3.ComposeCallback
import app.auth2.LoginContentDispatcher
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function2
import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.Updater
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.foundation.layout.rowMeasurePolicy
import androidx.compose.ui.materializeModifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.layout.maybeCachedBoxMeasurePolicy
import androidx.compose.foundation.layout.columnMeasurePolicy
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Density
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntSize
import app.model.Approval
import app.model.EnvironmentType as EnvironmentKind
import app.model.EnvironmentRef
import app.diagnostics.AppLanguage
import app.diagnostics.LocalAppLocalization
import app.diagnostics.localizedString
import app.ui.shell.LocalAppWindowInfo
import app.ui.shell.WindowSize
import app.ui.isDarkTheme
import coil.size.Dimension as ImageDimension
import coil.size.Precision as ImagePrecision
import app.ui.window.Size2
import java.util.Locale
import kotlin.math.ceil
import android.Manifest
import android.content.pm.PackageManager
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.platform.LocalContext
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import app.components.ConfirmationDialog
import com.alnevio.mobile.R
import com.alnevio.mobile.domain.entities.RemoteDevice
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.text.selection.LocalSelectionRegistrar
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.foundation.text.selection.SelectionRegistrarImpl
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.OutlinedButton
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.State
import androidx.compose.runtime.produceState
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalFocusManager
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.currentStateAsState
import app.auth3.GitHubAuthManager
import app.data.DataRepository
import app.data.TaskRepository
import app.auth3.SsoSessionStore
import coil.compose.AsyncImagePainter
import coil.compose.rememberAsyncImagePainter
import coil.request.CachePolicy
import coil.request.ImageRequest
import coil.size.Precision
import coil.size.Scale
import coil.size.Size
import dagger.hilt.android.EntryPointAccessors
import java.util.ArrayList
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.selection.LocalTextSelectionColors
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.text.Placeholder
import androidx.compose.ui.text.PlaceholderVerticalAlign
import androidx.compose.ui.text.rememberTextMeasurer
import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import app.navigation.LocalNavigationController
import app.model.ScopeStateFallback
import app.model.ScopeStateReadOnly
import app.model.ScopeStateWaiting
import app.bridge.*
import app.model.SandboxKind
import app.ui.BottomSheetStyle
import app.ui.ClipShape
import app.ui.showTitledSheet
import app.ui3.WorkspaceSheetContent
import app.chat.VoiceState as RecordingState

// ChatHelpers' members that no file calls (taskSheet with the task content and device sessions it alone shows,
// rememberAuthManager, rememberDataRepository, ShowComposerVoiceButton, environmentSelector), moved line for line.
// ShowCatalogEntry went back into the ChatHelpers object (its one caller is the restart lambda
// LoginContentDispatcher kind 3, in app/auth2's piece).
// environmentLabel went back (over a written app.model.EnvironmentRef).
@Composable
internal fun ShowComposerVoiceButton(viewModel: ChatViewModel, content: @Composable () -> Unit) {
    val value = viewModel.composerTextFlow.collectAsState(null).value as String
    // The holder is rebuilt whenever the composer text changes, even though the holder itself
    // takes only the view model.
    val holder = remember(viewModel, value) { StateHolder(viewModel::homeComposerVoiceIfCreated) }
    // 70 is turned into pixels with the current density and held as state, so the pointer
    // handler gets a new threshold when the density changes.
    val pxMinVoiceButton = rememberUpdatedState(((70) * LocalDensity.current.density))
    val modifier = Modifier
    val fillModifier = modifier.fillMaxWidth(1.0f)
        .then(modifier.fillMaxSize(1.0f))
    val handler = remember(viewModel, pxMinVoiceButton) { PointerInputHandlers(viewModel, 3, pxMinVoiceButton) }
    // The view model is the key for the pointer input, so a new view model restarts the
    // gesture handling.
    val pointerModifier = fillModifier.pointerInput(viewModel, handler)
    Box(pointerModifier, contentAlignment = Alignment.TopStart) {
        CompositionLocalProvider(EntryUiKt.LocalEntryState.provides(holder), content)
    }
}

@Composable
fun BoxScope.taskSheet(
    viewModel: ChatViewModel,
    hide: Boolean,
    onOpen: (String) -> Unit,
    onHeightChanged: (Dp) -> Unit,
    modifier: Modifier = Modifier,
    showDevices: Boolean,
    toolRename: Boolean = false
) {
    if (showDevices) {
        showDeviceSessions(viewModel,
            hide,
            onOpen,
            onHeightChanged,
            modifier,
            toolRename)
    } else {
        val sessions by viewModel.entries.collectAsState()
        val activeKey by viewModel.selectedSessionId.collectAsState()
        val recording = viewModel.recordingController
        // If there is no draft for the active key, an empty ComposerDraft stands in, so the
        // composer always has something to render.
        val draft = sessions[activeKey] ?: ComposerDraft()
        // The focus is only looked up when a detail pane is present. Without one, it is always
        // null.
        val focus = if (LocalDetailPane.current != null) viewModel.findEntry(activeKey)?.focus else null
        // This composer cannot be used: voice input is disabled, every action does nothing, and
        // the modifier below consumes taps.
        taskContent(draft = draft,
            focus = focus,
            result = ComposerVoiceState(models = recording?.voiceState ?: VoiceInputState.Idle,
                machine = recording?.machine,
                enabled = false),
            status = SessionComposerActions(onPreview = { _ -> },
                onSend = {},
                undoChanges = {},
                voice = ComposerVoiceActions(startRecording = {},
                    dialog = {})),
            onHeightChanged = onHeightChanged,
            isInitialLoadComplete = false,
            modifier = modifier
                .semantics { }
                .pointerInput(Unit) { detectTapGestures { } },
            toolRename = toolRename)
    }
}

@Composable
internal fun taskContent(
    draft: ComposerDraft,
    focus: ComposerFocus?,
    result: ComposerVoiceState,
    status: SessionComposerActions,
    onHeightChanged: (Dp) -> Unit,
    isInitialLoadComplete: Boolean,
    modifier: Modifier,
    toolRename: Boolean
) {
    val displayDensity = LocalDensity.current
    val compactDevice = LocalDetailPane.current != null && focus != null
    val compactLayout = LocalAppWindowInfo.current.windowSizeClass == WindowSize.Dual
    // In the dual layout, the fixed 32dp gap is reduced by the navigation bar inset, since
    // navigationBarsPadding already adds that inset, and the result never goes below zero.
    val devicePadding = if (compactLayout) {
        (32.dp - WindowInsets.navigationBars.asPaddingValues().calculateBottomPadding()).coerceAtLeast(0.dp)
    } else {
        20.dp
    }
    // Session settings only apply while they belong to the draft's current environment.
    val config = draft.config?.takeIf { it.environmentId == draft.environment?.id }
    // This effect restarts when the load flag, either mode flag, or an attachment count changes.
    LaunchedEffect(isInitialLoadComplete,
        config?.isPlanModeEnabled,
        config?.isIdeSpecModeEnabled,
        draft.imageDrafts.size,
        draft.fileDrafts.size) {
    }
    Box(
        modifier = modifier
            .fillMaxWidth()
            .onSizeChanged { size -> onHeightChanged(with(displayDensity) { size.height.toDp() }) }
            .then(
                if (compactDevice) {
                    detailPaneModifier(390, true)
                } else {
                    Modifier.navigationBarsPadding().padding(bottom = devicePadding)
                }
            )
    ) {
        val placeholder = when {
            // The dual layout placeholder takes priority over the rename placeholder when both
            // apply. In either case, input is read-only.
            compactLayout -> localizedString(2131887128)
            toolRename -> localizedString(2131887285)
            else -> null
        }
        ComposerBar(
            SessionComposerState(
                ComposerInputState(draft = draft.text,
                    expanded = isInitialLoadComplete || compactDevice,
                    placeholder = placeholder,
                    readOnly = compactLayout || toolRename,
                    focus = focus),
                ComposerFocusPolicy(isHostActive = isInitialLoadComplete),
                ComposerAttachmentState(true, draft.imageDrafts, draft.fileDrafts),
                ComposerOptionState(true,
                    config?.model,
                    config?.supportsPlanMode == true,
                    false,
                    false,
                    false,
                    config?.isIdeSpecModeEnabled == true,
                    config?.isPlanModeEnabled == true,
                    config?.permissionMode,
                    config?.usesPermissionPresentation == true),
                result
            ),
            status,
            DefaultComposerStyle,
            ComposerTags(if (isInitialLoadComplete) "taskList.composer" else null)
        )
    }
}

@Composable
fun showDeviceSessions(
    vm: ChatViewModel,
    isActive: Boolean,
    navigateBack: (String) -> Unit,
    goDetail: (String) -> Unit,
    modifier: Modifier,
    imagePreviewEnabled: Boolean
) {
    val composerDrafts = vm.entries.collectAsState()
    val selectedSessionId = vm.selectedSessionId.collectAsState()
    val sessionStatus = vm.sessionStatus.collectAsState()
    val actionResult = vm.actionResult.collectAsState()

    // Runs again whenever the status, the active flag or the selected session changes, so the view
    // model sees every combination, including a session switch while the status stays the same.
    LaunchedEffect(sessionStatus.value, isActive, selectedSessionId.value) {
        vm.onSessionStatusChanged(isActive)
    }

    LaunchedEffect(actionResult.value) {
        vm.onActionResult(actionResult.value, composerDrafts.value)
    }

    // A session with no stored draft falls back to a fresh empty draft, so the composer always has
    // a value to show.
    val draft = composerDrafts.value[selectedSessionId.value] ?: ComposerDraft()
    // The controller is fetched again when the selected session changes, and every remembered
    // action below is keyed on it so callbacks never reach a previous session's controller.
    val recordingController = remember(vm, selectedSessionId.value) { vm.recordingController }
    val context = LocalContext.current
    var startAttachment by remember { mutableStateOf(false) }
    val permissionLauncher = rememberLauncherForActivityResult(androidx.fragment.app.A_2(3, false)) { }
    if (startAttachment) {
        ConfirmationDialog(
            stringResource(R.string.msg_start_session_message, stringResource(R.string.msg_continue_editing)),
            stringResource(R.string.msg_start_new_session),
            stringResource(R.string.msg_start),
            stringResource(R.string.msg_cancel),
            { startAttachment = false },
            {
                // The dialog is dismissed before the permission request is launched, so it is
                // already closed when the system prompt appears.
                startAttachment = false
                permissionLauncher.launch(Manifest.permission.RECORD_AUDIO)
            },
        )
    }
    val lifecycle = LocalLifecycleOwner.current.lifecycle
    // Keyed on the controller so a new session's controller gets its own observer and the old one
    // is removed on dispose, which keeps a stale controller from receiving stop events.
    DisposableEffect(lifecycle, recordingController) {
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_STOP) recordingController.hostDetached()
        }
        lifecycle.addObserver(observer)
        onDispose { lifecycle.removeObserver(observer) }
    }
    // The shared text field state is only used when an entry state is provided from outside.
    val sharedState = if (LocalEntryState.current != null) {
        vm.findSessionEntry(selectedSessionId.value)?.textFieldState
    } else {
        null
    }
    val composerVoiceLevel = ComposerVoiceState(
        recordingController.currentState(), 0.0f, recordingController.elapsedTime, null, true, false, false, false, 1978
    )
    val onRelease = remember(recordingController) { recordingController::release }
    val onCancel = remember(recordingController) { recordingController::cancel }
    val onReleaseGesture = remember(recordingController) { recordingController::release }
    val onCancelGesture = remember(recordingController) { recordingController::cancel }
    val onHostDetached = remember(recordingController) { recordingController::hostDetached }
    val voiceActions = VoiceInputActions(
        remember(recordingController, selectedSessionId, draft, navigateBack, vm, isActive) {
            SessionComposerOpState(recordingController, draft, navigateBack, vm, isActive, selectedSessionId, 3)
        },
        onRelease,
        onCancel,
        remember(context, recordingController, navigateBack, vm, isActive) {
            {
                // The permission is checked on every start attempt, because the user can revoke it
                // between attempts. When it is missing, the confirmation dialog is shown before
                // the system request.
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) ==
                    PackageManager.PERMISSION_GRANTED
                ) {
                    recordingController.start()
                } else {
                    startAttachment = true
                }
            }
        },
        onReleaseGesture,
        onCancelGesture,
        onHostDetached,
        null,
        remember(recordingController, selectedSessionId, draft, navigateBack, vm, isActive) {
            SessionComposerOpState(recordingController, draft, navigateBack, vm, isActive, selectedSessionId, 4)
        },
        null,
        null,
        1664,
    )
    val inputActions = ComposerInputActions(
        remember(recordingController, selectedSessionId, draft, navigateBack, vm, isActive) {
            SessionComposerOpState(recordingController, draft, navigateBack, vm, isActive, selectedSessionId, 5)
        },
        remember(recordingController, selectedSessionId, draft, navigateBack, vm, isActive) {
            SessionComposerValueOp(recordingController, draft, navigateBack, vm, isActive, selectedSessionId, 1)
        },
        remember(recordingController, selectedSessionId, draft, navigateBack, vm, isActive) {
            SessionComposerValueOp(recordingController, draft, navigateBack, vm, isActive, selectedSessionId, 2)
        },
        remember(recordingController, selectedSessionId, draft, navigateBack, vm, isActive) {
            SessionComposerValueOp(recordingController, draft, navigateBack, vm, isActive, selectedSessionId, 3)
        },
        null,
        33,
    )
    val composerActions = SessionComposerActions(
        { },
        remember(recordingController, selectedSessionId, draft, navigateBack, vm, isActive) {
            SessionComposerOpState(recordingController, draft, navigateBack, vm, isActive, selectedSessionId, 6)
        },
        remember(recordingController, selectedSessionId, draft, navigateBack, vm, isActive) {
            SessionComposerOpState(recordingController, draft, navigateBack, vm, isActive, selectedSessionId, 7)
        },
        remember(recordingController, selectedSessionId, draft, navigateBack, vm, isActive) {
            SessionComposerOpState(recordingController, draft, navigateBack, vm, isActive, selectedSessionId, 8)
        },
        remember(recordingController, selectedSessionId, draft, navigateBack, vm, isActive) {
            SessionComposerOpState(recordingController, draft, navigateBack, vm, isActive, selectedSessionId, 9)
        },
        { },
        remember(recordingController, selectedSessionId, draft, navigateBack, vm, isActive) {
            SessionComposerValueOp(recordingController, draft, navigateBack, vm, isActive, selectedSessionId, 0)
        },
        null,
        null,
        null,
        remember(recordingController, selectedSessionId, draft, navigateBack, vm, isActive) {
            SessionComposerOpState(recordingController, draft, navigateBack, vm, isActive, selectedSessionId, 0)
        },
        null,
        null,
        remember(recordingController, selectedSessionId, draft, navigateBack, vm, isActive) {
            SessionComposerOpState(recordingController, draft, navigateBack, vm, isActive, selectedSessionId, 1)
        },
        remember(recordingController, selectedSessionId, draft, navigateBack, vm, isActive) {
            SessionComposerOpState(recordingController, draft, navigateBack, vm, isActive, selectedSessionId, 2)
        },
        null,
        voiceActions,
        inputActions,
        null,
        1207880,
    )
    taskContent(draft, sharedState, composerVoiceLevel, composerActions, goDetail, true, modifier, imagePreviewEnabled)
    // The standalone recording button appears only when no entry state is provided from outside.
    if (LocalEntryState.current == null) recordingButton(recordingController)
}

@Composable
internal fun rememberAuthManager(): GitHubAuthManager {
    val context = LocalContext.current
    val applicationContext = context.applicationContext
    // Keyed on the application context, so the same instance is kept across recompositions and
    // activity changes that leave the application context the same.
    return remember(applicationContext) {
        EntryPointAccessors.fromApplication(
            applicationContext,
            AuthEntryPoint::class.java
        ).authManagerProvider
            .get()
    }
}

@Composable
fun rememberDataRepository(): DataRepository {
    val context = LocalContext.current
    val applicationContext = context.applicationContext
    // The provider is read once for each application context and the result is kept for the life
    // of this composition.
    return remember(applicationContext) {
        EntryPointAccessors.fromApplication(
            applicationContext,
            RepositoryEntryPoint::class.java
        ).repositoryProvider
            .get()
    }
}

@Composable
fun environmentSelector(
    startPos: TaskProduct,
    isMenuOpen: Boolean,
    onSelect: (TaskProduct) -> Unit,
) {
    // Cloud and desktop share the same scope state; each other history kind maps to its own.
    val strAccessibility = when (startPos) {
        TaskProduct.CLOUD,
        TaskProduct.DESKTOP -> ScopeStateReadOnly
        TaskProduct.EDITOR_AGENT -> ScopeStateWaiting
        TaskProduct.CLI -> ScopeStateFallback
    }
    val onDismissRequest = Screen.EDITOR
    TaskListUi.selectorMenu(
        strAccessibility,
        excludedOptions = emptySet(),
        onOptionSelected = { option ->
            selectEnvironment(option, startPos, isMenuOpen, onSelect)
        },
        buttonAccessibilityLabelValue = "composer.environmentButton",
        menuAccessibilityLabelValue = "composer.environmentMenu",
        compact = false,
        onDismissRequest = onDismissRequest,
    )
}


@Composable
fun rememberTaskRepository(): TaskRepository {
    val context = LocalContext.current
    val applicationContext = context.applicationContext
    // A fresh TaskRepository wraps the task source once for each application context and is kept
    // for the life of this composition.
    return remember(applicationContext) {
        TaskRepository(
            EntryPointAccessors.fromApplication(
                applicationContext,
                StorageEntryPoint::class.java
            ).taskSourceProvider
                .get()
        )
    }
}

@Composable
fun rememberSettingsStore(): SsoSessionStore {
    val context = LocalContext.current
    val applicationContext = context.applicationContext
    return remember(applicationContext) {
        EntryPointAccessors.fromApplication(
            applicationContext,
            StorageEntryPoint::class.java
        ).settingsStoreProvider
            .get()
    }
}

@Composable
internal fun modelManagement(
    models: ArrayList<ManagedModel>,
    onSave: Function2<ArrayList<ModelPreference>, ArrayList<PreferenceUpdate>, Unit>,
    onCancel: () -> Unit,
    selectedModelId: String?,
) {
    // Built once per composition; later changes to models or selectedModelId are not picked up by
    // this editor.
    val editor = remember {
        // Duplicate ids keep their first occurrence, so preferences below have exactly one entry
        // per id.
        val uniqueModels = models.distinctBy { it.id }
        val firstModelId = uniqueModels.firstOrNull()?.id
        val preferences = uniqueModels.distinctBy { it.id }.associate { it.id to it.preference }
        // The same preference map is passed twice so both start equal; collectChanges can then
        // report nothing until an edit is made.
        val initialEditor = ModelManagementEditor(
            uniqueModels,
            firstModelId,
            preferences,
            preferences,
            null,
            0L,
            false,
            null,
            emptyList(),
        ).select(selectedModelId ?: "")
        // initial_match is false whenever no id was requested or the requested id was not the one
        // selected.
        val message = "model_management_open models=" + initialEditor.models.size + " initial_match=" +
            (selectedModelId != null && initialEditor.selectedId == selectedModelId)
        AppLogger.log(LogLevel.INFO, "Alnevio.State", message, null)
        mutableStateOf(initialEditor)
    }
    val scope = rememberCoroutineScope()
    val navController = LocalNavigationController.current
    val savedMessage = LocalizedStrings.string(2131887017)
    val strings = LocalizedStrings.local.current
    val saveLabel = LocalizedStrings.string(2131886736)
    // Keyed on Unit, so the close handler runs once, when this screen leaves composition.
    DisposableEffect(Unit) {
        onDispose { onModelManagementClosed(editor) }
    }
    val model = editor.value.findSelectedModel()
    val current = editor.value
    val pref = current.preferences[current.selectedId]
    // While a save is pending nothing can be edited, and with no selected model nothing is shown
    // to edit.
    val editingAllowed = model != null && editor.value.pending == null
    // Options beyond the enabled toggle also require the model itself to be enabled.
    val editable = editingAllowed && model != null && model.enabled
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .verticalScroll(rememberScrollState())
            .padding(horizontal = 16.dp),
    ) {
        // Without both a model and its preference entry, a placeholder text is shown instead of
        // the editor.
        if (model != null && pref != null) {
            val contextSizes = model.contextSizes
            val efforts = model.efforts
            Column(modifier = Modifier.padding(horizontal = 12.dp)) {
                LabeledRow(LocalizedStrings.string(2131886730)) {
                    ModelSelectorRow(model, editor)
                }
                if (!model.description.isBlank()) {
                    Text(
                        text = model.description,
                        modifier = Modifier.padding(vertical = 12.dp),
                        color = ThemeLocals.colors().textSecondary,
                        fontSize = 14.sp,
                        lineHeight = 21.sp,
                    )
                }
                HorizontalDivider(
                    modifier = Modifier.padding(vertical = 4.dp),
                    color = ThemeLocals.colors().divider,
                )
                LabeledRow(LocalizedStrings.string(2131886741)) {
                    EnabledToggle(pref, editingAllowed, editor)
                }
                // The reasoning row appears if any effort exists or the model can turn reasoning
                // off.
                if (!efforts.isEmpty() || model.supportsDisabled) {
                    LabeledRow(LocalizedStrings.string(2131886738)) {
                        ReasoningToggle(editable, model, editor)
                    }
                }
                // Only offered when some effort other than "none" exists.
                if (efforts.any { it != "none" }) {
                    val effortOptions = model.effortOptions().map { effort ->
                        ManagementOption(effort, effortLabel(effort))
                    }
                    LabeledRow(LocalizedStrings.string(2131886722)) {
                        EffortOptionsSelector(effortOptions, editable, editor)
                    }
                }
                if (!contextSizes.isEmpty()) {
                    // Context sizes are listed in ascending order regardless of the model's own
                    // ordering.
                    val contextOptions = contextSizes.sorted().map { size ->
                        ManagementOption(size.toString(), formatCount(size))
                    }
                    LabeledRow(LocalizedStrings.string(2131886720)) {
                        ContextOptionsSelector(contextOptions, editable, editor)
                    }
                }
            }
        } else {
            Text(
                text = LocalizedStrings.string(2131886723),
                modifier = Modifier.padding(24.dp),
            )
        }
        // Save is enabled only when no save is pending and at least one change has been collected.
        val hasChanges = editor.value.pending == null && !editor.value.collectChanges().isEmpty()
        Button(
            onClick = {
                saveModelChanges(editor, scope, onSave, strings, onCancel, navController, savedMessage)
            },
            modifier = Modifier
                .padding(top = 24.dp, bottom = 24.dp)
                .fillMaxWidth()
                .heightIn(min = 48.dp)
                .testTag("modelManagement.save")
                .semantics { contentDescription = saveLabel },
            enabled = hasChanges,
            shape = RoundedCornerShape(16.dp),
            colors = ButtonDefaults.buttonColors(
                containerColor = ThemeLocals.colors().accent,
                contentColor = ThemeLocals.colors().onAccent,
            ),
        ) {
            SaveButtonContent(saveLabel, editor)
        }
    }
}

@Composable
@JvmStatic
internal fun BoxScope.recordingButton(
    viewModel: VoiceRecordingController
) {
    // The overlay only appears while recording or while cancel is armed. In every other state,
    // nothing is composed over the box.
    if (viewModel.machine.state == RecordingState.Recording ||
        viewModel.machine.state == RecordingState.CancelArmed
    ) {
        VoiceButtonOverlay(machine = viewModel.machine,
            level = viewModel.level.value.toFloat(),
            onCancel = viewModel::cancel,
            modifier = Modifier.matchParentSize(),
            transcript = viewModel.lastTranscript.value,
            centerCancelItems = true)
    }
}

@Composable
@JvmStatic
fun MarkdownBlock(
    markdown: String
) {
    // Parsing restarts whenever markdown changes, and the earlier value stays until the new parse
    // finishes.
    val parsed by produceState<RenderedMarkdown?>(initialValue = null, markdown) {
        value = app.core.MarkdownParser.parse(markdown)
    }
    // One scroll state serves both the lazy list and the render context, keeping the position
    // across recompositions.
    val scrollState = remember { ScrollState(0) }

    var rendered = parsed
    // The text may have moved on since this result was parsed, so the result's source is checked
    // against the current text.
    if (rendered != null) {
        // A result parsed from an earlier prefix of the text is still shown unless LocalSettings is set.
        val upToDate = rendered.source == markdown ||
            (!LocalSettings.current && markdown.startsWith(rendered.source))
        if (!upToDate) {
            rendered = null
        }
    }

    // Shows a spinner while the first parse runs or when a stale result was thrown away.
    if (rendered == null) {
        CircularProgressIndicator()
        return
    }

    // Runs again only when the parsed result changes, so the same result is never cached twice.
    LaunchedEffect(rendered) {
        app.core.MarkdownParser.cache(markdown, rendered)
    }

    if (rendered.highlightInfo != null) {
        HighlightedText(
            markdown,
            rendered.ranges,
            LocalSettings.current,
            Modifier.fillMaxWidth().heightIn(max = 320.dp)
        )
    } else if (rendered.blocks.size > 24) {
        SelectionContainer {
            LazyColumnContent(rendered, scrollState)
        }
    } else {
        CompositionLocalProvider(
            LocalMarkdownContext provides MarkdownRenderContext(
                TextSegment(markdown, 0, true),
                rendered.document,
                scrollState,
                true
            )
        ) {
            CodeBlock(markdown)
        }
    }
}

// Bottom sheet for picking the environment and workspace of a new task.
@Composable
@JvmStatic
internal fun EnvironmentSheet(
    product: TaskProduct,
    selected: RemoteEnvironment?,
    environments: List<RemoteEnvironment>,
    preferDesktop: Boolean,
    catalogState: ResultHolder,
    onRetry: () -> Unit,
    onDismiss: () -> Unit,
    onCloud: () -> Unit,
    onWorkspace: (NewTaskWorkspaceOption) -> Unit,
    onAtCapacity: (Int) -> Unit,
    onRefresh: (String) -> Unit,
) {
    // One environment per display name, preferring online ones with free session slots.
    val availableEnvironments = remember(product, environments) {
        environments.filter { it.legacyDeviceName && hasValidBridgeHost(it) }.filter { variant ->
            environmentKind(variant.type, true, true) == if (product == TaskProduct.CLOUD) TaskProduct.DESKTOP else product
        }.groupBy { it.displayName }.values.map { group ->
            group.find { !it.isOffline && !it.isAtSessionLimit } ?: group.find { !it.isOffline }
                ?: group.first()
        }
    }
    val sheetDesktop = preferDesktop && (if (product == TaskProduct.CLOUD) TaskProduct.DESKTOP else product) == TaskProduct.DESKTOP
    val selectedName = remember { mutableStateOf<String?>(selected?.let { it.displayName }) }
    val cloudSelected = remember { mutableStateOf(product == TaskProduct.CLOUD) }
    val activeEnvironment = if (cloudSelected.value && sheetDesktop) {
        null
    } else if (selectedName.value != null) {
        availableEnvironments.find { it.displayName == selectedName.value }
    } else {
        availableEnvironments.firstOrNull()
    }
    val cloudActive = sheetDesktop && (cloudSelected.value || (selectedName.value == null && availableEnvironments.isEmpty()))
    val preferredId = (if (selected != null && selected.displayName == (activeEnvironment?.let {
            it.displayName.let {
                it
            }
        })
    ) selected else null)?.run {
        when (product) {
            TaskProduct.EDITOR_AGENT, TaskProduct.DESKTOP -> {
                if (workspaceBinding == SandboxKind.VIRTUAL) {
                    "__chats__"
                } else {
                    selectedAlnevioWorkspace?.id ?: selectedIdeProject?.path
                }
            }

            TaskProduct.CLI -> id
            TaskProduct.CLOUD -> null
        }
    }
    val noWorkspaceTitle = localizedString(2131886577)
    val workspaceOptions = remember(
        product, activeEnvironment, environments, noWorkspaceTitle
    ) {
        val effectiveProduct = if (product == TaskProduct.CLOUD) TaskProduct.DESKTOP else product
        val current = activeEnvironment
        if (current == null || current.isOffline) {
            return@remember emptyList<NewTaskWorkspaceOption>()
        }
        val entryType = current.type
        val options: List<NewTaskWorkspaceOption> = when (effectiveProduct) {
            TaskProduct.EDITOR_AGENT, TaskProduct.DESKTOP -> {
                if (!entryType!!.isLocallyCreatable()) {
                    return@remember emptyList<NewTaskWorkspaceOption>()
                }
                // Non-directory sessions: add a "Conversations" option at the top.
                val chatOptions: List<NewTaskWorkspaceOption> = if (current.supportsNoWorkspaceSession) {
                    listOf(
                        NewTaskWorkspaceOption(
                            "__chats__",
                            noWorkspaceTitle,
                            current.withoutWorkspace(),
                            ScopeType.CHATS
                        )
                    )
                } else {
                    emptyList()
                }
                var alnevioOptions: List<NewTaskWorkspaceOption> = emptyList()
                if (entryType == EnvironmentType.ALNEVIO) {
                    alnevioOptions = current.alnevioWorkspaces.distinctBy { it.id }
                        .map { ws ->
                            NewTaskWorkspaceOption(
                                ws.id,
                                ws.displayName,
                                current.withWorkspace(ws),
                                ScopeType.WORKSPACE,
                                isEnabled = ws.isLocallyCreatable,
                            )
                        }
                }
                // Add IDE projects.
                val projectOptions = distinctNonBlankSources(current.ideProjects).map { project ->
                    NewTaskWorkspaceOption(
                        id = project.path,
                        title = project.displayName(),
                        environment = current.withProject(project)
                    )
                }

                chatOptions + alnevioOptions + projectOptions
            }

            TaskProduct.CLI -> {
                val currentName = current.displayName
                environments.filter {
                    it.type == EnvironmentType.BRIDGE && !it.isOffline && hasValidBridgeHost(it) &&
                        it.displayName == currentName
                }.distinctBy { it.id }
                    .map { env ->
                        val parsedHostname = env.machineName?.trim()?.ifEmpty { null }
                            ?: env.projectName?.trim()?.trimEnd('/', '\\')?.split('/')?.lastOrNull { it.isNotEmpty() }
                            ?: env.label
                        NewTaskWorkspaceOption(env.id, parsedHostname, env)
                    }
            }

            TaskProduct.CLOUD -> emptyList()
        }
        // Options sharing title and icon get a distinguishing suffix: the host and/or a path.
        val remoteHosts = LinkedHashMap<Pair<String, ScopeType?>, String>()
        options
            .filterNot { it.kind == ScopeType.CHATS }
            .groupBy { Pair(it.title, it.icon) }
            .values
            .filter { it.size > 1 }
            .forEach { group ->
                val hosts = group.map { it.remoteAddress() }
                val hasTwoHosts = hosts.distinct().size > 1
                val pathSegments = group.map { entry ->
                    val segment = entry.environment.selectedAlnevioWorkspace?.path
                    when {
                        segment != null && entry.environment.selectedAlnevioWorkspace != null -> segment
                        entry.environment.selectedAlnevioWorkspace != null -> null
                        else -> entry.environment.projectName
                    }.orEmpty().split('/').filter { it.isNotEmpty() }
                }
                // Paths differ within the group: label each option with its shortest unique path suffix.
                val hasTwoPaths = pathSegments.isNotEmpty() && pathSegments.any { it != pathSegments.first() }
                val suffixCounts: MutableMap<String, Int> = mutableMapOf()
                if (hasTwoPaths) {
                    pathSegments.forEach { segments ->
                        var path = ""
                        for (i in segments.indices.reversed()) {
                            path = if (path.isEmpty()) segments[i] else "${segments[i]}/$path"
                            suffixCounts[path] = (suffixCounts[path] ?: 0) + 1
                        }
                    }
                }
                group.forEachIndexed { index, entry ->
                    val labels = buildList {
                        if (hasTwoHosts) {
                            entry.remoteAddress()?.let { add(it) }
                        }
                        if (hasTwoPaths && pathSegments[index].isNotEmpty()) {
                            var path = ""
                            for (i in pathSegments[index].indices.reversed()) {
                                path = if (path.isEmpty()) pathSegments[index][i] else "${pathSegments[index][i]}/$path"
                                if (suffixCounts[path] == 1) {
                                    break
                                }
                            }
                            add(path)
                        }
                    }
                    if (labels.isNotEmpty()) {
                        remoteHosts[Pair(entry.id, entry.kind)] = labels.joinToString("")
                    }
                }
            }
        options.map {
            NewTaskWorkspaceOption(
                it.id,
                it.title,
                it.environment,
                it.kind,
                remoteHost = remoteHosts[Pair(
                    it.id,
                    it.kind
                )],
                isEnabled = it.isEnabled
            )
        }
    }

    val selId = run {
        if (preferredId != null && workspaceOptions.isNotEmpty()) {
            if (workspaceOptions.any { it.id == preferredId }) {
                preferredId
            } else {
                null
            }
        } else {
            null
        }
    } ?: workspaceOptions.find { it.kind == ScopeType.CHATS }?.id

    val allAtCapacity = remember { mutableStateOf(false) }
    val offlineSheet = remember { mutableStateOf(OfflineSheetState.Hidden) }
    val showAllWorkspaces = remember { mutableStateOf(false) }
    val isRefreshing = remember { mutableStateOf(false) }
    val scope = rememberCoroutineScope()
    LaunchedEffect(
        availableEnvironments, allAtCapacity.value
    ) {
        allAtCapacity.value = availableEnvironments.all { it.isAtSessionLimit }
    }
    val title = localizedString(
        if (!allAtCapacity.value) 2131886553
        else if ((if (product == TaskProduct.CLOUD) TaskProduct.DESKTOP else product) == TaskProduct.DESKTOP) 2131887125
        else 2131886862
    )
    showTitledSheet(
        title = title,
        onDismiss = onDismiss,
        modifier = Modifier.automationId("environment.sheet"),
        expandOnOpen = offlineSheet.value == OfflineSheetState.Hidden,
        dragToDismiss = true,
        style = BottomSheetStyle(
            showHandle = true,
            expanded = allAtCapacity.value,
            shape = ClipShape.Plain,
            cornerRadius = 32,
            scrollable = true
        ),
        onCollapse = { allAtCapacity.value = false },
    ) {
        WorkspaceSheetContent(product, scope, onRefresh, availableEnvironments, sheetDesktop, activeEnvironment, cloudActive, catalogState, noWorkspaceTitle, onCloud, workspaceOptions, selId, onAtCapacity, onWorkspace, onRetry, allAtCapacity, isRefreshing, showAllWorkspaces, cloudSelected, selectedName, offlineSheet)
    }
    offlineSheet.value.showOfflineSheet { offlineSheet.value = OfflineSheetState.Hidden }
}
