/*
 * Holds notification settings screen state: a loading flag, per-category toggles, an optional
 * error and the system notification switch.
 */
package app.settings

data class NotificationSettingsUiState(val isLoading: Boolean,
    val taskCompleted: Boolean,
    val qa: Boolean,
    val askPermission: Boolean,
    val planReview: Boolean,
    val errorMessage: String? = null,
    val isSystemNotificationEnabled: Boolean = false)
