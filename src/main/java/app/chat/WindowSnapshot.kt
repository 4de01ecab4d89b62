package app.chat

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap

/**
 * The window [view] shows in, drawn into a bitmap as the row context menu's background; null while
 * the window has no size yet.
 */
internal fun windowOffsetOf(view: View): ImageBitmap? {
    val root = view.rootView
    if (root.width <= 0 || root.height <= 0) return null
    val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
    root.draw(Canvas(bitmap))
    return bitmap.asImageBitmap()
}
