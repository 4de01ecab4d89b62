package app.chat

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.account.PossibleLegacyDesktopDevice
import app.diagnostics.localizedString
import app.ui.AppBottomSheet
import app.ui.AppTheme
import java.time.Instant
import kotlinx.coroutines.CancellationException

// The legacy desktop-device upgrade on the task list. The code holds the notice
// (LegacyDeviceUpgradeNotice), the drawer (LegacyUpgradeDrawerContent, its rows DeviceUpgradeItem), the drawer's
// dismiss (DispatchAction4 kind 4) and the acknowledgement (ActionRouter kind 2 over ChatViewModel.legacyUpgradeFlow,
// which the graph follows with watchLegacyUpgrade); no file draws them. Below: the drawer's pieces no file holds, from
// its calls, and the banner that shows the notice and opens the drawer.

/**
 * The task list's banner while the signed-in account has not acknowledged the upgrade and the service lists legacy
 * desktop devices for it (ConfigProvider.loadLegacyDevices; a failed read lists none): the notice, whose tap opens
 * the drawer in a sheet; the drawer's dismiss acknowledges (ActionRouter kind 2 closes the sheet), a swipe only closes
 * it. Null while there is nothing to show. (Guess: the banner slot is where the notice stands.)
 */
@Composable
internal fun legacyDeviceUpgradeBanner(viewModel: ChatViewModel): (@Composable () -> Unit)? {
    val upgrade by viewModel.legacyUpgradeFlow.collectAsState()
    val pending = upgrade.isLoaded && !upgrade.isAcknowledged
    val repository = rememberTaskService()
    val devices by produceState(emptyList<PossibleLegacyDesktopDevice>(), pending, repository) {
        value = if (!pending) emptyList() else try {
            repository.kindStore.loadLegacyDevices()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            emptyList()
        }
    }
    val drawerOpen = remember { mutableStateOf(false) }
    if (!pending || devices.isEmpty()) return null
    return {
        LegacyDeviceUpgradeNotice(devices, { drawerOpen.value = true }, Modifier)
        if (drawerOpen.value) {
            val acknowledge = remember(viewModel) { ActionRouter(viewModel, drawerOpen, 2) }
            val now = remember(devices) { Instant.now() }
            // The sheet (ErrorMapper.kt: the drawer over 40 % of the screen's height).
            DeviceUpgradeSheet(devices, now, { drawerOpen.value = false }, { acknowledge.invoke() })
        }
    }
}

/** An annotated label of plain [res] text (the drawer's step titles). */
internal fun Label(res: String): AnnotatedString = AnnotatedString(res)

/** String resources as the drawer reads them. */
internal object UIStringKotlin {
    @Composable
    fun stringResStringN(res: Int): String = localizedString(res)
}

/** The background of the drawer's cards (the theme's card colour). */
@Composable
internal fun cardBackgroundColor(): Color = AppTheme.colors.cardBackground

/** One numbered step of the drawer: the number in a circle, [title] and, when given, [subtitle] below it. */
@Composable
internal fun StepRow(number: Int, title: AnnotatedString, subtitle: String? = null) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 10.dp),
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        Box(Modifier.size(22.dp).background(AppTheme.colors.accent, CircleShape), contentAlignment = Alignment.Center) {
            Text(number.toString(), color = AppTheme.colors.onAccent, fontSize = 12.sp, fontWeight = FontWeight.SemiBold)
        }
        Column(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(2.dp)) {
            Text(title, color = AppTheme.colors.textPrimary, fontSize = 15.sp, fontWeight = FontWeight.SemiBold)
            if (subtitle != null) Text(subtitle, color = AppTheme.colors.textTertiary, fontSize = 13.sp)
        }
    }
}

/** The drawer's device list: the rows [onActionClick] (ActionHandler kind 19) puts in it. */
@Composable
internal fun ChatInputField(modifier: Modifier, onActionClick: ActionHandler) {
    LazyColumn(modifier) { onActionClick.items(this) }
}

/** The drawer's dismiss button's label. */
internal val dismissButtonContent: @Composable RowScope.() -> Unit = { Text(localizedString(R.string.tasks_legacy_device_upgrade_dismiss)) }
