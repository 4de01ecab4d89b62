package app.chat

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui.getThemeLocals

/** What an image shows while it loads (the loading slot of a SubcomposeAsyncImage, SubcomposeImageSlot). */
internal object ImagePlaceholders {
    /**
     * A loading image: the surface colour over the image's bounds with a small spinner in its middle, drawn with
     * the composer the slot lambda is handed.
     */
    @Suppress("UNCHECKED_CAST")
    fun Placeholder(changed: Int, composer: Composer) {
        val content: @Composable () -> Unit = {
            Box(Modifier.fillMaxSize().background(getThemeLocals().surface), contentAlignment = Alignment.Center) {
                CircularProgressIndicator(Modifier.size(20.dp), color = getThemeLocals().textSecondary, strokeWidth = 2.dp)
            }
        }
        (content as (Composer, Int) -> Unit).invoke(composer, changed)
    }
}
