@file:JvmName("ResourceComposablesKt")

package app.settings

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.ui.Modifier

/**
 * A device list item in the Java call form of its restart frame (ScreenContentLambda mode 9): a full-width slot in
 * [modifier]. Guess: no file shows the body; the entry, the selection and the index are not read.
 */
@Suppress("UNUSED_PARAMETER")
fun showDeviceListItem(entry: DeviceEntry, selected: Boolean, index: Int?, modifier: Modifier,
    composer: androidx.compose.runtime.Composer, changed: Int) =
    app.navigation.restartGroup(composer, 0x7f0b1a0d, changed, app.ui3.ScreenContentLambda(entry, selected, index, modifier, changed, 9)) {
        Box(modifier.fillMaxWidth())
    }
