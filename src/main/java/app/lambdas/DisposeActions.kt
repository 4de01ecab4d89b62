package app.lambdas

import android.view.View
import android.view.ViewTreeObserver
import androidx.compose.runtime.DisposableEffectResult
import app.cytalio.QbotViewState

/**
 * What an effect undoes when it leaves the composition (MultiActionCallback's effects); [kind] picks the target's
 * shape. Kind 17: the qbot item's selection registered under [captured] is dropped, as QbotItemComposables does.
 * Kind 18: the window focus listener [captured] comes off the view (care s54, as SelectionHost.detachView does).
 */
class DisposeActions(private val target: Any?, private val kind: Int, private val captured: Any?) : DisposableEffectResult {
    override fun dispose() {
        when (kind) {
            17 -> (target as QbotViewState).release(captured!!)
            18 -> (target as View).viewTreeObserver.removeOnWindowFocusChangeListener(captured as ViewTreeObserver.OnWindowFocusChangeListener)
        }
    }
}
