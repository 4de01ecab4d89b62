/*
 * Builds the home screen's Compose pieces: shell wiring that attaches navigation controllers to
 * the app shell controller, a side task sheet, a bottom task overlay with animated enter and
 * close, a session banner and a swipe-to-dismiss completion banner, a draggable dual-pane
 * splitter, and helpers that put a draft id on the workspace-detail route. Each composable keeps
 * its own state in remember or rememberSaveable. Long-lived effects and gesture handlers read the
 * latest arguments through rememberUpdatedState instead of restarting. The overlay runs a small
 * state machine: entered and presented drive the slide-in, closing drives the slide-out, and close
 * is called only once the offset animation reaches the edge.
 */
package app.ui3

import androidx.activity.compose.BackHandler
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.animate
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.gestures.draggable
import androidx.compose.foundation.gestures.rememberDraggableState
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.disabled
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.navigation.NavController
import androidx.navigation.NavHostController
import app.navigation.HomeRoute
import app.navigation.ScreenPublisher
import app.notification.InAppTaskCompletionBannerItem
import app.notification.TaskBannerCoordinator
import app.cytalio.AvatarFromCache as QbotAvatar
import app.cytalio.QbotHalfScreenTracker
import app.shell.LocalAppShellController
import app.ui.drawGlyph as AppIcon
import app.ui.IconGlyph as AppIcons
import app.ui.LayoutMode
import app.ui.LocalLayoutState
import app.ui.NavigationDrawerState
import app.ui.appColors
import app.ui.components.TaskSheetHost
import app.effects.softShadow
import app.ui.isDarkTheme as isAppInDarkTheme
import app.ui.modifiers.hairlineBorder
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlin.math.abs

/**
 * One shared do-nothing callback; passing this same instance instead of a fresh empty lambda gives
 * callers an argument that compares equal on every recomposition.
 */
val homeShellNoOp: () -> Unit = {}

/**
 * Renders nothing; it only keeps the shell controller attached to the current controllers and
 * drawer and refreshes it when the observed inputs change.
 */
@Composable
fun HomeShell(
    shell: NavHostController,
    homeDetail: NavHostController,
    drawer: NavigationDrawerState,
    pendingDeepLink: StateFlow<String?>,
    autoOpenChatInDualPane: State<Boolean>?,
) {
    // Without a shell controller in the composition there is nothing to wire up.
    val shellController = LocalAppShellController.current ?: return
    // A new pending draft id recomposes this function, which re-keys the refresh effect below.
    val pendingDraftId by pendingDeepLink.collectAsState()

    // When any key changes, onDispose detaches the old wiring before the new attach runs, so the
    // controller is never attached twice; leaving the composition detaches it.
    DisposableEffect(shellController, shell, homeDetail, drawer, pendingDeepLink, autoOpenChatInDualPane) {
        shellController.attach(shell, homeDetail, autoOpenChatInDualPane, drawer, pendingDeepLink)
        onDispose {
            shellController.detach()
        }
    }
    // The keys are read during composition, so refresh runs again whenever a recomposition sees a
    // different drawer open flag, draft id or dual-pane flag; it also runs on first composition,
    // right after the attach above.
    LaunchedEffect(shellController, drawer.isOpen(), pendingDraftId, autoOpenChatInDualPane?.value) {
        shellController.refresh()
    }
}

/**
 * Its restart group recomposes through the frame,
 * [DefaultsComposable], which holds the same arguments and calls TaskSheet again with them.
 */
@Composable
@androidx.compose.runtime.NonRestartableComposable
internal fun TaskSheet(
    visible: Boolean,
    expanded: Boolean,
    scrimVisible: Boolean,
    offsetPx: () -> Float,
    metrics: SheetMetrics,
    sheetContent: @Composable () -> Unit,
    headerContent: @Composable () -> Unit,
    fixedOnCompactLeft: Boolean,
) {
    app.navigation.restartGroup(androidx.compose.runtime.currentComposer, -1437502314, 0,
        DefaultsComposable(visible, expanded, scrimVisible, offsetPx, metrics,
            Function2::class.java.cast(sheetContent), Function2::class.java.cast(headerContent), fixedOnCompactLeft, 0)) {
        // The body runs inside the group, so recomposing the group re-runs only this call with the
        // stored arguments.
        TaskSheetBody(visible, expanded, scrimVisible, offsetPx, metrics, sheetContent, headerContent, fixedOnCompactLeft)
    }
}

/** TaskSheet's body, run in the restart group that [DefaultsComposable] recomposes. */
@Composable
private fun TaskSheetBody(visible: Boolean, expanded: Boolean, scrimVisible: Boolean, offsetPx: () -> Float, metrics: SheetMetrics,
    sheetContent: @Composable () -> Unit, headerContent: @Composable () -> Unit, fixedOnCompactLeft: Boolean) {
    // Holding the offset lambda in updated state lets the derived states below read the newest
    // lambda without being re-keyed when the caller passes a new one.
    val currentOffsetPx = rememberUpdatedState(offsetPx)
    // A hidden sheet is pinned at offset 0; re-keyed on visibility and width so a changed width
    // rebuilds the derived state.
    val sheetOffset = remember(visible, metrics.width) {
        derivedStateOf { if (visible) currentOffsetPx.value() else 0f }
    }
    // The sheet takes input while visible and either fixed on the compact left or not yet pushed
    // to its full width; e.g. with width 360, offset 200 is interactive and offset 360 is not.
    val interactive = remember(visible, fixedOnCompactLeft, metrics.width) {
        derivedStateOf { visible && (fixedOnCompactLeft || currentOffsetPx.value() < metrics.width) }
    }
    val decoration = LocalTaskSheetDecoration.current

    TaskSheetHost(visible, interactive.value) {
        // The offset is read inside the graphics layer block, so a moving offset only re-draws the
        // layer and does not recompose the sheet content.
        decoration(Modifier.graphicsLayer { translationX = sheetOffset.value }) {
            // The header is composed only while the sheet is expanded or its scrim is showing.
            if (expanded || scrimVisible) {
                headerContent()
            }
            sheetContent()
        }
    }
}

/**
 * Shows the coordinator's current banner below the status bar and tells the coordinator whether
 * the screen is resumed and banners are enabled.
 */
@Composable
internal fun SessionBanner(
    coordinator: TaskBannerCoordinator,
    enabled: Boolean,
    onOpenSession: (String) -> Unit,
    modifier: Modifier,
) {
    val lifecycleOwner = LocalLifecycleOwner.current
    DisposableEffect(lifecycleOwner, enabled, coordinator) {
        // Adding an observer replays the lifecycle events up to the current state, so foreground
        // is set at once, not only on the next transition; when disabled it is always reported
        // false.
        val observer = LifecycleEventObserver { _, event ->
            coordinator.setForeground(enabled && event.targetState.isAtLeast(Lifecycle.State.RESUMED))
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose {
            lifecycleOwner.lifecycle.removeObserver(observer)
        }
    }

    // Disabling forces the banner to null, which hides it and skips marking it shown.
    var banner = coordinator.currentBanner.collectAsState().value
    if (!enabled) {
        banner = null
    }
    // Keyed by id, so each distinct banner is marked shown once while it is composed; a new object
    // with the same id does not mark again.
    LaunchedEffect(banner?.id) {
        if (banner != null) {
            coordinator.markShown(banner)
        }
    }

    // Enter fades in over 170 ms and slides down from one full banner height above with a
    // non-bouncing spring; exit fades over 150 ms and slides back up over 190 ms; width is capped
    // at 480 dp.
    AnimatedVisibility(
        visible = banner != null,
        modifier = modifier
            .statusBarsPadding()
            .padding(horizontal = 16.dp, vertical = 10.dp)
            .widthIn(max = 480.dp)
            .fillMaxWidth(),
        enter = fadeIn(tween(170)) +
            slideInVertically(spring(dampingRatio = 1f, stiffness = 400f)) { -it },
        exit = fadeOut(tween(150)) + slideOutVertically(tween(190)) { -it },
    ) {
        // The content lambda of this visibility (ComposeContentLambda kind 0) draws the banner.
        ComposeContentLambda(banner, coordinator, onOpenSession, 0)(this, currentComposer, 0)
    }
}

/**
 * Renders nothing; it re-publishes the page state to the publisher whenever the controller,
 * visibility, title or dual-pane mode changes.
 */
@Composable
internal fun PublisherCard(
    publisher: ScreenPublisher,
    navController: NavController,
    visible: Boolean,
    title: String?,
) {
    val isDualPane = LocalLayoutState.current.mode == LayoutMode.Dual
    LaunchedEffect(publisher, navController, visible, title, isDualPane) {
        publisher.publish(navController, visible, isDualPane, title)
    }
}

/**
 * Header used by bot banners: an 18 dp avatar beside a single-line title that falls back to the
 * session title, then the subtitle on up to two lines.
 */
@Composable
internal fun TaskHeader(
    avatarKey: String,
    item: InAppTaskCompletionBannerItem,
    subtitle: String,
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(6.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            QbotAvatar(avatarKey, item.avatarUrl, Modifier.size(18.dp))
            Text(
                text = item.title ?: item.sessionTitle,
                color = appColors().textPrimary,
                fontSize = 15.sp,
                fontWeight = FontWeight.Medium,
                lineHeight = 20.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
        }
        // A blank subtitle takes no row, so the column's 8 dp spacing does not leave an empty gap.
        if (!subtitle.isBlank()) {
            Text(
                text = subtitle,
                color = appColors().textPrimary,
                fontSize = 14.sp,
                lineHeight = 20.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
            )
        }
    }
}

/**
 * Bottom sheet with scrim that slides in on first show and, except in exchange mode, slides out
 * before calling close; back is handled only while it is visible and not expanded.
 */
@Composable
internal fun TaskSheetOverlay(
    visible: Boolean,
    expanded: Boolean,
    close: () -> Unit,
    isExchange: Boolean = false,
    halfScreenTracker: QbotHalfScreenTracker,
    content: @Composable () -> Unit,
) {
    // dragging and presented survive recreation; presented records that the sheet has already been
    // shown once.
    var dragging by rememberSaveable { mutableStateOf(false) }
    var presented by rememberSaveable { mutableStateOf(false) }
    // Captured once, so a sheet restored as already presented starts entered and sits at offset 0
    // with no second slide-in.
    val initiallyPresented = remember { presented }
    // A first-time sheet starts not entered with target offset 1 (off screen); the isExchange
    // effect then sets entered, animating 1 to 0 over 240 ms.
    var entered by remember { mutableStateOf(initiallyPresented) }
    val setEntered: (Boolean) -> Unit = remember { { entered = it } }
    // Kept as a state object as well as a delegate, because the overlay below receives the state
    // itself.
    val closingState = remember { mutableStateOf(false) }
    var closing by closingState
    // Read by the back handler and the close effect, so they always call the newest close
    // callback.
    val currentClose by rememberUpdatedState(close)

    // 0 = fully shown, 1 = moved out of the screen.
    val sheetOffset by animateFloatAsState(
        targetValue = if (!closing && (presented || entered)) 0f else 1f,
        animationSpec = tween(if (closing) 220 else 240),
        label = "QBot task sheet offset",
    )
    // The scrim fades to 0.32 alpha while shown and falls to 0 at once when a drag or a close
    // starts, using shorter fades than the sheet.
    val scrimAlpha by animateFloatAsState(
        targetValue = if ((presented || entered) && !dragging && !closing) 0.32f else 0f,
        animationSpec = tween(if (closing) 100 else 120),
        label = "QBot task sheet scrim",
    )

    // The !closing guard makes repeated back presses harmless; exchange mode closes at once with
    // no slide-out, and otherwise closing starts the 220 ms slide to offset 1.
    val onBack: () -> Unit = remember(visible, isExchange) {
        {
            if (visible && !closing) {
                dragging = false
                if (isExchange) {
                    currentClose()
                } else {
                    closing = true
                }
            }
        }
    }

    // Close is called only when the slide-out has fully reached offset 1, so the caller removes
    // the sheet after it is off screen.
    val shouldClose = closing && sheetOffset >= 1f
    LaunchedEffect(shouldClose) {
        if (shouldClose) {
            currentClose()
        }
    }
    // While expanded, back is left to other handlers.
    BackHandler(enabled = visible && !expanded, onBack = onBack)
    LaunchedEffect(isExchange) {
        entered = true
    }
    LaunchedEffect(initiallyPresented) {
        if (!initiallyPresented) {
            withFrameNanos { }
        }
    }
    // Once entered, presented is saved, so a recreated screen restores the sheet without replaying
    // the entrance.
    LaunchedEffect(entered) {
        if (entered) {
            presented = true
        }
    }
    // Starting a close always ends any drag, which keeps the scrim and half-screen state from
    // reporting a drag during the slide-out.
    LaunchedEffect(dragging, closing) {
        if (closing) {
            dragging = false
        }
    }

    // While closing, the sheet swallows every touch.
    val blockingModifier = if (!closing) {
        Modifier
    } else {
        Modifier
            .semantics { disabled() }
            .pointerInput(Unit) {
                awaitPointerEventScope {
                    while (true) {
                        // Consuming on the Initial pass means children never receive touches
                        // during the slide-out, and the semantics mark the page disabled for
                        // accessibility.
                        awaitPointerEvent(PointerEventPass.Initial).changes.forEach { it.consume() }
                    }
                }
            }
    }
    // The prefix keeps test tags of the exchange and task-detail variants apart.
    val tagPrefix = if (isExchange) "qbot.exchange" else "qbot.taskDetail"

    // Half-screen means shown at rest: visible, entered, not dragging or closing, and not yet
    // fully off screen; the tracker is told on every change.
    val halfScreen = visible && entered && !dragging && !closing && sheetOffset < 1f
    LaunchedEffect(halfScreen, halfScreenTracker) {
        halfScreenTracker.update(halfScreen)
    }

    // The overlay's own states: expanded by its expand controls, its scrim shown while the sheet is visible.
    val expandedState = remember { mutableStateOf(false) }
    // Starts from the current visibility so the first frame is right; SideEffect then copies
    // visibility in after each applied composition.
    val scrimVisible = remember { mutableStateOf(visible) }
    SideEffect { scrimVisible.value = visible }
    BoxWithConstraints(
        modifier = Modifier
            .fillMaxSize()
            .testTag(tagPrefix + ".page")
            .then(blockingModifier),
        contentAlignment = Alignment.BottomCenter,
    ) {
        // The sheet's body is the TaskDetailOverlay (scrim, drag strip, header locals, the surface
        // that expands to the full height): back and the scrim close it through onBack as before.
        TaskDetailOverlay(
            LocalConfiguration.current.screenWidthDp < 600, tagPrefix, rememberUpdatedState(scrimAlpha), !isExchange,
            halfScreenTracker, onBack, rememberUpdatedState(sheetOffset), expandedState, scrimVisible,
            closingState, remember { { picked: Any? -> picked } }, rememberComposableLambda(-1, true, content),
        ).invoke(this)
    }
}

/**
 * Lays out a fixed-width sidebar and the workspace in a row, with a 44 dp drag handle centred on
 * their boundary that reports new sidebar widths while dragging and commits on release.
 */
@Composable
internal fun DualPaneSplitter(
    leftWidth: Dp,
    containerWidthPx: Int,
    enabled: Boolean,
    onLeftWidthChange: (Dp) -> Unit,
    onLeftWidthCommit: (Dp) -> Unit,
    modifier: Modifier = Modifier,
    sidebar: @Composable () -> Unit,
    workspace: @Composable () -> Unit,
) {
    // The pointer handler below is keyed on Unit and never restarts, so it reads widths, flags and
    // callbacks through these updated states.
    val currentLeftWidth by rememberUpdatedState(leftWidth)
    val currentContainerWidthPx by rememberUpdatedState(containerWidthPx)
    val currentEnabled by rememberUpdatedState(enabled)
    val currentOnLeftWidthChange by rememberUpdatedState(onLeftWidthChange)
    val currentOnLeftWidthCommit by rememberUpdatedState(onLeftWidthCommit)
    var dragging by remember { mutableStateOf(false) }
    val handleShape = RoundedCornerShape(3.dp)

    Box(modifier = Modifier.fillMaxSize()) {
        Row(modifier = Modifier.fillMaxSize()) {
            Box(
                modifier = Modifier
                    .width(leftWidth)
                    .fillMaxHeight(),
            ) {
                sidebar()
            }
            workspace()
        }

        Box(
            modifier = Modifier
                .offset(x = leftWidth - 22.dp)
                .width(44.dp)
                .fillMaxHeight()
                .testTag("appShell.dualPaneDragHandle")
                .pointerInput(Unit) {
                    // Accumulates raw drag deltas from the width at drag start; e.g. starting at
                    // 300 dp, 20 px at density 2 reports 310 dp.
                    var dragWidth = currentLeftWidth
                    detectHorizontalDragGestures(
                        onDragStart = {
                            dragging = currentEnabled
                            dragWidth = currentLeftWidth
                        },
                        onDragEnd = {
                            dragging = false
                            currentOnLeftWidthCommit(currentLeftWidth)
                        },
                        onDragCancel = { dragging = false },
                    ) { change, dragAmount ->
                        if (!currentEnabled || currentContainerWidthPx <= 0) return@detectHorizontalDragGestures
                        change.consume()
                        dragWidth += dragAmount.toDp()
                        currentOnLeftWidthChange(dragWidth)
                    }
                },
            contentAlignment = Alignment.Center,
        ) {
            Box(
                modifier = Modifier
                    .width(1.dp)
                    .fillMaxHeight()
                    .background(appColors().divider, RectangleShape),
            )
            if (dragging) {
                val accent = appColors().accent
                val transparentAccent = accent.copy(alpha = 0f)
                Box(
                    modifier = Modifier
                        .width(1.dp)
                        .height(160.dp)
                        .background(
                            Brush.verticalGradient(
                                0.052f to transparentAccent,
                                0.311f to accent,
                                0.723f to accent,
                                1.0f to transparentAccent,
                            ),
                        ),
                )
            }
            // 6 by 48 dp grip whose shadow, fill and border switch to stronger accent styling
            // during a drag.
            Box(
                modifier = Modifier
                    .width(6.dp)
                    .height(48.dp)
                    .softShadow(
                        handleShape,
                        Color.Black.copy(alpha = if (dragging) 0.24f else 0.12f),
                        if (dragging) 4.dp else 2.dp,
                        0.dp,
                        0.dp,
                        3.dp,
                    )
                    .background(
                        if (dragging) appColors().accentContainer else appColors().surfaceVariant,
                        handleShape,
                    )
                    .hairlineBorder(
                        1.dp,
                        if (dragging) appColors().accent else appColors().outline,
                        handleShape,
                    ),
            )
        }
    }
}

/**
 * Completion banner that opens on tap and is dismissed by a vertical swipe past a distance or by a
 * fast enough fling; shorter drags spring back.
 */
@Composable
internal fun TaskCompletionBanner(
    item: InAppTaskCompletionBannerItem,
    onDismiss: () -> Unit,
    onOpen: () -> Unit,
) {
    val title = item.title ?: item.sessionTitle
    val itemId = item.id
    // A bot item gets an avatar key and the bot layout: smaller corners, lighter shadow, no
    // minimum height and no arrow.
    val botAvatarKey = item.bot?.id?.let { "bot:" + it }
    val isBot = botAvatarKey != null
    val cornerRadius = if (isBot) 16.dp else 24.dp
    val shape = remember(cornerRadius) { RoundedCornerShape(cornerRadius) }
    // Thresholds in pixels: at density 2, dismiss needs 72 px of travel or a fling of 128 px per
    // second.
    val dismissDistancePx = with(LocalDensity.current) { 36.dp.toPx() }
    val flingVelocityPx = with(LocalDensity.current) { 64.dp.toPx() }

    // Keyed by item id, so a new banner starts at rest with no snap-back job.
    val dragOffset = remember(itemId) { mutableFloatStateOf(0f) }
    val dismissJob = remember(itemId) { mutableStateOf<Job?>(null) }
    val scope = rememberCoroutineScope()
    // Deltas are dropped while a snap-back animation runs, so the animation and the finger never
    // fight over the offset.
    val draggableState = rememberDraggableState { delta ->
        if (dismissJob.value == null) {
            dragOffset.floatValue += delta
        }
    }
    val interactionSource = remember(itemId) { MutableInteractionSource() }
    val pressed by interactionSource.collectIsPressedAsState()
    // Tap feedback comes from this slight shrink and fade, because the clickable below has no
    // indication.
    val pressedScale by animateFloatAsState(
        targetValue = if (pressed) 0.985f else 1f,
        animationSpec = tween(100),
        label = "taskCompletionBannerPressedScale",
    )
    val pressedAlpha by animateFloatAsState(
        targetValue = if (pressed) 0.92f else 1f,
        animationSpec = tween(100),
        label = "taskCompletionBannerPressedAlpha",
    )

    val backgroundColor = if (isBot) {
        appColors().botBannerBackground
    } else if (isAppInDarkTheme()) {
        appColors().surfaceContainerHigh
    } else {
        appColors().surfaceContainer
    }
    val borderColor = appColors().outlineVariant
    // Fades linearly to invisible at twice the dismiss distance; at density 2 an offset of 36 px
    // gives progress 0.25 and alpha 0.75.
    val dragProgress = (abs(dragOffset.floatValue) / (2f * dismissDistancePx)).coerceIn(0f, 1f)

    // A missing or blank message preview falls back to the summary.
    var subtitle = item.messagePreview ?: ""
    if (subtitle.isBlank()) {
        subtitle = item.summary
    }
    // Only non-blank parts are joined, so an empty subtitle leaves no trailing comma in the spoken
    // label.
    val accessibilityLabel = listOf(title, subtitle).filter { !it.isBlank() }.joinToString(", ")

    // Cancels a running snap-back when the item changes or the banner leaves the composition.
    DisposableEffect(itemId) {
        onDispose {
            dismissJob.value?.cancel()
        }
    }

    val shadowAlpha = if (isBot) {
        0.06f
    } else if (isAppInDarkTheme()) {
        0.18f
    } else {
        0.08f
    }

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .graphicsLayer {
                // Applied before the shadow and background, so the shadow moves, scales and fades
                // together with the banner.
                translationY = dragOffset.floatValue
                alpha = pressedAlpha * (1f - dragProgress)
                scaleX = pressedScale
                scaleY = pressedScale
            }
            .softShadow(
                shape,
                Color.Black.copy(alpha = shadowAlpha),
                if (isBot) 6.dp else 12.dp,
                4.dp,
                if (isBot) 0.dp else (-3).dp,
                cornerRadius,
            )
            .background(backgroundColor, shape)
            .hairlineBorder(if (isBot) 0.5.dp else 0.75.dp, borderColor, shape)
            .draggable(
                state = draggableState,
                orientation = Orientation.Vertical,
                onDragStarted = {
                    dismissJob.value?.cancel()
                    dismissJob.value = null
                },
                onDragStopped = { velocity ->
                    val offset = dragOffset.floatValue
                    if (abs(offset) >= dismissDistancePx || abs(velocity) >= flingVelocityPx) {
                        // The offset is left where the finger stopped; removing the banner is up
                        // to onDismiss.
                        onDismiss()
                    } else {
                        // A cancelled animate throws, so the line after it does not run; that is
                        // why onDragStarted clears the job itself after cancelling it.
                        dismissJob.value = scope.launch {
                            animate(offset, 0f) { value, _ -> dragOffset.floatValue = value }
                            dismissJob.value = null
                        }
                    }
                },
            )
            .clickable(interactionSource = interactionSource, indication = null, onClick = onOpen)
            .semantics(mergeDescendants = true) { contentDescription = accessibilityLabel }
            .testTag("notification.taskCompletedBanner")
            .heightIn(min = if (isBot) 0.dp else 72.dp)
            .padding(
                horizontal = if (isBot) 16.dp else 18.dp,
                vertical = if (isBot) 12.dp else 14.dp,
            ),
        horizontalArrangement = Arrangement.spacedBy(14.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Bot items use the shared header; other items get a weighted text column that pushes the
        // arrow to the end.
        if (botAvatarKey != null) {
            TaskHeader(botAvatarKey, item, subtitle)
        } else {
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(2.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                Text(
                    text = title,
                    color = appColors().textPrimary,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.SemiBold,
                    lineHeight = 21.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )
                // The secondary line is shown only when there is subtitle text, keeping a
                // title-only banner vertically centred.
                if (!subtitle.isBlank()) {
                    Text(
                        text = subtitle,
                        color = appColors().textSecondary,
                        fontSize = 14.sp,
                        lineHeight = 19.sp,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                    )
                }
            }
            AppIcon(
                AppIcons.ArrowRightSLine,
                22.sp,
                appColors().textSecondary,
                Modifier.size(28.dp, 44.dp),
            )
        }
    }
}

/**
 * Only the workspace-detail route gets the draftId argument; any other route is returned as the
 * same instance.
 */
fun HomeRoute.withHomeDraftId(homeDraftId: String): HomeRoute =
    when (name) {
        "workspace-detail" -> HomeRoute(name, args + ("draftId" to homeDraftId))
        else -> this
    }

// ---- The same rule over a published page (app.ui3.NavStateSyncCoroutine) ----

/** Only the workspace-detail page carries the home's draft id; other pages, or no id, stay as they are. */
fun app.navigation.DestinationSnapshot.withHomeDraftId(homeDraftId: String?): app.navigation.DestinationSnapshot =
    if (route == "workspace-detail" && homeDraftId != null) {
        // A new snapshot is built with the draftId argument added; the receiver itself is left as
        // it is.
        app.navigation.DestinationSnapshot(route, arguments + ("draftId" to homeDraftId))
    } else {
        this
    }
