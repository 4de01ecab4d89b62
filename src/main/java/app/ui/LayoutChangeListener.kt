/*
 * Attached to a view's layout changes, this asks ViewCompat to dispatch window insets again. For
 * example, a view moved 10 px to the right with the same width and height triggers nothing.
 */
package app.ui

import android.view.View
import androidx.core.view.ViewCompat

class LayoutChangeListener : View.OnLayoutChangeListener {
    override fun onLayoutChange(
        view: View,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int,
    ) {
        // Insets are requested again only when the view's size changed.
        if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
            ViewCompat.requestApplyInsets(view)
        }
    }
}
