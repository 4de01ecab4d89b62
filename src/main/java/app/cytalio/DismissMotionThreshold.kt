package app.cytalio

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.stateDescription

/**
 * The device rows' semantics blocks, by kind: 28 gives a row its status as state description (when
 * it has one), 29 labels the row's edit button.
 */
class DismissMotionThreshold(
    private val text: String?,
    private val kind: Int,
) : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(receiver: SemanticsPropertyReceiver) {
        val value = text ?: return
        when (kind) {
            28 -> receiver.stateDescription = value
            else -> receiver.contentDescription = value
        }
    }
}
