package app.ui

import android.app.Activity
import android.os.Build
import android.view.View
import android.view.inspector.WindowInspector

/**
 * Finds the window root that holds input focus for an activity (the activity's own decor root, or on
 * API 29+ the last attached focused window root such as a dialog). It is the lookup that the merged
 * companion of app/bot/BotUtils.kt holds, which ScreenshotCapturer reaches under this name.
 */
object WindowAnchorNavigation {
    @JvmStatic
    fun findFocusedRootView(activity: Activity): View? = if (activity.hasWindowFocus()) {
        activity.window?.decorView?.rootView
    } else if (Build.VERSION.SDK_INT >= 29) {
        WindowInspector.getGlobalWindowViews().lastOrNull { it.isAttachedToWindow && it.hasWindowFocus() }
    } else {
        null
    }
}
