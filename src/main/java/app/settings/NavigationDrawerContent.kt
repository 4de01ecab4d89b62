package app.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.NonRestartableComposable
import androidx.compose.runtime.currentComposer
import app.navigation.restartGroup
import app.ui.ContentLambda
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.diagnostics.AppLogger
import app.diagnostics.localizedString
import app.ui.NavigationDrawerState
import app.ui.appColors

/**
 * The navigation drawer's panel. R8 merged its composables into this one class, which no file holds; this is written
 * from its callers: the drawer lambda hands DrawerRoute the drawer state, the current back-stack entry, the shell's
 * route, the navigation callback (DispatchLambda2 kind 11: log, close in the dual layout, route through the Router)
 * and two slots. Its entries are the five of [SettingsNavigationAction], the drawer item tap, labelled with the
 * drawer's strings.
 */
object NavigationDrawerContent {
    // ---- The invite code row, as ScreenContentLambda's last mode restarts it ----

    /**
     * The drawer's invite code in the Java call form of its restart frame: the [code]; a tap runs [onClick] while
     * [enabled]. Guess: no file shows the body; the code's state is not read.
     */
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun showCodePlaceholder(onClick: () -> Unit, code: String?, state: ReferralCodeState, enabled: Boolean,
        composer: androidx.compose.runtime.Composer, changed: Int) =
        app.navigation.restartGroup(composer, 0x7f0b1a0e, changed, app.ui3.ScreenContentLambda(onClick, code, state, enabled, changed, 10)) {
            androidx.compose.material3.Text(code.orEmpty(), androidx.compose.ui.Modifier.clickable(enabled = enabled, onClick = onClick))
        }

    /** The entries' labels (string ids), in SettingsNavigationAction's type order. */
    private val entryLabels = intArrayOf(
        R.string.navigation_drawer_automations,
        R.string.tasks_archive_archived,
        R.string.task_sidebar_device_management,
        R.string.task_sidebar_invite,
        R.string.settings_title,
    )

    @JvmStatic
    @Composable
    @NonRestartableComposable
    fun DrawerRoute(
        state: NavigationDrawerState,
        entryId: String?,
        route: String?,
        onNavigate: (String) -> Unit,
        header: (@Composable () -> Unit)?,
        content: @Composable () -> Unit,
    ) {
        // The drawer's restart group recomposes through the frame,
        // app.ui.ContentLambda's default kind (selector 9), which calls DrawerRoute again with its arguments.
        restartGroup(currentComposer, 0x7f0b0d12, 0, ContentLambda(entryId, route, state, onNavigate, header, content, 0, 9)) {
            DrawerRouteBody(state, entryId, route, onNavigate, header, content)
        }
    }

    @Composable
    private fun DrawerRouteBody(
        state: NavigationDrawerState,
        entryId: String?,
        route: String?,
        onNavigate: (String) -> Unit,
        header: (@Composable () -> Unit)?,
        content: @Composable () -> Unit,
    ) {
        // The drawer's width is what a drag is measured against (settleDraggable); known once drawn.
        state.progress = with(LocalDensity.current) { 300.dp.toPx() }
        Column(
            Modifier.width(300.dp).fillMaxHeight().background(appColors().drawerBackground)
                .testTag("navigationDrawer").padding(vertical = 24.dp),
        ) {
            header?.invoke()
            entryLabels.forEachIndexed { type, label ->
                // The tap reports the item's analytics key, then opens its route; a route the shell
                // does not hold lands on the error page (Router.navigateWithInterceptors).
                val open = SettingsNavigationAction(
                    { key: Any? -> AppLogger.info("Alnevio.Nav", "navigation_drawer_item item=$key route=$route entry=$entryId", null) },
                    { target: Any? -> onNavigate(target as String) },
                    type,
                )
                Text(
                    localizedString(label),
                    Modifier.fillMaxWidth().clickable {
                        open.invoke()
                        // In the full layout the drawer lambda keeps the drawer open (it closes it
                        // only in the dual one); the opened page is shown without it.
                        state.close("action")
                    }.padding(horizontal = 24.dp, vertical = 14.dp),
                    color = appColors().textPrimary,
                    fontWeight = FontWeight.Medium,
                )
            }
            content()
        }
    }

    /**
     * A row showing [title] with a switch set to [checked]; a tap on the row or on the switch runs
     * [onCheckedChange], which flips the setting the caller holds.
     */
    @JvmStatic
    @Composable
    fun BenefitsRow(title: String, checked: Boolean, onCheckedChange: () -> Unit) {
        Row(
            Modifier.fillMaxWidth().clickable(onClick = onCheckedChange).padding(horizontal = 24.dp, vertical = 14.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(title, Modifier.weight(1f), color = appColors().textPrimary, fontWeight = FontWeight.Medium)
            Switch(checked = checked, onCheckedChange = { onCheckedChange() })
        }
    }

    /**
     * The drawer's benefits section that the app.benefits.DispatchLambda draws
     * (kind 4): the benefits row, its switch at [enabled], a tap running [onClick] (written from its call).
     */
    @JvmStatic
    @Composable
    fun BenefitsSection(enabled: Boolean, onClick: () -> Unit) {
        BenefitsRow(androidx.compose.ui.res.stringResource(R.string.settings_benefits_title), enabled, onClick)
    }

    // ---- The drawer's body, as ThreeModeContent's last kind restarts it ----

    /**
     * The drawer's body under its entries: the start-a-session action (with the number of active sessions when
     * known), and the overflow menu, open while [menuExpanded], whose item starts a plan. [onMenuExpandedChange]
     * opens and closes the menu; [onTrigger] is told each time the overflow is tapped. Guess: [viewModel] is the
     * drawer's settings model, read by no step the callers name.
     */
    @JvmStatic
    @Composable
    @Suppress("UNUSED_PARAMETER")
    fun DrawerBody(
        viewModel: Any?,
        menuExpanded: Boolean,
        onMenuExpandedChange: (Boolean) -> Unit,
        activeCount: Int?,
        onTrigger: (Any?) -> Unit,
        onStartSession: () -> Unit,
        onCreatePlan: () -> Unit,
    ) {
        Row(Modifier.fillMaxWidth().padding(horizontal = 24.dp, vertical = 8.dp), verticalAlignment = Alignment.CenterVertically) {
            Text(
                localizedString(com.alnevio.mobile.R.string.msg_start_new_session) + (activeCount?.let { " ($it)" } ?: ""),
                Modifier.weight(1f).clickable(onClick = onStartSession).padding(vertical = 6.dp),
                color = appColors().textPrimary,
            )
            Box {
                Text(
                    "\u22EF",
                    Modifier.clickable { onTrigger(!menuExpanded); onMenuExpandedChange(!menuExpanded) }.padding(8.dp),
                    color = appColors().textPrimary,
                )
                androidx.compose.material3.DropdownMenu(expanded = menuExpanded, onDismissRequest = { onMenuExpandedChange(false) }) {
                    androidx.compose.material3.DropdownMenuItem(
                        text = { Text(localizedString(com.alnevio.mobile.R.string.settings_plan_title)) },
                        onClick = { onMenuExpandedChange(false); onCreatePlan() },
                    )
                }
            }
        }
    }

    // ---- The drawer's section item that the app.chat.ComposeContentLambda2 (kind 3)
    // restarts, written (no file holds it): [icon] beside [title] and [subtitle], marked while [selected]; a tap runs
    // [onClick] while [enabled]; [trailing] ends the row. Guess: the arguments' roles, from their types and order.
    @JvmStatic
    @Composable
    fun SectionItem(
        icon: @Composable () -> Any?,
        title: String,
        subtitle: String,
        selected: Boolean,
        onClick: () -> Unit,
        trailing: @Composable () -> Unit,
        enabled: Boolean = true,
    ) {
        Row(
            Modifier.fillMaxWidth().clickable(enabled = enabled, onClick = onClick)
                .background(if (selected) appColors().drawerBackground else androidx.compose.ui.graphics.Color.Transparent)
                .padding(horizontal = 24.dp, vertical = 10.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            icon()
            Column(Modifier.weight(1f).padding(horizontal = 12.dp)) {
                Text(title, color = appColors().textPrimary, fontWeight = FontWeight.Medium)
                if (subtitle.isNotEmpty()) Text(subtitle, color = appColors().textSecondary)
            }
            trailing()
        }
    }
}
