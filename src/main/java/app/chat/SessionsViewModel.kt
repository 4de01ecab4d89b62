package app.chat

import androidx.compose.runtime.MutableState

/** The sessions screen's view model: the task list's own ChatViewModel (its callers name it chatViewModel). */
typealias SessionsViewModel = ChatViewModel

/**
 * Collapses the home list's section [key] ("pinned", or "date:" and a date group's name), or expands it when it is
 * collapsed; a date group's bucket follows in [collapsedBuckets].
 */
internal fun toggleCollapsed(viewModel: SessionsViewModel, collapsedBuckets: MutableState<Set<ThreadBucket>>, key: String) {
    val current = viewModel.collapsedSections.value
    val collapse = key !in current
    viewModel.setCollapsedSections(if (collapse) current + key else current - key)
    val bucket = ThreadBucket.entries.firstOrNull { "date:" + it.name == key } ?: return
    collapsedBuckets.value = if (collapse) collapsedBuckets.value + bucket else collapsedBuckets.value - bucket
}
