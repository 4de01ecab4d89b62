package app.settings

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.net.Uri
import android.text.format.Formatter
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.hilt.navigation.compose.hiltViewModel
import kotlinx.coroutines.flow.update
import app.auth3.AppEnvironmentState
import app.feedback.ApiClient
import app.feedback2.FeedbackLaunchContext
import app.feedback2.FeedbackScreen
import app.model.ConnectionStatus
import app.navigation.NavigationEntry
import app.session2.GitHubIntegrationRepository
import app.startup2.AppComponent
import app.telemetry.EventTracker
import com.alnevio.mobile.R
import com.alnevio.mobile.features.settings.MeUsageResponse
import com.alnevio.mobile.features.settings.QuotaBlock
import dagger.hilt.internal.GeneratedComponentManager
import kotlinx.coroutines.launch

/** The app's graph (the application's generated component), for the singletons the settings pages use. */
@Composable
internal fun rememberAppComponent(): AppComponent {
    val context = LocalContext.current
    return remember(context) {
        (context.applicationContext as GeneratedComponentManager<*>).generatedComponent() as AppComponent
    }
}

/**
 * The "usage" route: the quota blocks of `/sash/api/v2/me/usage` (the request UsageQuotaFetcher makes), each as
 * QuotaUtils summarises it (used of total, the share used).
 */
@Composable
fun UsagePlaceholder(ctx: NavigationEntry) {
    val api = rememberAppComponent().notifierProvider.get() as ApiClient
    val title = stringResource(R.string.settings_usage_title)
    // null while loading; a failure shows the failure row.
    var blocks by remember { mutableStateOf<Result<List<QuotaBlockUiModel>>?>(null) }
    LaunchedEffect(api) { blocks = runCatching { loadUsageBlocks(api, title) } }
    SettingsPage(title, ctx) {
        val loaded = blocks
        when {
            loaded == null -> Text(stringResource(R.string.settings_loading))
            loaded.isFailure -> Text(stringResource(R.string.settings_usage_failed))
            loaded.getOrThrow().isEmpty() -> Text(stringResource(R.string.settings_usage_empty))
            else -> loaded.getOrThrow().forEach { block ->
                SettingsPageRow(
                    block.unit,
                    stringResource(R.string.settings_usage_used, block.used, block.total, block.unit, block.displayPercentage),
                )
            }
        }
    }
}

/** The account's quota blocks: user, add-on, shared and organisation package, the ones the answer carries. */
internal suspend fun loadUsageBlocks(api: ApiClient, fallbackTitle: String): List<QuotaBlockUiModel> {
    val response = api.executeWithHeaders("/sash/api/v2/me/usage", headers = mapOf("Cosy-ClientType" to "10"))
    check(response.code in 200..299) { "usage status ${response.code}" }
    val root = api.moshi.adapter(Any::class.java).fromJson(response.body) as? Map<*, *> ?: return emptyList()
    val usage = root["alnevio_usage"] ?: root["alnevioUsage"] ?: return emptyList()
    val parsed = api.moshi.adapter(MeUsageResponse::class.java).fromJsonValue(usage) ?: return emptyList()
    return listOfNotNull<QuotaBlock>(
        parsed.userQuotaSnake ?: parsed.userQuotaCamel,
        parsed.addOnQuotaSnake ?: parsed.addOnQuotaCamel,
        parsed.sharedQuotaSnake ?: parsed.sharedQuotaCamel,
        parsed.orgResourcePackageSnake ?: parsed.orgResourcePackageCamel,
    ).map { buildQuotaSummaryRemaining(it, fallbackTitle, fallbackTitle) }
}

/**
 * The "cache-cleanup" route: the cached data the graph's CacheCleanup (key 221) measures, read and cleared through the
 * graph's [CacheCleanupViewModel] (ComponentProvider case 5): clearing runs the app.settings
 * [CacheCleanup] over every scope, then both sizes are read again.
 */
@Composable
fun CacheCleanupPlaceholder(ctx: NavigationEntry) {
    val viewModel = hiltViewModel<CacheCleanupViewModel>()
    val state by viewModel.state.collectAsState()
    val context = LocalContext.current
    SettingsPage(stringResource(R.string.settings_cache_title), ctx) {
        SettingsPageRow(stringResource(R.string.settings_cache_size),
            if (state.isLoading) null else Formatter.formatShortFileSize(context, state.artifactCacheBytes))
        // The clear-all control, through the restart frame (FlagLambda kind 2).
        CacheClearAllButton(state.clearingScope != null, true, {
            viewModel.clear(StorageScope.ALL)
        }, androidx.compose.runtime.currentComposer, 0)
    }
}

/**
 * The "integrations" route: the GitHub connection (GitHubSettingsViewModel over the graph's repository, key 178),
 * connected through MainActivity's GitHub authorization step and configured through its install step (the settings
 * dependencies' onNavigate and onFallback, run by ActivityLaunchAction), and disconnected through the repository.
 */
@Composable
fun IntegrationsPlaceholder(ctx: NavigationEntry, graph: SettingsNavGraph) {
    val component = rememberAppComponent()
    val viewModel = viewModel {
        GitHubSettingsViewModel(component.binding178.get() as GitHubIntegrationRepository, component.binding71.get() as EventTracker)
    }
    val state by viewModel.uiState.collectAsState()
    val activity = LocalContext.current.findActivity()
    val scope = rememberCoroutineScope()
    LaunchedEffect(viewModel) { viewModel.refreshIfNeeded() }
    SettingsPage(stringResource(R.string.settings_integrations_title), ctx) {
        val connected = state.integration.status == ConnectionStatus.CONNECTED
        SettingsPageRow(stringResource(R.string.settings_integrations_github), state.integration.username)
        if (!state.isBusy) {
            SettingsPageRow(
                stringResource(if (connected) R.string.settings_integrations_disconnect else R.string.settings_integrations_connect),
                tag = "settings.integrations.github",
                onClick = {
                    if (connected) {
                        scope.launch { GitHubDisconnectAction(viewModel)() }
                    } else {
                        // MainActivity's authorization step (kind 0: connect).
                        ActivityLaunchAction(activity, viewModel, graph.navigator.onNavigate as Function2<*, *, *>, 0).invoke()
                    }
                },
            )
            if (connected) {
                // MainActivity's install step (kind 1: configure the repositories GitHub lets the app see).
                SettingsPageRow(
                    stringResource(R.string.settings_integrations_github_configure),
                    tag = "settings.integrations.githubConfigure",
                    onClick = { ActivityLaunchAction(activity, viewModel, graph.navigator.onFallback as Function2<*, *, *>, 1).invoke() },
                )
            }
        }
    }
}

private tailrec fun Context.findActivity(): Activity? = when (this) {
    is Activity -> this
    is ContextWrapper -> baseContext.findActivity()
    else -> null
}

/**
 * The "account-security" route: who is signed in (AuthSessionManager's current session), signing out, and deleting
 * the account through AccountDeletionViewModel: a confirmation, then the code sent to the account's e-mail (an account
 * without one is deleted directly), then the deletion with that code; the view model's error shows under it, and the
 * deletion signs the account out.
 */
@Composable
fun AccountPlaceholder(ctx: NavigationEntry) {
    val auth = rememberAppComponent().authSessionManager()
    val deletion: AccountDeletionViewModel = hiltViewModel()
    val deletionState by deletion.state.collectAsState()
    var confirming by remember { mutableStateOf(false) }
    val scope = rememberCoroutineScope()
    val user = auth.currentSession?.user
    SettingsPage(stringResource(R.string.settings_account_title), ctx) {
        if (user != null) SettingsPageRow(user.name.ifBlank { user.username }, user.email)
        SettingsPageRow(stringResource(R.string.settings_account_sign_out), tag = "settings.account.signOut", onClick = {
            scope.launch { auth.signOut() }
        })
        when (deletionState.phase) {
            DeleteAccountState.SendingCode -> Text(stringResource(R.string.account_security_sending_code))
            DeleteAccountState.Deleting -> Text(stringResource(R.string.account_security_deleting_account))
            DeleteAccountState.AwaitingCode -> {
                Text(stringResource(R.string.account_security_verification_subtitle))
                OutlinedTextField(
                    value = deletionState.verificationCode,
                    onValueChange = { code -> deletion.mutableState.update { it.copy(verificationCode = code) } },
                    label = { Text(stringResource(R.string.account_security_verification_code_placeholder)) },
                    singleLine = true,
                )
                SettingsPageRow(stringResource(R.string.account_security_verify_and_delete), tag = "settings.account.verifyDelete", onClick = { CoroutineLaunchAction(scope, deletion, 0).invoke() })
                SettingsPageRow(stringResource(R.string.account_security_resend_code), onClick = { CoroutineLaunchAction(scope, deletion, 1).invoke() })
            }
            // The delete button (app.ui.deleteAccountButton); it ignores taps while the confirmation shows.
            else -> app.ui.deleteAccountButton(confirming, { confirming = true }, stringResource(R.string.account_security_delete_account))()
        }
        deletionState.errorMessageResId?.let { Text(stringResource(it)) }
    }
    if (confirming) {
        AlertDialog(
            onDismissRequest = { confirming = false },
            title = { Text(stringResource(R.string.account_security_delete_confirm_title)) },
            text = { Text(stringResource(R.string.account_security_delete_confirm_message_v2)) },
            confirmButton = {
                TextButton(onClick = {
                    // The dialog closes before the deletion starts.
                    confirming = false
                    scope.launch { deletion.sendCode(!user?.email.isNullOrBlank()) }
                }) { Text(stringResource(R.string.account_security_delete_confirm_action)) }
            },
            dismissButton = { TextButton(onClick = { confirming = false }) { Text(stringResource(android.R.string.cancel)) } },
        )
    }
}

/**
 * The "feedback" route: the feedback form (app.feedback2.FeedbackScreen), launched with the route's
 * source, session and screenshot event, the route's screenshot attached.
 */
@Composable
fun FeedbackPlaceholder(ctx: NavigationEntry) {
    val arguments = currentRouteArguments()
    val launch = remember(arguments) {
        FeedbackLaunchContext(
            source = arguments?.getString("source").orEmpty().ifBlank { "settings" },
            sessionId = arguments?.getString("sessionId")?.ifBlank { null },
            environmentType = arguments?.getString("environmentType")?.ifBlank { null },
            screenshotEventId = arguments?.getString("screenshotEventId")?.toLongOrNull(),
            screenshotDetectedAtMs = arguments?.getLong("screenshotDetectedAtMs")?.takeIf { it > 0L },
        )
    }
    // A screenshot uri that does not parse is dropped rather than failing the page.
    val screenshots = remember(arguments) {
        listOfNotNull(arguments?.getString("screenshotUri")?.ifBlank { null }?.let { runCatching { Uri.parse(it) }.getOrNull() })
    }
    SettingsContainer { FeedbackScreen({ ctx.pop() }, launch, screenshots) }
}

/**
 * The "debug-settings" route: what the graph's debug settings (AppEnvironmentState, key 0) hold that a file names,
 * the selected environment, shown read-only.
 */
@Composable
fun DebugSettingsPlaceholder(graph: SettingsNavGraph, ctx: NavigationEntry) {
    val debug = rememberAppComponent().storageProvider.get() as AppEnvironmentState
    val environment by debug.environment.collectAsState()
    SettingsPage(stringResource(R.string.settings_debug_title), ctx) {
        SettingsPageRow(stringResource(R.string.settings_debug_environment), environment.toString())
    }
}
