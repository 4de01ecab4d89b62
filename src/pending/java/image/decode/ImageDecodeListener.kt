/*
 * Configures an ImageDecoder once the image header is read. It publishes the decoder through
 * decoderHolder and derives a target size from the render options. It then sets the allocator,
 * memory policy, colour space, premultiplication and post-processor. sampleHolder records whether
 * the image was scaled down.
 */
package image.decode

import android.graphics.Bitmap
import android.graphics.ImageDecoder
import app.ui.dialog.AlertDialog2
import app.ui.window.Size2
import com.google.android.gms.internal.measurement.W1_2
import kotlin.jvm.internal.Ref
import kotlin.math.roundToInt

class ImageDecodeListener(
    val decoderHolder: Ref.ObjectRef<ImageDecoder>,
    val options: DefaultRenderer,
    val sampleHolder: Ref.BooleanRef,
) : ImageDecoder.OnHeaderDecodedListener {

    override fun onHeaderDecoded(decoder: ImageDecoder, info: ImageDecoder.ImageInfo, source: ImageDecoder.Source) {
        // Stored first, so the holder is set even when the animated-transformation check below
        // throws.
        decoderHolder.element = decoder

        val originalWidth = info.size.width
        val originalHeight = info.size.height

        // Compute the target size for downsampling.
        val renderOptions = options.renderOptions
        val dstSize = renderOptions.size
        val scale = renderOptions.scale
        // A ZERO size means keep the original dimensions.
        val dstWidth = if (dstSize == Size2.ZERO) originalWidth else W1_2.T(dstSize.width, scale)
        val dstHeight = if (dstSize == Size2.ZERO) originalHeight else W1_2.T(dstSize.height, scale)

        // Resizing is skipped for non-positive header sizes or when the target already matches.
        if (originalWidth > 0 && originalHeight > 0 && (originalWidth != dstWidth || originalHeight != dstHeight)) {
            val multiplier = AlertDialog2.computeScale(originalWidth, originalHeight, dstWidth, dstHeight, scale)

            // A multiplier below 1 means downsampling; for example, 4000x3000 at 0.25 becomes
            // 1000x750.
            sampleHolder.element = multiplier < 1
            // Upscaling (multiplier of 1 or more) is applied only when inexact sizes are not
            // allowed.
            if (multiplier < 1 || !renderOptions.allowInexactSize) {
                val targetWidth = (originalWidth * multiplier).roundToInt()
                val targetHeight = (multiplier * originalHeight).roundToInt()
                decoder.setTargetSize(targetWidth, targetHeight)
            }
        }

        // Set the allocator.
        val allocator = if (renderOptions.config == Bitmap.Config.HARDWARE) {
            ImageDecoder.ALLOCATOR_HARDWARE
        } else {
            ImageDecoder.ALLOCATOR_SOFTWARE
        }
        decoder.setAllocator(allocator)

        // Set the memory policy.
        val memoryPolicy = if (renderOptions.lowRamDisabled) {
            ImageDecoder.MEMORY_POLICY_DEFAULT
        } else {
            ImageDecoder.MEMORY_POLICY_LOW_RAM
        }
        decoder.setMemorySizePolicy(memoryPolicy)

        // Set the colour space.
        renderOptions.colorSpace?.let { colorSpace ->
            decoder.setTargetColorSpace(colorSpace)
        }

        // Set the alpha priority.
        decoder.setUnpremultipliedRequired(!renderOptions.premultiplied)

        // A requested animated transformation is rejected; no post-processor is used.
        if (renderOptions.parameters.entries["coil#animated_transformation"] != null) {
            throw ClassCastException()
        }
        decoder.setPostProcessor(null)
    }
}
