/*
 * Shows one or more images full-screen on black, in a horizontal pager under a top bar that holds
 * a back button, an action button for the current image and a position counter. Every public entry
 * point ends in showImagePagerContent, and single-image calls wrap the model in a one-element
 * list. Each page renders through ImageContent, which paints a Bitmap model directly and gives any
 * other model to SvgImage's painter. Each page also gets a PageLoadCallback built from its index
 * and the brokenPages state, and pages in that set turn swiping off.
 */
package app.ui

import android.graphics.Bitmap
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.painter.BitmapPainter
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.image.ImageActionButton
import app.ui.IconGlyph as IconSymbol
import app.ui.drawGlyph as IconPanel
import app.ui.pressEffect as pressClickable

object ImageViewer {
    /**
     * Height of the top bar, also used as the pager's top padding, so the pager starts below the
     * bar.
     */
    private val thumbnailPadding = 60.dp

    @Composable
    fun showImage(
        imageModel: Any,
        onDismissRequest: () -> Unit,
    ) {
        showImageDialog(
            imageModel = imageModel,
            onDismissRequest = onDismissRequest,
        )
    }

    @Composable
    fun showImageDialog(
        imageModel: Any,
        onDismissRequest: () -> Unit,
    ) {
        // Passes no download or visible-index callbacks, so both ImageContent and the action
        // button get null.
        showImageWithActions(
            imageModel = imageModel,
            onDownloadRequest = null,
            onDismissRequest = onDismissRequest,
            onVisibleIndexChange = null,
        )
    }

    @Composable
    fun showImageWithActions(
        imageModel: Any,
        onDownloadRequest: (() -> Unit)?,
        onDismissRequest: () -> Unit,
        onVisibleIndexChange: (() -> Unit)?,
    ) {
        // A single image becomes a one-page list opened at index 0, so the counter reads 1/1.
        val models = listOf(imageModel)
        showImagePagerContent(
            models = models,
            initialIndex = 0,
            onDownloadRequest = onDownloadRequest,
            onDismissRequest = onDismissRequest,
            onVisibleIndexChange = onVisibleIndexChange,
        )
    }

    @Composable
    fun showImagePager(
        imageModels: List<Any?>,
        initialIndex: Int,
        onDismissRequest: () -> Unit,
    ) {
        // This path passes no onVisibleIndexChange, so the default null applies.
        showImagePagerContent(
            models = imageModels,
            initialIndex = initialIndex,
            onDownloadRequest = null,
            onDismissRequest = onDismissRequest,
        )
    }

    @Composable
    fun showImagePagerContent(
        models: List<Any?>,
        initialIndex: Int,
        onDownloadRequest: (() -> Unit)?,
        onDismissRequest: () -> Unit,
        onVisibleIndexChange: (() -> Unit)? = null,
    ) {
        // An empty list renders nothing and installs no back handler; the coerceIn calls below
        // would throw on the empty range 0..-1.
        if (models.isEmpty()) return
        BackHandler(onBack = onDismissRequest)
        // An out-of-range start is clamped: initialIndex 7 with 3 models opens page 2, and -1
        // opens page 0.
        val pagerState = rememberPagerState(initialPage = initialIndex.coerceIn(models.indices)) { models.size }
        // Keyed on pagerState and models, so a new list rebuilds it; the clamp keeps the index
        // valid for models[] and the counter.
        val visibleIndex = remember(pagerState, models) {
            derivedStateOf { pagerState.currentPage.coerceIn(models.indices) }
        }
        // Indices of pages on which swiping is disabled.
        val brokenPages = remember(models) { mutableStateOf(emptySet<Int>()) }
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.Black, RectangleShape),
        ) {
            // When the visible page is in brokenPages, swiping is disabled, so the user stays on
            // that page; this value only feeds userScrollEnabled.
            val showMenu = !brokenPages.value.contains(visibleIndex.value)
            HorizontalPager(
                state = pagerState,
                modifier = Modifier
                    .fillMaxSize()
                    .statusBarsPadding()
                    .padding(top = thumbnailPadding)
                    .navigationBarsPadding(),
                userScrollEnabled = showMenu,
            ) { page ->
                ImageContent(
                    resolvedModel = models[page],
                    onDownloadRequest = onDownloadRequest,
                    onStateChange = remember(page, brokenPages) { PageLoadCallback(page, brokenPages, 0) },
                )
            }
            // Declared after the pager, so it draws over it, with the same status-bar inset and
            // thumbnailPadding height.
            Box(
                modifier = Modifier
                    .align(Alignment.TopCenter)
                    .fillMaxWidth()
                    .statusBarsPadding()
                    .height(thumbnailPadding)
                    .background(Color.Black, RectangleShape),
            ) {
                // A 44 dp target that calls onDismissRequest, the same action as the system back
                // press.
                Box(
                    modifier = Modifier
                        .align(Alignment.CenterStart)
                        .padding(start = 4.dp)
                        .size(44.dp)
                        .pressClickable(0.5f, onDismissRequest),
                    contentAlignment = Alignment.Center,
                ) {
                    IconPanel(IconSymbol.ArrowLeftSLine, 28.sp, Color.White)
                }
                // Reads models at the clamped visibleIndex, so the button follows the page on
                // screen.
                ImageActionButton(
                    models[visibleIndex.value],
                    Modifier
                        .align(Alignment.CenterEnd)
                        .padding(end = 8.dp),
                    onVisibleIndexChange,
                )
                // One-based counter: visibleIndex 0 with 3 models shows 1/3.
                Text(
                    text = "${visibleIndex.value + 1}/${models.size}",
                    modifier = Modifier.align(Alignment.Center),
                    color = Color.White,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Medium,
                    lineHeight = 22.sp,
                )
            }
        }
    }

    @Composable
    fun ImageContent(
        resolvedModel: Any?,
        onDownloadRequest: (() -> Unit)?,
        onStateChange: (Boolean) -> Unit,
    ) {
        // A Bitmap is wrapped in a BitmapPainter remembered per bitmap; any other model, null
        // included, goes to SvgImage.rememberPainter.
        val bitmap = resolvedModel as? Bitmap
        val imagePainter: Painter = if (bitmap != null) {
            remember(bitmap) { BitmapPainter(bitmap.asImageBitmap()) }
        } else {
            // Remembered per onDownloadRequest, so recomposing with the same callback reuses it.
            val onState = remember(onDownloadRequest) { ComposableRenderer(1, onDownloadRequest) }
            SvgImage.rememberPainter(resolvedModel, onState = onState)
        }
        // Both the painter and the raw model go to renderAsyncImage, along with the page's
        // onStateChange.
        AppUtils.renderAsyncImage(
            painter = imagePainter,
            contentDescription = null,
            model = resolvedModel,
            modifier = Modifier.fillMaxSize(),
            onStateChange = onStateChange,
        )
    }
}

/** The image pager at the file's top level, as the pager's restart lambdas (app.ui.ItemLambda) call it: [ImageViewer.showImagePagerContent]. */
@Composable
fun showImagePagerContent(
    models: List<Any?>,
    initialIndex: Int,
    onDownloadRequest: (() -> Unit)?,
    onDismissRequest: () -> Unit,
    onVisibleIndexChange: (() -> Unit)? = null,
) {
    // Forwards all five arguments unchanged, including a null onVisibleIndexChange.
    ImageViewer.showImagePagerContent(models, initialIndex, onDownloadRequest, onDismissRequest, onVisibleIndexChange)
}
