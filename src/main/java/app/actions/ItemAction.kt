package app.actions

import app.cytalio.QbotConversationViewModel
import com.alnevio.mobile.features.qbot.QbotItem

/**
 * The leading item's action the QbotItemListContent provides to its group,
 * written (no file holds it): kind 3 opens [item]'s details in the conversation's connector view model; [flag] is
 * kept. A guess from its captures.
 */
class ItemAction(val viewModel: QbotConversationViewModel, val item: QbotItem, val flag: Boolean, val kind: Int) : () -> Unit {
    override fun invoke() {
        viewModel.connectors.openDetails(item)
    }
}
