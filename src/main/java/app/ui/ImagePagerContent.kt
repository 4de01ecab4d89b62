package app.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.hilt.navigation.compose.hiltViewModel
import app.settings.AccountPlanFetch
import app.settings.SettingsViewModel
import androidx.compose.ui.res.stringResource
import app.diagnostics.localizedString
import app.navigation.NavigationEntry
import app.navigation.Navigator
import app.settings.SettingsNavGraph
import app.settings.SettingsPage
import app.settings.SettingsPageRow
import com.alnevio.mobile.R
import settings.ConfigHolder

/**
 * The root settings page (the graph's "settings" route): a row for each settings page the graph registers, then a
 * row for each validated entry, in their order, titled by its text key and opening the first page it registers.
 */
@Composable
fun ImagePagerContent(graph: SettingsNavGraph, ctx: NavigationEntry, entries: List<ConfigHolder>) {
    val viewModel: SettingsViewModel = hiltViewModel()
    LaunchedEffect(viewModel) { AccountPlanFetch(viewModel)(this) }
    val plan by viewModel.mutablePlanState.collectAsState()
    SettingsPage(stringResource(R.string.settings_title), ctx) {
        plan?.let { SettingsPageRow(stringResource(R.string.settings_plan_title), it.planTierName, tag = "settings.plan") }
        for ((page, title) in SETTINGS_PAGES) {
            // Only pages the graph lists are offered.
            if (graph.entries.any { it.name == page }) {
                SettingsPageRow(stringResource(title), tag = "settings.$page", onClick = { ctx.navigate(page, emptyMap()) })
            }
        }
        for (entry in entries) {
            val spec = entry.entrySpec
            // An entry that registers no page of its own is shown without a destination.
            val page = (entry as? Navigator)?.entries?.firstOrNull()?.name
            SettingsPageRow(
                localizedString(spec.titleTextKey),
                tag = spec.automationId,
                onClick = page?.let { { ctx.navigate(it, emptyMap()) } },
            )
        }
    }
}

/** The graph's own pages with their titles; legal-web needs a title and url, so it opens from elsewhere. */
private val SETTINGS_PAGES = listOf(
    "account-security" to R.string.settings_account_title,
    "usage" to R.string.settings_usage_title,
    "integrations" to R.string.settings_integrations_title,
    "notification-settings" to R.string.settings_notifications_title,
    "cache-cleanup" to R.string.settings_cache_title,
    "feedback" to R.string.settings_feedback,
    "about" to R.string.settings_about_title,
    "debug-settings" to R.string.settings_debug_title,
)
