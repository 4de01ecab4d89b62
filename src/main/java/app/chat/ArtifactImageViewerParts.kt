package app.chat

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.layout.ContentScale

// What the artifact image viewer (ConversationContentLambda kind 0) draws.

/** The image's low-resolution stand-in ([bitmap]) shown fitted while the full image loads. */
@Composable
fun previewImage(bitmap: ImageBitmap, filename: String) {
    Image(bitmap, filename, Modifier.fillMaxSize(), contentScale = ContentScale.Fit)
}
