/*
 * Renders a workspace's detail destination inside an animated navigation host, but only in
 * dual-pane layout; otherwise it draws an empty full-size box. In dual pane it collects the
 * workspace's status and selected tab key, keeps them in sync through a launched effect, and looks
 * up the current tab in tabEntries. A saveable visibility flag, together with whether the tab has
 * an open detail, chooses between the section's task list and the detail pane with its back
 * handler.
 */
package app.ui3

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import chat.ChatTab
import app.chat.ChatViewModel
import chat.TaskListPane
import chat.WorkspaceSection
import common.StateFactory
import app.ui.WorkspaceLayoutState
import app.auth3.NavigationRouter
import navigation.DetailBackAction
import app.navigation.NavigationEntry
import app.ui.LayoutMode
import session.LocalLayoutInfo
import session.SessionCallback
import app.ui3.PendingEntryCallback as StateCallback

internal class WorkspaceDetailScreen(
    val dualPaneEnabled: Boolean,
    val workspace: ChatViewModel,
    val tabEntries: Map<String, ChatTab>,
    val isCurrentEntry: Boolean,
    val workspaceId: String,
    val pageIndex: Int,
    val detailState: DetailState,
    val navController: NavHostController,
    val layoutState: NavigationRouter,
    val navigator: NavigationEntry,
    val currentEntryState: MutableState<NavBackStackEntry?>,
    val pendingEntryState: MutableState<*>,
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, baseEntry: NavBackStackEntry) {
        val isDualPane = dualPaneEnabled && LocalLayoutInfo.current.mode == LayoutMode.Dual
        if (isDualPane) {
            val isConnected = workspace.isConnected
            val statusState = workspace.status.collectAsState()
            val tabKeyState = workspace.selectedTabKey.collectAsState()
            // Keying on whether the selected key is in tabEntries restarts the sync when that
            // entry appears or disappears under an unchanged key. The body is rebuilt only when
            // workspace or isConnected changes, so other key changes rerun the same remembered
            // TabSyncEffect.
            LaunchedEffect(
                workspace,
                isConnected,
                statusState.value,
                tabKeyState.value,
                tabEntries.containsKey(tabKeyState.value),
                block = remember(workspace, isConnected) { TabSyncEffect(workspace, isConnected, null) },
            )
            val tab = tabEntries[workspace.currentTabKey()]
            // With no tab for the current key, nothing is drawn in dual mode.
            if (tab != null) {
                // True only when this destination is current and the back stack's current entry is
                // this one; a null current entry gives false.
                val isSelected = isCurrentEntry && currentEntryState.value?.id == baseEntry.id
                // Because the tab key and status are saveable keys, the flag is reinitialised from
                // StateFactory whenever either changes, and otherwise survives configuration
                // changes.
                val detailVisible: MutableState<Boolean> = rememberSaveable(
                    tabKeyState.value,
                    statusState.value,
                    init = remember(tab) { StateFactory(26, tab) },
                )
                val hasDetail = tab.openDetail != null
                // Reruns each time a detail opens or closes on the tab, handing detailVisible to
                // DetailVisibilityEffect.
                LaunchedEffect(
                    hasDetail,
                    block = remember(hasDetail, detailVisible) { DetailVisibilityEffect(hasDetail, detailVisible, null) },
                )
                // The detail pane stays shown while either the saved flag or an open detail is
                // present.
                if (!detailVisible.value && !hasDetail) {
                    // No detail open: show the task list of the selected section.
                    val section = detailState.selectedSection?.value ?: WorkspaceSection.TASKS
                    val hasRunningTask = tab.hasRunningTask()
                    val onTaskClick = remember(navigator, workspace, detailVisible) {
                        SessionCallback(navigator, workspace, detailVisible, 12)
                    }
                    TaskListPane(section, workspace, onTaskClick, hasRunningTask, isSelected)
                } else {
                    val onBack = remember(workspace, tabKeyState, detailVisible) {
                        DetailBackAction(workspace, tabKeyState, detailVisible)
                    }
                    // Back presses are intercepted only while this pane is the selected one.
                    BackHandler(isSelected, onBack)
                    val params = DetailPaneParams(tabKeyState.value, tab, workspaceId, pageIndex, isSelected, true)
                    // Remembered without keys, so the callback keeps the pendingEntryState it was
                    // first built with.
                    val onClose = remember { StateCallback(pendingEntryState, 7) }
                    WorkspaceDetailPane(params, workspace, detailState, navController, layoutState, onClose)
                }
            }
        } else {
            Box(Modifier.fillMaxSize()) {}
        }
    }
}
