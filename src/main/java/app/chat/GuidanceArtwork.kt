package app.chat

import android.content.Context
import android.graphics.drawable.Animatable
import android.os.Build
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.unit.sp
import app.diagnostics.AppLogger
import app.ui.getThemeLocals
import coil.ImageLoader
import coil.compose.AsyncImagePainter
import coil.decode.DecodeResult
import coil.decode.Decoder
import coil.decode.GifDecoder
import coil.decode.ImageDecoderDecoder
import coil.fetch.SourceResult
import coil.request.ErrorResult
import coil.request.ImageRequest
import coil.request.Options

/** Decodes the task list's animated guidance artwork: the platform's animated decoder from API 28, the GIF decoder before. */
internal class DrawableDecoderFactory : Decoder.Factory {
    private val delegate: Decoder.Factory =
        if (Build.VERSION.SDK_INT >= 28) ImageDecoderDecoder.Factory() else GifDecoder.Factory()

    override fun create(result: SourceResult, options: Options, imageLoader: ImageLoader): Decoder? =
        delegate.create(result, options, imageLoader)
}

/** Logs a failed load of the guidance artwork; a successful one needs no action here. */
internal class ImageLoadListener : ImageRequest.Listener {
    override fun onError(request: ImageRequest, result: ErrorResult) {
        AppLogger.error("Alnevio.App", "task_guidance_artwork_load_failed", result.throwable)
    }
}

/** Starts the decoded guidance animation of [resId] for the [tab] once its image has loaded. */
internal fun onImageLoaded(success: AsyncImagePainter.State.Success, context: Context, resId: Int, tab: String) {
    val drawable = success.result.drawable
    if (drawable is Animatable && !drawable.isRunning) drawable.start()
    AppLogger.info(
        "Alnevio.App",
        "task_guidance_artwork_loaded tab=$tab resource=${context.resources.getResourceEntryName(resId)}",
    )
}

/**
 * A text whose ranges (IntRange or TextRange items; others are skipped) are marked with the accent's translucent
 * background while [isHighlighted] is set.
 */
@Composable
fun TextRanges(source: String, ranges: List<Any>, isHighlighted: Boolean) {
    val colors = getThemeLocals()
    val text: AnnotatedString = if (!isHighlighted) {
        AnnotatedString(source)
    } else {
        buildAnnotatedString {
            append(source)
            for (range in ranges) {
                val (start, end) = when (range) {
                    is IntRange -> range.first to range.last + 1
                    is TextRange -> range.min to range.max
                    else -> continue
                }
                val from = start.coerceIn(0, source.length)
                val to = end.coerceIn(from, source.length)
                if (from < to) addStyle(SpanStyle(background = colors.accent.copy(alpha = 0.2f)), from, to)
            }
        }
    }
    BasicText(text, style = TextStyle(color = colors.textPrimary, fontSize = 15.sp, lineHeight = 22.sp))
}
