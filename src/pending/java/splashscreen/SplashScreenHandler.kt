/*
 * Watches the activity's decor view for child changes through a SplashScreenListener. It also
 * attaches a pre-draw listener to the content view for each new state, replacing the previous one.
 */
package splashscreen

import android.app.Activity
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import c3.k_2
import splashscreen.a_2
import splashscreen.d_2

/**
 * Splash screen handling that watches the decor view for the splash screen view.
 */
class SplashScreenHandler(activity: Activity) : k_2(activity) {

    var preDrawListener: a_2? = null
    val hierarchyListener = SplashScreenListener(this, activity)

    /**
     * Passes the activity theme and a fresh TypedValue to P, then registers the hierarchy listener
     * on the decor view.
     */
    override fun L() {
        val activity = a as Activity
        val theme = activity.getTheme()
        P(theme, TypedValue())
        val splashScreenWindow = activity.getWindow().decorView as ViewGroup
        splashScreenWindow.setOnHierarchyChangeListener(hierarchyListener)
    }

    /**
     * Stores the state, then swaps pre-draw listeners. The old one is removed only while the
     * observer is alive, and the new a_2 is kept so the next call can remove it.
     */
    override fun O(state: d_2) {
        this.b = state

        val content = (this.a as Activity).findViewById<View>(android.R.id.content)
        val observer = content.getViewTreeObserver()

        val localPreDrawListener = preDrawListener
        if (localPreDrawListener != null && observer.isAlive()) {
            observer.removeOnPreDrawListener(localPreDrawListener)
        }
        val newPreDrawListener = a_2(this, content, 1)
        preDrawListener = newPreDrawListener
        observer.addOnPreDrawListener(newPreDrawListener)
    }
}
