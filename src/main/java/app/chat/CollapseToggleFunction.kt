/*
 * Adapts toggleCollapsed to a (String) -> Unit, passing the held view model and collapsed-bucket
 * state with each string.
 */
package app.chat

import androidx.compose.runtime.MutableState

private class CollapseToggleFunction(
    private val viewModel: SessionsViewModel,
    private val collapsedBuckets: MutableState<Set<ThreadBucket>>,
) : (String) -> Unit {
    override fun invoke(p1: String) {
        toggleCollapsed(viewModel, collapsedBuckets, p1)
    }
}
