@file:JvmName("MarkReadJobBody")

package app.settings

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.alnevio.mobile.R

// The drawer's settings page that the SettingsScreenLambda (kind 0)
// draws under this R8-merged name; written from its call.

/**
 * The navigation drawer's settings page: a bar whose back closes the drawer ([onDismiss]), then a row for each settings
 * page, whose tap reports the element ([onElementClick], MultiStateAction's kind 3) and hands the page's name to
 * [onSelect], and the update check ([onCheckUpdate], reported as "check_update"; its row says when one is available).
 * Rows act only while the drawer is open; [topInset] (dp, from the owner's lambda) pads the top. A guess from its call.
 */
@Composable
internal fun SettingsScreenContent(
    viewModel: SettingsViewModel,
    drawerOpen: Boolean,
    onSelect: (Any?) -> Unit,
    topInset: Int?,
    onElementClick: (String) -> Unit,
    onCheckUpdate: () -> Unit,
    onDismiss: () -> Unit,
) {
    val updateAvailable = viewModel.mutableUpdateAvailable.collectAsState().value
    Column(Modifier.fillMaxWidth().padding(top = (topInset ?: 0).dp).testTag("settings.drawer")) {
        app.ui.TopBar(title = stringResource(R.string.settings_placeholder), onBack = onDismiss, navigationTag = "settings.drawer.close")
        val pages = listOf(
            "account" to R.string.settings_account_title,
            "storage" to R.string.settings_cache_title,
            "notifications" to R.string.settings_notifications_title,
            "feedback" to R.string.settings_feedback,
            "about" to R.string.settings_about,
        )
        for ((name, label) in pages) {
            SettingsPageRow(stringResource(label), tag = "settings.drawer.$name", onClick = { if (drawerOpen) { onElementClick(name); onSelect(name) } })
        }
        SettingsPageRow(
            stringResource(R.string.settings_about_check_update),
            value = if (updateAvailable) "•" else null,
            tag = "settings.drawer.check_update",
            onClick = { if (drawerOpen) { onElementClick("check_update"); onCheckUpdate() } },
        )
    }
}
