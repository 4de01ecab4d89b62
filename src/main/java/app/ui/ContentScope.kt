package app.ui

import androidx.activity.OnBackPressedDispatcherOwner
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.spring
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.util.VelocityTracker
import androidx.compose.ui.unit.Velocity
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.LocalLifecycleOwner
import app.navigation.LocalOverlayController
import app.navigation.NavScope
import app.navigation.OverlayManager
import kotlin.math.abs
import overlay.OverlayState
import androidx.compose.ui.platform.LocalDensity

/**
 * Composition locals read by drawer code; when no provider is above, the default is used. In this
 * document only LocalNavigationDrawerState and LocalDrawerVisible are provided, inside
 * modalDrawerLayoutBody.
 */
val LocalInDrawer = staticCompositionLocalOf { false }
val LocalNavigationDrawerState = staticCompositionLocalOf<NavigationDrawerState?> { null }
val LocalDrawerVisible = staticCompositionLocalOf { false }
val LocalDrawerOverlayVisible = staticCompositionLocalOf { false }
val LocalParentDrawerState = staticCompositionLocalOf<NavigationDrawerState?> { null }

/**
 * settleDraggable converts this width to pixels and uses it as the fling speed, in pixels per
 * second, beyond which a release settles by direction alone.
 */
val drawerWidth = 400.dp
val drawerPadding = 24.dp
/**
 * Drives offsetX, the 0..1 open fraction, in modalDrawerLayoutBody; a threshold of 0.001 suits
 * that small range.
 */
val settleSpring = spring(dampingRatio = 0.9f, stiffness = 700f, visibilityThreshold = 0.001f)
val snapSpring = spring(dampingRatio = 1f, stiffness = 3800f, visibilityThreshold = 0.001f)
val smallSpacing = 12.dp
val mediumSpacing = drawerPadding
val largeSpacing = 48.dp
val drawerEasing = CubicBezierEasing(0.1f, 0.1f, 0f, 1f)

/**
 * Builds one NavigationDrawerBackHandler per state and result pair. rememberUpdatedState hands it
 * the latest density without rebuilding the handler, and the handler is tied to the host's back
 * dispatcher for as long as this stays composed.
 */
@Composable
fun handleBackPress(state: NavigationDrawerState, result: OffsetAnimationState) {
    val scope = rememberCoroutineScope()
    val latestPlatformValue = rememberUpdatedState(LocalDensity.current)
    val backHandler = remember(state, result) {
        NavigationDrawerBackHandler(
            result,
            scope,
            state,
            latestPlatformValue,
        )
    }
    // Composing this outside a host that provides a back dispatcher owner throws here.
    val localActivity: OnBackPressedDispatcherOwner = LocalOnBackPressedDispatcherOwner.current
        ?: error("No OnBackPressedDispatcherOwner was provided via LocalOnBackPressedDispatcherOwner")
    val dispatcher = localActivity.onBackPressedDispatcher
    val lifecycleOwner = LocalLifecycleOwner.current

    // When any key changes, the old callback is removed in onDispose before the new one is added,
    // so the handler is never registered twice. Passing lifecycleOwner to addCallback ties the
    // callback to that owner's lifecycle.
    DisposableEffect(lifecycleOwner, dispatcher, backHandler) {
        dispatcher.addCallback(lifecycleOwner, backHandler)
        onDispose { backHandler.remove() }
    }
}

// Its restart group recomposes through the frame,
// app.ui.TextRenderer, which calls modalDrawerLayout again with its arguments.
@Composable
@androidx.compose.runtime.NonRestartableComposable
internal fun modalDrawerLayout(
    state: NavigationDrawerState,
    drawerId: String?,
    closeLabel: String,
    drawer: @Composable () -> Unit,
    modifier: Modifier,
    isOpen: Boolean,
    tag: String?,
    canDismiss: Boolean,
    content: @Composable () -> Unit,
) {
    @Suppress("UNCHECKED_CAST")
    app.navigation.restartGroup(androidx.compose.runtime.currentComposer, 0x7f0b0d40, 0, TextRenderer(state, drawerId, closeLabel,
        drawer as (androidx.compose.runtime.Composer, Int) -> Unit, modifier, isOpen, tag, canDismiss, content as (androidx.compose.runtime.Composer, Int) -> Unit, 0)) {
        modalDrawerLayoutBody(state, drawerId, closeLabel, drawer, modifier, isOpen, tag, canDismiss, content)
    }
}

/**
 * Works out whether the drawer is open by id or by tag, hides it behind active modals, animates
 * offsetX toward 0 or 1, and hands the results to DrawerSlot.
 */
@Composable
private fun modalDrawerLayoutBody(
    state: NavigationDrawerState,
    drawerId: String?,
    closeLabel: String,
    drawer: @Composable () -> Unit,
    modifier: Modifier,
    isOpen: Boolean,
    tag: String?,
    canDismiss: Boolean,
    content: @Composable () -> Unit,
) {
    // Update the state with the current drawer id
    state.drawerId = drawerId
    // By id only when the caller says isOpen; by tag only when the caller says it is not open and
    // a tag is given. For example, isOpen false, tag "x" and the state open for "x" gives
    // isOpenForTag true and isOpenForId false.
    val isOpenForId = state.isOpenFor(drawerId) && isOpen
    val isOpenForTag = if (isOpen) false else tag?.let { state.isOpenFor(it) } ?: false
    var isOpenAny = isOpenForId || isOpenForTag

    // Detect active modals/dialogs to suppress our drawer
    val activityHelper = LocalOverlayController.current
    // Only an OverlayManager exposes queues. A scope counts when its top frame has a non-null name
    // that does not start with "__toast__", compared case-sensitively.
    val repo = (activityHelper as? OverlayManager)?.queues
    val hasActiveModal = if (repo != null) {
        NavScope.values().any { scope ->
            val frame = repo.top(scope)
            // Toast frames don't count as active modals
            frame?.name != null && !frame.name.startsWith("__toast__", false)
        }
    } else {
        // Fallback: If navigation helper doesn't have repository, use its isActive flag
        activityHelper.isActive()
    }

    val isVisibleAndNotModal = isOpen && !hasActiveModal
    // settleDraggable ends its gesture when dragging is false, so a modal that appears stops any
    // swipe in progress.
    state.dragging = isVisibleAndNotModal

    // Drawer State
    val offsetX = remember(state) { Animatable(0f).apply { updateBounds(0f, 1f) } }
    val animationJob = remember(state) { ToggleState() }
    val touchTracker = remember(state) { OffsetAnimationState() }
    // Becomes true once a swipe writes a non-null offset, and recomposes only when that answer
    // flips.
    val hasCloseTag by remember(state) { derivedStateOf { state.currentOffset() != null } }
    // A swipe is in progress that started on another drawer
    val closeTagVisible = hasCloseTag && state.lastReason != drawerId
    // probe true means the drawer must close. It is never true while open by tag; otherwise it is
    // true when the caller is not open, when the state is ready but not open for this id, or when
    // a swipe from another drawer is showing.
    val probe = !isOpenForTag && (!isOpen || state.isReady() && !isOpenForId || closeTagVisible)
    val isModal = canDismiss && state.isReady() && probe

    LaunchedEffect(isOpenForTag) {
    }

    // Any key change relaunches the effect and cancels the running animateTo. When neither branch
    // applies, offsetX stays where it is.
    LaunchedEffect(state, hasCloseTag, isOpenAny, probe, closeTagVisible, isModal) {
        if (probe) {
            offsetX.animateTo(0f, settleSpring)
        } else if (isOpenAny) {
            offsetX.animateTo(1f, settleSpring)
        }
    }

    // Keeps the drawer composed while offsetX is still above zero, for example during a close
    // animation.
    val offsetVisible by remember(offsetX) { derivedStateOf { offsetX.value > 0f } }
    val showDrawer = !probe &&
        (isOpenAny || hasCloseTag || state.previousOffsetState.value != null || offsetVisible)
    // The scrim needs the drawer shown but not in the interactive visible state, and either open
    // by tag or a workspace in Full mode.
    val showScrim = showDrawer && !isVisibleAndNotModal &&
        (isOpenForTag || (CacheHolder.sharedCache.current as WorkspaceLayoutState).mode == LayoutMode.Full)
    val onDismiss: () -> Unit = {
        if (isModal) state.cancelDrag()
    }

    CompositionLocalProvider(
        LocalNavigationDrawerState provides state,
        LocalDrawerVisible provides (showDrawer || isModal),
    ) {
        // The drawer frame (DrawerSlot kind 0): the content, then while the drawer is shown the scrim, the sheet sliding
        // with the open fraction, the drawer in it and the back callback that closes it.
        val overlayState = remember(state) { OverlayState() }
        val overlayHidden = remember(state) { mutableStateOf(false) }
        // The offset is passed as a lambda, so offsetX.value is read where DrawerSlot calls it
        // rather than here, and animation frames do not recompose this body.
        DrawerSlot(
            modifier, false, false, state, isVisibleAndNotModal, true, showDrawer, { offsetX.value }, closeLabel,
            touchTracker, showScrim, content, overlayState, overlayHidden, drawer,
        ).invoke()
    }
}

/**
 * Follows one pointer from down. With slop true it opens from the edge on rightward moves,
 * starting at 0; otherwise it closes on leftward moves, starting at 1. Each move writes the
 * fraction to offsetState, release calls settleDrag, and an abandoned drag is cancelled. A
 * non-positive progress returns at once, before any division by it.
 */
internal suspend fun AwaitPointerEventScope.settleDraggable(
    state: NavigationDrawerState,
    down: PointerInputChange,
    slop: Boolean,
    onDragStopped: PointerEventPass,
) {
    val progress = state.progress
    if (progress <= 0f) return
    // Horizontal distance the pointer has to travel before an edge swipe starts
    val maxPadding = if (slop) {
        // Half the distance from the touch to the right edge, at least 0.5 px, capped at
        // drawerPadding. For example, width 1080 and down x 1060 give 10 px, below 24dp at 2.75
        // density, which is 66 px.
        val edge = size.width - down.position.x
        val dynamicPadding = (if (edge < 1f) 1f else edge) * 0.5f
        minOf(drawerPadding.toPx(), dynamicPadding)
    } else 0f
    val drawerWidthPx = drawerWidth.toPx()
    val velocityTracker = VelocityTracker()
    velocityTracker.addPosition(down.uptimeMillis, down.position)

    // The gesture ends if another drawer id takes over the state mid-drag.
    val tag = state.drawerId
    var started = false
    try {
        while (true) {
            val event = awaitPointerEvent(onDragStopped)
            // Tracked pointer is no longer part of the event
            val change = event.changes.find { it.id == down.id } ?: break
            // Another pressed pointer cancels the gesture
            if (event.changes.any { it.id != down.id && it.pressed }) break
            // Check if drawer was dismissed externally (e.g., by navigation)
            if (!state.dragging || state.drawerId != tag || (started && state.currentOffset() == null)) {
                break
            }
            if (!change.pressed) {
                // Settles only a drag that started and whose release nobody else consumed. A
                // velocity over drawerWidthPx opens; a velocity below its negative closes;
                // otherwise the fraction decides. For example, with 1100 px, a velocity of 300 and
                // current 0.6 opens, while -1200 closes.
                if (started && !change.isConsumed) {
                    velocityTracker.addPosition(change.uptimeMillis, change.position)
                    val current = state.currentOffset() ?: if (slop) 0f else 1f
                    val velocity = velocityTracker
                        .calculateVelocity(Velocity(Float.MAX_VALUE, Float.MAX_VALUE)).x
                    state.settleDrag(
                        velocity / progress,
                        velocity > drawerWidthPx || !(velocity < -drawerWidthPx) && current >= 0.5f,
                    )
                }
                break
            }
            velocityTracker.addPosition(change.uptimeMillis, change.position)
            val delta = change.position - down.position
            // Before starting, movement must pass touch slop, be mostly horizontal and point
            // toward the drawer's direction. An edge swipe keeps waiting, without giving up, until
            // delta.x clears maxPadding.
            if (!started) {
                if (change.isConsumed) break
                if (delta.getDistance() <= viewConfiguration.touchSlop) continue
                val towardsDrawer = if (slop) delta.x > 0f else delta.x < 0f
                if (abs(delta.x) <= abs(delta.y) || !towardsDrawer) break
                if (slop && delta.x <= maxPadding) continue
                started = true
            }
            change.consume()
            // With progress 500 and maxPadding 10, an edge swipe of delta.x 260 yields 250 / 500 =
            // 0.5, and a close swipe of -250 yields -0.5 + 1 = 0.5.
            val fraction = if (slop) {
                if (delta.x <= maxPadding) {
                    0f
                } else {
                    ((delta.x - maxPadding) / (if (progress < 1f) 1f else progress)).coerceIn(0f, 1f)
                }
            } else {
                delta.x / progress + 1f
            }
            // The first write records which drawer owns the swipe; modalDrawerLayoutBody compares
            // lastReason with its id to find swipes from other drawers.
            if (state.currentOffset() == null) state.lastReason = state.drawerId
            state.offsetState.value = fraction.coerceIn(0f, 1f)
        }
    } finally {
        // Runs on break, a second pointer, external dismissal or coroutine cancellation, and
        // cancels the drag only when an offset is still present.
        if (started && state.currentOffset() != null) state.cancelDrag()
    }
}
