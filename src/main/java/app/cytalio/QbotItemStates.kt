package app.cytalio

import androidx.compose.runtime.mutableStateMapOf
import app.notification.ViewState
import com.alnevio.mobile.features.qbot.QbotItem

/**
 * The qbot item list's per-item view states (written, as no file holds it; BoundsCallback
 * reports to it, the question and overview cards are handed it): each item's last reported state, by item id. Its
 * callers type the report as the notification gate's [ViewState]; what the list does with it is not shown by
 * any file, so it is only kept (a guess from the name).
 */
class QbotItemStates {
    val states = mutableStateMapOf<String, ViewState>()

    fun onBoundsChanged(item: QbotItem, value: ViewState) {
        states[item.id] = value
    }
}
