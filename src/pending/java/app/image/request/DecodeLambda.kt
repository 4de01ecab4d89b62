/*
 * Builds a suspend block that turns a result's drawable into a bitmap and runs that bitmap through
 * the transformations in order. It returns a new ImageResult that keeps the original sampling
 * flag, data source and cache key.
 */
package app.image.request

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import app.core.AppUtils
import app.media.ImageUtils
import app.ui2.RenderOptions
import app.ui2.Tint
import coil.transform.Transformation
import imaging.RequestContext
import kotlinx.coroutines.CoroutineScope

// 將結果的 drawable 轉成可用設定的 bitmap，套用轉換清單後再包回結果
internal fun ImageEngine.decodeLambda(
    result: ImageResult,
    options: RenderOptions,
    transformations: List<*>,
    listener: RequestContext,
    request: Tint
): suspend CoroutineScope.() -> ImageResult = {
    val drawable = result.drawable

    val targetBitmap = if (drawable is BitmapDrawable) {
        val bmp = drawable.bitmap
        // A null config is checked as ARGB_8888, so a bitmap with an unknown config is reused when
        // ARGB_8888 is in the allowed set.
        val isAllowed = (bmp.config ?: Bitmap.Config.ARGB_8888) in ImageUtils.ALLOWED_CONFIGS
        if (isAllowed) bmp else {
            AppUtils.drawableToBitmap(
                drawable,
                options.config,
                options.size,
                options.scale,
                options.allowInexactSize,
            )
        }
    } else {
        AppUtils.drawableToBitmap(
            drawable,
            options.config,
            options.size,
            options.scale,
            options.allowInexactSize,
        )
    }

    // Each transformation in turn takes the previous one's bitmap.
    var output = targetBitmap
    for (transformation in transformations) {
        // Each element is cast to Transformation, so any other type in the list fails here with a
        // ClassCastException.
        output = (transformation as Transformation).transform(output, options.size)
    }

    ImageResult(
        BitmapDrawable(request.context.resources, output),
        result.isSampled,
        result.dataSource,
        result.cacheKey,
    )
}
