package app.lambdas

import android.app.Activity
import android.view.View
import android.window.OnBackInvokedCallback
import android.view.ViewTreeObserver
import androidx.compose.runtime.DisposableEffectResult
import androidx.navigation.NavHostController
import app.auth3.NavigationRouter
import app.ui3.ClearOrNavTask
import app.cytalio.QbotViewState

/**
 * What an effect undoes when it leaves the composition (MultiActionCallback's effects); [kind] picks the target's
 * shape. Kind 17: the qbot item's selection registered under [captured] is dropped, as QbotItemComposables does.
 * Kind 18: the window focus listener [captured] comes off the view (care s54, as SelectionHost.detachView does).
 * Kind 8: the router lets go of the nav controller [captured] if it still holds it (ClearOrNavTask 0); kind 19: the back callback
 * [captured] comes off the activity (care s54 round 2, MultiActionCallback 2 and 27).
 */
class DisposeActions(private val target: Any?, private val kind: Int, private val captured: Any?) : DisposableEffectResult {
    override fun dispose() {
        when (kind) {
            17 -> (target as QbotViewState).release(captured!!)
            8 -> ClearOrNavTask(target as NavigationRouter, captured as NavHostController, 0).run()
            19 -> (target as Activity).onBackInvokedDispatcher.unregisterOnBackInvokedCallback(captured as OnBackInvokedCallback)
            18 -> (target as View).viewTreeObserver.removeOnWindowFocusChangeListener(captured as ViewTreeObserver.OnWindowFocusChangeListener)
        }
    }
}
