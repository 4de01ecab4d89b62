/*
 * Holds the delete-account screen's phase, typed verification code and optional error resource.
 */
package app.settings

import androidx.annotation.StringRes

data class UiState(
    val phase: DeleteAccountState = DeleteAccountState.Idle,
    val verificationCode: String = "",
    @StringRes val errorMessageResId: Int? = null,
)
