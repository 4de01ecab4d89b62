/*
 * Packages back-navigation arguments into a no-argument callback that passes them unchanged to
 * AppHelpers.navigateBack on every call.
 */
package app.ui

import androidx.compose.runtime.MutableState
import support.AppHelpers

class NavigateBackAction(
    val targetRoute: String,
    val treatAsRoot: Boolean,
    val navigate: () -> Unit,
    val visibleState: MutableState<Boolean>,
    val exitOnBack: Boolean,
) : () -> Unit {

    override fun invoke() {
        AppHelpers.navigateBack(targetRoute, treatAsRoot, navigate, visibleState, exitOnBack)
    }
}
