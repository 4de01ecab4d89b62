/*
 * Wraps a loaded Bitmap as a Renderable with a short toString.
 */
package app.chat

import android.graphics.Bitmap

data class LoadedBitmap(val bitmap: Bitmap) : Renderable {
    override fun toString(): String = "Loaded(bitmap=$bitmap)"
}
