package app.chat

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag

internal class ShowMoreItem(
        private val state: AutomationHomeSection,
        private val kind: Int
) : (LazyItemScope, Composer, Int) -> Unit {
        override fun invoke(scope: LazyItemScope, composer: Composer, changed: Int) {
                // Every kind renders the same show-more button.
                when (kind) {
                        0 -> showMore(composer, changed)
                        else -> showMore(composer, changed)
                }
        }

        private fun showMore(composer: Composer, changed: Int) {
                // Nothing changed and the composer allows skipping.
                if ((changed and 0x11) == 16 && composer.skipping) {
                        composer.skipToGroupEnd()
                } else {
                        // The first argument is false, and the test tag "automation.home.showMore"
                        // is what tests use to find the button.
                        // The button is composed through a composable lambda, run with this frame's composer.
                        val button: @Composable () -> Unit = {
                        loadMoreButton(
                            false,
                            state.showMore,
                            Modifier.testTag("automation.home.showMore"),
                        )
                        }
                        @Suppress("UNCHECKED_CAST")
                        (button as (Composer, Int) -> Unit)(composer, 0)
                }
        }
}
