/*
 * Draws an image according to its load state. While loading it shows a labelled loading view. When
 * idle or failed it shows a sized placeholder with a status text. Once loaded it shows the decoded
 * bitmap. The modifier and background apply to the placeholder and the image alike, and both of
 * these branches write their laid-out pixel height into measuredHeight. The loading branch leaves
 * that height as it was.
 */
package app.chat

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.unit.dp
import androidx.compose.ui.res.stringResource
import com.alnevio.mobile.R

private class ImageStateContent(
    private val label: String,
    private val modifier: Modifier,
    private val aspectRatio: Float?,
    private val backgroundColor: Color,
    private val onLoad: ((String, Any?, Any?) -> Unit)?,
    private val loadState: MutableState<NativeImageLoadState>,
    private val measuredHeight: MutableIntState,
) {
    @Composable
    operator fun invoke() {
        val shape = RectangleShape
        // Reading loadState.value during composition means a change to it redraws this content and
        // can switch the branch.
        when (val currentState = loadState.value) {
            // Only the label is passed here; modifier, background and measuredHeight play no part
            // while loading.
            NativeImageLoadState.Loading -> {
                ImageState(label = label)
            }
            // Idle and Failed share one placeholder. For example, aspectRatio 1.5 at a full width
            // of 300 px gives a height of 200 px. A null ratio falls back to a height of at least
            // 120 dp.
            NativeImageLoadState.Idle,
            NativeImageLoadState.Failed,
            -> {
                // Placeholder keeps the aspect ratio when known, otherwise a minimum height
                Box(
                    modifier = modifier
                        .fillMaxWidth()
                        .then(
                            aspectRatio?.let { Modifier.aspectRatio(it) }
                                ?: Modifier.heightIn(min = 120.dp),
                        )
                        .background(backgroundColor, shape)
                        .onSizeChanged { measuredHeight.intValue = it.height },
                    contentAlignment = Alignment.Center,
                ) {
                    // Idle and Failed show the same resource text; stringResource resolves it for
                    // the current configuration.
                    LoadingStatusText(
                        text = stringResource(R.string.oauth_retry),
                    )
                }
            }
            is NativeImageLoadState.Loaded -> {
                // FillWidth scales the bitmap to the full width, so the height follows the
                // bitmap's own proportions and aspectRatio is not used. Taps are disabled when
                // onLoad is null; otherwise a tap passes the label and two null arguments.
                Image(
                    bitmap = currentState.bitmap.asImageBitmap(),
                    contentDescription = null,
                    modifier = modifier
                        .fillMaxWidth()
                        .background(backgroundColor, shape)
                        .clickable(
                            enabled = onLoad != null,
                            onClick = {
                                onLoad?.invoke(label, null, null)
                            },
                        )
                        .onSizeChanged { measuredHeight.intValue = it.height },
                    contentScale = ContentScale.FillWidth,
                )
            }
        }
    }
}
