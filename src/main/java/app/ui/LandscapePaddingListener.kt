package app.ui

import android.view.View
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat

/**
 * Pads a view by its cutout side insets in landscape, over the padding it had before any insets
 * ([initial]); top and bottom keep their initial padding. The insets are passed on unchanged.
 */
class LandscapePaddingListener(private val initial: InitialPadding) : OnApplyWindowInsetsListener {
    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val sides = WindowInsetsUtils.computeLandscapeInsets(view, insets)
        view.setPadding(initial.left + sides.left, initial.top, initial.right + sides.right, initial.bottom)
        return insets
    }
}
