/*
 * Packs the inputs of two composable bodies into one class, chosen by localItems: each secondary
 * constructor fixes that tag and stores its arguments in loosely typed fields that invoke casts
 * back. Tag 0 builds the drawer frame's modifiers and hands the stored drawer pieces to
 * DrawerBoxContent inside a BoxWithConstraints; any other tag chooses between a location view, a
 * kind panel and the session list. The casts in each branch hold only for fields set by the
 * matching constructor.
 */
@file:Suppress("ILLEGAL_RESTRICTED_SUSPENDING_FUNCTION_CALL")

package app.ui

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.semantics.clearAndSetSemantics
import frame.drawerContainer
import overlay.OverlayState
import session.NoFilter
import session.SessionFilter
import session.SessionKind
import session.SessionKindPanel
import session.SessionList
import session.SessionListModel
import session.SessionLocation
import session.SessionLocationView
import source.CloudSource
import source.SessionSource

// Holds two composable bodies: 0 is the drawer frame, 1 is the session list slot.
class DrawerSlot private constructor(
    private val localItems: Int,
    private val localConfig: Boolean,
    private val localState: Boolean,
    private val localFilter: Modifier,
    private val localFlag: Boolean,
    private val localScope: Boolean,
    private val localPadding: Boolean,
    private val localIsFirst: Boolean,
    private val localCells: Any?,
    private val localSettings: Any?,
    private val localRouteType: Any?,
    private val localRoutes: Any?,
    private val localKey: Any?,
    private val localNav: Any?,
    private val localLabel: Any?,
    private val localEntries: State<*>,
) : @Composable () -> Unit {

    /**
     * Drawer-frame constructor, tag 0; each argument goes to the field of the same name, whatever
     * order the parameters are declared in.
     */
    constructor(
        localFilter: Modifier,
        localConfig: Boolean,
        localState: Boolean,
        localCells: NavigationDrawerState,
        localFlag: Boolean,
        localScope: Boolean,
        localPadding: Boolean,
        localSettings: () -> Float,
        localRouteType: String,
        localRoutes: OffsetAnimationState,
        localIsFirst: Boolean,
        localKey: @Composable () -> Unit,
        localLabel: OverlayState,
        localEntries: State<Boolean>,
        localNav: @Composable () -> Unit,
    ) : this(
        0, localConfig, localState, localFilter, localFlag, localScope, localPadding, localIsFirst,
        localCells, localSettings, localRouteType, localRoutes, localKey, localNav, localLabel, localEntries,
    )

    /**
     * Session-slot constructor, tag 1, with the same name-for-name mapping into fields.
     */
    constructor(
        localConfig: Boolean,
        localState: Boolean,
        localFilter: Modifier,
        localCells: SessionKind?,
        localFlag: Boolean,
        localScope: Boolean,
        localSettings: SessionKind,
        localRouteType: SessionListModel,
        localRoutes: (Any) -> Unit,
        localPadding: Boolean,
        localKey: SessionFilter,
        localIsFirst: Boolean,
        localNav: MutableState<SessionSource>,
        localLabel: MutableState<Boolean>,
        localEntries: MutableState<Boolean>,
    ) : this(
        1, localConfig, localState, localFilter, localFlag, localScope, localPadding, localIsFirst,
        localCells, localSettings, localRouteType, localRoutes, localKey, localNav, localLabel, localEntries,
    )

    @Suppress("UNCHECKED_CAST")
    @Composable
    override fun invoke() {
        // Only 0 selects the drawer frame; any other value takes the session branch.
        when (localItems) {
            0 -> {
                // These casts undo the untyped storage; a field set by the other constructor would
                // fail here with ClassCastException.
                val drawerState = localCells as NavigationDrawerState
                val baseModifier = localFilter.fillMaxSize().drawerContainer()
                // While the drawer is open the content behind it is hidden from semantics, focus and keys.
                val blockingModifier: Modifier = if (localConfig) {
                    Modifier
                        .clearAndSetSemantics { }
                        .focusProperties { canFocus = false }
                        .onPreviewKeyEvent(NavigationKeyFilter)
                } else {
                    Modifier
                }
                // When localState is true the frame itself also drops semantics and becomes a
                // pointer-input target; the same flag is passed on as gesturesEnabled.
                var gestureModifier: Modifier = Modifier
                if (localState) {
                    gestureModifier = Modifier
                        .clearAndSetSemantics { }
                        .pointerInput(Unit) { awaitEachGesture { with(ObserveEventsJob()) { run() } } }
                }
                val combined = baseModifier.then(blockingModifier).then(gestureModifier)
                // Drag tracking is attached only when localFlag and localScope are both true;
                // keying pointerInput on drawerState restarts it when a new state object arrives.
                val boxModifier = if (localFlag && localScope) {
                    combined.pointerInput(drawerState) {
                        awaitEachGesture { RouteCollectJob(drawerState).run(this) }
                    }
                } else {
                    combined
                }
                // BoxWithConstraints supplies the max width the sheet is sized from; localPadding,
                // localIsFirst and localScope become drawerOpen, scrimVisible and isPermanent
                // there.
                BoxWithConstraints(
                    modifier = boxModifier,
                    content = { DrawerBoxContent(
                        drawerState,
                        localPadding,
                        localState,
                        localSettings as () -> Float,
                        localRouteType as String,
                        localRoutes as OffsetAnimationState,
                        localIsFirst,
                        localScope,
                        localKey as @Composable () -> Unit,
                        localLabel as OverlayState,
                        localFlag,
                        localEntries as State<Boolean>,
                        localNav as @Composable () -> Unit,
                    ).invoke(this) },
                )
            }
            else -> {
                val sourceState = localNav as MutableState<SessionSource>
                val runningKind = localCells as SessionKind?
                if (!localConfig) {
                    // With localConfig false only the location is shown: CLOUD needs both a
                    // CloudSource and localState false, and any other mix gives DEVICE.
                    SessionLocationView(
                        if (sourceState.value == CloudSource && !localState) SessionLocation.CLOUD else SessionLocation.DEVICE,
                        localFilter,
                    )
                } else if (runningKind != null) {
                    // A non-null running kind takes precedence over the list.
                    SessionKindPanel(kind = runningKind, enabled = localFlag)
                } else if (!localScope &&
                    !(localLabel as MutableState<Boolean>).value &&
                    localSettings as SessionKind == SessionKind.CLI
                ) {
                    // Reached with no running kind, localScope and localLabel both false and a
                    // stored kind of CLI.
                    SessionKindPanel(kind = localSettings, enabled = localFlag)
                } else {
                    // The full list is shown only when localPadding is set and the filter equals
                    // NoFilter.
                    val showAll = localPadding && (localKey as SessionFilter) == NoFilter
                    val selectionState = localEntries as MutableState<Boolean>
                    val closeOnSelect = localIsFirst
                    // The selection callback sets the shared flag to true only if localIsFirst was
                    // set at construction; otherwise selecting does nothing here.
                    SessionList(
                        sourceState.value,
                        localRouteType as SessionListModel,
                        localRoutes as (Any) -> Unit,
                        localFilter,
                        localState,
                        localFlag,
                        showAll,
                        { if (closeOnSelect) selectionState.value = true },
                    )
                }
            }
        }
    }
}
