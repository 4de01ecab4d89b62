package app.chat

import android.graphics.Bitmap
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** An image slot's load (ImageStateContent): not started, loading, loaded with its bitmap, or failed. */
sealed interface NativeImageLoadState {
    data object Idle : NativeImageLoadState

    data object Loading : NativeImageLoadState

    data class Loaded(val bitmap: Bitmap) : NativeImageLoadState

    data object Failed : NativeImageLoadState
}

/** A loading image slot: a spinner over the image's label. */
@Composable
internal fun ImageState(label: String) {
    Column(
        modifier = Modifier.fillMaxWidth().heightIn(min = 120.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center,
    ) {
        CircularProgressIndicator(modifier = Modifier.size(24.dp))
        LoadingStatusText(text = label)
    }
}

/** The status line of an image slot (its label while loading, the retry text on its placeholder). */
@Composable
internal fun LoadingStatusText(text: String) {
    Text(text = text)
}
