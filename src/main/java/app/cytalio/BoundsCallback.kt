/*
 * Adapts a ViewState listener to host.onBoundsChanged, passing the item captured at construction
 * with every value.
 */
package app.cytalio

import app.notification.ViewState
import com.alnevio.mobile.features.qbot.QbotItem

internal class BoundsCallback(
    private val kind: Int,
    private val host: QbotItemStates,
    private val item: QbotItem,
) : (ViewState) -> Unit {
    override operator fun invoke(value: ViewState) =
        when (kind) {
            0 -> host.onBoundsChanged(item, value)
            else -> host.onBoundsChanged(item, value)
        }
}
