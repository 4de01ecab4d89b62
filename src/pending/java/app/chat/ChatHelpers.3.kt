package app.chat

import androidx.compose.foundation.Image
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import app.media.rememberArtworkPainter
import app.model.Approval
import app.model.EnvironmentKind
import app.model.EnvironmentRef
import app.diagnostics.AppLanguage
import app.settings.LocalAppSettings
import app.diagnostics.localizedString
import app.ui.shell.LocalAppWindowInfo
import app.ui.shell.WindowSize
import app.ui.isDarkTheme
import app.ui.window.ImageDimension
import app.ui.window.ImagePrecision
import app.ui.window.Size2
import java.util.Locale
import kotlin.math.ceil

@Composable
fun taskGuidance(
    tab: TaskProduct,
    compact: Boolean,
    modifier: Modifier
) {
    // A language chosen in the app settings takes priority. Without one, a "zh" system locale
    // selects Chinese, and every other locale, including a missing one, falls back to English.
    val platform = LocalAppSettings.current?.language?.collectAsState()?.value ?: LocalConfiguration.current.locales[0].let { locale ->
        if (locale?.language == "zh") AppLanguage.CHINESE else AppLanguage.ENGLISH
    }
    val darkTheme = isDarkTheme()
    val artwork = when (tab) {
        TaskProduct.EDITOR_AGENT -> when (platform) {
            AppLanguage.CHINESE -> if (darkTheme) {
                ArtworkIds(still = R.drawable.im_agent_tasks_empty_cli_zh_dark_static, animated = R.drawable.im_agent_tasks_empty_cli_zh_dark)
            } else {
                ArtworkIds(still = R.drawable.im_agent_tasks_empty_cli_zh_light_static, animated = R.drawable.im_agent_tasks_empty_cli_zh_light)
            }

            else -> if (darkTheme) {
                ArtworkIds(still = R.drawable.im_agent_tasks_empty_cli_dark_static, animated = R.drawable.im_agent_tasks_empty_cli_dark)
            } else {
                ArtworkIds(still = R.drawable.im_agent_tasks_empty_cli_light_static, animated = R.drawable.im_agent_tasks_empty_cli_light)
            }
        }
        // The CLI artwork is the same in every language, so only the theme decides which image is
        // used.
        TaskProduct.CLI -> if (darkTheme) {
            ArtworkIds(still = R.drawable.im_agent_tasks_empty_no_worker_dark_static, animated = R.drawable.im_agent_tasks_empty_no_worker_dark)
        } else {
            ArtworkIds(still = R.drawable.im_agent_tasks_empty_no_worker_light_static, animated = R.drawable.im_agent_tasks_empty_no_worker_light)
        }
        else -> when (platform) {
            AppLanguage.CHINESE -> if (darkTheme) {
                ArtworkIds(still = R.drawable.im_agent_tasks_empty_zh_dark_static, animated = R.drawable.im_agent_tasks_empty_zh_dark)
            } else {
                ArtworkIds(still = R.drawable.im_agent_tasks_empty_zh_light_static, animated = R.drawable.im_agent_tasks_empty_zh_light)
            }
            else -> if (darkTheme) {
                ArtworkIds(still = R.drawable.im_agent_tasks_empty_dark_static, animated = R.drawable.im_agent_tasks_empty_dark)
            } else {
                ArtworkIds(still = R.drawable.im_agent_tasks_empty_light_static, animated = R.drawable.im_agent_tasks_empty_light)
            }
        }
    }
    // The size starts at zero, which the editor branch of artworkFrame treats as "not measured
    // yet".
    var artworkSize by remember { mutableStateOf(IntSize.Zero) }
    // The editor artwork is scaled down to fit the measured bounds, never above its 1432x992 source size.
    val artworkFrame = when {
        // Tabs other than the editor always use a fixed 716x496 frame, so they can create their
        // animated image on the first composition without waiting for a measurement.
        tab != TaskProduct.EDITOR_AGENT -> IntSize(716, 496)
        else -> artworkSize.takeIf { candidate -> candidate.width > 0 && candidate.height > 0 }?.let { bounds ->
            val scale = minOf(
                bounds.width.toDouble() / 1432.0,
                bounds.height.toDouble() / 992.0,
                1.0
            )
            // Example: bounds of 716x600 give a scale of min(0.5, 0.605, 1.0) = 0.5, so the frame
            // is 716x496. Rounding up with ceil keeps rounding from shrinking the frame below the
            // scaled size. The lower bound of 1 means a frame is never zero pixels wide or high.
            IntSize(
                ceil(1432.0 * scale).toInt().coerceIn(1, 1432),
                ceil(992.0 * scale).toInt().coerceIn(1, 992)
            )
        }
    }
    // Keying on the animated resource means that switching theme, language or tab drops the old
    // image state and builds a new one, instead of reusing state made for different artwork.
    val animatedArtwork = key(artwork.animated) {
        // The editor frame stays null until onSizeChanged reports a non-zero size. Until then, no
        // animated state is created, and the still painter further down is drawn instead.
        artworkFrame?.let { frame ->
            rememberImageState(
                artwork.animated,
                Size2(ImageDimension(frame.width), ImageDimension(frame.height)),
                tab.name.lowercase(Locale.ROOT),
                compact,
                if (tab == TaskProduct.EDITOR_AGENT) ImagePrecision.EXACT else null
            )
        }
    }
    val artworkModifier = modifier
        .let { base ->
            if (tab == TaskProduct.EDITOR_AGENT) base.onSizeChanged { artworkSize = it }.clip(RoundedCornerShape(16.dp)) else base
        }
    // The test tag shows which painter is on screen, so tests can tell the still fallback apart
    // from the animated image.
    Image(
        painter = animatedArtwork ?: rememberArtworkPainter(artwork.still, 0),
        contentDescription = null,
        modifier = artworkModifier
            .testTag(if (animatedArtwork != null) "taskList.guidanceArtwork.animated" else "taskList.guidanceArtwork"),
        contentScale = ContentScale.Crop
    )
}

fun fadeState(state: Boolean): FadeState {
    // The boolean is inverted: passing true gives a FadeState built with false.
    return FadeState(!state)
}

@Composable
fun BoxScope.recordingButton(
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

fun sheetState(
    isLivePreview: Boolean,
    hasChanges: Boolean
): SheetState {
    // The first flag is set whenever there are no changes. The second flag additionally requires
    // that the sheet is not a live preview.
    return SheetState(!hasChanges, !isLivePreview && !hasChanges)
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
        val sessions by viewModel.sessions.collectAsState()
        val activeKey by viewModel.activeKey.collectAsState()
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

fun EnvironmentRef.environmentLabel(): String {
    if (kind == EnvironmentKind.BRIDGE) {
        // A bridge environment with no display name falls back to "environment:" followed by its
        // id. All other kinds show the raw id.
        return bridgeDisplayName() ?: "environment:$id"
    }
    return id
}

@Composable
fun taskContent(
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
            ComposerState(
                ComposerInputState(draft = draft.text,
                    expanded = isInitialLoadComplete || compactDevice,
                    placeholder = placeholder,
                    readOnly = compactLayout || toolRename,
                    focus = focus),
                ComposerToolbarState(active = isInitialLoadComplete),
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

fun taskSummary(approvals: List<Approval>, commands: List<Any?>): TaskSummary {
    // Only the first approval is kept. An empty list gives a null approval.
    return TaskSummary(approvals.firstOrNull(), commands)
}
