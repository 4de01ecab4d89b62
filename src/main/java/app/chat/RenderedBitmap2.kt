/*
 * A RenderState variant that carries a single Android Bitmap.
 */
package app.chat

import android.graphics.Bitmap

data class Rendered(
	val bitmap : Bitmap,
	
) : RenderState
