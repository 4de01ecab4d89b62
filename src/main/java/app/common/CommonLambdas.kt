package app.common

import androidx.compose.ui.semantics.SemanticsPropertyReceiver

/**
 * Small lambdas without captured state, picked by kind. Kind 28: the empty semantics block that clearAndSetSemantics
 * takes to hide a subtree from accessibility services (ShellContent, while the signed-in shell is covered).
 */
class CommonLambdas(private val kind: Int) : (Any?) -> Unit {
    override fun invoke(receiver: Any?) {
        // Kind 28 sets no property: the cleared subtree exposes nothing.
        @Suppress("UNUSED_VARIABLE") val semantics = receiver as? SemanticsPropertyReceiver
    }
}
