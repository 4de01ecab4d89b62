/*
 * Builds the Compose UI of a bottom sheet for choosing a remote environment, along with the rows,
 * labels and guidance panels it shows. EnvironmentSheet is the entry point: it asks the view model
 * to load environments on first composition, reads the view model's current selection and list,
 * and picks one of three bodies. Those bodies are an activation panel for a pending environment,
 * the environment list (or setup guidance when the list is empty), or the project list of the
 * selected environment. The ChooseEnvironmentActions callbacks are passed down through
 * EnvironmentList and EnvironmentListBody into each EnvironmentItem, which routes a tap by the
 * item's availability. A pending view-model action adds a confirmation dialog on top of the sheet.
 */
@file:JvmName("EnvironmentScreensKt")

package app.chat

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.diagnostics.NoneState as Empty
import app.diagnostics.ReportFailed as Failed
import app.diagnostics.LoadingState as Loading
import app.diagnostics.LoadedState as Success
import app.diagnostics.getLocalizedString
import app.ui.BottomSheetStyle
import app.ui.IconGlyph
import app.ui.showBottomSheet
import app.designsystem.ScreenHorizontalPadding
import app.ui.drawGlyph
import app.ui.getThemeLocals
import app.ui.isDarkTheme
import app.designsystem.pressEffect
import app.designsystem.secondaryButtonColor
import app.designsystem.sheetBackgroundColor
import app.chat.ChatHelpers.taskGuidance
import app.model.ConversationThread
import app.model.EnvironmentType
import app.model.IdeProject
import app.model.RemoteEnvironment
import com.alnevio.mobile.domain.entities.RemoteDeviceSummary

/**
 * Height in dp of each EnvironmentItem row; kept as a Float and turned into Dp at the use site.
 */
private const val ItemHeight = 60f
/**
 * Side length in dp of the square StatusIcon box that holds a 20sp glyph.
 */
private const val IconSize = 36f

/**
 * Shows one bulleted paragraph in secondary text colour that wraps across the full width.
 */
@Composable
fun WeightedText(text: String) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.Top,
    ) {
        // Bullet dot aligned with the first text line
        Box(
            Modifier.padding(top = 8.dp).size(4.dp).clip(CircleShape)
                .background(getThemeLocals().textSecondary)
        )
        // The weight lets the text take all width left after the 4dp dot and 8dp gap, so long text
        // wraps rather than pushing the dot off.
        Text(
            text = text,
            modifier = Modifier.weight(1f),
            color = getThemeLocals().textSecondary,
            fontSize = 14.sp,
            fontWeight = FontWeight.Normal,
            lineHeight = 20.sp,
        )
    }
}

/**
 * Shows setup guidance, a bulleted note naming the environment, and an action button for the agent
 * tab that matches the environment's type.
 */
@Composable
fun EnvironmentPanel(environment: RemoteEnvironment) {
    // If no agent tab maps to this environment kind, the function returns before composing
    // anything, so the panel stays empty.
    val tab = agentTabFor(environmentKind(environment.type, true, true)) ?: return
    // Keyed on the tab, so the report runs once when the panel first shows and again only if the
    // tab changes, not on every recomposition.
    LaunchedEffect(tab) { reportTabShown(tab) }
    Column(
        modifier = Modifier.fillMaxWidth().verticalScroll(rememberScrollState()).padding(20.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The aspect ratio fixes height from width; at the 358dp cap the guidance is about 248dp
        // tall (358 / 1.4435484).
        taskGuidance(
            tab,
            true,
            Modifier.widthIn(max = 358.dp).fillMaxWidth().aspectRatio(1.4435484f),
        )
        Spacer(Modifier.height(24.dp))
        // The environment's display name is passed as a format argument to the localized string.
        WeightedText(getLocalizedString(2131886547, environment.displayName))
        Spacer(Modifier.height(16.dp))
        // The same 320dp cap and full-width fill keep the button centered and no wider than 320dp
        // on large screens.
        AgentTabActionButton(tab, Modifier.widthIn(max = 320.dp).fillMaxWidth(), "activate_device")
    }
}

/**
 * One 48dp row for a conversation thread: the name on the left and a compact action on the right.
 */
@Composable
fun DeviceRow(
    session: ConversationThread,
    selected: Boolean,
    onClick: () -> Unit,
) {
    // The name gets weight 1 and a single ellipsized line, so the action on the right keeps its
    // size however long the name is.
    Row(
        modifier = Modifier.fillMaxWidth().height(48.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = threadDisplayName(session),
            modifier = Modifier.weight(1f),
            color = getThemeLocals().textPrimary,
            fontSize = 14.sp,
            fontWeight = FontWeight.Medium,
            lineHeight = 20.sp,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )
        // The action can be tapped only while the thread is not selected, so a second tap cannot
        // fire while it is in progress.
        Row(
            modifier = Modifier.clip(RoundedCornerShape(6.dp))
                .clickable(enabled = !selected, onClick = onClick)
                .padding(horizontal = 2.dp, vertical = 2.dp),
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // A selected row shows a 16dp spinner in place of the stop glyph; both are 16 units,
            // so the label does not shift between states.
            if (selected) {
                CircularProgressIndicator(
                    modifier = Modifier.size(16.dp),
                    color = getThemeLocals().textSecondary,
                    strokeWidth = 2.dp,
                )
            } else {
                drawGlyph(IconGlyph.StopMiniFill, 16.sp, getThemeLocals().textSecondary)
            }
            Text(
                text = getLocalizedString(2131886569),
                color = getThemeLocals().textSecondary,
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium,
                lineHeight = 20.sp,
                maxLines = 1,
            )
        }
    }
}

/**
 * Shows the thread list for an environment according to the view model's environmentsState.
 */
@Composable
fun DeviceListContent(
    viewModel: EnvironmentViewModel,
    environment: RemoteEnvironment,
    onSelectProject: (ConversationThread) -> Unit,
) {
    Column(
        modifier = Modifier.fillMaxWidth().padding(bottom = 36.dp),
    ) {
        // Loading and Empty both show the spinner placeholder, so an empty result looks the same
        // as one still loading.
        when (val state = viewModel.environmentsState.value) {
            is Loading, is Empty -> EmptyPlaceholder()

            is Success<*> -> DeviceList(
                sessions = state.value as List<ConversationThread>,
                selectedIds = viewModel.getSelectedIds(),
                onSelect = onSelectProject,
            )

            is Failed -> {
                // A failure shows its title and message with a retry button that calls
                // loadSessions for the same environment.
                val error = state.error
                DeviceInfo(
                    title = error.title,
                    subtitle = error.message,
                    onClick = { viewModel.loadSessions(environment) },
                )
            }
        }
    }
}

/**
 * Lists every thread in a scrolling column and marks a row selected when its id is in selectedIds.
 */
@Composable
fun DeviceList(
    sessions: List<ConversationThread>,
    selectedIds: Set<String>,
    onSelect: (ConversationThread) -> Unit,
) {
    // One scroll state feeds both the edge fade and the scroll modifier, so the fade follows the
    // actual scroll position.
    val scrollState = rememberScrollState()
    Column(
        modifier = Modifier.fillMaxWidth().fadingScrollEdges(scrollState).verticalScroll(scrollState)
            .padding(horizontal = ScreenHorizontalPadding).padding(top = 20.dp),
    ) {
        // A plain forEach composes every row at once; there is no lazy loading here.
        sessions.forEach { device ->
            DeviceRow(
                session = device,
                selected = selectedIds.contains(device.id),
                onClick = { onSelect(device) },
            )
        }
    }
}

/**
 * Shows a localized label followed by the environment's session usage, for example sessionCount 2
 * and sessionLimit 5 give "(2/5)".
 */
@Composable
fun EnvironmentSizeLabel(environment: RemoteEnvironment) {
    Row(
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = getLocalizedString(2131886550),
            color = if (isDarkTheme()) Color.White else Color.Black,
            fontSize = 16.sp,
            fontWeight = FontWeight.Medium,
            lineHeight = 24.sp,
            maxLines = 1,
        )
        // The colours are read here, outside the string builder, because buildAnnotatedString is
        // not a composable scope.
        val primary = getThemeLocals().textPrimary
        val tertiary = getThemeLocals().textTertiary
        // "(used/limit)" with the limit part dimmed
        val label = buildAnnotatedString {
            withStyle(SpanStyle(color = primary)) {
                append("(")
                append(environment.sessionCount.toString())
            }
            // The slash sits in the dimmed span too, so in "(2/5)" both "/" and "5" use the
            // tertiary colour.
            withStyle(SpanStyle(color = tertiary)) {
                append("/")
                append(environment.sessionLimit.toString())
            }
            withStyle(SpanStyle(color = primary)) {
                append(")")
            }
        }
        Text(
            text = label,
            fontSize = 14.sp,
            fontWeight = FontWeight.Medium,
            lineHeight = 20.sp,
            maxLines = 1,
        )
    }
}

/**
 * The environment chooser sheet; its body is picked from activation state and the view model's
 * selected environment.
 */
@Composable
internal fun EnvironmentSheet(
    visible: Boolean,
    actions: ChooseEnvironmentActions,
    footer: @Composable () -> Unit,
    viewModel: EnvironmentViewModel,
    selectedEnvironmentId: String?,
    activating: Boolean,
    currentEnvironment: RemoteEnvironment?,
    pendingEnvironment: RemoteEnvironment?,
    selectedProjectPath: String?,
    modifier: Modifier,
) {
    // Keyed on Unit, so environments load once when the sheet enters composition; later changes to
    // visible do not reload them.
    LaunchedEffect(Unit) { viewModel.loadEnvironments() }
    // BRIDGE maps to CLI and EDITOR_AGENT to EDITOR_AGENT; any other type, or no selection, falls
    // back to DESKTOP guidance.
    val tab = when (viewModel.selectedType.value) {
        EnvironmentType.BRIDGE -> TaskProduct.CLI
        EnvironmentType.EDITOR_AGENT -> TaskProduct.EDITOR_AGENT
        else -> TaskProduct.DESKTOP
    }
    val header = viewModel.selectedEnvironment.value
    // The activation panel is shown only while activating and only when there is a pending
    // environment to show.
    val showHeader = activating && pendingEnvironment != null
    // The grabber is shown whenever the sheet has something for its header: a selected or current
    // environment, or the activation panel.
    val hasHeader = header != null || currentEnvironment != null || showHeader
    showBottomSheet(
        actions.onDismissRequest,
        modifier.testIdentifier("environment.sheet"),
        visible,
        false,
        false,
        BottomSheetStyle(
            showGrabber = hasHeader,
            cornerRadius = 16.dp,
            backgroundColor = sheetBackgroundColor(),
        ),
        actions.onClose,
        { footer() },
        {
            // The selected environment wins over the current one, and the size label is hidden
            // while the activation panel is up.
            val shown = header ?: currentEnvironment
            if (!showHeader && shown != null) {
                EnvironmentSizeLabel(shown)
            }
        },
        {
            // Branches are checked in order, so the activation panel wins even when an environment
            // is also selected.
            when {
                showHeader && pendingEnvironment != null -> EnvironmentPanel(pendingEnvironment)

                // With no selected environment, an empty list shows connect guidance with retry
                // enabled instead of an empty list.
                header == null -> if (viewModel.environments().isEmpty()) {
                    ErrorState(true, actions.onConnectComputerRetry, tab)
                } else {
                    // selectedEnvironmentId becomes the list's mode, and each item whose id equals
                    // it is drawn with a check.
                    EnvironmentList(
                        viewModel,
                        selectedEnvironmentId,
                        actions.onSelect,
                        { actions.onOfflineIdeTap(it.id) },
                        actions.onRequestEndSession,
                        actions.onOpenConnectComputerInstruction,
                    )
                }

                else -> EnvironmentListPanel(header, selectedProjectPath) { actions.onSelectIdeProject(it.path) }
            }
        },
    )
    // Drawn after the sheet, so the confirmation dialog stacks above it; dismissing and confirming
    // both just clear the pending action.
    val pending = viewModel.pendingAction.value
    if (pending != null) {
        ConfirmationDialog(
            onDismissRequest = { viewModel.setPendingAction(null) },
            title = getLocalizedString(2131886644),
            text = pending.message,
            confirmText = getLocalizedString(2131886661),
            onConfirm = { viewModel.setPendingAction(null) },
        )
    }
}

/**
 * A full-width 40dp button with inverted colours: primary text colour as the fill and onPrimary
 * for the label.
 */
@Composable
fun SectionTitle(
    title: String,
    onClick: () -> Unit,
) {
    // Clipping before the background rounds the fill to 12dp corners; the press effect is applied
    // last, after the fill.
    Box(
        modifier = Modifier.padding(horizontal = 20.dp).fillMaxWidth().height(40.dp)
            .clip(RoundedCornerShape(12.dp))
            .background(getThemeLocals().textPrimary)
            .pressEffect(0.5f, onClick),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = title,
            color = getThemeLocals().onPrimary,
            fontSize = 16.sp,
            fontWeight = FontWeight.Medium,
            lineHeight = 24.sp,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )
    }
}

/**
 * Guidance for a tab when there are no environments, with an optional retry button under it.
 */
@Composable
fun ErrorState(
    retryEnabled: Boolean,
    onRetry: () -> Unit,
    rcTab: TaskProduct,
) {
    // Reports the tab once per tab value, like EnvironmentPanel does.
    LaunchedEffect(rcTab) { reportTabShown(rcTab) }
    val scrollState = rememberScrollState()
    Column(
        modifier = Modifier.fillMaxWidth().fadingScrollEdges(scrollState).verticalScroll(scrollState)
            .padding(top = 20.dp, bottom = 24.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The desktop tab uses its own guide; every other tab shows the guidance illustration
        // followed by the tab's step list.
        if (rcTab == TaskProduct.DESKTOP) {
            DesktopGuide(Modifier)
        } else {
            taskGuidance(
                rcTab,
                true,
                Modifier.padding(horizontal = 22.dp).widthIn(max = 358.dp).fillMaxWidth()
                    .aspectRatio(1.4435484f),
            )
            Spacer(Modifier.height(24.dp))
            Column(
                modifier = Modifier.padding(horizontal = 24.dp).fillMaxWidth(),
            ) {
                AgentTabSteps(rcTab)
            }
        }
        // The retry button is added only when retryEnabled; EnvironmentSheet always passes true.
        if (retryEnabled) {
            Spacer(Modifier.height(20.dp))
            SectionTitle(getLocalizedString(2131886566), onRetry)
        }
    }
}

/**
 * A 48dp dashed card with an accent-coloured localized label; EnvironmentListBody puts it after
 * the last environment.
 */
@Composable
fun SelectableCard(
    onClick: () -> Unit,
    modifier: Modifier,
) {
    val cornerRadius = 8.dp
    val surface = getThemeLocals().surface
    val borderColor = getThemeLocals().outline
    // The order is clip, then 80% alpha fill, then dashed outline, then click, so the fill and tap
    // ripple stay inside the rounded 8dp shape.
    Box(
        modifier = modifier.fillMaxWidth().height(48.dp)
            .clip(RoundedCornerShape(cornerRadius))
            .background(surface.copy(alpha = 0.8f))
            .dashedBorder(borderColor, cornerRadius)
            .clickable(onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = getLocalizedString(2131886555),
            color = getThemeLocals().accent,
            fontSize = 16.sp,
            fontWeight = FontWeight.Medium,
            lineHeight = 24.sp,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )
    }
}

@Composable
fun SubtitleText(text: String) {
    Text(
        text = text,
        color = if (isDarkTheme()) Color.White else Color.Black,
        fontSize = 16.sp,
        fontWeight = FontWeight.Medium,
        lineHeight = 24.sp,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
    )
}

/**
 * Compact usage count for a busy environment: the session count, the limit after a slash, and an
 * arrow when selected.
 */
@Composable
fun EnvironmentRow(
    environment: RemoteEnvironment,
    selected: Boolean,
) {
    // The selected form is 80dp wide with a 12dp gap to fit the 20sp arrow; otherwise it is 48dp
    // with no gap.
    Row(
        modifier = Modifier.width(if (selected) 80.dp else 48.dp),
        horizontalArrangement = Arrangement.spacedBy(if (selected) 12.dp else 0.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Row(
            modifier = Modifier.weight(1f),
            horizontalArrangement = Arrangement.spacedBy(2.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = environment.sessionCount.toString(),
                color = getThemeLocals().textPrimary,
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium,
                lineHeight = 20.sp,
                maxLines = 1,
            )
            Text(
                text = "/" + environment.sessionLimit,
                color = getThemeLocals().textTertiary,
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium,
                lineHeight = 20.sp,
                maxLines = 1,
            )
        }
        // EnvironmentItem passes its busy flag here, so from that call site the arrow always
        // shows.
        if (selected) {
            drawGlyph(IconGlyph.ArrowRightSLine, 20.sp, getThemeLocals().textTertiary)
        }
    }
}

/**
 * A 36dp rounded tile holding a tinted glyph; the border style shows whether the item is usable.
 */
@Composable
@JvmName("StatusIcon")
fun StatusIcon(
    glyph: IconGlyph,
    tint: Color,
    dimmed: Boolean,
) {
    val cornerRadius = 12.dp
    val shape = RoundedCornerShape(cornerRadius)
    val background = Modifier.size(IconSize.dp).clip(shape).background(getThemeLocals().fill)
    // A dimmed tile gets the dashed outline, a normal one a solid 1dp border on the same 12dp
    // shape.
    val outline = if (dimmed) {
        Modifier.dashedBorder(getThemeLocals().outline, cornerRadius)
    } else {
        Modifier.border(1.dp, getThemeLocals().outline, shape)
    }
    Box(
        modifier = background.then(outline),
        contentAlignment = Alignment.Center,
    ) {
        drawGlyph(glyph, 20.sp, tint)
    }
}

// The list's restart group recomposes through the frame,
// app.ui.ContentLambda selector 5, which calls EnvironmentList again with its arguments.
@Composable
@androidx.compose.runtime.NonRestartableComposable
fun EnvironmentList(
    viewModel: EnvironmentViewModel,
    mode: String?,
    onSelectProject: (RemoteEnvironment) -> Unit,
    onAddDevice: (RemoteEnvironment) -> Unit,
    onAddProject: (RemoteEnvironment) -> Unit,
    onBack: () -> Unit,
) {
    // The same six arguments, in the same order, are given to ContentLambda and to the body, so
    // both see identical parameters.
    app.navigation.restartGroup(androidx.compose.runtime.currentComposer, 0x7f0b0d16, 0,
        app.ui.ContentLambda(viewModel, mode, onSelectProject, onAddDevice, onAddProject, onBack, 0)) {
        EnvironmentListBody(viewModel, mode, onSelectProject, onAddDevice, onAddProject, onBack)
    }
}

/**
 * Lists every environment with an icon, subtitle and availability state, then adds the dashed card
 * at the end.
 */
@Composable
private fun EnvironmentListBody(
    viewModel: EnvironmentViewModel,
    mode: String?,
    onSelectProject: (RemoteEnvironment) -> Unit,
    onAddDevice: (RemoteEnvironment) -> Unit,
    onAddProject: (RemoteEnvironment) -> Unit,
    onBack: () -> Unit,
) {
    // environments() is read once per composition, so all rows and the empty check in
    // EnvironmentSheet share one list snapshot.
    val env = viewModel.environments()
    val scrollState = rememberScrollState()
    Column(
        modifier = Modifier.fillMaxWidth().fadingScrollEdges(scrollState).verticalScroll(scrollState)
            .padding(horizontal = ScreenHorizontalPadding).padding(top = 20.dp).padding(bottom = 36.dp),
        verticalArrangement = Arrangement.spacedBy(4.dp),
    ) {
        env.forEach { item ->
            val base = when (item.type) {
                // Fallback icon: for example, an offline BRIDGE gets CodeBannedLine and an online
                // one TerminalBoxLine; every other type gets a laptop glyph.
                EnvironmentType.BRIDGE -> if (item.isOffline) IconGlyph.CodeBannedLine else IconGlyph.TerminalBoxLine
                else -> if (item.isOffline) IconGlyph.MacbookBannedLine else IconGlyph.MacbookLine
            }
            // The device icon only applies when the summary belongs to this environment's device
            val summary: RemoteDeviceSummary? = item.deviceSummary?.takeIf {
                it.id == item.remoteDeviceId &&
                    setOf("desktop", "computer", "server", "laptop").contains(it.effectiveIcon)
            }
            // When a matching summary passes the filter, the glyph for its effective icon replaces
            // the fallback; otherwise the fallback stays.
            val glyph = summary?.let { DeviceScreens.lineForDeviceType(it.effectiveIcon, item.isOffline) } ?: base
            EnvironmentItem(
                environment = item,
                icon = glyph,
                title = item.displayName,
                subtitle = when (item.type) {
                    // These three types share one localized subtitle; BRIDGE derives one from its
                    // bridge name or endpoint and may get none.
                    EnvironmentType.IDE, EnvironmentType.EDITOR_AGENT, EnvironmentType.ALNEVIO ->
                        getLocalizedString(2131886567)
                    // A null label means the row shows only its title.
                    EnvironmentType.BRIDGE -> item.bridgeLabel()
                    else -> null
                },
                selected = item.id == mode,
                onClick = { onSelectProject(item) },
                onSelect = onAddDevice,
                onDeselect = onAddProject,
            )
        }
        // The card calls onBack, which EnvironmentSheet wires to onOpenConnectComputerInstruction.
        SelectableCard(onClick = onBack, modifier = Modifier.padding(top = 12.dp))
    }
}

/**
 * A localized label with a trailing arrow, shown at the end of an offline environment's row.
 */
@Composable
fun ManageDevicesLink() {
    Row(
        horizontalArrangement = Arrangement.spacedBy(6.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = getLocalizedString(2131886578),
            color = getThemeLocals().textSecondary,
            fontSize = 14.sp,
            fontWeight = FontWeight.Normal,
            lineHeight = 20.sp,
            maxLines = 1,
        )
        drawGlyph(IconGlyph.ArrowRightSLine, 20.sp, getThemeLocals().textSecondary)
    }
}

/**
 * One environment row whose colours, tap target and trailing part depend on whether it is busy,
 * offline or available.
 */
@Composable
fun EnvironmentItem(
    environment: RemoteEnvironment,
    icon: IconGlyph,
    title: String,
    subtitle: String?,
    selected: Boolean,
    onClick: () -> Unit,
    onSelect: (RemoteEnvironment) -> Unit,
    onDeselect: (RemoteEnvironment) -> Unit,
) {
    // Busy or offline both count as unavailable and share the tertiary colour for title and
    // subtitle.
    val busy = environment.isBusy()
    val unavailable = busy || environment.isOffline
    val titleColor = if (unavailable) getThemeLocals().textTertiary else getThemeLocals().textPrimary
    val subtitleColor = if (unavailable) titleColor else getThemeLocals().textSecondary
    // Unavailable environments route their tap to the matching handler instead of selecting
    val clickModifier = when {
        !unavailable -> Modifier.clickable(onClick = onClick)
        // Busy is checked before offline, so an environment that is both routes its tap to
        // onDeselect.
        busy -> Modifier.clickable { onDeselect(environment) }
        environment.isOffline -> Modifier.clickable { onSelect(environment) }
        else -> Modifier
    }
    Row(
        modifier = Modifier.fillMaxWidth().height(ItemHeight.dp).clip(RoundedCornerShape(8.dp))
            .then(clickModifier),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The title colour doubles as the glyph tint, and unavailability turns on the dashed tile
        // border.
        StatusIcon(icon, titleColor, unavailable)
        Spacer(Modifier.width(12.dp))
        Row(
            modifier = Modifier.weight(1f),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    text = title,
                    color = titleColor,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Normal,
                    lineHeight = 24.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )
                if (subtitle != null) {
                    Text(
                        text = subtitle,
                        color = subtitleColor,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Normal,
                        lineHeight = 20.sp,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                    )
                }
            }
        }
        Spacer(Modifier.width(12.dp))
        // The trailing part follows the same precedence as the tap: usage count if busy, the
        // manage link if offline, otherwise a check mark.
        when {
            busy -> EnvironmentRow(environment, busy)
            environment.isOffline -> ManageDevicesLink()
            else -> SelectionIndicator(selected)
        }
    }
}

/**
 * A fixed 24dp box, so the filled check and the empty circle take the same space and the row does
 * not shift.
 */
@Composable
fun SelectionIndicator(selected: Boolean) {
    Box(
        modifier = Modifier.size(24.dp),
        contentAlignment = Alignment.Center,
    ) {
        if (selected) {
            drawGlyph(IconGlyph.CheckboxCircleFill, 20.sp, getThemeLocals().accent)
        } else {
            CheckIcon()
        }
    }
}

/**
 * A centered error title and message with a retry button under them.
 */
@Composable
fun DeviceInfo(
    title: String,
    subtitle: String,
    onClick: () -> Unit,
) {
    Column(
        modifier = Modifier.fillMaxWidth().padding(top = 40.dp).padding(horizontal = ScreenHorizontalPadding),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            text = title,
            color = getThemeLocals().textPrimary,
            fontSize = 14.sp,
            fontWeight = FontWeight.Medium,
        )
        Text(
            text = subtitle,
            color = getThemeLocals().textSecondary,
            fontSize = 13.sp,
            fontWeight = FontWeight.Normal,
        )
        // The button's padding is applied after clickable, so the whole padded area takes the tap.
        Box(
            modifier = Modifier.clip(RoundedCornerShape(8.dp))
                .background(secondaryButtonColor())
                .clickable(onClick = onClick)
                .padding(horizontal = 16.dp, vertical = 8.dp),
        ) {
            Text(
                text = getLocalizedString(2131886663),
                color = getThemeLocals().textPrimary,
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium,
            )
        }
    }
}

@Composable
fun CheckIcon() {
    val color = getThemeLocals().outline
    // Empty circle shown for an unselected item
    Canvas(modifier = Modifier.size(20.dp)) {
        drawCircle(color = color, style = Stroke(width = 1.dp.toPx()))
    }
}

/**
 * Lists the projects of one environment; the title parameter holds the selected project path and
 * is matched against each project's path.
 */
@Composable
fun EnvironmentListPanel(
    environment: RemoteEnvironment,
    title: String?,
    onSelectProject: (IdeProject) -> Unit,
) {
    val ideProjects = environment.ideProjects
    Column(
        modifier = Modifier.fillMaxWidth().padding(bottom = 36.dp),
    ) {
        // Remembered per ideProjects value, so the project list is rebuilt only when that list
        // changes, not on every recomposition.
        val projects = remember(ideProjects) { ErrorMapper.distinctNonBlankSources(ideProjects) }
        // With nothing left after the call, a localized message is shown in place of the list.
        if (projects.isEmpty()) {
            Text(
                text = getLocalizedString(2131886575),
                modifier = Modifier.fillMaxWidth().padding(horizontal = 20.dp).padding(top = 20.dp),
                color = getThemeLocals().textSecondary,
                fontSize = 14.sp,
                fontWeight = FontWeight.Normal,
                lineHeight = 20.sp,
            )
        } else {
            val listState = rememberLazyListState()
            // The content padding has no bottom edge, since the enclosing column already adds 36dp
            // below.
            LazyColumn(
                modifier = Modifier.fillMaxWidth().fadingListEdges(listState),
                state = listState,
                contentPadding = PaddingValues(start = 20.dp, top = 20.dp, end = 20.dp),
            ) {
                // A row is selected when its path equals the given path exactly, so a null path
                // selects no row.
                items(projects) { project ->
                    EnvironmentSummaryCard(
                        project,
                        project.path == title,
                        { onSelectProject(project) },
                    )
                }
            }
        }
    }
}

/**
 * A 70dp row with the project's display name over its path and a selection mark on the right.
 */
@Composable
fun EnvironmentSummaryCard(
    project: IdeProject,
    selected: Boolean,
    onClick: () -> Unit,
) {
    Row(
        modifier = Modifier.fillMaxWidth().height(70.dp).clip(RoundedCornerShape(8.dp))
            .clickable(onClick = onClick),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The two lines take 24 + 20 = 44sp of the 70dp height, and each is cut to one ellipsized
        // line.
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = project.displayName(),
                color = getThemeLocals().textPrimary,
                fontSize = 16.sp,
                fontWeight = FontWeight.Medium,
                lineHeight = 24.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
            Text(
                text = project.path,
                color = getThemeLocals().textSecondary,
                fontSize = 14.sp,
                fontWeight = FontWeight.Normal,
                lineHeight = 20.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
        }
        Spacer(Modifier.width(12.dp))
        SelectionIndicator(selected)
    }
}

/**
 * A centered spinner 40dp below the top, shown for both loading and empty states.
 */
@Composable
fun EmptyPlaceholder() {
    Box(
        modifier = Modifier.fillMaxWidth().padding(top = 40.dp),
        contentAlignment = Alignment.Center,
    ) {
        CircularProgressIndicator()
    }
}

// Dashed rounded outline drawn behind the content.
private fun Modifier.dashedBorder(color: Color, cornerRadius: Dp): Modifier = drawBehind {
    // The stroke width, dash and gap are converted to pixels at draw time, so they follow the
    // current density: 4dp dashes with 4dp gaps.
    val strokeWidth = 1.dp.toPx()
    drawRoundRect(
        color = color,
        cornerRadius = CornerRadius(cornerRadius.toPx()),
        style = Stroke(
            width = strokeWidth,
            pathEffect = PathEffect.dashPathEffect(floatArrayOf(4.dp.toPx(), 4.dp.toPx())),
        ),
    )
}

// "CLI: <name>" from the bridge name, else from the last segment of the workspace path.
private fun RemoteEnvironment.bridgeLabel(): String? {
    // A blank or whitespace-only bridge name counts as missing, and the label then falls back to
    // the endpoint.
    val name = bridgeName?.trim()?.takeIf { it.isNotEmpty() }
    if (name != null) return "CLI: $name"
    // For example, "/home/u/proj/" is trimmed to "/home/u/proj" and gives "CLI: proj";
    // "C:\\work\\app" gives "CLI: app".
    val folder = endpoint?.let { path ->
        val trimmed = path.trim().trimEnd('/', '\\')
        // A path made only of separators, such as "///", trims to empty and gives no label; a null
        // endpoint gives none either.
        if (trimmed.isEmpty()) {
            null
        } else {
            trimmed.split('/', '\\').lastOrNull { it.isNotEmpty() }?.trim()?.takeIf { it.isNotEmpty() }
        }
    }
    return folder?.let { "CLI: $it" }
}

/**
 * An environment as a choice (DispatchingComposeLambda kind 1 restarts it, in the Java call form):
 * its name with a radio mark while [selected] (a guess from its arguments).
 */
fun EnvironmentItem(environment: RemoteEnvironment, selected: Boolean, composer: androidx.compose.runtime.Composer, changed: Int) =
    app.navigation.restartGroup(composer, 0x7f1a0c0b, changed, app.cytalio.DispatchingComposeLambda(environment, selected, changed, 1)) {
        Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            Text(environment.displayName, Modifier.weight(1f), color = getThemeLocals().textPrimary)
            // A null onClick makes the radio button display-only, so the row's own handling
            // decides what a tap does.
            androidx.compose.material3.RadioButton(selected = selected, onClick = null)
        }
    }
