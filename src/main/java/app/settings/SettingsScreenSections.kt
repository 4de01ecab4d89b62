package app.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewModelScope
import app.account.AccountProfile
import app.diagnostics.LanguageSetting
import app.diagnostics.ThemeMode
import app.ui.getThemeLocals
import com.alnevio.mobile.R
import kotlinx.coroutines.launch

// ---- What SettingsScreenContent2 draws, written (no file holds them): plain rows over the built
// SettingsPageRow, guesses from their names and arguments. ----

/** The account a sign-out ends: the session's generation key. */
typealias AccountSession = app.auth3.CacheGenerationKey

/** The settings screen's top bar in its composable form (its title and back). */
@Composable
internal fun SettingsTopBar(onBack: () -> Unit) =
    app.ui.TopBar(title = stringResource(R.string.settings_title), onBack = onBack)

/** The account's name over its e-mail ([userLabel] when the profile has none). */
@Composable
internal fun SettingsProfileHeader(profile: AccountProfile, userLabel: String, modifier: Modifier) {
    Column(modifier.fillMaxWidth().testTag("settings.profile")) {
        Text(profile.displayName.ifBlank { userLabel }, color = getThemeLocals().textPrimary, fontSize = 20.sp)
        Text(profile.email ?: userLabel, color = getThemeLocals().textSecondary, fontSize = 13.sp)
    }
}

/** A rounded card of rows, its padding [contentPadding]. */
@Composable
internal fun SettingsCard(contentPadding: PaddingValues = PaddingValues(0.dp), content: @Composable () -> Unit) {
    Column(Modifier.fillMaxWidth().clip(RoundedCornerShape(16.dp)).background(getThemeLocals().surface).padding(contentPadding)) { content() }
}

/** The first card, above the sections. */
@Composable
internal fun SettingsPrimaryCard(content: @Composable () -> Unit) = SettingsCard(content = content)

/** A section: its title ([titleRes]) over a card of its rows, [bottomPadding] under it. */
@Composable
internal fun SettingsSection(titleRes: Int, bottomPadding: Dp = 0.dp, content: @Composable () -> Unit) {
    Column(Modifier.fillMaxWidth().padding(bottom = bottomPadding)) {
        Text(stringResource(titleRes), Modifier.padding(horizontal = 4.dp, vertical = 6.dp), color = getThemeLocals().textSecondary, fontSize = 13.sp)
        SettingsCard(content = content)
    }
}

/** The usage row: the account's plan (the view model's plan badge) and a tap to the usage page. */
@Composable
internal fun UsageOverviewItem(viewModel: SettingsViewModel, onClick: () -> Unit) {
    val plan = viewModel.mutablePlanState.collectAsState().value
    SettingsPageRow(stringResource(R.string.settings_usage_title), plan?.planTierName, "settings.usage", onClick)
}

/** The language row with the language set (the view model's language setting), and while [menuState] is open the [languages] to pick one of. */
@Composable
internal fun LanguageSettingsItems(
    viewModel: SettingsViewModel,
    onClick: () -> Unit,
    languages: List<LanguageSetting>,
    menuState: MutableState<Boolean>,
    onSelected: (LanguageSetting) -> Unit,
) {
    val language = viewModel.languageRepository.language.collectAsState().value
    SettingsPageRow(stringResource(R.string.settings_language), language.name, "settings.language", onClick)
    if (menuState.value) {
        for (language in languages) {
            SettingsPageRow(language.name, tag = "settings.language." + language.tag, onClick = { menuState.value = false; onSelected(language) })
        }
    }
}

/**
 * The appearance row with the mode chosen (the view model's appearance setting): a tap runs [onClick] and opens its menu
 * ([menuState]), which lists the modes; a pick closes it and goes to [onSelected].
 */
@Composable
internal fun AppearanceSettingsItems(
    viewModel: SettingsViewModel,
    menuState: MutableState<Boolean>,
    onClick: () -> Unit = {},
    onSelected: (ThemeMode) -> Unit = {},
) {
    val appearance = viewModel.appearanceRepository.appearance.collectAsState().value
    SettingsPageRow(stringResource(R.string.settings_appearance), themeModeLabel(appearance), "settings.appearance") { onClick(); menuState.value = !menuState.value }
    if (menuState.value) {
        for (mode in ThemeMode.entries) {
            SettingsPageRow(themeModeLabel(mode), tag = "settings.appearance." + mode.value, onClick = { menuState.value = false; onSelected(mode) })
        }
    }
}

/** The notifications row. */
@Suppress("UNUSED_PARAMETER")
@Composable
internal fun NotificationSettingsItems(viewModel: SettingsViewModel, onClick: () -> Unit) =
    SettingsPageRow(stringResource(R.string.settings_notifications_title), tag = "settings.notifications", onClick = onClick)

/** The about row. */
@Composable
internal fun AboutSettingsItems(onClick: () -> Unit) =
    SettingsPageRow(stringResource(R.string.settings_about_title), tag = "settings.about", onClick = onClick)

/**
 * The storage rows: the app's and the artifacts' cache sizes ([cacheState]), each a tap to clear it, and a refresh;
 * [dialogState] is the caller's confirmation dialog, opened by the clear-all row.
 */
@Suppress("UNUSED_PARAMETER")
@Composable
internal fun StorageSettingsItems(
    viewModel: SettingsViewModel,
    onClearAppCache: () -> Unit,
    onClearArtifactCache: () -> Unit,
    onRefresh: () -> Unit,
    dialogState: MutableState<Boolean>,
    cacheState: State<CacheCleanupUiState>,
) {
    val context = androidx.compose.ui.platform.LocalContext.current
    val state = cacheState.value
    val size = { bytes: Long -> if (state.isLoading) "…" else android.text.format.Formatter.formatShortFileSize(context, bytes) }
    SettingsPageRow(stringResource(R.string.settings_cache_title), size(state.appCacheBytes), "settings.storage.app", onClearAppCache)
    SettingsPageRow(stringResource(R.string.settings_cache_clear), size(state.artifactCacheBytes), "settings.storage.artifacts", onClearArtifactCache)
    SettingsPageRow(stringResource(R.string.settings_cache_clear), tag = "settings.storage.all", onClick = { dialogState.value = true })
    TextButton(onClick = onRefresh) { Text("Refresh") }
}

/** The diagnostics row: whether diagnostics are on ([enabledState]). */
@Suppress("UNUSED_PARAMETER")
@Composable
internal fun DiagnosticsSettingsItems(viewModel: SettingsViewModel, enabledState: State<Boolean>) =
    SettingsPageRow("Diagnostics", if (enabledState.value) "on" else "off", "settings.diagnostics")

/** The sign-out button. */
@Composable
internal fun LogoutButton(onClick: () -> Unit) {
    Text(
        "Sign out",
        Modifier.fillMaxWidth().clickable(onClick = onClick).padding(16.dp).testTag("settings.logout"),
        color = getThemeLocals().error,
    )
}

/** Signs [account] out when it is still the signed-in one (the session store's sign-out, in the view model's scope). */
internal fun SettingsViewModel.logout(account: AccountSession) {
    viewModelScope.launch {
        if (authSessionStore.currentSession?.user?.id == account.userId) authSessionStore.signOut()
    }
}
