/*
 * Wraps a rendered Bitmap as an EmptyMarker2; it prints as Rendered(bitmap=...).
 */
package app.chat

import android.graphics.Bitmap

internal data class RenderedBitmap(val bitmap: Bitmap): EmptyMarker2 {
  override fun toString(): String = "Rendered(bitmap=$bitmap)"
}
