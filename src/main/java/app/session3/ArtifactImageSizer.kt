package app.session3

import android.graphics.ImageDecoder

/**
 * Header listener of the artifact thumbnail decode: scales the image down, keeping its aspect
 * ratio, so its shorter side is [size] pixels; smaller images and a size of zero or less are
 * decoded as they are.
 */
class ArtifactImageSizer(private val size: Int) : ImageDecoder.OnHeaderDecodedListener {
    override fun onHeaderDecoded(decoder: ImageDecoder, info: ImageDecoder.ImageInfo, source: ImageDecoder.Source) {
        val width = info.size.width
        val height = info.size.height
        val shorter = minOf(width, height)
        if (size in 1 until shorter) {
            decoder.setTargetSize(maxOf(1, width * size / shorter), maxOf(1, height * size / shorter))
        }
    }
}
