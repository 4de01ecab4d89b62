/*
 * Holds everything needed to show one alert dialog: title, an optional message or composable
 * content, the confirm label, action and enabled flag, an optional dismiss button, a destructive
 * flag and test tags.
 */
package app.ui

import androidx.compose.runtime.Composer

data class AlertModel(
    val title: String,
    val message: String?,
    val content: ((Composer?, Int) -> Unit)?,
    val confirmText: String,
    val onConfirm: () -> Unit,
    val confirmEnabled: Boolean,
    val dismissText: String?,
    val onDismiss: (() -> Unit)?,
    val isDestructive: Boolean,
    val confirmTestTag: String?,
    val dismissTestTag: String?,
) {
    /**
     * Lists every property in declaration order, lambdas included.
     */
    override fun toString(): String =
        "AlnevioAlertModel(title=$title, message=$message, content=$content, confirmText=$confirmText, " +
            "onConfirm=$onConfirm, confirmEnabled=$confirmEnabled, dismissText=$dismissText, " +
            "onDismiss=$onDismiss, isDestructive=$isDestructive, confirmTestTag=$confirmTestTag, " +
            "dismissTestTag=$dismissTestTag)"
}
