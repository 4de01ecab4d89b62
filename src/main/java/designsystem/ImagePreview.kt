package designsystem

import android.graphics.BitmapFactory
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

/** Thumbnails of images and delivered files in a message. */
val ArtifactThumbnailSize = 72.dp

/** Full-size image bytes to preview, opened at [index]. */
data class ImagePreviewRequest(val images: List<ByteArray>, val index: Int)

/**
 * A full-screen dialog that pages through [images], starting at [index]; a tap or back dismisses it.
 * Bytes that don't decode show as an empty page.
 */
@Composable
fun ImagePreviewDialog(images: List<ByteArray>, index: Int, onDismiss: () -> Unit) {
    Dialog(onDismissRequest = onDismiss, properties = DialogProperties(usePlatformDefaultWidth = false)) {
        val pagerState = rememberPagerState(initialPage = index.coerceIn(0, (images.size - 1).coerceAtLeast(0))) { images.size }
        HorizontalPager(
            state = pagerState,
            modifier = Modifier.fillMaxSize().background(Color.Black).testTag("imagePreview.pager"),
        ) { page ->
            val bytes = images[page]
            val bitmap = remember(bytes) { BitmapFactory.decodeByteArray(bytes, 0, bytes.size) }
            Box(Modifier.fillMaxSize().clickable(onClick = onDismiss), contentAlignment = Alignment.Center) {
                if (bitmap != null) {
                    Image(
                        bitmap = bitmap.asImageBitmap(),
                        contentDescription = null,
                        modifier = Modifier.fillMaxSize(),
                        contentScale = ContentScale.Fit,
                    )
                }
            }
        }
    }
}
