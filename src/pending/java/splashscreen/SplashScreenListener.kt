/*
 * Reacts when a SplashScreenView is added to the decor view by computing system window insets for
 * it. It then unregisters itself.
 */
package splashscreen

import android.app.Activity
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.window.SplashScreenView

class SplashScreenListener(
    splashScreenHandler: SplashScreenHandler,
    val activity: Activity
) : ViewGroup.OnHierarchyChangeListener {
    override fun onChildViewAdded(parent: View?, child: View?) {
        // Other child views are ignored, so the listener stays registered until a SplashScreenView
        // appears.
        if (child is SplashScreenView) {
            val view = child as SplashScreenView
            val windowInsets: WindowInsets = WindowInsets.Builder().build()
            val rect = Rect(
                Integer.MIN_VALUE,
                Integer.MIN_VALUE,
                Integer.MAX_VALUE,
                Integer.MAX_VALUE
            )
            // After this, the decor view's hierarchy listener is cleared, so the listener handles
            // only the first SplashScreenView.
            val insets2: WindowInsets? = view.rootView.computeSystemWindowInsets(windowInsets, rect)
            if (windowInsets !== insets2 || !rect.isEmpty) {
                // The outcome of this check is not used.
            }
            (activity.window.decorView as ViewGroup).setOnHierarchyChangeListener(null)
        }
    }

    /**
     * Removals need no handling.
     */
    override fun onChildViewRemoved(parent: View?, child: View?) {
    }
}
