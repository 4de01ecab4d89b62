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
import app.settings.SettingsContainer
import app.settings.SettingsScreenContent
import app.settings.GlassesPairingViewModel
import app.session2.GlassesPairingApi
import app.message.cache.Clock
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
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
    // The home's rows are the SettingsScreen, drawn through its restart lambda
    // SettingsScreenContent; a page the graph does not list opens nothing (appearance and language open their menus in
    // SettingsScreen itself). Privacy opens the privacy policy in the legal web page, as the sign-in screen's link does.
    val open: (String) -> () -> Unit = { page -> { if (graph.entries.any { it.name == page }) ctx.navigate(page, emptyMap()) } }
    val privacyTitle = stringResource(R.string.auth_privacy)
    val openPrivacy = { ctx.navigate("legal-web", mapOf("title" to privacyTitle, "url" to auth3.PRIVACY_POLICY_URL)) }
    val pairing = remember(viewModel) { GlassesPairingViewModel(GlassesPairingApi(viewModel.apiClient), Clock()) }
    // The graph's pages SettingsScreen has no callback for, then each validated entry (its own page): its items.
    val items = ArrayList<HomeItem>()
    for ((page, title) in SETTINGS_PAGES) {
        if (graph.entries.any { it.name == page }) items += HomeItem(stringResource(title), page)
    }
    for (entry in entries) {
        // An entry that registers no page of its own is shown without a destination.
        items += HomeItem(localizedString(entry.entrySpec.titleTextKey), (entry as? Navigator)?.entries?.firstOrNull()?.name)
    }
    SettingsContainer {
        Column(Modifier.fillMaxWidth().verticalScroll(rememberScrollState())) {
            SettingsScreenContent(
                { ctx.pop() }, open("account-security"), viewModel.authSessionStore.getCurrentCredential() != null,
                open("cache-cleanup"), open("appearance"), open("language"), openPrivacy, open("about"), items,
                { item: Any? -> (item as? HomeItem)?.page?.let { ctx.navigate(it, emptyMap()) }; Unit },
                open("account-security"), open("notification-settings"), open("feedback"), viewModel, pairing, 0,
            ).invoke(currentComposer, 1)
            plan?.let { SettingsPageRow(stringResource(R.string.settings_plan_title), it.planTierName, tag = "settings.plan") }
            // The benefits center's row runs the entry tap, app.benefits.ActionDispatcher
            // kind 0, over MainActivity's "benefits" step (graph key 200): an eligible account's tap opens the center.
            val context = androidx.compose.ui.platform.LocalContext.current
            val openBenefits = remember(context) {
                val component = (context.applicationContext as dagger.hilt.internal.GeneratedComponentManager<*>).generatedComponent() as app.startup2.AppComponent
                app.benefits.ActionDispatcher(0, component.binding200.get())
            }
            SettingsPageRow(stringResource(R.string.settings_benefits_center_title), tag = "settings.benefitsCenter", onClick = { openBenefits() })
        }
    }
}

/** A row of the settings home's list: its [label] (what SettingsScreen draws of it) and the page it opens. */
private class HomeItem(val label: String, val page: String?) {
    override fun toString(): String = label
}

/** The graph's own pages with their titles; legal-web needs a title and url, so it opens from elsewhere. */
private val SETTINGS_PAGES = listOf(
    "usage" to R.string.settings_usage_title,
    "integrations" to R.string.settings_integrations_title,
    "debug-settings" to R.string.settings_debug_title,
)
