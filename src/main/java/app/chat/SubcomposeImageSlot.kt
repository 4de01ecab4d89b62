/*
 * Loading-state slot for Coil's subcompose image that draws ImagePlaceholders.Placeholder. The two
 * shared instances differ only in kind, and both kinds run the same code.
 */
package app.chat

import androidx.compose.runtime.Composer
import coil.compose.SubcomposeAsyncImageScope
import coil.compose.AsyncImagePainter

/**
 * Slot content for a SubcomposeAsyncImage that shows the image placeholder.
 */
internal class SubcomposeImageSlot(
    private val kind: Int,
) : Function4<SubcomposeAsyncImageScope, AsyncImagePainter.State.Loading, Composer, Int, Unit> {

    override fun invoke(scope: SubcomposeAsyncImageScope, state: AsyncImagePainter.State.Loading, composer: Composer, changed: Int) {
        when (kind) {
            // The test is true only when bit 7 of changed is set and bit 0 is clear; if the
            // composer is also skipping, the group is skipped instead of drawing the placeholder
            // again.
            0 -> if ((changed and 0x81) == 128 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                ImagePlaceholders.Placeholder(0, composer)
            }
            else -> if ((changed and 0x81) == 128 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                ImagePlaceholders.Placeholder(0, composer)
            }
        }
    }

    companion object {
        @JvmField
        val ZERO_SLOT = SubcomposeImageSlot(0)
        @JvmField
        val ONE_SLOT = SubcomposeImageSlot(1)
    }
}
