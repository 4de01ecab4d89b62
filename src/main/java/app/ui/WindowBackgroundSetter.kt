/*
 * Sets the background color of the Activity's android.R.id.content view, chosen from the screen
 * orientation and the horizontal window insets. The Activity is found by unwrapping ContextWrapper
 * layers from contentView's context. Nothing changes if no Activity is reached. In portrait the
 * fallback color is always used.
 */
package app.ui

import android.app.Activity
import android.content.ContextWrapper
import android.content.res.Configuration
import android.view.View
import androidx.core.view.ViewCompat

class WindowBackgroundSetter(
    val contentView: View,
    val configuration: Configuration,
    val fallbackColor: Int,
    val landscapeColor: Int,
    val portraitColor: Int
) : () -> Unit {
    override fun invoke() {
        var ctx = contentView.context
        var activity: Activity? = null
        // The loop stops at the first Activity in the wrapper chain; if it reaches a context that
        // is not a ContextWrapper, activity stays null and the function returns.
        while (ctx is ContextWrapper) {
            if (ctx is Activity) {
                activity = ctx
                break
            }
            ctx = ctx.baseContext
        }
        val decorView = activity?.findViewById<View>(android.R.id.content) ?: return
        val insets = ViewCompat.getRootWindowInsets(decorView)
        // Without root insets, for example when the view is not attached, both sides count as 0,
        // so landscape also uses fallbackColor.
        val horizontal = if (insets != null) {
            WindowInsetsUtils.computeLandscapeInsets(decorView, insets)
        } else {
            HorizontalInsets(0, 0)
        }
        // In landscape the color follows the side that carries the larger horizontal inset.
        decorView.setBackgroundColor(
            if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // Examples: left 0 and right 48 give landscapeColor; left 48 and right 0 give
                // portraitColor; equal nonzero sides such as 24 and 24 also give portraitColor,
                // because left is above 0.
                when {
                    horizontal.right > horizontal.left -> landscapeColor
                    horizontal.left > 0 -> portraitColor
                    else -> fallbackColor
                }
            } else {
                fallbackColor
            }
        )
    }
}
