/*
 * Lays out the settings screen as a fixed top bar above one scrolling column, which holds a
 * profile header and grouped setting cards. All state and callbacks come from the caller and are
 * only forwarded to the item composables. As a result, the view model, menu flags, cache dialog
 * flag and cleanup state are shared with those children rather than owned here. The logout button
 * appears only when showLogout is true. The diagnostics card appears only when a diagnostics
 * callback is supplied, although that callback itself is not passed on.
 */
package app.settings

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import app.account.AccountProfile
import app.config.AppEnvironment
import app.diagnostics.LanguageSetting
import app.designsystem.ScreenHorizontalPadding
import app.ui.getThemeLocals
import app.ui.darkScreenBackground
import app.ui.isDarkTheme

@Composable
internal fun SettingsScreenContent2(
    onBack: () -> Unit,
    scrollState: ScrollState,
    userLabel: String,
    profileState: State<AccountProfile>,
    showLogout: Boolean,
    viewModel: SettingsViewModel,
    account: AccountSession,
    onOpenDiagnostics: (() -> Unit)?,
    onUsageClick: () -> Unit,
    onLanguageClick: () -> Unit,
    languages: List<LanguageSetting>,
    languageMenuState: MutableState<Boolean>,
    onLanguageSelected: (LanguageSetting) -> Unit,
    appearanceMenuState: MutableState<Boolean>,
    onNotificationsClick: () -> Unit,
    onAboutClick: () -> Unit,
    onClearAppCache: () -> Unit,
    onClearArtifactCache: () -> Unit,
    onRefreshCache: () -> Unit,
    cacheDialogState: MutableState<Boolean>,
    cacheCleanupState: State<CacheCleanupUiState>,
    diagnosticsState: State<Boolean>,
) {
    // Dark theme uses a dedicated screen background instead of the theme's background color.
    val backgroundColor = if (isDarkTheme()) darkScreenBackground() else getThemeLocals().background

    // statusBarsPadding comes last in the chain, so the background and test tag cover the area
    // under the status bar while the content is pushed below it.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(backgroundColor)
            .testTag("settings.screen")
            .statusBarsPadding(),
    ) {
        SettingsTopBar(onBack)
        // weight(1f) gives this column all the height left under the top bar, so only the sections
        // scroll while the top bar stays put.
        Column(
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth()
                .verticalScroll(scrollState)
                .padding(horizontal = ScreenHorizontalPadding)
                .padding(bottom = 28.dp),
            verticalArrangement = Arrangement.spacedBy(0.dp),
        ) {
            SettingsProfileHeader(profileState.value, userLabel, Modifier.padding(bottom = 12.dp))
            // Sections are spaced 16.dp apart, but the outer column adds no spacing, so the
            // header's gap comes from its own bottom padding.
            Column(verticalArrangement = Arrangement.spacedBy(16.dp)) {
                SettingsPrimaryCard {
                    UsageOverviewItem(viewModel, onUsageClick)
                }
                SettingsSection(2131887864) {
                    LanguageSettingsItems(viewModel, onLanguageClick, languages, languageMenuState, onLanguageSelected)
                }
                SettingsSection(2131887865) {
                    AppearanceSettingsItems(viewModel, appearanceMenuState)
                }
                // Reading the lateinit environment fails fast when it has not been initialised.
                AppEnvironment.current
                SettingsSection(2131887868, 20.dp) {
                    NotificationSettingsItems(viewModel, onNotificationsClick)
                }
                if (showLogout) {
                    // The lambda is remembered with viewModel and account as keys, so the same
                    // instance survives recompositions until either changes. LogoutButton is
                    // therefore not handed a new callback on each pass.
                    val onLogoutClick = remember(viewModel, account) { { viewModel.logout(account) } }
                    LogoutButton(onLogoutClick)
                }
                SettingsSection(2131887866) {
                    AboutSettingsItems(onAboutClick)
                }
                SettingsSection(2131887870) {
                    StorageSettingsItems(
                        viewModel,
                        onClearAppCache,
                        onClearArtifactCache,
                        onRefreshCache,
                        cacheDialogState,
                        cacheCleanupState,
                    )
                }
                // Only the presence of onOpenDiagnostics is checked, and the card's content reads
                // diagnosticsState instead.
                if (onOpenDiagnostics != null) {
                    SettingsCard(contentPadding = PaddingValues(16.dp, 4.dp, 16.dp, 4.dp)) {
                        DiagnosticsSettingsItems(viewModel, diagnosticsState)
                    }
                }
            }
        }
    }
}
