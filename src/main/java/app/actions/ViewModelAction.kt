package app.actions

import app.chat.ChatViewModel

/** A list action on the chat view model, picked by [kind]; 4 (the date list's footer) loads the next page. */
class ViewModelAction(private val viewModel: ChatViewModel, private val kind: Int) : () -> Any? {
    override fun invoke(): Any? {
        when (kind) {
            else -> viewModel.loadMoreThreads()
        }
        return Unit
    }
}
