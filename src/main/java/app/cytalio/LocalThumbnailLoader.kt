package app.cytalio

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.util.Base64
import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import coil.Coil
import coil.decode.BitmapFactoryDecoder
import coil.request.CachePolicy
import coil.request.ImageRequest
import coil.request.SuccessResult
import coil.size.Precision
import coil.size.Scale
import com.alnevio.mobile.features.qbot.QbotArtifactThumbnail
import java.io.ByteArrayOutputStream
import java.io.File
import java.util.concurrent.CancellationException

/**
 * Produces a small base64-encoded JPEG thumbnail from a local image file.
 * Returns null when the image does not decode to a bitmap of at most 216x216 pixels
 * or no tried quality fits the size budget.
 */
internal class LocalThumbnailLoader(
    private val appContext: Context,
    private val imageFile: File,
) {
    suspend operator fun invoke(): QbotArtifactThumbnail? { return try {
        val request = ImageRequest.Builder(appContext)
            .data(imageFile)
            .size(216, 216)
            .precision(Precision.EXACT)
            .scale(Scale.FIT)
            .allowHardware(false)
            .decoderFactory(BitmapFactoryDecoder.Factory())
            .memoryCachePolicy(CachePolicy.DISABLED)
            .diskCachePolicy(CachePolicy.DISABLED)
            .build()
        val drawable = (Coil.imageLoader(appContext).execute(request) as? SuccessResult)?.drawable as? BitmapDrawable
        // The request asks for 216x216 with FIT, but the decoded bitmap is still checked, and
        // anything larger yields no thumbnail.
        val bitmap = drawable?.bitmap?.takeIf { it.width <= 216 && it.height <= 216 } ?: return null
        val encoded = ByteArrayOutputStream()
        // Lower the JPEG quality step by step until the encoded image fits the budget.
        val withinBudget = intArrayOf(70, 50, 30).any { quality ->
            encoded.reset()
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, encoded) && encoded.size() <= 24 * 1024
        }
        if (!withinBudget) return null
        QbotArtifactThumbnail(
            "image/jpeg",
            Base64.encodeToString(encoded.toByteArray(), Base64.NO_WRAP),
        )
    } catch (cause: CancellationException) {
        // Cancellation is rethrown so the coroutine stops instead of being logged as a missing
        // thumbnail.
        throw cause
    } catch (_: Exception) {
        // Any other failure is logged at debug level and turns into a null thumbnail.
        AppLogger.log(LogLevel.DEBUG, "Alnevio.Cache", "qbot_attachment event=local_thumbnail_unavailable", null)
        null
    }
    }
}
