/*
 * A one-argument function whose job depends on variant: with 0 it tags a semantics receiver as a
 * collection item, and with any other value it returns primary times secondary.
 */
package app.chat

import androidx.compose.ui.semantics.CollectionItemInfo
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.collectionItemInfo

internal class ComposerSemanticsAction(
    private val primary: Int,
    private val secondary: Int,
    private val variant: Int
) : (Any?) -> Any {
    override fun invoke(receiver: Any?): Any {
        when (variant) {
            0 -> {
                val semantics = receiver as SemanticsPropertyReceiver
                // Row index is primary and column index is secondary, each spanning 1, so primary
                // 2 and secondary 0 mark row 2, column 0.
                val range = CollectionItemInfo(primary, 1, secondary, 1)
                val unit = Unit
                if (primary == 0) {
                    semantics.collectionItemInfo = range
                    // the first row is marked as a heading
                    semantics[SemanticsProperties.Heading] = unit
                    return unit
                }
                semantics.collectionItemInfo = range
                return unit
            }
            else -> {
                // The cast throws unless the receiver is an Int, yet its value is unused; primary
                // 3 and secondary 4 return 12.
                receiver as Int
                return primary * secondary
            }
        }
    }
}
