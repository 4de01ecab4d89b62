package nav

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

/** The attachments a gallery pages through, opened at [index]. */
data class AttachmentGallery(val items: List<Any>, val index: Int)

/** A full-screen pager over the attachments; a tap closes it. */
@Composable
fun AttachmentGalleryDialog(items: List<Any>, index: Int, onDismiss: () -> Unit) {
    Dialog(onDismissRequest = onDismiss, properties = DialogProperties(usePlatformDefaultWidth = false)) {
        val pager = rememberPagerState(initialPage = index.coerceIn(0, (items.size - 1).coerceAtLeast(0))) { items.size }
        HorizontalPager(pager, Modifier.fillMaxSize().background(Color.Black)) { page ->
            Box(Modifier.fillMaxSize().clickable(onClick = onDismiss), contentAlignment = Alignment.Center) {
                Text(items[page].toString(), color = Color.White)
            }
        }
    }
}

/** Whether the device the conversation runs on is connected. */
data class DeviceConnection(val isConnected: Boolean)

val LocalDeviceConnection = compositionLocalOf { DeviceConnection(isConnected = true) }
