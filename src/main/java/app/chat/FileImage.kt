/*
 * Shows a file as a zoomable rendered page. FileReadCoroutine produces a Result of PdfDocument,
 * ZoomableImage wraps the document in pinch and pan transforms, and BitmapImage renders page 0 at
 * the available pixel width. Each stage shows a spinner while its result is null, a localized
 * message if the result is a failure, and the content otherwise.
 */
package app.chat

import android.graphics.Bitmap
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.rememberTransformableState
import androidx.compose.foundation.gestures.transformable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import java.io.File
import app.diagnostics.LocalizedStrings
import app.ui.AppTheme as ThemeLocals

internal val FullCircleDegrees = 360.dp

@Composable
fun FileImage(file: File, contentDescription: String, modifier: Modifier = Modifier) {
    // The state is keyed on the path and the modification time, so a newer file on disk reloads,
    // while plain recomposition does not.
    val result by produceState<Result<PdfDocument>?>(null, file.absolutePath, file.lastModified()) {
        FileReadCoroutine(file).run(this)
    }
    val bitmap = result?.getOrNull()
    // The onDispose block captures this effect's document. When the document changes or the
    // composable leaves, loadPages runs on the previous document, not the new one.
    DisposableEffect(bitmap) {
        onDispose { bitmap?.loadPages() }
    }
    when {
        result == null -> Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            CircularProgressIndicator()
        }
        // getOrNull returns null for a failed Result, so load errors show the text message instead
        // of the spinner.
        bitmap == null -> LoadingIndicator()
        else -> ZoomableImage(bitmap, contentDescription)
    }
}

@Composable
fun LoadingIndicator() {
    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        Text(LocalizedStrings.stringResource(2131886176), color = ThemeLocals.colors.secondaryText)
    }
}

@Composable
fun BitmapImage(source: PdfDocument, width: Int, height: Int, contentDescription: String) {
    // The page re-renders when the document or either constraint changes. Height only serves as a
    // key, since rendering uses the width alone.
    val result by produceState<Result<Bitmap>?>(null, source, width, height) {
        // runCatching turns a render exception into a failed Result, which is then shown as text.
        value = runCatching { source.renderPageBitmap(0, width) }
    }
    val image: Bitmap? = result?.getOrNull()
    DisposableEffect(image) {
        onDispose { image?.recycle() }
    }
    Box(
        Modifier
            .fillMaxWidth()
            .padding(horizontal = 12.dp, vertical = 6.dp),
        contentAlignment = Alignment.Center,
    ) {
        when {
            result == null -> Box(
                Modifier
                    .fillMaxWidth()
                    .height(FullCircleDegrees)
                    .background(Color.White, RectangleShape),
                contentAlignment = Alignment.Center,
            ) {
                CircularProgressIndicator()
            }
            image == null -> Text(LocalizedStrings.stringResource(2131886176), color = ThemeLocals.colors.secondaryText)
            else -> Image(
                bitmap = image.asImageBitmap(),
                contentDescription = contentDescription,
                modifier = Modifier
                    .fillMaxWidth()
                    .background(Color.White, RectangleShape),
                contentScale = ContentScale.Fit,
            )
        }
    }
}

// Its restart group recomposes through the frame,
// app.ui.DispatchLambda4 kind 10, which calls ZoomableImage again with its arguments.
@Composable
@androidx.compose.runtime.NonRestartableComposable
fun ZoomableImage(source: PdfDocument, contentDescription: String) {
    app.navigation.restartGroup(androidx.compose.runtime.currentComposer, 0x7f0b0d1b, 0, app.ui.DispatchLambda4(source, contentDescription, 0)) {
        ZoomableImageBody(source, contentDescription)
    }
}

@Composable
private fun ZoomableImageBody(source: PdfDocument, contentDescription: String) {
    // Both values are keyed on source, so a new document resets zoom to 1 and pan to zero.
    var scale by remember(source) { mutableFloatStateOf(1f) }
    var center by remember(source) { mutableStateOf(Offset.Zero) }
    // Gestures compound: a pinch of 1.5 followed by one of 2 gives a scale of 3.0, and pan deltas
    // add to the offset.
    val transformState = rememberTransformableState { zoomChange, panChange, _ ->
        scale *= zoomChange
        center += panChange
    }
    BoxWithConstraints(
        Modifier
            .fillMaxSize()
            .background(ThemeLocals.colors.previewBackground, RectangleShape)
            .transformable(transformState, canPan = { scale > 1f })
    ) {
        Box(
            Modifier.graphicsLayer {
                scaleX = scale
                scaleY = scale
                translationX = center.x
                translationY = center.y
            }
        ) {
            // Constraints are in pixels, so the page renders at the box's full pixel width.
            BitmapImage(source, this@BoxWithConstraints.constraints.maxWidth, this@BoxWithConstraints.constraints.maxHeight, contentDescription)
        }
    }
}
