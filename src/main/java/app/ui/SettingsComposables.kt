/*
 * Builds composable lambdas for a settings screen. Each lambda captures its arguments when it is
 * created, and callers pass the result as slot content. None of these functions remember state of
 * their own. Scroll, refresh, busy and account state all come from the caller. The container and
 * column builders wrap content supplied by the caller, while the rest render leaf widgets from
 * setting and account types.
 */
package app.ui

import android.content.res.Configuration
import android.view.View
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.displayCutout
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Text
import androidx.compose.material3.pulltorefresh.PullToRefreshDefaults
import androidx.compose.material3.pulltorefresh.PullToRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.account.AccountStatus
import app.diagnostics.localizedString
import app.settings.AccountSettings
import app.settings.AccountStatusMessage
import app.settings.AccountStatusNotice
import app.settings.ContentBottomPadding
import app.settings.ToggleSetting
import app.settings.ToggleSettingRow

/**
 * LocalConfiguration is read inside the returned lambda during composition, so an orientation
 * change recomposes it and adds or removes the padding. Only horizontal inset sides are taken.
 */
internal fun cutoutAwareContainer(
    padForCutout: Boolean,
    hostView: View?,
    content: @Composable () -> Unit,
): @Composable () -> Unit = {
    var modifier: Modifier = Modifier
    // Without a host view the cutout insets are applied here, and only in landscape.
    if (padForCutout && hostView == null) {
        // In portrait no padding is applied, even when padForCutout is true.
        if (LocalConfiguration.current.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            modifier = modifier.windowInsetsPadding(WindowInsets.displayCutout.only(WindowInsetsSides.Horizontal))
        }
    }
    Box(modifier) {
        content()
    }
}

/**
 * Messages follow a fixed priority: a known status wins over a pending one, then the secondary
 * flag applies, then the default. For example, null status, a non-null pendingStatus and
 * useSecondaryMessage true show the pending message.
 */
internal fun accountStatusContent(
    status: AccountStatus?,
    pendingStatus: AccountStatus?,
    accountSettings: AccountSettings,
    useSecondaryMessage: Boolean,
): @Composable () -> Unit = {
    when {
        status != null -> AccountStatusNotice(status)
        pendingStatus != null -> AccountStatusMessage(localizedString(2131886549))
        useSecondaryMessage -> AccountStatusMessage(localizedString(2131886552))
        else -> AccountStatusMessage(localizedString(2131886579))
    }
}

/**
 * A scrollable column fills the available size and scrolls vertically. A non-scrollable one only
 * fills the width and wraps its height, so any scrolling is left to an outer container. Because
 * the padding comes after verticalScroll, it is part of the scrolled content, and the bottom gap
 * scrolls into view at the end.
 */
internal fun settingsColumn(
    scrollable: Boolean,
    scrollState: ScrollState,
    content: @Composable () -> Unit,
): @Composable () -> Unit = {
    Column(
        modifier = (if (scrollable) Modifier.fillMaxSize().verticalScroll(scrollState) else Modifier.fillMaxWidth())
            .padding(horizontal = 16.dp)
            .padding(bottom = ContentBottomPadding),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        content()
    }
}

/**
 * The row shows setting.isOn as it was when the lambda was created. The fourth argument is a no-op
 * lambda.
 */
internal fun toggleSettingContent(
    setting: ToggleSetting,
    onToggle: (Boolean) -> Unit,
    enabled: Boolean,
): @Composable () -> Unit = {
    ToggleSettingRow(setting, setting.isOn, onToggle, { }, enabled = enabled)
}

/**
 * Dividing by 0.75 puts the refresh threshold at 75% of the maximum pull distance. For example, an
 * 80 dp threshold gives about 106.7 dp. Setting clip to false stops the indicator being clipped to
 * its layer bounds.
 */
@OptIn(ExperimentalMaterial3Api::class)
internal fun refreshIndicator(
    modifier: Modifier,
    state: PullToRefreshState,
    isRefreshing: Boolean,
): @Composable () -> Unit = {
    PullToRefreshDefaults.Indicator(
        state = state,
        isRefreshing = isRefreshing,
        modifier = modifier.graphicsLayer { clip = false },
        maxDistance = PullToRefreshDefaults.PositionalThreshold / 0.75f,
    )
}

/**
 * While busy is true, clicks are disabled, so repeated taps do not call onClick. Padding is added
 * after clickable, so the padded area is part of the touch target. The test tag lets UI tests find
 * this button.
 */
internal fun deleteAccountButton(
    busy: Boolean,
    onClick: () -> Unit,
    label: String,
): @Composable () -> Unit = {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .testTag("settings.accountDeleteButton")
            .clickable(enabled = !busy, onClick = onClick)
            .padding(horizontal = DeleteButtonHorizontalPadding, vertical = DeleteButtonVerticalPadding),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = label,
            color = destructiveColor(),
            fontSize = DeleteButtonFontSize,
            fontWeight = FontWeight.SemiBold,
            textAlign = TextAlign.Center,
        )
    }
}
