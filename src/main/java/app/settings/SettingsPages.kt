package app.settings

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import androidx.activity.compose.LocalActivity
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.selection.toggleable
import androidx.compose.material3.Switch
import androidx.compose.ui.Alignment
import androidx.compose.ui.semantics.Role
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.hilt.navigation.compose.hiltViewModel
import app.update.CheckingStatus
import app.update.DownloadingStatus
import app.update.InstallPermissionSettingsLauncher
import app.update.NoUpdateStatus
import app.update.OwnerCallback
import app.update.UpdateDialogs
import app.update.asAppUpdateInfo
import kotlinx.coroutines.launch
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.compose.LifecycleResumeEffect
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.NavBackStackEntry
import app.message.cache.AppContext
import app.navigation.NavigationEntry
import app.ui.TopBar
import com.alnevio.mobile.R

/**
 * A settings page: the settings frame, the top bar with [title] and back (which pops [ctx]), and [content] in a
 * scrolling column.
 */
@Composable
internal fun SettingsPage(title: String, ctx: NavigationEntry, content: @Composable ColumnScope.() -> Unit) {
    SettingsContainer {
        Column {
            TopBar(title = title, onBack = { ctx.pop() }, navigationTag = "settings.page.back")
            Column(Modifier.fillMaxWidth().verticalScroll(rememberScrollState()).padding(16.dp), content = content)
        }
    }
}

/** One row of a settings page: a label, an optional value under it, tappable when [onClick] is given. */
@Composable
internal fun SettingsPageRow(label: String, value: String? = null, tag: String? = null, onClick: (() -> Unit)? = null) {
    var modifier = Modifier.fillMaxWidth()
    if (tag != null) modifier = modifier.testTag(tag)
    if (onClick != null) modifier = modifier.clickable(onClick = onClick)
    Column(modifier.padding(vertical = 12.dp)) {
        Text(label)
        if (value != null) Text(value)
    }
}

/**
 * The arguments of the route the page is shown under: a navigation destination's content runs with its back stack
 * entry as the view model store owner.
 */
@Composable
internal fun currentRouteArguments(): Bundle? = (LocalViewModelStoreOwner.current as? NavBackStackEntry)?.arguments

/** The "legal-web" route: the page its title and url name, with the share action when showShare is set. */
@Composable
fun LegalWebPlaceholder(ctx: NavigationEntry) {
    val arguments = currentRouteArguments()
    showLegalWebView(
        arguments?.getString("title").orEmpty(),
        arguments?.getString("url").orEmpty(),
        { ctx.pop() },
        arguments?.getBoolean("showShare") == true,
    )
}

/**
 * The "notification-settings" route: whether the system lets the app post notifications. While it does not, the row
 * asks for the POST_NOTIFICATIONS permission where the system still can ask (Android 13 and later, not yet granted),
 * as MainActivity's permission gate does, else opens the app's notification settings, as a refusal the system gives
 * without asking (no rationale before the request or after it) does. Read again on each resume.
 */
@Composable
fun NotificationsPlaceholder(ctx: NavigationEntry) {
    val context = LocalContext.current
    var enabled by remember { mutableStateOf(NotificationManagerCompat.from(context).areNotificationsEnabled()) }
    LifecycleResumeEffect(Unit) {
        enabled = NotificationManagerCompat.from(context).areNotificationsEnabled()
        onPauseOrDispose { }
    }
    val activity = LocalActivity.current
    val openNotificationSettings = {
        context.startActivity(
            Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                .putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
        )
    }
    var rationale by remember { mutableStateOf(false) }
    val permissionRequest = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        enabled = granted && NotificationManagerCompat.from(context).areNotificationsEnabled()
        if (!granted && !rationale && activity?.shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS) == false) {
            openNotificationSettings()
        }
    }
    SettingsPage(stringResource(R.string.settings_notifications_title), ctx) {
        NotificationSystemRow(
            enabled,
            {
                val canAsk = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
                    ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) !=
                    PackageManager.PERMISSION_GRANTED
                if (!enabled && canAsk) {
                    rationale = activity?.shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS) == true
                    permissionRequest.launch(Manifest.permission.POST_NOTIFICATIONS)
                } else {
                    openNotificationSettings()
                }
            },
        )
        NotificationSwitches(hiltViewModel())
    }
}

/**
 * The notification kinds the service sends to this device, as NotificationSettingsViewModel loads them: a switch
 * sets its field through StateUpdateAction (kind 2 task completed, 3 and up QA, 0 ask permission, 1 plan review),
 * then the view model saves all four; a failed save sets the switch back.
 */
@Composable
private fun ColumnScope.NotificationSwitches(viewModel: NotificationSettingsViewModel) {
    val state by viewModel.uiState.collectAsState()
    state.errorMessage?.let { Text(it, Modifier.testTag("settings.notifications.error")) }
    listOf(
        Triple(R.string.notification_title_task_completed, 2, state.taskCompleted),
        Triple(R.string.notification_title_qa, 3, state.qa),
        Triple(R.string.notification_title_ask_permission, 0, state.askPermission),
        Triple(R.string.notification_title_plan_review, 1, state.planReview),
    ).forEach { (label, kind, checked) ->
        val category = stringResource(label)
        Row(
            Modifier.fillMaxWidth().toggleable(value = checked, enabled = !state.isLoading, role = Role.Switch) { on ->
                StateUpdateAction(viewModel, on, kind).invoke()
                viewModel.trackToggleChanged(category, on)
                viewModel.saveNotificationPreferences { StateUpdateAction(viewModel, !on, kind).invoke() }
            }.padding(vertical = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(category, Modifier.weight(1f))
            Switch(checked = checked, onCheckedChange = null, enabled = !state.isLoading)
        }
    }
}

/**
 * The "about" route: the installed version (the session context's version name, empty while none is set) and the
 * update check: a tap asks the service through the settings view model's update checker (SettingsActionLambda kind 2:
 * SendSettingsRequest's version code, the app's channel) and shows the answer: up to date, or the update prompt (UpdateDialogs.updateDialog, its actions
 * over the checker as OwnerCallback binds them). No file names the legal documents' addresses, so the page offers no
 * legal links of its own; they open through "legal-web".
 */
@Composable
fun AboutPlaceholder(ctx: NavigationEntry) {
    val versionName = remember { runCatching { AppContext.current.versionName }.getOrDefault("") }
    val viewModel: SettingsViewModel = hiltViewModel()
    val checker = viewModel.appUpdateManager
    val updateState by checker.uiState.collectAsState()
    var checked by remember { mutableStateOf(false) }
    // A check the user asked for that finds no update also says so in a toast (the first
    // commit's ClientSyncCoroutine over the update state and the "asked" flag, which it clears).
    val updateSent = remember { mutableStateOf(false) }
    val shownState = remember { mutableStateOf(updateState) }
    androidx.compose.runtime.SideEffect { shownState.value = updateState }
    val upToDate = stringResource(R.string.settings_about_up_to_date)
    val toaster = app.voice.LocalToaster.current
    androidx.compose.runtime.LaunchedEffect(updateSent.value, updateState, block = ClientSyncCoroutine(app.voice.ToastNotifier(toaster), upToDate, updateSent, shownState, null) as suspend kotlinx.coroutines.CoroutineScope.() -> Unit)
    SettingsPage(stringResource(R.string.settings_about_title), ctx) {
        SettingsPageRow(stringResource(R.string.settings_about_version), versionName, tag = "settings.about.version")
        val answer = when {
            !checked -> null
            updateState is NoUpdateStatus -> stringResource(R.string.settings_about_up_to_date)
            updateState.asAppUpdateInfo() != null -> stringResource(R.string.settings_about_update_available, updateState.asAppUpdateInfo()!!.latestVersionName)
            updateState is CheckingStatus -> stringResource(R.string.settings_about_checking)
            else -> null
        }
        SettingsPageRow(stringResource(R.string.settings_about_check_update), answer, tag = "settings.about.checkUpdate") {
            checked = true
            // The settings action, kind 2: sets the "asked" flag, records the tap
            // and runs the check (SendSettingsRequest) in the view model's scope.
            SettingsActionLambda(viewModel, updateSent, 2).invoke()
        }
    }
    if (checked) {
        UpdateDialogs.updateDialog(
            updateState,
            false,
            OwnerCallback(checker, 0)::invoke,
            { if (updateState is DownloadingStatus) checker.cancelDownload() else checker.dismiss() },
            OwnerCallback(checker, 2)::invoke,
            OwnerCallback(checker, 2)::invoke,
            checker::dismiss,
            InstallPermissionSettingsLauncher::launchInstallPermissionSettings,
        )
    }
}
