package app.chat

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import app.ui.getThemeLocals
import java.time.Instant

// ---- What ErrorMapper's DeviceUpgradeSheet calls and no file holds under its name ----
// Its StableDeviceList is LegacyDeviceUpgradePresentation (the same one value, the device list, compared by it;
// import alias in ErrorMapper.kt, names.tsv).

/** The legacy-device upgrade sheet's colours. (A guess: the theme's surface, the sheet's own default.) */
internal object LegacyDeviceSheetDefaults {
    val containerColor: Color
        @Composable get() = getThemeLocals().surface
}

/**
 * The sheet's content: the [LegacyUpgradeDrawerContent] over the same four values (the devices, the
 * acknowledgement, the height the body may take, the time the rows are dated against). (A guess: that class is this
 * composable's frame.)
 */
@Composable
internal fun ColumnScope.DeviceUpgradeSheetContent(
    devices: LegacyDeviceUpgradePresentation,
    onAcknowledge: () -> Unit,
    maxHeight: Dp,
    now: Instant,
) {
    val content = remember(devices, onAcknowledge, maxHeight, now) {
        LegacyUpgradeDrawerContent(devices, onAcknowledge, maxHeight.value, now)
    }
    with(content) { Content() }
}
