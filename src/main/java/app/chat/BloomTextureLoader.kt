/*
 * Renders soft bloom textures on the CPU. For each tint it draws a two-channel elliptical mask
 * into a padded float buffer, blurs both channels with a separable Gaussian, then colours the mask
 * with two palettes to make ARGB bitmaps. create reads the size from sizeState at the start and
 * runs on the calling coroutine, checking for cancellation at each row. The list it returns holds
 * four textures: cool then warm, each first with english false and then true. loadBloomTexture
 * relies on that order when it takes the first one.
 */
package app.chat
import app.diagnostics.AppLogger
import app.diagnostics.LogLevel

import android.graphics.Bitmap
import android.os.SystemClock
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.unit.IntSize
import kotlin.math.ceil
import kotlin.math.exp
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt
import kotlin.math.sqrt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive

internal class BloomTextureLoader(
    private val scale: Float,
    private val sizeState: MutableState<IntSize>,
) {
    suspend fun create(scope: CoroutineScope): List<HoldBloomTexture> {
        val startedAt = SystemClock.elapsedRealtime()
        val targetWidth = sizeState.value.width
        val targetHeight = sizeState.value.height
        val context = scope.coroutineContext
        val listDeps = mutableListOf<HoldBloomTexture>()
        for (tint in listOf(BloomTint.Cool, BloomTint.Warm)) {
            val basePlasmaWidth = targetWidth * 1.22f
            val basePlasmaHeight = targetHeight * tint.heightFactor
            val rawTextureBlur = tint.blurFactor * scale
            // Shrinks the texture, and never enlarges it, so that the larger side plus about six
            // blur sigmas of padding fits in 508 pixels. Example: a 488 by 300 plasma with raw
            // blur 20 gives 508 / (120 + 488) ≈ 0.836, so width 408, height 251, blurPx ≈ 16.7,
            // blurRadius 51 and padded width 510.
            val textureScale = min(
                1f,
                508f / (6 * rawTextureBlur + max(basePlasmaWidth, basePlasmaHeight)),
            )
            // coerceAtLeast(1) stops a zero target size from giving an empty bitmap, and it keeps
            // the divisions by width and height below from dividing by zero.
            val width = (basePlasmaWidth * textureScale).roundToInt().coerceAtLeast(1)
            val height = (basePlasmaHeight * textureScale).roundToInt().coerceAtLeast(1)
            val blurPx = rawTextureBlur * textureScale
            val blurRadius = ceil(blurPx * 3f).toInt()
            // Generate the mask on a padded buffer so the Gaussian blur has room to spread
            // past the edges of the unblurred shape.
            val paddedWidth = width + blurRadius * 2
            val paddedHeight = height + blurRadius * 2
            // Each pixel takes two interleaved floats: index 2n holds core and 2n+1 holds plateau.
            // Only the inner rectangle is written, so the padding border stays zero.
            var current = FloatArray(paddedWidth * paddedHeight * 2)
            val cool = tint == BloomTint.Cool
            // The ellipse centre sits on the bottom edge (cy = 1), left of the middle for Cool and
            // right of it for Warm; outerX and outerY are its radii in normalised units.
            val cx = if (cool) 0.18f else 0.74f
            val cy = 1f
            val outerX = if (cool) 0.46f else 0.58f
            val outerY = if (cool) 0.94f else 0.92f
            val plateauRadius = if (cool) 0.46f else 0.48f
            val midEdge = if (cool) 0.80f else 0.82f
            for (y in 0 until height) {
                context.ensureActive()
                for (x in 0 until width) {
                    val dx = ((x + 0.5f) / width - cx) / outerX
                    val dy = ((y + 0.5f) / height - cy) / outerY
                    val radius = sqrt(dy * dy + dx * dx)
                    // core falls from 1 at the centre to 0 at plateauRadius, and plateau rises
                    // from 0 to 1 over the same span and then drops to 0 at midEdge, which makes a
                    // ring. Example for Cool at radius 0.63: core is 0 and plateau is 1 - 0.17 /
                    // 0.34 = 0.5.
                    val core = (1f - radius / plateauRadius).coerceIn(0f, 1f)
                    val plateau = if (radius < plateauRadius) {
                        radius / plateauRadius
                    } else {
                        (1f - ((radius - plateauRadius) / (midEdge - plateauRadius))).coerceIn(0f, 1f)
                    }
                    val paddedIndex = ((y + blurRadius) * paddedWidth + (x + blurRadius)) * 2
                    current[paddedIndex] = core
                    current[paddedIndex + 1] = plateau
                }
            }
            // When blurPx is zero, blurRadius is zero too, so the buffer has no padding and is
            // coloured without a blur.
            if (blurPx > 0f) {
                // This equals blurRadius. The kernel has 2·radius+1 taps covering three sigmas on
                // each side; for example, blurPx 1 gives 7 taps, which are normalised to sum 1
                // below.
                val radius = ceil(blurPx * 3f).toInt()
                val kernel = FloatArray(radius * 2 + 1)
                for (i in kernel.indices) {
                    val offset = i - radius
                    kernel[i] = exp(-(offset * offset).toFloat() / (2f * blurPx * blurPx))
                }
                val sum = kernel.sum()
                for (i in kernel.indices) {
                    kernel[i] /= sum
                }
                val temp = FloatArray(current.size)
                // The horizontal pass reads current into temp, and then the vertical pass reads
                // temp back into current, so the blurred mask ends up in current, where the
                // colouring loop reads it. The vertical pass needs all of temp filled first.
                listOf(Triple(current, temp, true), Triple(temp, current, false)).forEach { (src, dst, horizontal) ->
                    for (y in 0 until paddedHeight) {
                        context.ensureActive()
                        for (x in 0 until paddedWidth) {
                            var core = 0f
                            var plateau = 0f
                            for (k in -radius..radius) {
                                val sx = if (horizontal) x + k else x
                                val sy = if (horizontal) y else y + k
                                // Taps outside the padded buffer are skipped and the kernel is not
                                // renormalised, so those taps count as zero.
                                if (sx !in 0 until paddedWidth || sy !in 0 until paddedHeight) continue
                                val sourceIndex = (sy * paddedWidth + sx) * 2
                                val weight = kernel[k + radius]
                                core += src[sourceIndex] * weight
                                plateau += src[sourceIndex + 1] * weight
                            }
                            val index = (y * paddedWidth + x) * 2
                            dst[index] = core
                            dst[index + 1] = plateau
                        }
                    }
                }
            }
            // Both passes of this loop share the same blurred mask and differ only in their
            // palette.
            for (english in listOf(false, true)) {
                context.ensureActive()
                val pixels = IntArray(paddedWidth * paddedHeight)
                val palette = if (tint == BloomTint.Cool) {
                    if (english) {
                        intArrayOf(-422304712, 1893610556)
                    } else {
                        intArrayOf(-434723224, 1881976928)
                    }
                } else {
                    if (english) {
                        intArrayOf(-335887810, 1979097660)
                    } else {
                        intArrayOf(-252127696, 1978061366)
                    }
                }
                for (y in 0 until paddedHeight) {
                    context.ensureActive()
                    for (x in 0 until paddedWidth) {
                        val index = y * paddedWidth + x
                        val valueIndex = index * 2
                        val core = current[valueIndex]
                        val plateau = current[valueIndex + 1]
                        val first = palette[0]
                        val second = palette[1]
                        // Each palette color contributes in proportion to its own alpha.
                        val coreWeight = (first ushr 24) * core
                        val plateauWeight = (second ushr 24) * plateau
                        val totalWeight = coreWeight + plateauWeight
                        // Alpha is each palette alpha times its channel, summed, rounded and
                        // clamped to 0..255. Example: alphas 200 and 100 with core 0.5 and plateau
                        // 0.3 give 100 + 30 = 130.
                        val alpha = totalWeight.roundToInt().coerceIn(0, 255)
                        // A zero alpha means the weights summed to under 0.5, so the pixel is
                        // written as fully transparent and blendChannel is not called.
                        val value = if (alpha == 0) {
                            0
                        } else {
                            (alpha shl 24) or
                                (ChatHelpers.blendChannel(first, coreWeight, second, plateauWeight, 16, totalWeight) shl 16) or
                                (ChatHelpers.blendChannel(first, coreWeight, second, plateauWeight, 8, totalWeight) shl 8) or
                                ChatHelpers.blendChannel(first, coreWeight, second, plateauWeight, 0, totalWeight)
                        }
                        pixels[index] = value
                    }
                }
                val bitmap = Bitmap.createBitmap(pixels, paddedWidth, paddedHeight, Bitmap.Config.ARGB_8888)
                // The two floats give the padding as a fraction of the unpadded size; in the
                // example above that is 51 / 408 ≈ 0.125 horizontally.
                listDeps += HoldBloomTexture(
                    bitmap.asImageBitmap(),
                    blurRadius.toFloat() / width.toFloat(),
                    blurRadius.toFloat() / height.toFloat(),
                )
            }
        }
        // The size is read again here, so the log shows the current size, which can differ from
        // the one the textures were built for.
        val finishedWidth = sizeState.value.width
        val finishedHeight = sizeState.value.height
        // Four bytes per ARGB_8888 pixel, summed over all four textures.
        val byteSize = listDeps.sumOf { it.image.width * it.image.height * 4 }
        AppLogger.log(
            LogLevel.INFO,
            "Corvid.Voice",
            "hold_bloom_textures_ready width=${finishedWidth} height=${finishedHeight} bytes=$byteSize elapsed_ms=${SystemClock.elapsedRealtime() - startedAt}",
            null,
        )
        return listDeps
    }
}

/**
 * The first hold-bloom texture (the cool tint's) at [size], its blur scaled by [intensity], as
 * loadBloomTextureInto shows it.
 */
internal suspend fun loadBloomTexture(intensity: Float, size: IntSize): androidx.compose.ui.graphics.ImageBitmap =
    kotlinx.coroutines.coroutineScope {
        BloomTextureLoader(intensity, androidx.compose.runtime.mutableStateOf(size)).create(this).first().image
    }
