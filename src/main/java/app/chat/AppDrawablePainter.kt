package app.chat

import androidx.annotation.DrawableRes
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.platform.LocalContext
import coil3.compose.AsyncImagePainter
import coil3.compose.rememberAsyncImagePainter
import coil3.request.ImageRequest
import coil3.size.Size

/**
 * The bundled drawable [res] decoded through coil at [size], kept in the memory cache under [cacheKey]; null while it
 * loads or when it fails, so the caller shows its own painter instead (DeviceScreens.loadingDeviceSettings).
 */
@Composable
fun rememberAppDrawablePainter(@DrawableRes res: Int, size: Size, cacheKey: String): Painter? {
    val context = LocalContext.current
    val request = remember(context, res, size, cacheKey) {
        ImageRequest.Builder(context).data(res).size(size).memoryCacheKey("$cacheKey:$res:$size").build()
    }
    val painter = rememberAsyncImagePainter(request)
    val state by painter.state.collectAsState()
    return if (state is AsyncImagePainter.State.Success) painter else null
}
