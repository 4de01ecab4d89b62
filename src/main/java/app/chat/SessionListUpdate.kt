package app.chat

// What StateCollector6 kind 3 (the session list's scroll-to-end paging) dispatches. Its
// view model is the one its builder (SelectionCollector) hands it, ChatViewModel (names.tsv: SessionListViewModel).

/** A request to the session list's view model, by code: [LOAD_NEXT_PAGE] appends the list's next page. */
class SessionListUpdate(val code: Int) {
    companion object {
        const val LOAD_NEXT_PAGE = 7
    }
}

/** Carries out [update] on the home session list: [SessionListUpdate.LOAD_NEXT_PAGE] loads its next page. */
fun ChatViewModel.dispatch(update: SessionListUpdate) {
    if (update.code == SessionListUpdate.LOAD_NEXT_PAGE) loadMoreThreads()
}
