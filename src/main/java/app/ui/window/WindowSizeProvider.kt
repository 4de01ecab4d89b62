/*
 * Derives an image size from the context's display metrics on every call. Providers compare equal
 * when their contexts are equal.
 */
package app.ui.window

import android.content.Context
import coil3.size.Dimension
import kotlin.math.max

/**
 * Provides a square size whose sides are the display's larger dimension in pixels.
 */
internal class WindowSizeProvider(private val context: Context) : SizeProvider {
    /**
     * The metrics are read on each call, not cached. A 1080x2400 display yields Pixels(2400) on
     * both sides, so rotating the device gives the same size.
     */
    override suspend fun provideSize(): Size2 {
        val displayMetrics = context.resources.displayMetrics
        val max = max(displayMetrics.widthPixels, displayMetrics.heightPixels)
        val dimension = Dimension.Pixels(max)
        return Size2(dimension, dimension)
    }

    /**
     * Equality rests on Context equality, and hashCode follows the same context.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is WindowSizeProvider) return false

        if (context != other.context) return false

        return true
    }

    override fun hashCode(): Int {
        return context.hashCode()
    }
}
