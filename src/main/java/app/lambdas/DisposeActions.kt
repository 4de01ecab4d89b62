package app.lambdas

import androidx.compose.runtime.DisposableEffectResult
import app.cytalio.QbotViewState

/**
 * What an effect undoes when it leaves the composition (MultiActionCallback's effects); [kind] picks the target's
 * shape. Kind 17: the qbot item's selection registered under [captured] is dropped, as QbotItemComposables does.
 */
class DisposeActions(private val target: Any?, private val kind: Int, private val captured: Any?) : DisposableEffectResult {
    override fun dispose() {
        when (kind) {
            17 -> (target as QbotViewState).release(captured!!)
        }
    }
}
